/*
 * Holds an ad type and ad URL as a value whose equality and hash use exactly these two strings.
 */
package app.golf.player

class AdTagInfo(@JvmField val adType: String, @JvmField val adUrl: String) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdTagInfo) return false
        if (adType != other.adType) return false
        if (adUrl != other.adUrl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = adType.hashCode()
        // Combines the two hashes in field order, so any two objects that equals treats as equal
        // get the same hash.
        result = 31 * result + adUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "AdTagInfo(adType=$adType, adUrl=$adUrl)"
    }
}
