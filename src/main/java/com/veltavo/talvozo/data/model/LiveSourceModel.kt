/*
 * Describes a source with string settings, an optional duration, one nested media source and a
 * list of media source items, and parcels them in declaration order. Strings go through
 * writeString directly, while duration, mediaSource and mediaSourceList each get an int presence
 * flag first. createFromParcel mirrors that exact sequence, so a change on one side must be
 * repeated on the other.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveSourceModel(
    @SerializedName("protocol") private val protocol: String? = null,
    @SerializedName("channel") private val channel: String? = null,
    @SerializedName("stream") private val stream: String? = null,
    @SerializedName("serviceid") private val serviceId: String? = null,
    @SerializedName("bitrate") private val bitRate: String? = null,
    @SerializedName("duration") val duration: Int? = null,
    @SerializedName("captionurl") private val captionUrl: String? = null,
    @SerializedName("mediasource") val mediaSource: LiveMediaSourceModel? = null,
    @SerializedName("mediasourcelist") val mediaSourceList: List<MediaSourceItemModel>? = null
) : Parcelable, JsonPrintable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(protocol)
        parcel.writeString(channel)
        parcel.writeString(stream)
        parcel.writeString(serviceId)
        parcel.writeString(bitRate)
        // A nullable Int cannot be passed to writeInt as is, so a flag comes first. A duration of
        // 90 becomes the two ints 1 and 90, while null becomes the single int 0.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration)
        }
        parcel.writeString(captionUrl)
        if (mediaSource == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mediaSource.writeToParcel(parcel, flags)
        }
        // The list is written as flag, count, then each item. Two items give 1, 2, item one, item
        // two. An empty list gives 1 and 0 and comes back as an empty list, not as null.
        if (mediaSourceList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(mediaSourceList.size)
            for (value in mediaSourceList) {
                value.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<LiveSourceModel> {
        override fun createFromParcel(parcel: Parcel): LiveSourceModel {
            // The string reads must match the five writeString calls in order. The readInt after
            // each flag check is evaluated only when that flag is nonzero.
            return LiveSourceModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else
                    parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0)
                    null
                else
                    LiveMediaSourceModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else {
                    // The count read here both sizes the ArrayList and drives repeat, so each item
                    // is parsed by MediaSourceItemModel's CREATOR in the order it was written.
                    val size = parcel.readInt()
                    ArrayList<MediaSourceItemModel>(size).apply {
                        repeat(size) {
                            add(MediaSourceItemModel.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<LiveSourceModel?> {
            return arrayOfNulls(size)
        }
    }
}
