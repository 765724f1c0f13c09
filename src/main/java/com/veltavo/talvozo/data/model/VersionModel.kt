/*
 * Holds a version string and a store string decoded by Gson. It is parcelled as two strings,
 * version first.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class VersionModel(
  @SerializedName("version")
  val version: String = "",
  @SerializedName("store")
  val store: String = ""
) : Parcelable, JsonPrintable {

  /**
   * Reads assume non-null strings in the order writeToParcel emits them. A null string in either
   * slot throws NullPointerException at the !! operator.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!, parcel.readString()!!) {

  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(version)

      parcel.writeString(store)

  }

  override fun describeContents(): Int {
      return 0
  }

  companion object CREATOR : Parcelable.Creator<VersionModel> {
      override fun createFromParcel(parcel: Parcel): VersionModel {
          return VersionModel(parcel)
      }

      override fun newArray(size: Int): Array<VersionModel?> {
          return arrayOfNulls(size)
      }

  }

   override fun toString(): String {
      return toJson(this)
  }

}
