/*
 * Static table from layout tag strings of the form layout/<name>_0 to the matching generated
 * layout resource ids, filled once when the class loads. A lookup with an unknown tag returns
 * null.
 */
package hiltcomponents;

import java.util.HashMap;

public abstract class LayoutIds {

    /**
     * Eight entries are added below, matching the initial capacity given here.
     */
    public static final HashMap<String, Integer> layoutIds = new HashMap<>(8);

    static {
        layoutIds.put("layout/fragment_player_0", com.veltavo.talvozo.R.layout.fragment_player);
        layoutIds.put("layout/layout_notice_login_0", com.veltavo.talvozo.R.layout.layout_notice_login);
        layoutIds.put("layout/layout_notice_login_live_0", com.veltavo.talvozo.R.layout.layout_notice_login_live);
        layoutIds.put("layout/layout_player_controller_0", com.veltavo.talvozo.R.layout.layout_player_controller);
        layoutIds.put("layout/layout_quality_0", com.veltavo.talvozo.R.layout.layout_quality);
        layoutIds.put("layout/layout_quality_dynamic_0", com.veltavo.talvozo.R.layout.layout_quality_dynamic);
        layoutIds.put("layout/layout_speed_0", com.veltavo.talvozo.R.layout.layout_speed);
        layoutIds.put("layout/player_view_0", com.veltavo.talvozo.R.layout.player_view);
    }
}
