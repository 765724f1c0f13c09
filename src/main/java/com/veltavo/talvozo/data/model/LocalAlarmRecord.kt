/*
 * Carries one alarm entry whose fields Gson maps by the listed JSON keys, and toString prints the
 * entry as JSON through toJson. writeToParcel and createFromParcel form a pair that must stay in
 * step. Each field is written and read in the same fixed order: strings go in directly, the enum
 * by its name, each nullable int behind a presence flag, and the weekdays set as a count followed
 * by its elements. Adding, removing or reordering a field means changing both methods the same
 * way, or every later read picks up the wrong value.
 */
package com.veltavo.talvozo.data.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class LocalAlarmRecord(
    @SerializedName("id")
    val id: String,
    @SerializedName("title")
    val title: String,
    @SerializedName("originTitle")
    val originTitle: String,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("type")
    val type: AlarmType,
    @SerializedName("programId")
    val programId: String? = null,
    @SerializedName("channelId")
    val channelId: String? = null,
    @SerializedName("deepLink")
    val deepLink: String? = null,
    @SerializedName("oneTimeStartKst")
    val oneTimeStartKst: String? = null,
    @SerializedName("weeklyStartHourKst")
    val weeklyStartHourKst: Int? = null,
    @SerializedName("weeklyStartMinuteKst")
    val weeklyStartMinuteKst: Int? = null,
    @SerializedName("weekdays")
    val weekdays: Set<Int> = emptySet(),
    @SerializedName("originalStartKst")
    val originalStartKst: String? = null,
    @SerializedName("displayStartKst")
    val displayStartKst: String? = null,
    @SerializedName("weekday")
    val weekday: Int? = null,
) : Parcelable, JsonPrintable {
    override fun toString(): String = toJson(this)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
        dest.writeString(originTitle)
        dest.writeString(message)
        // The enum goes in as its constant name so that createFromParcel can rebuild it with
        // valueOf. Renaming an AlarmType constant makes valueOf throw when it reads a parcel
        // written under the old name.
        dest.writeString(type.name)
        dest.writeString(programId)
        dest.writeString(channelId)
        dest.writeString(deepLink)
        dest.writeString(oneTimeStartKst)
        // Nullable ints are written as a presence flag (0 or 1) followed by the value
        if (weeklyStartHourKst == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(weeklyStartHourKst)
        }
        if (weeklyStartMinuteKst == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(weeklyStartMinuteKst)
        }
        // The set size goes first so the reader knows how many ints follow, e.g. weekdays {1, 3}
        // writes 2, 1, 3.
        dest.writeInt(weekdays.size)
        weekdays.forEach { dest.writeInt(it) }
        dest.writeString(originalStartKst)
        dest.writeString(displayStartKst)
        if (weekday == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(weekday)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LocalAlarmRecord> {
        override fun createFromParcel(parcel: Parcel): LocalAlarmRecord {
            // The constructor takes id, title and originTitle as non-null, so a null read here
            // throws at the !! instead of producing an invalid record.
            val id = parcel.readString()!!
            val title = parcel.readString()!!
            val originTitle = parcel.readString()!!
            val message = parcel.readString()
            val type = AlarmType.valueOf(parcel.readString()!!)
            val programId = parcel.readString()
            val channelId = parcel.readString()
            val deepLink = parcel.readString()
            val oneTimeStartKst = parcel.readString()
            // This mirrors the flag that writeToParcel writes: a 0 means null and no value
            // follows, while any other flag means the next int is the hour.
            val weeklyStartHourKst = if (parcel.readInt() == 0) null else parcel.readInt()
            val weeklyStartMinuteKst = if (parcel.readInt() == 0) null else parcel.readInt()
            val weekdayCount = parcel.readInt()
            // The elements came from a Set, so no duplicates collapse here and the rebuilt set has
            // weekdayCount elements.
            val weekdays = buildSet {
                repeat(weekdayCount) { add(parcel.readInt()) }
            }
            val originalStartKst = parcel.readString()
            val displayStartKst = parcel.readString()
            val weekday = if (parcel.readInt() == 0) null else parcel.readInt()
            return LocalAlarmRecord(
                id = id,
                title = title,
                originTitle = originTitle,
                message = message,
                type = type,
                programId = programId,
                channelId = channelId,
                deepLink = deepLink,
                oneTimeStartKst = oneTimeStartKst,
                weeklyStartHourKst = weeklyStartHourKst,
                weeklyStartMinuteKst = weeklyStartMinuteKst,
                weekdays = weekdays,
                originalStartKst = originalStartKst,
                displayStartKst = displayStartKst,
                weekday = weekday,
            )
        }

        override fun newArray(size: Int): Array<LocalAlarmRecord?> {
            return arrayOfNulls(size)
        }
    }
}
