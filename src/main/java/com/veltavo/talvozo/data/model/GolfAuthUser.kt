/*
 * Holds a user record from JSON and parcels it field by field: nullable strings, an Int age and
 * two Boolean flags. Most properties are private, leaving only mbrNo and age readable from
 * outside, so the rest reach other code only through JSON, toString or the parcel. Reading and
 * writing must keep all 21 fields in the same order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class GolfAuthUser(
    @SerializedName("snsEntpth")
    private val snsEntpth: String? = null,

    @SerializedName("mbrNo")
    val mbrNo: String? = null,

    @SerializedName("mbrId")
    private val mbrId: String? = null,

    @SerializedName("mbrNm")
    private val mbrNm: String? = null,

    @SerializedName("birthDt")
    private val birthDt: String? = null,

    @SerializedName("mbrStatDv")
    private val mbrStatDv: String? = null,

    @SerializedName("grdClsCd")
    private val grdClsCd: String? = null,

    @SerializedName("mbrDv")
    private val mbrDv: String? = null,

    @SerializedName("rrn1")
    private val rrn1: String? = null,

    @SerializedName("email")
    private val email: String? = null,

    @SerializedName("age")
    val age: Int? = null,

    @SerializedName("mobileNo")
    private val mobileNo: String? = null,

    @SerializedName("snsId")
    private val snsId: String? = null,

    @SerializedName("snsNo")
    private val snsNo: String? = null,

    @SerializedName("nickName")
    private val nickName: String? = null,

    @SerializedName("channelId")
    private val channelId: String? = null,

    @SerializedName("profileObjId")
    private val profileObjId: String? = null,

    @SerializedName("isAha")
    private val isAha: Boolean? = null,

    @SerializedName("isIntegrated")
    private val isIntegrated: Boolean? = null,

    @SerializedName("addr1")
    private val addr1: String? = null,

    @SerializedName("profileImageUrl")
    private val profileImageUrl: String? = null
) : Parcelable, JsonPrintable
{
    // Arguments follow the primary constructor's order: ten strings, the flagged age, six strings,
    // the two flagged Booleans, then two strings. Any added property needs a matching read here
    // and a write below at the same position.
    constructor(parcel: Parcel) : this(

        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),

        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if(parcel.readInt() != 0) (parcel.readInt()) != 0 else null,
        parcel.readString(),
        parcel.readString(),
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return this.toJson()
    }

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) {
        dest.writeString(snsEntpth)
        dest.writeString(mbrNo)
        dest.writeString(mbrId)
        dest.writeString(mbrNm)
        dest.writeString(birthDt)
        dest.writeString(mbrStatDv)
        dest.writeString(grdClsCd)
        dest.writeString(mbrDv)
        dest.writeString(rrn1)
        dest.writeString(email)
        // For example, age 34 writes 1 then 34, while a null age writes only 0, which keeps the
        // stream aligned for mobileNo.
        if (age == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(age)
        }
        dest.writeString(mobileNo)
        dest.writeString(snsId)
        dest.writeString(snsNo)
        dest.writeString(nickName)
        dest.writeString(channelId)
        dest.writeString(profileObjId)

        if (isAha == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Each Boolean costs two ints when present: isAha false writes 1 then 0, and true
            // writes 1 then 1.
            dest.writeInt(if (isAha == true) 1 else 0)
        }

        if (isIntegrated == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isIntegrated == true) 1 else 0)
        }

        dest.writeString(addr1)
        dest.writeString(profileImageUrl)
    }

    // The companion named CREATOR supplies the static field Parcel looks up when rebuilding this
    // type, including when GolfAuthResponseModel reads its nested user.
    companion object CREATOR : android.os.Parcelable.Creator<GolfAuthUser> {
        override fun createFromParcel(parcel: android.os.Parcel): GolfAuthUser {
            return GolfAuthUser(parcel)
        }

        override fun newArray(size: Int): Array<GolfAuthUser?> {
            return arrayOfNulls(size)
        }
    }
}
