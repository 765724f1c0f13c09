package navigation

/**
 * The home screen's tabs; index is the tab's place in HomeNavBar (0 is the home page, which has no
 * tab view) and, less one, its entry in the config's web.front.homeTab list.
 */
enum class HomeTab(val index: Int) {
    HOME(0),
    TV(1),
    CAM2(2),
    PLAYER_FEED(3),
    MY(4),
    REVIEW(5);

    companion object {
        val all: List<HomeTab> = entries

        fun getInstance(index: Int): HomeTab? = entries.firstOrNull { it.index == index }
    }
}
