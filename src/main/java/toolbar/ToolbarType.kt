package toolbar

/**
 * The sub web view's toolbar buttons, in the order of their icons.
 */
enum class ToolbarType {
    HOME,
    BACK,
    FORWARD,
    REFRESH,
    SHARE;

    companion object {
        fun getInstance(index: Int): ToolbarType? = entries.getOrNull(index)
    }
}
