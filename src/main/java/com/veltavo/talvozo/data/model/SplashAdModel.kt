/*
 * Groups the per-platform AdModel entries decoded from JSON under the "android" and "ios" keys,
 * and makes the pair Parcelable. Each entry is framed by a presence int. A present entry's own
 * fields follow at once, written by AdModel.writeToParcel and read back by AdModel.CREATOR.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SplashAdModel(
  @SerializedName("android")
  val android: AdModel? = null,
  @SerializedName("ios")
  val ios: AdModel? = null
) : Parcelable, JsonPrintable {

  /**
   * Reads must consume exactly what writeToParcel wrote, android before ios. Otherwise the ios
   * flag is read from inside the android payload.
   */
  constructor(parcel: Parcel) : this(
      if (parcel.readInt() != 0) AdModel.CREATOR.createFromParcel(parcel) else null,
      if (parcel.readInt() != 0) AdModel.CREATOR.createFromParcel(parcel) else null
  ) {

  }

  /**
   * A null android writes a single 0, so the ios presence int comes right after it.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
      val androidAd = android
      if (androidAd == null) parcel.writeInt(0) else {
          parcel.writeInt(1)
          androidAd.writeToParcel(parcel, flags)
      }

      val iosAd = ios
      if (iosAd == null) parcel.writeInt(0) else {
          parcel.writeInt(1)
          iosAd.writeToParcel(parcel, flags)
      }

  }

  override fun describeContents(): Int {
      return 0
  }

  companion object CREATOR : Parcelable.Creator<SplashAdModel> {
      override fun createFromParcel(parcel: Parcel): SplashAdModel {
          return SplashAdModel(parcel)
      }

      override fun newArray(size: Int): Array<SplashAdModel?> {
          return arrayOfNulls(size)
      }

  }

   override fun toString(): String {
      return toJson(this)
  }

}
