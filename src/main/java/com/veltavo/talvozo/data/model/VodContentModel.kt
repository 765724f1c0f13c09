/*
 * Describes one on-demand content item decoded from JSON by Gson. Every field is nullable, so
 * absent keys stay null. Strings go straight to the Parcel because writeString and readString
 * carry null themselves. The two nullable Ints each get a presence int first. The constructor and
 * writeToParcel must handle the seven fields in the same order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VodContentModel(
        @SerializedName("id")
        val id: String? = null,
        @SerializedName("cornerid")
        val cornerId: Int? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("number")
        val number: Int? = null,
        @SerializedName("contenttitle")
        val contentTitle: String? = null,
        @SerializedName("division")
        val division: String? = null,
        @SerializedName("srsdiv")
        val srsDiv: String? = null
): Parcelable, JsonPrintable {

    /**
     * Example: id="a", cornerId=null and number=5 are written as "a", 0, the title, 1, 5, then the
     * three remaining strings. Reading a 0 for cornerId skips its value read.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            if (parcel.readInt() != 0) parcel.readInt() else null,
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)

        val cornerIdValue = cornerId
        if(cornerIdValue == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(cornerIdValue)
        }

        parcel.writeString(title)

        val numberValue = number
        if(numberValue == null) parcel.writeInt(0) else {
            parcel.writeInt(1)
            parcel.writeInt(numberValue)
        }

        parcel.writeString(contentTitle)

        parcel.writeString(division)

        parcel.writeString(srsDiv)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VodContentModel> {
        override fun createFromParcel(parcel: Parcel): VodContentModel {
            return VodContentModel(parcel)
        }

        override fun newArray(size: Int): Array<VodContentModel?> {
            return arrayOfNulls(size)
        }

    }

    /**
     * Overrides the data-class default and returns whatever toJson produces for this object.
     */
    override fun toString(): String {
        return toJson(this)
    }
}
