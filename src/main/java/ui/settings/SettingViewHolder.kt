/*
 * Holds the icon, title, subtitle and switch of a setting row, looked up once by id so each bind
 * reuses them; a missing id fails with a NullPointerException when the holder is built.
 */
package ui.settings

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.veltavo.talvozo.R
import com.google.android.material.switchmaterial.SwitchMaterial

class SettingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val icon: ImageView = itemView.findViewById(R.id.item_icon)
    val title: TextView = itemView.findViewById(R.id.item_title)
    val subtitle: TextView = itemView.findViewById(R.id.item_subtitle)
    val toggle: SwitchMaterial = itemView.findViewById(R.id.item_switch)
}
