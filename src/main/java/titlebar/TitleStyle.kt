package titlebar

/**
 * The title bar's look: plain, or with the setting button.
 */
enum class TitleStyle {
    DEFAULT,
    SETTING
}
