/*
 * Pairs a topic name with an icon string. Gson decodes it, and it passes through Parcels as two
 * strings, name first.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class TopicIconModel(
  @SerializedName("name")
  val name: String = "",
  @SerializedName("icon")
  val icon: String = ""
) : Parcelable, JsonPrintable {

  /**
   * The !! operators throw NullPointerException if the Parcel holds a null string in either slot.
   * The read order must stay name then icon, as writeToParcel writes them.
   */
  constructor(parcel: Parcel) : this(
      parcel.readString()!!, parcel.readString()!!) {

  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
      parcel.writeString(name)

      parcel.writeString(icon)

  }

  override fun describeContents(): Int {
      return 0
  }

  companion object CREATOR : Parcelable.Creator<TopicIconModel> {
      override fun createFromParcel(parcel: Parcel): TopicIconModel {
          return TopicIconModel(parcel)
      }

      override fun newArray(size: Int): Array<TopicIconModel?> {
          return arrayOfNulls(size)
      }

  }

   override fun toString(): String {
      return toJson(this)
  }

}
