/*
 * A single public static int that starts at zero and any class may change.
 */
package bindings;

public final class BindingFlags {
    public static int flags = 0;
}
