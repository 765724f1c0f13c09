package unnamed;

/** Message building shared by the older version's classes. */
public class ExceptionMessages {
    public static String concat(String first, String second) {
        return first + second;
    }
}
