/*
 * Carries a login state record, mapped for Gson through SerializedName, and parcels it by writing
 * fields in declaration order and reading them back by position in CREATOR.createFromParcel. Each
 * nullable Boolean and the nested JoinInfoModel gets a leading int flag, 0 for null and 1 for
 * present, ahead of its data. joinInfo is written through its own writeToParcel and read through
 * JoinInfoModel.CREATOR, so this format depends on those two agreeing.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LoginInfoModel(
    @SerializedName("required_login")
    val requiredLogin: String? = null,

    @SerializedName("is_login")
    val isLogin: Boolean? = null,

    @SerializedName("is_s_member")
    val isSMember: Boolean? = null,

    @SerializedName("member_type")
    val memberType: String? = null,

    @SerializedName("join_info")
    val joinInfo: JoinInfoModel? = null
): Parcelable, JsonPrintable {
    override fun toString(): String {
        return toJson(this)
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(requiredLogin)
        if (null == isLogin) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, isLogin = false writes 1 then 0, and the reader turns flag 1 followed
            // by 0 != 0 into false. A null isLogin writes only the 0.
            dest.writeInt(if (isLogin!!) 1 else 0)
        }
        if (null == isSMember) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isSMember!!) 1 else 0)
        }
        dest.writeString(memberType)
        if (null == joinInfo) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The nested fields follow directly in the same parcel, with no length prefix.
            joinInfo?.writeToParcel(dest, flags)
        }
    }
    companion object CREATOR : Parcelable.Creator<LoginInfoModel> {
        override fun createFromParcel(parcel: Parcel): LoginInfoModel {
            // In each conditional argument the flag read happens before the value read, which
            // matches the order of writes.
            return LoginInfoModel(
                parcel.readString(),
                if (0 == parcel.readInt()) null else parcel.readInt() != 0,
                if (0 == parcel.readInt()) null else parcel.readInt() != 0,
                parcel.readString(),
                if (0 == parcel.readInt()) null else JoinInfoModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<LoginInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
