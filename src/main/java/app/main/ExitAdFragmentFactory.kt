/*
 * Builds an argument-carrying dialog fragment so callers never construct it directly.
 */
package app.main

import android.os.Bundle
import com.veltavo.talvozo.ui.main.ExitAdDialogFragment

object ExitAdFragmentFactory {

    @JvmStatic
    fun newInstance(width: Int, height: Int, imageUrl: String, clickUrl: String): ExitAdDialogFragment {
        return ExitAdDialogFragment().apply {
            // The fragment reads the image URL, click URL, width and height back under these exact
            // keys.
            arguments = Bundle().apply {
                putString("image_url", imageUrl)
                putString("click_url", clickUrl)
                putInt("width", width)
                putInt("height", height)
            }
        }
    }

}
