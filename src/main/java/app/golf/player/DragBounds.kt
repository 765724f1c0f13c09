package app.golf.player

/** Translation limits of a dragged view, relative to its layout position. */
data class DragBounds(val left: Float, val right: Float, val top: Float, val bottom: Float)
