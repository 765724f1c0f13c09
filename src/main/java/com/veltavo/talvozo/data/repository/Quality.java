/*
 * Stream quality levels, each paired with a two-digit code string that getValue returns; for
 * example, HD yields "05" and AUTO yields "00".
 */
package com.veltavo.talvozo.data.repository;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Quality {
    SD("02"),
    HD("05"),
    FHD("07"),
    AUTO("00");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    /**
     * The code string is fixed per constant, so callers that send it can rely on the mapping
     * staying constant at runtime.
     */
    private final String value;

    Quality(String value) {
        this.value = value;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getValue() {
        return this.value;
    }
}
