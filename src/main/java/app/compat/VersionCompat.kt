/*
 * Answers Android version questions from Build.VERSION. isAtLeastS accepts SDK_INT 31 or higher,
 * or SDK_INT 30 with a pre-release codename that ranks at or after "S", which it checks through
 * isCodenameAtLeast. The companion's init block also queries SdkExtensions once, when the
 * companion is first loaded.
 */
package app.compat

import android.os.Build
import java.util.Locale

class VersionCompat private constructor() {
    companion object {
        init {
            val sdkInt = Build.VERSION.SDK_INT
            // Each SdkExtensions call is guarded by SDK_INT >= 30 because that class exists only
            // from that API level.
            if (sdkInt >= 30) {
                android.os.ext.SdkExtensions.getExtensionVersion(30)
            }
            if (sdkInt >= 30) {
                android.os.ext.SdkExtensions.getExtensionVersion(31)
            }
            if (sdkInt >= 30) {
                android.os.ext.SdkExtensions.getExtensionVersion(33)
            }
            if (sdkInt >= 30) {
                android.os.ext.SdkExtensions.getExtensionVersion(1000000)
            }
        }

        @JvmStatic
        fun isAtLeastS(): Boolean {
            val sdkInt = Build.VERSION.SDK_INT
            // Example: SDK_INT 30 with codename "T" passes because "T" sorts after "S", while
            // SDK_INT 30 with "REL" returns false.
            if (sdkInt < 31) {
                if (sdkInt < 30 || !isCodenameAtLeast("S")) {
                    return false
                }
            }
            return true
        }

        /**
         * Whether this is a pre-release build whose codename is at or after [minCodename].
         */
        @JvmStatic
        fun isCodenameAtLeast(minCodename: String): Boolean {
            val codename = Build.VERSION.CODENAME
            if ("REL" == codename) {
                return false
            }

            val locale = Locale.ROOT
            val upperCodename = codename.uppercase(locale)
            val codenameRank = if (upperCodename == "BAKLAVA") 0 else null
            val upperMinCodename = minCodename.uppercase(locale)
            val minCodenameRank = if (upperMinCodename == "BAKLAVA") 0 else null

            // Only "BAKLAVA" has a rank. Two unranked names are compared alphabetically, an
            // unranked codename against "BAKLAVA" fails, and "BAKLAVA" against any unranked
            // minimum passes.
            if (codenameRank != null && minCodenameRank != null) {
                if (codenameRank < minCodenameRank) return false
            } else if (codenameRank == null && minCodenameRank == null) {
                if (upperCodename.compareTo(upperMinCodename) < 0) return false
            } else if (codenameRank == null) {
                return false
            }

            return true
        }
    }
}
