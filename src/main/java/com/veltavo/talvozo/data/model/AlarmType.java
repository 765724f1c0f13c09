/*
 * Two alarm kinds whose Gson serialized names equal their constant names, so the JSON strings
 * ONE_TIME and WEEKLY map straight onto them.
 */
package com.veltavo.talvozo.data.model;

import com.google.gson.annotations.SerializedName;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum AlarmType {
    @SerializedName("ONE_TIME")
    ONE_TIME,
    @SerializedName("WEEKLY")
    WEEKLY;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
