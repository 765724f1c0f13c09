/*
 * Groups ten optional nested objects decoded by Gson under their JSON keys, and carries them
 * between Android components as a Parcelable. Writing and reading form one protocol. For each
 * property in declared order, writeToParcel emits an int flag, 0 for null and 1 for present,
 * followed by that child's own parcel data. The Parcel constructor then consumes the flags and
 * children in the same order. Any property that is added or moved must change both sides together,
 * or every later field is read from the wrong offset.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Private properties are still mapped by Gson and still parceled; they are only hidden from
 * outside code. A key absent from the JSON leaves its property null.
 */
data class VodModel(
    @SerializedName("info") val info: VodInfoModel? = null,
    @SerializedName("login_info") private val loginInfo: LoginInfoModel? = null,
    @SerializedName("source") val source: VodSourceModel? = null,
    @SerializedName("ad") private val ad: AdInfoModel? = null,
    @SerializedName("ad_25") val ad25: AdSpecificModel? = null,
    @SerializedName("ad_31") private val ad31: AdSpecificModel? = null,
    @SerializedName("ad_xc") private val adXc: AdRootModel? = null,
    @SerializedName("ad_adx") private val adAdx: AdRootModel? = null,
    @SerializedName("ad_sbs") val adSbs: AdRootModel? = null,
    @SerializedName("log_20") private val log20: LogModel? = null,
) : Parcelable, JsonPrintable {
    /**
     * Each line reads a presence flag and, only when it is nonzero, lets the child's CREATOR
     * consume the bytes that follow. For example, flags 0 then 1 give a null info and a
     * LoginInfoModel read from the bytes after the second flag.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) VodInfoModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) LoginInfoModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) VodSourceModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) AdInfoModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) AdSpecificModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) AdSpecificModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) AdRootModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) AdRootModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) AdRootModel.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) LogModel.CREATOR.createFromParcel(parcel) else null,
    )

    /**
     * Delegates to toJson() from JsonPrintable instead of using the data-class default.
     */
    override fun toString(): String {
        return toJson()
    }

    /**
     * The flag goes before the child so the reader knows whether child bytes follow; a null child
     * takes just the one int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (info == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            info.writeToParcel(dest, flags)
        }
        if (loginInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            loginInfo.writeToParcel(dest, flags)
        }
        if (source == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            source.writeToParcel(dest, flags)
        }
        if (ad == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ad.writeToParcel(dest, flags)
        }
        if (ad25 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ad25.writeToParcel(dest, flags)
        }
        if (ad31 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            ad31.writeToParcel(dest, flags)
        }
        if (adXc == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adXc.writeToParcel(dest, flags)
        }
        if (adAdx == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adAdx.writeToParcel(dest, flags)
        }
        if (adSbs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            adSbs.writeToParcel(dest, flags)
        }
        if (log20 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            log20.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VodModel> = object : Parcelable.Creator<VodModel> {
            override fun createFromParcel(parcel: Parcel): VodModel {
                return VodModel(parcel)
            }

            override fun newArray(size: Int): Array<VodModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
