/*
 * Groups the ad settings: an optional video tag, an optional exit tag and an optional list of
 * player ads, as parsed by Gson. Parceling delegates to each nested model's writeToParcel and
 * CREATOR, so the nested data sits inline in the same Parcel.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConfigAdModel(
    @SerializedName(value = "video") private val video: AdTagModel? = null,
    @SerializedName(value = "exit") val exit: AdTagModel? = null,
    @SerializedName(value = "player") val player: List<PlayerAdModel>? = null
) : Parcelable, JsonPrintable {
    override fun toString(): String {
        return toJson(this)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigAdModel> = Creator()
    }

    class Creator : Parcelable.Creator<ConfigAdModel> {
        /**
         * Each field begins with a 1/0 presence flag. The fields are read in the order
         * writeToParcel writes them: video, exit, then player.
         */
        override fun createFromParcel(parcel: Parcel) = ConfigAdModel(
            video = if (parcel.readInt() == 0) null else AdTagModel.CREATOR.createFromParcel(parcel),
            exit = if (parcel.readInt() == 0) null else AdTagModel.CREATOR.createFromParcel(parcel),
            player = if (parcel.readInt() == 0) null else mutableListOf<PlayerAdModel>().apply {
                val tempList = mutableListOf<PlayerAdModel>()
                repeat(parcel.readInt()) {
                    tempList.add(PlayerAdModel.CREATOR.createFromParcel(parcel))
                }
                addAll(tempList)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<ConfigAdModel>(size)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        video?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        exit?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        player?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
    }
}
