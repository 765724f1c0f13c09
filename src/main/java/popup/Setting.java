/*
 * Immutable record of an index, label, hint and enabled flag; the constructor stores each argument
 * unchanged into its final field.
 */
package popup;

        public final class Setting {
            public final int index;
            public final String label;
            public final String hint;
            public final boolean enabled;

            public Setting(int index, String label, String hint, boolean enabled) {
                this.index = index;
                this.label = label;
                this.enabled = enabled;
                this.hint = hint;
            }
        }
