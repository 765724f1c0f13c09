package app.main

import android.view.View
import com.veltavo.talvozo.ui.main.ExitAdDialogFragment
import ui.notification.ContentViewHolder

/**
 * type picks the owner's class: 0 means ExitAdDialogFragment, any other value ContentViewHolder; a
 * mismatch throws ClassCastException.
 */
class ExitAdImageListener(
    private val owner: Any,
    private val type: Int
) : x1.d_2 {

    /**
     * On load, type 0 swaps the spinner for the image.
     */
    override fun c(dataSource: Int, resource: Any?, model: Any) {
        when (type) {
            0 -> {
                val f = owner as ExitAdDialogFragment
                f._binding?.progressBar?.visibility = View.GONE
                f._binding?.imageView?.visibility = View.VISIBLE
            }
            else -> {
                (owner as ContentViewHolder).iconContainer.visibility = View.VISIBLE
            }
        }
    }

    /**
     * On failure type 0 still shows the image view, while other types hide the icon.
     */
    override fun j(e: h1.v_2?, target: y1.e_2) {
        when (type) {
            0 -> {
                val f = owner as ExitAdDialogFragment
                f._binding?.progressBar?.visibility = View.GONE
                f._binding?.imageView?.visibility = View.VISIBLE
            }
            else -> {
                (owner as ContentViewHolder).iconContainer.visibility = View.GONE
            }
        }
    }
}
