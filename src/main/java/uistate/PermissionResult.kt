package uistate

/**
 * The dark-mode state that SharedViewModel posts; NONE until a mode is posted.
 */
enum class PermissionResult {
    NONE
}
