/*
 * Holds one VOD source record that Gson fills through the serialized names, and lets it travel in
 * an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the fields in the same
 * order: protocol, duration, filename, mediaSource, mediaSourceList, thumbnail, preview. The
 * nullable duration and nested objects are each preceded by an int flag, 0 for null and 1 for
 * present, so the reader and the writer must always be changed together. equals and hashCode cover
 * all seven fields, and toString goes through toJson.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class VodSourceModel(
    @SerializedName("protocol")
    private val protocol: String? = null,
    @SerializedName("duration")
    private val duration: Int? = null,
    @SerializedName("filename")
    private val filename: String? = null,
    @SerializedName("mediasource")
    val mediaSource: MediaSourceModel? = null,
    @SerializedName("mediasourcelist")
    val mediaSourceList: List<MediaSourceItemModel>? = null,
    @SerializedName("thumbnail")
    private val thumbnail: VodThumbnailModel? = null,
    @SerializedName("preview")
    val preview: VodPreviewModel? = null,
) : Parcelable, JsonPrintable {
    companion object CREATOR : Parcelable.Creator<VodSourceModel> {
        /**
         * Reads values in exactly the order writeToParcel writes them. A flag of 0 gives null and
         * reads nothing more for that field; any other flag means the value follows.
         */
        override fun createFromParcel(parcel: Parcel) = VodSourceModel(
            protocol = parcel.readString(),
            duration = parcel.readInt().let { if (it == 0) null else parcel.readInt() },
            filename = parcel.readString(),
            mediaSource = parcel.readInt().let { if (it == 0) null else MediaSourceModel.CREATOR.createFromParcel(parcel) },
            mediaSourceList = parcel.readInt()
                .let {
                    // Only a null list is written with flag 0. An empty list is written as flag 1
                    // and size 0, so it comes back as an empty list, not as null.
                    if (it == 0) null
                    else {
                        // The list size follows the presence flag
                        val size = parcel.readInt()
                        // Items are rebuilt one after another, so each item must read exactly what
                        // its own writeToParcel wrote, or every later field is read from the wrong
                        // place.
                        ArrayList<MediaSourceItemModel>(size).apply { repeat(size) { add(MediaSourceItemModel.CREATOR.createFromParcel(parcel)) } }
                    }
                },
            thumbnail = parcel.readInt().let { if (it == 0) null else VodThumbnailModel.CREATOR.createFromParcel(parcel) },
            preview = parcel.readInt().let { if (it == 0) null else VodPreviewModel.CREATOR.createFromParcel(parcel) },
        )

        override fun newArray(size: Int) = arrayOfNulls<VodSourceModel?>(size)
    }

    override fun describeContents() = 0
    /**
     * Includes the private fields, and the lists are compared element by element through List
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VodSourceModel) return false
        if (protocol != other.protocol) return false
        if (duration != other.duration) return false
        if (filename != other.filename) return false
        if (mediaSource != other.mediaSource) return false
        if (mediaSourceList != other.mediaSourceList) return false
        if (thumbnail != other.thumbnail) return false
        if (preview != other.preview) return false
        return true
    }
    /**
     * Uses the same seven fields as equals with the multiply-by-31 scheme and 0 for null, so
     * objects that are equal also get equal hashes.
     */
    override fun hashCode(): Int {
        var result = protocol?.hashCode() ?: 0
        result = 31 * result + (duration?.hashCode() ?: 0)
        result = 31 * result + (filename?.hashCode() ?: 0)
        result = 31 * result + (mediaSource?.hashCode() ?: 0)
        result = 31 * result + (mediaSourceList?.hashCode() ?: 0)
        result = 31 * result + (thumbnail?.hashCode() ?: 0)
        result = 31 * result + (preview?.hashCode() ?: 0)
        return result
    }
    override fun toString(): String = toJson()
    /**
     * For example, duration 90 with every other field null writes a null protocol string, then 1
     * and 90, then a null filename string, then four 0 flags.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(protocol)
            // writeString records null by itself, so only duration and the nested objects need an
            // explicit flag.
            if (duration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(duration)
            }
            writeString(filename)
            if (mediaSource == null) {
                writeInt(0)
            } else {
                writeInt(1)
                mediaSource.writeToParcel(this, flags)
            }
            if (mediaSourceList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The size comes before the items so that createFromParcel knows how many items to
                // read back.
                writeInt(mediaSourceList.size)
                for (item in mediaSourceList) {
                    item.writeToParcel(this, flags)
                }
            }
            if (thumbnail == null) {
                writeInt(0)
            } else {
                writeInt(1)
                thumbnail.writeToParcel(this, flags)
            }
            if (preview == null) {
                writeInt(0)
            } else {
                writeInt(1)
                preview.writeToParcel(this, flags)
            }
        }
    }
}
