package androidcompat

import android.content.Context
import androidx.core.content.ContextCompat

/** A colour resource of the context's theme. */
object ContextColors {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
