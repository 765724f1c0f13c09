/*
 * Maps layout resource ids to generated binding classes for the data binding runtime. A static
 * table turns each resource id into a small local constant. getDataBinder switches on that
 * constant, checks that the root view's tag equals the expected "layout/<name>_0" string, and
 * constructs the matching binding. getLayoutId turns tag strings into layout ids,
 * convertBrIdToString turns binding ids into names, and collectDependencies adds the base adapters
 * mapper. The table is filled once when the class loads and is only read afterwards.
 */
package com.veltavo.talvozo;

import hiltcomponents.BindingIds;
import hiltcomponents.LayoutIds;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.veltavo.talvozo.databinding.FragmentPlayerBindingImpl;
import com.veltavo.talvozo.databinding.LayoutNoticeLoginBindingImpl;
import com.veltavo.talvozo.databinding.LayoutNoticeLoginLiveBindingImpl;
import com.veltavo.talvozo.databinding.LayoutPlayerControllerBindingImpl;
import com.veltavo.talvozo.databinding.LayoutQualityBindingImpl;
import com.veltavo.talvozo.databinding.LayoutQualityDynamicBindingImpl;
import com.veltavo.talvozo.databinding.LayoutSpeedBindingImpl;
import com.veltavo.talvozo.databinding.PlayerViewBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not a layout of this mapper".
   */
  private static final int LAYOUT_FRAGMENTPLAYER = 1;

  private static final int LAYOUT_LAYOUTNOTICELOGIN = 2;

  private static final int LAYOUT_LAYOUTNOTICELOGINLIVE = 3;

  private static final int LAYOUT_LAYOUTPLAYERCONTROLLER = 4;

  private static final int LAYOUT_LAYOUTQUALITY = 5;

  private static final int LAYOUT_LAYOUTQUALITYDYNAMIC = 6;

  private static final int LAYOUT_LAYOUTSPEED = 7;

  private static final int LAYOUT_PLAYERVIEW = 8;

  /**
   * Keys are R.layout resource ids and values are the LAYOUT_ constants; the initial capacity of 8
   * matches the eight entries put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(8);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_player, LAYOUT_FRAGMENTPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_notice_login, LAYOUT_LAYOUTNOTICELOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_notice_login_live, LAYOUT_LAYOUTNOTICELOGINLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_player_controller, LAYOUT_LAYOUTPLAYERCONTROLLER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_quality, LAYOUT_LAYOUTQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_quality_dynamic, LAYOUT_LAYOUTQUALITYDYNAMIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_speed, LAYOUT_LAYOUTSPEED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.player_view, LAYOUT_PLAYERVIEW);
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0 and falls through to return null, leaving the layout to another
    // mapper.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only layouts found in the table reach this check, so for them an untagged root is an error
      // rather than a fall-through.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPLAYER: {
          // The tag must match exactly, suffix included; a root tagged "layout/fragment_player_1"
          // throws IllegalArgumentException instead of binding.
          if ("layout/fragment_player_0".equals(tag)) {
            return new FragmentPlayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_player is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTICELOGIN: {
          if ("layout/layout_notice_login_0".equals(tag)) {
            return new LayoutNoticeLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notice_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTICELOGINLIVE: {
          if ("layout/layout_notice_login_live_0".equals(tag)) {
            return new LayoutNoticeLoginLiveBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notice_login_live is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYERCONTROLLER: {
          if ("layout/layout_player_controller_0".equals(tag)) {
            return new LayoutPlayerControllerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_player_controller is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUALITY: {
          if ("layout/layout_quality_0".equals(tag)) {
            // This constructor takes the view before the component, unlike the cases above it.
            return new LayoutQualityBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUALITYDYNAMIC: {
          if ("layout/layout_quality_dynamic_0".equals(tag)) {
            return new LayoutQualityDynamicBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_quality_dynamic is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSPEED: {
          if ("layout/layout_speed_0".equals(tag)) {
            return new LayoutSpeedBindingImpl(view, component);
          }
          throw new IllegalArgumentException("The tag for layout_speed is invalid. Received: " + tag);
        }
        case  LAYOUT_PLAYERVIEW: {
          if ("layout/player_view_0".equals(tag)) {
            return new PlayerViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for player_view is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in the table, because every known id either returns a
    // binding or throws.
    return null;
  }

  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below always exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is examined. An untagged first view of a known layout throws;
      // otherwise the method returns null whether or not the layout is known.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public final int getLayoutId(String tag) {
    // A null tag and an unknown tag both yield 0, the same value the lookup table uses for
    // absence.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public final String convertBrIdToString(int localId) {
    // The lookup result is returned as is, with no default substituted, unlike getLayoutId.
    String tmpVal = BindingIds.idToName.get(localId);
    return tmpVal;
  }

  @Override
  public final List<DataBinderMapper> collectDependencies() {
    // A capacity of 1 fits the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Listing the base adapters mapper lets the data binding runtime consult it for layouts and
    // ids this class does not handle.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
