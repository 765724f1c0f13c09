package app.golf.player

/** The playback speeds the speed menu offers; [value] is the rate given to the player. */
enum class PlaybackSpeed(val value: Float) {
    PontTwo(0.2f),
    Half(0.5f),
    Normal(1.0f),
    OnePointFive(1.5f),
    Twice(2.0f);

    companion object {
        /** Other names the speed menu uses for the same rates. */
        val PontFive = Half
        val PontFifth = OnePointFive
    }
}
