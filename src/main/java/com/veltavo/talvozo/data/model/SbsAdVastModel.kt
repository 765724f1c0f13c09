/*
 * Holds the values for one video ad: its system and title, impression and error addresses, skip
 * and progress offsets, duration, a tracking URL per playback event, click addresses and the media
 * URL. It also holds flags that record which of those events have already been reported. Every
 * property is a mutable var, so callers can fill an instance field by field and set each flag as
 * playback advances. equals, hashCode and toString are written by hand and cover the same 27
 * properties in the same order, so a new property must be added to all three.
 */
package com.veltavo.talvozo.data.model

/**
 * Every String property defaults to an empty string rather than null. Null can still be assigned,
 * and equals treats null and "" as different values.
 */
class SbsAdVastModel(
    var adSystem: String? = "",
    var adTitle: String? = "",
    var impression: String? = "",
    var error: String? = "",
    var skipOffset: Int = 0,
    var duration: Int = 0,
    var trackingEventImpressionUrl: String? = "",
    var trackingEventStartUrl: String? = "",
    var trackingEventFirstQuartileUrl: String? = "",
    var trackingEventMidPointUrl: String? = "",
    var trackingEventThirdQuartileUrl: String? = "",
    var trackingEventCompleteUrl: String? = "",
    var trackingEventSkipUrl: String? = "",
    var trackingEventProgressUrl: String? = "",
    var progressOffset: Int = 0,
    var clickThrough: String? = "",
    var clickTracking: String? = "",
    var mediaUrl: String? = "",
    var hasImpressionSent: Boolean = false,
    var hasStartSent: Boolean = false,
    var hasFirstQuartileSent: Boolean = false,
    var hasMidPointSent: Boolean = false,
    var hasThirdQuartileSent: Boolean = false,
    var hasEndSent: Boolean = false,
    var has15SecondSent: Boolean = false,
    var has30SecondSent: Boolean = false,
    var hasSkipSent: Boolean = false
) {

    /**
     * Two instances are equal only when all 27 properties match, the sent flags included. An ad
     * whose start event has been reported is therefore no longer equal to an unreported copy.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check admits only exact SbsAdVastModel instances.
        if (other !is SbsAdVastModel) return false

        // For the nullable strings, == is Kotlin's null-safe equals: two nulls match, and null
        // never matches "".
        return adSystem == other.adSystem &&
                adTitle == other.adTitle &&
                impression == other.impression &&
                error == other.error &&
                skipOffset == other.skipOffset &&
                duration == other.duration &&
                trackingEventImpressionUrl == other.trackingEventImpressionUrl &&
                trackingEventStartUrl == other.trackingEventStartUrl &&
                trackingEventFirstQuartileUrl == other.trackingEventFirstQuartileUrl &&
                trackingEventMidPointUrl == other.trackingEventMidPointUrl &&
                trackingEventThirdQuartileUrl == other.trackingEventThirdQuartileUrl &&
                trackingEventCompleteUrl == other.trackingEventCompleteUrl &&
                trackingEventSkipUrl == other.trackingEventSkipUrl &&
                trackingEventProgressUrl == other.trackingEventProgressUrl &&
                progressOffset == other.progressOffset &&
                clickThrough == other.clickThrough &&
                clickTracking == other.clickTracking &&
                mediaUrl == other.mediaUrl &&
                hasImpressionSent == other.hasImpressionSent &&
                hasStartSent == other.hasStartSent &&
                hasFirstQuartileSent == other.hasFirstQuartileSent &&
                hasMidPointSent == other.hasMidPointSent &&
                hasThirdQuartileSent == other.hasThirdQuartileSent &&
                hasEndSent == other.hasEndSent &&
                has15SecondSent == other.has15SecondSent &&
                has30SecondSent == other.has30SecondSent &&
                hasSkipSent == other.hasSkipSent
    }

    /**
     * The hash is built from the same properties that equals compares, so equal instances always
     * hash alike. Because every field is a var, changing any field after the instance is put into
     * a hash-based set or map changes its hash.
     */
    override fun hashCode(): Int {
        // The seed is 0 and each step multiplies by 31 before adding the next field. With all
        // defaults, the four leading empty strings add 0, so the result stays 0 up to skipOffset.
        var result = 0
        // A null string contributes 0, which is the same as the hash of "". Their equals result
        // still tells them apart.
        result = 31 * result + (adSystem?.hashCode() ?: 0)
        result = 31 * result + (adTitle?.hashCode() ?: 0)
        result = 31 * result + (impression?.hashCode() ?: 0)
        result = 31 * result + (error?.hashCode() ?: 0)
        // An Int hashes to its own value. For example, with defaults and skipOffset 5, the result
        // is 5 here and 155 after duration (0).
        result = 31 * result + skipOffset.hashCode()
        result = 31 * result + duration.hashCode()
        result = 31 * result + (trackingEventImpressionUrl?.hashCode() ?: 0)
        result = 31 * result + (trackingEventStartUrl?.hashCode() ?: 0)
        result = 31 * result + (trackingEventFirstQuartileUrl?.hashCode() ?: 0)
        result = 31 * result + (trackingEventMidPointUrl?.hashCode() ?: 0)
        result = 31 * result + (trackingEventThirdQuartileUrl?.hashCode() ?: 0)
        result = 31 * result + (trackingEventCompleteUrl?.hashCode() ?: 0)
        result = 31 * result + (trackingEventSkipUrl?.hashCode() ?: 0)
        result = 31 * result + (trackingEventProgressUrl?.hashCode() ?: 0)
        result = 31 * result + progressOffset.hashCode()
        result = 31 * result + (clickThrough?.hashCode() ?: 0)
        result = 31 * result + (clickTracking?.hashCode() ?: 0)
        result = 31 * result + (mediaUrl?.hashCode() ?: 0)
        // A Boolean adds 1231 when true and 1237 when false, so each flag changes the hash even at
        // its default.
        result = 31 * result + hasImpressionSent.hashCode()
        result = 31 * result + hasStartSent.hashCode()
        result = 31 * result + hasFirstQuartileSent.hashCode()
        result = 31 * result + hasMidPointSent.hashCode()
        result = 31 * result + hasThirdQuartileSent.hashCode()
        result = 31 * result + hasEndSent.hashCode()
        result = 31 * result + has15SecondSent.hashCode()
        result = 31 * result + has30SecondSent.hashCode()
        result = 31 * result + hasSkipSent.hashCode()
        return result
    }

    /**
     * String fields are wrapped in single quotes and numbers and flags are not. A null string
     * prints as 'null', which looks the same as the literal text "null".
     */
    override fun toString(): String {
        return "SbsAdVastModel{" +
                "adSystem='$adSystem'" +
                ", adTitle='$adTitle'" +
                ", impression='$impression'" +
                ", error='$error'" +
                ", skipOffset=$skipOffset" +
                ", duration=$duration" +
                ", trackingEventImpressionUrl='$trackingEventImpressionUrl'" +
                ", trackingEventStartUrl='$trackingEventStartUrl'" +
                ", trackingEventFirstQuartileUrl='$trackingEventFirstQuartileUrl'" +
                ", trackingEventMidPointUrl='$trackingEventMidPointUrl'" +
                ", trackingEventThirdQuartileUrl='$trackingEventThirdQuartileUrl'" +
                ", trackingEventCompleteUrl='$trackingEventCompleteUrl'" +
                ", trackingEventSkipUrl='$trackingEventSkipUrl'" +
                ", trackingEventProgressUrl='$trackingEventProgressUrl'" +
                ", progressOffset=$progressOffset" +
                ", clickThrough='$clickThrough'" +
                ", clickTracking='$clickTracking'" +
                ", mediaUrl='$mediaUrl'" +
                ", hasImpressionSent=$hasImpressionSent" +
                ", hasStartSent=$hasStartSent" +
                ", hasFirstQuartileSent=$hasFirstQuartileSent" +
                ", hasMidPointSent=$hasMidPointSent" +
                ", hasThirdQuartileSent=$hasThirdQuartileSent" +
                ", hasEndSent=$hasEndSent" +
                ", has15SecondSent=$has15SecondSent" +
                ", has30SecondSent=$has30SecondSent" +
                ", hasSkipSent=$hasSkipSent" +
                '}'
    }
}
