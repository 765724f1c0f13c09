package sub

/**
 * How a sub web view shows: with the bottom toolbar, or as a popup with a title bar.
 */
enum class SubStyle {
    TOOLBAR,
    TITLE
}
