/*
 * Static lookup table from integer binding ids to binding variable names, filled once when the
 * class loads. Ids run from 0 to 43 without gaps. Apart from _all, the names are action handlers,
 * almost all ending in Click.
 */
package hiltcomponents;

import android.util.SparseArray;

public abstract class BindingIds {

    /**
     * The initial capacity of 44 equals the number of entries put in the static block.
     * SparseArray.get returns null for any id outside 0 to 43.
     */
    public static final SparseArray<String> idToName = new SparseArray<>(44);

    static {
        // Id 0 holds the name _all; the names for ids 1 to 43 are in case-sensitive alphabetical
        // order, so backClick comes first and timeMachineClick last.
        idToName.put(0, "_all");
        idToName.put(1, "backClick");
        idToName.put(2, "changeMultiViewClick");
        idToName.put(3, "changeVolume");
        idToName.put(4, "chatClick");
        idToName.put(5, "clickBlock");
        idToName.put(6, "closeDivideClick");
        idToName.put(7, "closeMultiViewClick");
        idToName.put(8, "fullScreenClick");
        idToName.put(9, "gotoScreenClick");
        idToName.put(10, "joinClick");
        idToName.put(11, "liveJoinClick");
        idToName.put(12, "liveLoginClick");
        idToName.put(13, "lockClick");
        idToName.put(14, "lockOffClick");
        idToName.put(15, "miniCloseClick");
        idToName.put(16, "moreClick");
        idToName.put(17, "multiViewClick");
        idToName.put(18, "nextClick");
        idToName.put(19, "pauseClick");
        idToName.put(20, "pipClick");
        idToName.put(21, "playClick");
        idToName.put(22, "playerClick");
        idToName.put(23, "popupBackClick");
        idToName.put(24, "popupCloseClick");
        idToName.put(25, "preClick");
        idToName.put(26, "repeatClick");
        idToName.put(27, "replyClick");
        idToName.put(28, "rootClick");
        idToName.put(29, "rscAutoClick");
        idToName.put(30, "rscClick");
        idToName.put(31, "rscFhdClick");
        idToName.put(32, "rscHdClick");
        idToName.put(33, "rscSdClick");
        idToName.put(34, "settingClick");
        idToName.put(35, "skipClick");
        idToName.put(36, "speedClick");
        idToName.put(37, "speedHalfClick");
        idToName.put(38, "speedNormalClick");
        idToName.put(39, "speedOnePointFiveClick");
        idToName.put(40, "speedPointTwoClick");
        idToName.put(41, "speedTwiceClick");
        idToName.put(42, "subSpeedClick");
        idToName.put(43, "timeMachineClick");
    }
}
