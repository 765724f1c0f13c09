/*
 * Holds front-end settings parsed by Gson: several optional strings, one home tab, a list of home
 * tabs and a list of live chat entries. writeToParcel and Creator.createFromParcel share one fixed
 * order: origin, home, homeTab, liveChat, then the five remaining strings. Adding or moving a
 * field needs the same change in both methods.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ConfigFrontModel(
    @SerializedName(value = "origin") val origin: String? = "",
    @SerializedName(value = "home") val home: HomeTabModel? = null,
    @SerializedName(value = "homeTab") val homeTab: List<HomeTabModel>? = null,
    @SerializedName(value = "liveChat") val liveChat: List<LiveChatModel>? = null,
    @SerializedName(value = "commentFormat") val commentFormat: String? = "",
    @SerializedName(value = "login") val login: String? = "",
    @SerializedName(value = "signup") val signup: String? = "",
    @SerializedName(value = "membership") val membership: String? = "",
    @SerializedName(value = "customerService") val customerService: String? = ""
) : Parcelable, JsonPrintable {
    override fun toString(): String {
        return toJson(this)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ConfigFrontModel> = Creator()
    }

    class Creator : Parcelable.Creator<ConfigFrontModel> {
        /**
         * Strings are read directly because a Parcel string encodes null itself. A string written
         * as null comes back null here rather than taking the empty-string default.
         */
        override fun createFromParcel(parcel: Parcel) = ConfigFrontModel(
            origin = parcel.readString(),
            home = if (parcel.readInt() == 0) null else HomeTabModel.CREATOR.createFromParcel(parcel),
            homeTab = if (parcel.readInt() == 0) null else mutableListOf<HomeTabModel>().apply {
                val tempList = mutableListOf<HomeTabModel>()
                repeat(parcel.readInt()) {
                    tempList.add(HomeTabModel.CREATOR.createFromParcel(parcel))
                }
                addAll(tempList)
            },
            liveChat = if (parcel.readInt() == 0) null else mutableListOf<LiveChatModel>().apply {
                val tempList = mutableListOf<LiveChatModel>()
                repeat(parcel.readInt()) {
                    tempList.add(LiveChatModel.CREATOR.createFromParcel(parcel))
                }
                addAll(tempList)
            },
            commentFormat = parcel.readString(),
            login = parcel.readString(),
            signup = parcel.readString(),
            membership = parcel.readString(),
            customerService = parcel.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<ConfigFrontModel>(size)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(origin)
        home?.let {
            dest.writeInt(1)
            it.writeToParcel(dest, flags)
        } ?: dest.writeInt(0)
        homeTab?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        liveChat?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item -> item.writeToParcel(dest, flags) }
        } ?: dest.writeInt(0)
        // The five strings come after the nested objects and must stay in this order to match the
        // reads in createFromParcel.
        dest.writeString(commentFormat)
        dest.writeString(login)
        dest.writeString(signup)
        dest.writeString(membership)
        dest.writeString(customerService)
    }
}
