/*
 * Menu position codes; typeToEnum matches the exact code string, so "SG" gives SGNB.
 */
package kr.co.raltalin.eventanalytics.model

enum class MenuType(val value: String) {
    GNB("G"),
    SGNB("SG"),
    LNB("L"),
    SNB("S"),
    FNB("F"),
    SFNB("SF"),
    BNB("B"),
    UNKNOWN("");

    companion object {

        /**
         * Each known code is compared in turn. Unmatched input, including "", falls through to
         * UNKNOWN, whose own value is "".
         */
        fun typeToEnum(type: String): MenuType {
            return if (type == GNB.value) {
                GNB
            } else if (type == LNB.value) {
                LNB
            } else if (type == SNB.value) {
                SNB
            } else if (type == FNB.value) {
                FNB
            } else if (type == BNB.value) {
                BNB
            } else if (type == SGNB.value) {
                SGNB
            } else if (type == SFNB.value) {
                SFNB
            } else {
                UNKNOWN
            }
        }
    }

    /**
     * Returns the short code, so string templates print "G", not GNB.
     */
    override fun toString(): String {
        return value
    }
}
