package unnamed;

/** What MobileIni.jsp answers: the ad paths of the player (VAST tags), set by {@link MobileIniCallback}. */
public class MobileIniConfig {
    public static String adPath = "";
    public static String adPath2 = "";
}
