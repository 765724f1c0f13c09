/*
 * Builds lookup tables that turn enum constants into small case numbers for switch statements:
 * each array is indexed by a constant's ordinal and holds 1, 2 or 3 for constants that have a
 * case, with 0 in every other slot. The EventName, ClickType and Lifecycle.Event tables are sized
 * to that enum's values(). Each store sits in its own try, so a NoSuchFieldError for one constant
 * leaves the rest of its table filled.
 */
package analytics.internal;

import androidx.lifecycle.Lifecycle;

import kr.co.raltalin.eventanalytics.model.ClickType;
import kr.co.raltalin.eventanalytics.model.EventName;

public abstract class EventMappings {
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        int[] eventNames = new int[EventName.values().length];
        try {
            eventNames[EventName.SELECTCONTENT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            eventNames[EventName.ENGAGEMENT.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = eventNames;
        // Fixed length 4 with literal indices rather than ordinals: slots 0, 1 and 2 map to 1, 2
        // and 3, and slot 3 stays 0.
        int[] states = new int[4];
        try {
            states[0] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            states[1] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            states[2] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = states;
        int[] clickTypes = new int[ClickType.values().length];
        try {
            clickTypes[ClickType.LOGIN.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            clickTypes[ClickType.SIGNUP.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = clickTypes;
        int[] lifecycleEvents = new int[Lifecycle.Event.values().length];
        try {
            lifecycleEvents[Lifecycle.Event.ON_RESUME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            lifecycleEvents[Lifecycle.Event.ON_PAUSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = lifecycleEvents;
    }
}
