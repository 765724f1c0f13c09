package auth

/**
 * The login state that SharedViewModel posts and the screens observe.
 */
enum class ActivityResult {
    NONE,
    LOGIN,
    LOGOUT
}
