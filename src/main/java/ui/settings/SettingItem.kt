package ui.settings

/**
 * One row of the settings lists: its texts, whether it has a switch, and the switch's state.
 */
data class SettingItem(
    val title: String,
    val subtitle: String,
    val hasToggle: Boolean,
    var isChecked: Boolean
)
