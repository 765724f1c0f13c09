/*
 * Carries two optional flags that Gson reads through the SerializedName keys, and passes them
 * between Android components as a Parcelable. Each nullable Boolean is written as a presence int.
 * Only when the flag is present does a 0/1 value follow. The Parcel constructor reads them back in
 * the same order.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ServiceSettings(
  @SerializedName("isEvent")
  var isEvent: Boolean? = null,
  @SerializedName("isSubscribe")
  var isSubscribe: Boolean? = null
) : Parcelable, JsonPrintable {

  /**
   * Reads must mirror writeToParcel, isEvent first and then isSubscribe. A leading 0 yields null
   * without consuming a second int.
   */
  constructor(parcel: Parcel) : this(
      if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
      if (parcel.readInt() != 0) parcel.readInt() != 0 else null
  ) {

  }

  /**
   * Example: isEvent=true and isSubscribe=null write the ints 1, 1, 0.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
      val event = isEvent
      if (event == null) parcel.writeInt(0) else {
          parcel.writeInt(1)
          parcel.writeInt(if (event) 1 else 0)
      }

      val subscribe = isSubscribe
      if (subscribe == null) parcel.writeInt(0) else {
          parcel.writeInt(1)
          parcel.writeInt(if (subscribe) 1 else 0)
      }

  }

  override fun describeContents(): Int {
      return 0
  }

  companion object CREATOR : Parcelable.Creator<ServiceSettings> {
      override fun createFromParcel(parcel: Parcel): ServiceSettings {
          return ServiceSettings(parcel)
      }

      override fun newArray(size: Int): Array<ServiceSettings?> {
          return arrayOfNulls(size)
      }

  }

   override fun toString(): String {
      return toJson(this)
  }

}
