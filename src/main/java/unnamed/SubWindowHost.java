package unnamed;

/** What holds the sub window besides MainActivity's own container; the web shell has none (its field stays null). */
public class SubWindowHost {
}
