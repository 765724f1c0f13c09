/*
 * Holds four optional ad-targeting values that Gson fills from the site, maxsize, minsize and
 * addsize keys, and copies them through a Parcel. writeToParcel and Creator.createFromParcel must
 * use the same field order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdTargetingModel(
    @SerializedName(value = "site") private val site: String? = null,
    @SerializedName(value = "maxsize") private val maxSize: Int? = null,
    @SerializedName(value = "minsize") private val minSize: Int? = null,
    @SerializedName(value = "addsize") private val addSize: Int? = null
): Parcelable, JsonPrintable {
    override fun toString(): String {
        return toJson(this)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdTargetingModel> = Creator()
    }

    class Creator: Parcelable.Creator<AdTargetingModel> {
        /**
         * Each nullable Int is read as a presence flag, then its value only when the flag is
         * nonzero. The site string comes first with no flag because a Parcel string records its
         * own null. For example, maxSize 5, minSize null and addSize 2 are read from the sequence
         * site, 1, 5, 0, 1, 2.
         */
        override fun createFromParcel(parcel: Parcel) = AdTargetingModel(
            site = parcel.readString(),
            maxSize = if (parcel.readInt() == 0) null else parcel.readInt(),
            minSize = if (parcel.readInt() == 0) null else parcel.readInt(),
            addSize = if (parcel.readInt() == 0) null else parcel.readInt()
        )
        override fun newArray(size: Int) = arrayOfNulls<AdTargetingModel>(size)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(site)
        maxSize?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        minSize?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
        addSize?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: dest.writeInt(0)
    }
}
