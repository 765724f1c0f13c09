/*
 * Glide listener that switches view visibility when an image load ends, for one of two owners
 * chosen by type. Type 0 expects an exit-ad dialog fragment. Any other value expects a content
 * view holder.
 */
package app.main

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veltavo.talvozo.ui.main.ExitAdDialogFragment
import ui.notification.ContentViewHolder

class ExitAdImageListener(
    private val owner: Any,
    private val type: Int = 0
) : RequestListener<Drawable> {

    override fun onResourceReady(
        resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean
    ): Boolean {
        when (type) {
            0 -> {
                // The cast throws if owner does not match type, so callers must pair them
                // correctly. The binding is reached through safe calls, so a null binding simply
                // skips the update.
                val fragment = owner as ExitAdDialogFragment
                fragment._binding?.progressBar?.visibility = View.GONE
                fragment._binding?.imageView?.visibility = View.VISIBLE
            }
            else -> {
                (owner as ContentViewHolder).iconContainer.visibility = View.VISIBLE
            }
        }
        // Returning false leaves Glide to deliver the drawable to the target as usual.
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
        when (type) {
            0 -> {
                // On failure the fragment still hides the spinner and shows the image view, while
                // the holder hides its icon container instead.
                val fragment = owner as ExitAdDialogFragment
                fragment._binding?.progressBar?.visibility = View.GONE
                fragment._binding?.imageView?.visibility = View.VISIBLE
            }
            else -> {
                (owner as ContentViewHolder).iconContainer.visibility = View.GONE
            }
        }
        // Returning false again lets Glide run its normal failure handling on the target.
        return false
    }
}
