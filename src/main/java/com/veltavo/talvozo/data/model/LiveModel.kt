/*
 * Holds twelve optional nested objects that Gson fills from the JSON keys named in each
 * SerializedName, and lets the whole object be passed between Android components as a Parcelable.
 * Every property is written as an int presence flag, 0 for null and 1 for present, followed by the
 * nested object's own parcel data only when it is present. CREATOR reads the same twelve slots
 * back in the same order, so any change to writeToParcel must be mirrored in createFromParcel.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class LiveModel(
    @SerializedName("info") val info: LiveInfoModel? = null,
    @SerializedName("login_info") private val loginInfo: LoginInfoModel? = null,
    @SerializedName("source") val source: LiveSourceModel? = null,
    @SerializedName("ad") private val ad: AdInfoModel? = null,
    @SerializedName("ad_25") val ad25: AdSpecificModel? = null,
    @SerializedName("ad_30") private val ad30: AdSpecificLiveModel? = null,
    @SerializedName("ad_31") private val ad31: AdSpecificLiveModel? = null,
    @SerializedName("ad_xc") private val adXc: AdRootModel? = null,
    @SerializedName("ad_adx") private val adAdx: AdRootModel? = null,
    @SerializedName("ad_sbs") val adSbs: AdRootModel? = null,
    @SerializedName("log_15") private val log15: LogModel? = null,
    @SerializedName("log_20") private val log20: LogModel? = null
) : Parcelable, JsonPrintable {
    /**
     * Writes the properties in declaration order, each as a flag and then, if present, the nested
     * data. For example, with info null and loginInfo present, the parcel starts with 0 and then 1
     * followed by loginInfo's own fields, so the reader skips info and parses loginInfo next.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (info == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            info.writeToParcel(parcel, flags)
        }
        if (loginInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loginInfo.writeToParcel(parcel, flags)
        }
        if (source == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            source.writeToParcel(parcel, flags)
        }
        if (ad == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ad.writeToParcel(parcel, flags)
        }
        if (ad25 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ad25.writeToParcel(parcel, flags)
        }
        // ad30 and ad31 share one type, as do adXc, adAdx and adSbs. Swapping any of these writes
        // would raise no error but would silently exchange their values on the reading side.
        if (ad30 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ad30.writeToParcel(parcel, flags)
        }
        if (ad31 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            ad31.writeToParcel(parcel, flags)
        }
        if (adXc == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            adXc.writeToParcel(parcel, flags)
        }
        if (adAdx == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            adAdx.writeToParcel(parcel, flags)
        }
        if (adSbs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            adSbs.writeToParcel(parcel, flags)
        }
        if (log15 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            log15.writeToParcel(parcel, flags)
        }
        if (log20 == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            log20.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returns 0, so no special contents such as file descriptors are reported to the platform for
     * this object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Delegates to toJson from JsonPrintable, so logs and debugger views show the JSON form
     * instead of the default data-class string.
     */
    override fun toString(): String {
        return toJson()
    }

    companion object CREATOR : Parcelable.Creator<LiveModel> {
        override fun createFromParcel(parcel: Parcel): LiveModel {
            // Kotlin evaluates constructor arguments left to right, so each readInt flag here is
            // consumed in the same sequence that writeToParcel produced it. A flag of 0 yields
            // null without reading further; any other value hands the parcel position to the
            // nested CREATOR.
            return LiveModel(
                if (parcel.readInt() == 0)
                    null
                else
                LiveInfoModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    LoginInfoModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    LiveSourceModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    AdInfoModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    AdSpecificModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    AdSpecificLiveModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    AdSpecificLiveModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    AdRootModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    AdRootModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    AdRootModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    LogModel.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0)
                    null
                else
                    LogModel.CREATOR.createFromParcel(parcel)
            )
        }

        /**
         * Gives the platform an array of the requested size with every slot null, used when
         * unparcelling arrays of this type.
         */
        override fun newArray(size: Int): Array<LiveModel?> {
            return arrayOfNulls(size)
        }
    }
}
