/*
 * Holds an optional GolfAuthUser and an access token string from JSON, and parcels the user inline
 * before the token.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GolfAuthResponseModel(
    @SerializedName("user")
    val user: GolfAuthUser? = null,

    @SerializedName("accessToken")
    val accessToken: String? = null
) : Parcelable, JsonPrintable
{
    // A leading 0 means there is no user and the token comes next. A 1 means GolfAuthUser's fields
    // follow in that class's own write order.
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else GolfAuthUser.CREATOR.createFromParcel(parcel),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return this.toJson()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (user == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // user is a val, so after the null check it is smart-cast and needs no safe call.
            user.writeToParcel(parcel, flags)
        }
        parcel.writeString(accessToken)
    }

    companion object CREATOR : android.os.Parcelable.Creator<GolfAuthResponseModel> {
        override fun createFromParcel(parcel: android.os.Parcel): GolfAuthResponseModel {
            return GolfAuthResponseModel(parcel)
        }

        override fun newArray(size: Int): Array<GolfAuthResponseModel?> {
            return arrayOfNulls(size)
        }
    }
}
