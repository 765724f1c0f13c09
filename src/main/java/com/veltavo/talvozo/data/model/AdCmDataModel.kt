/*
 * Holds one set of ad request values as nullable fields that Gson fills or writes under the
 * lowercase JSON keys given by each SerializedName, and that Android can pass between components
 * as a Parcelable. Equality, hashing and parcelling all walk the same 30 properties in the same
 * constructor order. writeToParcel and Creator.createFromParcel form a pair: whatever one writes,
 * the other must read back in the same sequence. toString goes through toJson from JsonPrintable
 * instead of listing the fields itself.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A plain class rather than a data class, so equals and hashCode are written out by hand below.
 * Only site, programId and clipId can be read from outside; all other properties are private.
 * Every parameter defaults to null, so any subset can be given.
 */
class AdCmDataModel(
    @SerializedName("version") private val version: String? = null,
    @SerializedName("media") private val media: String? = null,
    @SerializedName("site") val site: String? = null,
    @SerializedName("requesttime") private val requestTime: String? = null,
    @SerializedName("tid") private val tid: String? = null,
    @SerializedName("uuid") private val uuid: String? = null,
    @SerializedName("ip") private val ip: String? = null,
    @SerializedName("gender") private val gender: String? = null,
    @SerializedName("age") private val age: String? = null,
    @SerializedName("platform") private val platform: String? = null,
    @SerializedName("playertype") private val playerType: String? = null,
    @SerializedName("os") private val os: String? = null,
    @SerializedName("devicemodel") private val deviceModel: String? = null,
    @SerializedName("telco") private val telco: String? = null,
    @SerializedName("cpid") private val cpId: String? = null,
    @SerializedName("channelid") private val channelId: String? = null,
    @SerializedName("category") private val category: String? = null,
    @SerializedName("section") private val section: String? = null,
    @SerializedName("programid") val programId: String? = null,
    @SerializedName("clipid") val clipId: String? = null,
    @SerializedName("targetnation") private val targetNation: String? = null,
    @SerializedName("isonair") private val isOnAir: String? = null,
    @SerializedName("ispay") private val isPay: String? = null,
    @SerializedName("vodtype") private val vodType: String? = null,
    @SerializedName("broaddate") private val broadDate: String? = null,
    @SerializedName("playtime") private val playTime: Int? = null,
    @SerializedName("referrer") private val referrer: String? = null,
    @SerializedName("adlink") private val adLink: String? = null,
    @SerializedName("adtype") private val adType: String? = null,
    @SerializedName("customkeyword") private val customKeyword: String? = null
) : Parcelable, JsonPrintable {

    // Two models are equal only when all 30 properties match pairwise, with two nulls counting as
    // a match. Any property added to the constructor must also be compared here, or models that
    // differ only in that property will count as equal.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdCmDataModel) return false

        if (version != other.version) return false

        if (media != other.media) return false

        if (site != other.site) return false

        if (requestTime != other.requestTime) return false

        if (tid != other.tid) return false

        if (uuid != other.uuid) return false

        if (ip != other.ip) return false

        if (gender != other.gender) return false

        if (age != other.age) return false

        if (platform != other.platform) return false

        if (playerType != other.playerType) return false

        if (os != other.os) return false

        if (deviceModel != other.deviceModel) return false

        if (telco != other.telco) return false

        if (cpId != other.cpId) return false

        if (channelId != other.channelId) return false

        if (category != other.category) return false

        if (section != other.section) return false

        if (programId != other.programId) return false

        if (clipId != other.clipId) return false

        if (targetNation != other.targetNation) return false

        if (isOnAir != other.isOnAir) return false

        if (isPay != other.isPay) return false

        if (vodType != other.vodType) return false

        if (broadDate != other.broadDate) return false

        if (playTime != other.playTime) return false

        if (referrer != other.referrer) return false

        if (adLink != other.adLink) return false

        if (adType != other.adType) return false

        if (customKeyword != other.customKeyword) return false

        return true
    }

    // Folds the same 30 properties in constructor order with the usual multiplier of 31, treating
    // null as 0. A model with every property null therefore hashes to 0. Overflow simply wraps, as
    // Int arithmetic does.
    override fun hashCode(): Int {
        var result = version?.hashCode() ?: 0
        result = 31 * result + (media?.hashCode() ?: 0)
        result = 31 * result + (site?.hashCode() ?: 0)
        result = 31 * result + (requestTime?.hashCode() ?: 0)
        result = 31 * result + (tid?.hashCode() ?: 0)
        result = 31 * result + (uuid?.hashCode() ?: 0)
        result = 31 * result + (ip?.hashCode() ?: 0)
        result = 31 * result + (gender?.hashCode() ?: 0)
        result = 31 * result + (age?.hashCode() ?: 0)
        result = 31 * result + (platform?.hashCode() ?: 0)
        result = 31 * result + (playerType?.hashCode() ?: 0)
        result = 31 * result + (os?.hashCode() ?: 0)
        result = 31 * result + (deviceModel?.hashCode() ?: 0)
        result = 31 * result + (telco?.hashCode() ?: 0)
        result = 31 * result + (cpId?.hashCode() ?: 0)
        result = 31 * result + (channelId?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        result = 31 * result + (section?.hashCode() ?: 0)
        result = 31 * result + (programId?.hashCode() ?: 0)
        result = 31 * result + (clipId?.hashCode() ?: 0)
        result = 31 * result + (targetNation?.hashCode() ?: 0)
        result = 31 * result + (isOnAir?.hashCode() ?: 0)
        result = 31 * result + (isPay?.hashCode() ?: 0)
        result = 31 * result + (vodType?.hashCode() ?: 0)
        result = 31 * result + (broadDate?.hashCode() ?: 0)
        result = 31 * result + (playTime?.hashCode() ?: 0)
        result = 31 * result + (referrer?.hashCode() ?: 0)
        result = 31 * result + (adLink?.hashCode() ?: 0)
        result = 31 * result + (adType?.hashCode() ?: 0)
        result = 31 * result + (customKeyword?.hashCode() ?: 0)
        return result
    }

    // The printed form is the JSON text that toJson produces for this object, so logs show the
    // serialized keys rather than the Kotlin property names.
    override fun toString(): String = toJson(this)

    // Writes the fields in constructor order because Creator reads them back positionally and has
    // no names to match on. Adding, removing or reordering a field here without the same change in
    // createFromParcel shifts every later read.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(version)
            writeString(media)
            writeString(site)
            writeString(requestTime)
            writeString(tid)
            writeString(uuid)
            writeString(ip)
            writeString(gender)
            writeString(age)
            writeString(platform)
            writeString(playerType)
            writeString(os)
            writeString(deviceModel)
            writeString(telco)
            writeString(cpId)
            writeString(channelId)
            writeString(category)
            writeString(section)
            writeString(programId)
            writeString(clipId)
            writeString(targetNation)
            writeString(isOnAir)
            writeString(isPay)
            writeString(vodType)
            writeString(broadDate)
            // An Int cannot carry null the way writeString can, so playTime gets a flag before it.
            // If playTime is 30, this writes 1 and then 30; if it is null, it writes only 0.
            if (playTime == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The smart cast to Int works here because playTime is a private val that has just
                // been checked against null.
                writeInt(playTime)
            }
            writeString(referrer)
            writeString(adLink)
            writeString(adType)
            writeString(customKeyword)
        }
    }

    // Returns 0 because no field holds a file descriptor that needs special handling.
    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field on AdCmDataModel itself, which is where the
         * Android Parcelable mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<AdCmDataModel> = Creator()
    }

    // Rebuilds a model from a Parcel written by writeToParcel, and sizes the arrays Android asks
    // for when unparcelling lists.
    class Creator : Parcelable.Creator<AdCmDataModel> {
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            // Kotlin evaluates the arguments left to right, so each read consumes the next value
            // in the order writeToParcel wrote them. That gives 25 strings, then the playTime flag
            // and its optional value, then 4 strings.
            AdCmDataModel(
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                readString(),
                if (readInt() == 0) null else readInt(),
                readString(),
                readString(),
                readString(),
                readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, ready for the caller to
         * fill.
         */
        override fun newArray(size: Int) = arrayOfNulls<AdCmDataModel>(size)
    }
}
