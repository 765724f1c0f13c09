/*
 * Plain mutable holder tying a tab item to its view, index and TabLayout; nothing is set at
 * construction.
 */
package tabs;

import android.view.View;

import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class TabViewHolder {

    public TabItem tab;
    public View view;

    public int index;

    public TabLayout tabLayout;
    public TabViewHolder(){}

}
