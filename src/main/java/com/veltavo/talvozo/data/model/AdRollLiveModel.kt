/*
 * Carries settings for a live ad roll, including a link, keywords, site lists, timing values and
 * two nested targeting models. It is read from JSON through the Gson names and sent between
 * components as a Parcelable. CREATOR.createFromParcel must read fields in exactly the order
 * writeToParcel writes them. Strings and the sites list use Parcel's native null handling, while
 * nullable ints and the nested AdTargetingModel values each carry a leading presence flag.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdRollLiveModel(
    @SerializedName("link") private val link: String? = null,
    @SerializedName("customkeyword") private val customKeyword: String? = null,
    @SerializedName("adtype") private val adType: String? = null,
    @SerializedName("ad_repeat") private val adRepeat: String? = null,
    @SerializedName("site") private val site: String? = null,
    @SerializedName("sites") private val sites: List<String>? = null,
    @SerializedName("empty_ad_duration") private val emptyAdDuration: Int? = null,
    @SerializedName("content_targeting") private val contentTargeting: AdTargetingModel? = null,
    @SerializedName("random_targeting") private val randomTargeting: AdTargetingModel? = null,
    @SerializedName("groupCount") private val groupCount: Int? = null,
    @SerializedName("delaySec") private val delaySec: Int? = null,
    @SerializedName("visible_ad_left_time") private val visibleAdLeftTime: Int? = null
): Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<AdRollLiveModel> {
        /**
         * A nonzero flag means a value follows. For the two targeting fields, the payload is read
         * by AdTargetingModel.CREATOR, so that model's own read and write order must also stay in
         * step.
         */
        override fun createFromParcel(parcel: Parcel): AdRollLiveModel {
            return AdRollLiveModel(
                link = parcel.readString(),
                customKeyword = parcel.readString(),
                adType = parcel.readString(),
                adRepeat = parcel.readString(),
                site = parcel.readString(),
                sites = parcel.createStringArrayList(),
                emptyAdDuration = if (parcel.readInt() != 0) parcel.readInt() else null,
                contentTargeting = if (parcel.readInt() != 0) AdTargetingModel.CREATOR.createFromParcel(parcel) else null,
                randomTargeting = if (parcel.readInt() != 0) AdTargetingModel.CREATOR.createFromParcel(parcel) else null,
                groupCount = if (parcel.readInt() != 0) parcel.readInt() else null,
                delaySec = if (parcel.readInt() != 0) parcel.readInt() else null,
                visibleAdLeftTime = if (parcel.readInt() != 0) parcel.readInt() else null,
            )
        }

        override fun newArray(size: Int): Array<AdRollLiveModel?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    /**
     * writeStringList marks a null sites list by itself, so sites needs no extra flag, unlike the
     * Int and model fields below.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(link)
        dest.writeString(customKeyword)
        dest.writeString(adType)
        dest.writeString(adRepeat)
        dest.writeString(site)
        dest.writeStringList(sites)
        if (emptyAdDuration != null) {
            dest.writeInt(1)
            dest.writeInt(emptyAdDuration)
        } else {
            dest.writeInt(0)
        }
        // The nested model writes its fields inline after the flag, with no length prefix. Any
        // mismatch inside AdTargetingModel therefore shifts every later read in createFromParcel.
        if (contentTargeting != null) {
            dest.writeInt(1)
            contentTargeting.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (randomTargeting != null) {
            dest.writeInt(1)
            randomTargeting.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
        if (groupCount != null) {
            dest.writeInt(1)
            dest.writeInt(groupCount)
        } else {
            dest.writeInt(0)
        }
        if (delaySec != null) {
            dest.writeInt(1)
            dest.writeInt(delaySec)
        } else {
            dest.writeInt(0)
        }
        // visibleAdLeftTime is written last, so any field added after it must also be read after
        // it in createFromParcel.
        if (visibleAdLeftTime != null) {
            dest.writeInt(1)
            dest.writeInt(visibleAdLeftTime)
        } else {
            dest.writeInt(0)
        }
    }
}
