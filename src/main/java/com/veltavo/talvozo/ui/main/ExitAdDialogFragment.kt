/*
 * Shows an exit advertisement as a centered dialog 312 dp wide, with an image, a close button and
 * a confirm button. onCreate reads the image URL, click URL and ad size from the arguments.
 * onViewCreated then sizes the window, reserves image height, wires clicks, starts the entry
 * animation and loads the image with Glide. Close, confirm and ad taps all go through
 * hideWithAnimation, whose end action calls confirmAndDismiss. That call runs the confirm listener
 * only for a confirm, then dismisses. The two listeners live only in fields set by the setters, so
 * a recreated fragment has none until they are set again.
 */
package com.veltavo.talvozo.ui.main

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.DialogFragment
import app.main.ExitAdClickListener
import app.main.ExitAdDialogRunnable
import app.main.ExitAdImageListener
import app.support.UiSupport
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.veltavo.talvozo.R
import com.veltavo.talvozo.databinding.DialogExitAdBinding

class ExitAdDialogFragment : DialogFragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so binding below throws if used outside
     * that span, for example from a late callback.
     */
    var _binding: DialogExitAdBinding? = null
    private val binding get() = _binding!!

    private var imageUrl: String = ""
    private var clickUrl: String = ""
    /**
     * Zero or less means the size is unknown, and reserveImageSpace then leaves the image frame's
     * layout height unchanged.
     */
    private var adWidth: Int = 0
    private var adHeight: Int = 0

    private var onConfirmListener: (() -> Unit)? = null
    private var onDismissListener: (() -> Unit)? = null

    companion object {
        private const val ARG_IMAGE_URL = "image_url"
        private const val ARG_CLICK_URL = "click_url"
        private const val ARG_WIDTH = "width"
        private const val ARG_HEIGHT = "height"
        private const val MAX_DIALOG_WIDTH_DP = 312f
        private const val ANIMATION_DURATION_MS = 300L

        @JvmStatic
        fun confirmAndDismiss(confirmed: Boolean, fragment: ExitAdDialogFragment) {
            if (confirmed) {
                val listener = fragment.onConfirmListener
                if (listener != null) {
                    listener.invoke()
                }
            }
            fragment.dismiss()
        }

        @JvmStatic fun onCloseClicked(fragment: ExitAdDialogFragment, view: View) {
            fragment.hideWithAnimation(false)
        }

        @JvmStatic fun onAdClicked(fragment: ExitAdDialogFragment, view: View) {
            // With an empty click URL, a tap on the ad does nothing and the dialog stays open.
            // Otherwise it closes as a non-confirm, so the confirm listener is not called.
            if (fragment.clickUrl.length > 0) {
                fragment.openBrowser(fragment.clickUrl)
                fragment.hideWithAnimation(false)
            }
        }

        @JvmStatic fun notifyDismissListener(fragment: ExitAdDialogFragment) {
            val listener = fragment.onDismissListener
            if (listener != null) {
                listener.invoke()
            }
        }

        // Limits the dialog's view to 80% of the screen height.
        @JvmStatic fun capViewHeightToScreen(fragment: ExitAdDialogFragment) {
            // For example, a screen 2000 px high gives a cap of 1600 px.
            val maxHeight = (fragment.getResources().getDisplayMetrics().heightPixels * 0.8f).toInt()
            val view = fragment.getView()
            if (view != null && view.getMeasuredHeight() > maxHeight) {
                val layoutParams = view.getLayoutParams()
                layoutParams.height = maxHeight
                view.setLayoutParams(layoutParams)
            }
        }

        @JvmStatic fun onConfirmClicked(fragment: ExitAdDialogFragment, view: View) {
            fragment.hideWithAnimation(true)
        }
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, the fields keep their defaults of empty strings and zeros, so no
        // image is loaded and no space is reserved.
        val arguments = getArguments()
        if (arguments != null) {
            this.imageUrl = arguments.getString(ARG_IMAGE_URL, "")
            this.clickUrl = arguments.getString(ARG_CLICK_URL, "")
            this.adWidth = arguments.getInt(ARG_WIDTH, 0)
            this.adHeight = arguments.getInt(ARG_HEIGHT, 0)
        }
    }

    public override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val window = dialog.getWindow()
        if (window != null) {
            // requestFeature must be called before content is set, and super.onCreateDialog
            // returns the dialog before the fragment's view is added.
            window.requestFeature(Window.FEATURE_NO_TITLE)
        }
        dialog.setCanceledOnTouchOutside(true)
        setCancelable(true)
        return dialog
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = DialogExitAdBinding.bind(inflater.inflate(R.layout.dialog_exit_ad, container, false))
        return binding.root
    }

    public override fun onDestroyView() {
        val currentBinding = _binding
        if (currentBinding != null) {
            // Glide is bound to the application context, so its request does not follow the
            // fragment lifecycle and is cleared here while the ImageView still exists.
            Glide.with(requireContext().applicationContext).clear(currentBinding.imageView)
        }
        super.onDestroyView()
        _binding = null
    }

    private fun reserveImageSpace() {
        if (adWidth <= 0 || adHeight <= 0) return
        val density = requireContext().resources.displayMetrics.density
        val maxDialogWidthPx = (MAX_DIALOG_WIDTH_DP * density).toInt()
        // Keeps the ad's aspect ratio at full dialog width. At density 2.0 the width is 624 px, so
        // a 600 by 300 ad gets a height of 312 px.
        val resolvedHeight = (maxDialogWidthPx * (adHeight.toFloat() / adWidth)).toInt()

        val frameLayout = binding.frameLayout
        val lp = frameLayout.layoutParams
        lp.height = resolvedHeight
        frameLayout.layoutParams = lp
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupDialogWindow()
        reserveImageSpace()
        setupClickListeners()
        setupAnimation()
        loadAdImage()
        binding.closeText.text = getString(R.string.popup_close)
    }
    public override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Posting to the main looper runs the runnable after the current dismiss handling has
        // returned.
        Handler(Looper.getMainLooper()).post(ExitAdDialogRunnable(this, 1))
    }

    private fun setupDialogWindow() {
        val currentDialog: Dialog? = dialog
        if (currentDialog != null) {
            val window = currentDialog.window
            if (window != null) {
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // At density 3.0 this is 936 px, and the height wraps the content.
                val widthPx = (MAX_DIALOG_WIDTH_DP * getResources().getDisplayMetrics().density).toInt()
                window.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
                window.setGravity(Gravity.CENTER)
                val attributes = window.attributes
                if (attributes != null) {
                    attributes.width = widthPx
                    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                window.setAttributes(attributes)
            }
        }
        val view = getView()
        if (view != null) {
            // view.post runs after the pending layout pass, when the view's measured size is
            // known.
            view.post(ExitAdDialogRunnable(this, 0))
        }
    }

    private fun setupClickListeners() {
        binding.imageView.setOnClickListener(ExitAdClickListener(this, 1))
        // Tapping the close button closes the dialog, and tapping the confirm button confirms.
        binding.closeButton.setOnClickListener(ExitAdClickListener(this, 0))
        binding.confirmButton.setOnClickListener(ExitAdClickListener(this, 2))
    }

    private fun setupAnimation() {
        // The card fades in on its own 300 ms fade, while the root view fades and shrinks from
        // 110% to 100% with an overshoot.
        binding.cardView.setAlpha(0.0f)
        val view: View? = getView()
        if (view != null) {
            view.setAlpha(0.0f)
            view.setScaleX(1.1f)
            view.setScaleY(1.1f)
            view.animate().alpha(1.0f).scaleX(1.0f).scaleY(1.0f)
                .setDuration(ANIMATION_DURATION_MS).setInterpolator(OvershootInterpolator()).start()
        }
        binding.cardView.animate().alpha(1.0f).setDuration(ANIMATION_DURATION_MS).start()
    }

    private fun loadAdImage() {
        if (imageUrl.length > 0) {
            binding.progressBar.visibility = View.VISIBLE
            // INVISIBLE keeps the image's layout space while the progress bar shows; the listener
            // passed to Glide receives the load result.
            binding.imageView.visibility = View.INVISIBLE

            Glide.with(requireContext().applicationContext)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .listener(ExitAdImageListener(this))
                .placeholder(R.drawable.placeholder)
                .into(binding.imageView)
        } else {
            binding.progressBar.visibility = View.GONE
            binding.imageView.visibility = View.VISIBLE
        }
    }

    private fun openBrowser(url: String) {
        UiSupport.openUrlInBrowser(activity, url)
    }

    private fun hideWithAnimation(confirmed: Boolean) {
        val view: View? = getView()
        if (view != null) {
            // Plays the entry animation in reverse over 200 ms. If the view is null, nothing
            // animates and the dialog is not dismissed.
            view.animate().alpha(0.0f).scaleX(1.1f).scaleY(1.1f)
                .setDuration(200L).setInterpolator(AccelerateInterpolator())
                .withEndAction { confirmAndDismiss(confirmed, this) }
                .start()
        }
    }

    fun setOnConfirmListener(listener: () -> Unit) {
        onConfirmListener = listener
    }

    fun setOnDismissListener(listener: () -> Unit) {
        onDismissListener = listener
    }
}
