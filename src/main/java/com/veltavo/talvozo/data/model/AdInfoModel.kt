/*
 * Holds ad scheduling settings for the preroll, midroll, prerollplus and postroll slots, read from
 * JSON through the Gson field names and passed between Android components as a Parcelable.
 * writeToParcel flattens every field in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order, so the two must always be changed together. Nullable strings use
 * Parcel's own null handling, while nullable ints and nested sequences are each preceded by a
 * presence flag int.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdInfoModel(
    @SerializedName("preroll_ad_repeat") private val prerollAdRepeat: String? = null,
    @SerializedName("midroll_ad_repeat") private val midrollAdRepeat: String? = null,
    @SerializedName("prerollplus_ad_repeat") private val prerollplusAdRepeat: String? = null,
    @SerializedName("postroll_ad_repeat") private val postrollAdRepeat: String? = null,
    @SerializedName("preroll_ad_sequence") private val prerollAdSequence: List<List<String>>? = null,
    @SerializedName("midroll_ad_sequence") private val midrollAdSequence: List<List<String>>? = null,
    @SerializedName("postroll_ad_sequence") private val postrollAdSequence: List<List<String>>? = null,
    @SerializedName("midroll_ad_repeat_time") private val midrollAdRepeatTime: Int? = null,
    @SerializedName("connection_time_out") private val connectionTimeOut: Int? = null,
    @SerializedName("smr_ad_version") private val smrAdVersion: String? = null,
    @SerializedName("smr_media_log_version") private val smrMediaLogVersion: String? = null
): Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<AdInfoModel> {
        /**
         * Each presence flag is tested with != 0, so any nonzero value counts as present, though
         * writeToParcel only writes 1. A flag of 0 means no payload follows and the field becomes
         * null.
         */
        override fun createFromParcel(parcel: Parcel): AdInfoModel {
            return AdInfoModel(
                prerollAdRepeat = parcel.readString(),
                midrollAdRepeat = parcel.readString(),
                prerollplusAdRepeat = parcel.readString(),
                postrollAdRepeat = parcel.readString(),
                prerollAdSequence = if (parcel.readInt() != 0) parcel.readSequence() else null,
                midrollAdSequence = if (parcel.readInt() != 0) parcel.readSequence() else null,
                postrollAdSequence = if (parcel.readInt() != 0) parcel.readSequence() else null,
                midrollAdRepeatTime = if (parcel.readInt() != 0) parcel.readInt() else null,
                connectionTimeOut = if (parcel.readInt() != 0) parcel.readInt() else null,
                smrAdVersion = parcel.readString(),
                smrMediaLogVersion = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<AdInfoModel?> {
            return arrayOfNulls(size)
        }

        /**
         * Reads the count written by writeSequence and then that many string lists. For
         * [["a","b"],["c"]] the parcel holds 2, then a list of two strings, then a list of one.
         */
        private fun Parcel.readSequence(): ArrayList<List<String>> {
            val count = readInt()
            return ArrayList<List<String>>(count).apply {
                repeat(count) {
                    // Inner lists are written from non-null elements, so a null here means the
                    // parcel is out of step with writeToParcel. In that case requireNotNull throws
                    // IllegalArgumentException.
                    add(requireNotNull(createStringArrayList()))
                }
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    /**
     * The write order here is the wire format: four strings, three sequence blocks, two int
     * blocks, then the two version strings.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(prerollAdRepeat)
        dest.writeString(midrollAdRepeat)
        dest.writeString(prerollplusAdRepeat)
        dest.writeString(postrollAdRepeat)
        // Writing flag 1 plus the payload, or flag 0 alone, keeps a null list distinct from an
        // empty one, which writeSequence would write as count 0.
        if (prerollAdSequence != null) {
            dest.writeInt(1)
            dest.writeSequence(prerollAdSequence)
        } else {
            dest.writeInt(0)
        }
        if (midrollAdSequence != null) {
            dest.writeInt(1)
            dest.writeSequence(midrollAdSequence)
        } else {
            dest.writeInt(0)
        }
        if (postrollAdSequence != null) {
            dest.writeInt(1)
            dest.writeSequence(postrollAdSequence)
        } else {
            dest.writeInt(0)
        }
        // Nullable ints use the same flag scheme because writeInt cannot encode null.
        if (midrollAdRepeatTime != null) {
            dest.writeInt(1)
            dest.writeInt(midrollAdRepeatTime)
        } else {
            dest.writeInt(0)
        }
        if (connectionTimeOut != null) {
            dest.writeInt(1)
            dest.writeInt(connectionTimeOut)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(smrAdVersion)
        dest.writeString(smrMediaLogVersion)
    }

    /**
     * Writes the outer size and then each inner list. It has no null marker of its own, so callers
     * must check for null first.
     */
    private fun Parcel.writeSequence(sequence: List<List<String>>) {
        writeInt(sequence.size)
        sequence.forEach {
            writeStringList(it)
        }
    }
}
