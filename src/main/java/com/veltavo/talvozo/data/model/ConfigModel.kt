/*
 * Top-level configuration that gathers seven optional sections parsed by Gson: versions, splash
 * ad, ads, player, notification, web and javascript. It parcels them as one flat stream. Each
 * section is written as a 1 or 0 presence flag followed, when present, by that section's own
 * parcel data, and createFromParcel reads them back in the same order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

data class ConfigModel(
    @SerializedName(value = "versions") val versions: ConfigVersionsModel? = null,
    @SerializedName(value = "splashAd") val splashAd: SplashAdModel? = null,
    @SerializedName(value = "ad") val ad: ConfigAdModel? = null,
    @SerializedName(value = "player") val player: ConfigPlayerModel? = null,
    @SerializedName(value = "notification") val notification: ConfigNotificationModel? = null,
    @SerializedName(value = "web") val web: ConfigWebModel? = null,
    @SerializedName(value = "javascript") val javascript: JavascriptModel? = null
) : Parcelable, JsonPrintable {
    override fun toString(): String {
        return toJson(this)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigModel> = Creator()
    }

    class Creator : Parcelable.Creator<ConfigModel> {
        /**
         * Three sections get their creator from kotlinx.parcelize's parcelableCreator rather than
         * a CREATOR field. Either way, the nested creator must read exactly what that section's
         * writeToParcel wrote, or every later flag is misread.
         */
        override fun createFromParcel(parcel: Parcel) = ConfigModel(
            versions = if (parcel.readInt() == 0) null else parcelableCreator<ConfigVersionsModel>().createFromParcel(parcel),
            splashAd = if (parcel.readInt() == 0) null else SplashAdModel.CREATOR.createFromParcel(parcel),
            ad = if (parcel.readInt() == 0) null else ConfigAdModel.CREATOR.createFromParcel(parcel),
            player = if (parcel.readInt() == 0) null else parcelableCreator<ConfigPlayerModel>().createFromParcel(parcel),
            notification = if (parcel.readInt() == 0) null else parcelableCreator<ConfigNotificationModel>().createFromParcel(parcel),
            web = if (parcel.readInt() == 0) null else ConfigWebModel.CREATOR.createFromParcel(parcel),
            javascript = if (parcel.readInt() == 0) null else JavascriptModel.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int) = arrayOfNulls<ConfigModel>(size)
    }
    override fun describeContents(): Int {
        return 0
    }

    /**
     * A missing section writes only its 0 flag. For example, with only ad and web set, the stream
     * is 0, 0, 1, ad data, 0, 0, 1, web data, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        versions?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        splashAd?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        ad?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        player?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        notification?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        web?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        javascript?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
    }
}
