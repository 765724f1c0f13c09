/*
 * Shows a dialog-style popup fragment with a title, a message, a confirm button and an optional
 * cancel button, set up from argument strings read in onCreate. onViewCreated fills the bound
 * views, attaches ClickListener and InsetsListener carriers and plays an enter animation. Clicks
 * reach the companion's static entry points, which call hideWithAnimation. Its exit animation ends
 * in finishHide, which runs the positive or negative callback and pops the back stack. The binding
 * exists only between onCreateView and onDestroyView, and isHiding lets the exit run at most once
 * per instance.
 */
package com.veltavo.talvozo.ui.component.popup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.AccelerateInterpolator
import android.view.animation.OvershootInterpolator
import androidx.fragment.app.Fragment
import com.veltavo.talvozo.R
import com.veltavo.talvozo.databinding.FragmentPopupBinding
import popup.ClickListener
import popup.InsetsListener

class PopupFragment : Fragment() {

    private var _binding: FragmentPopupBinding? = null
    /**
     * Throws NullPointerException if read outside the view's lifetime, which is why
     * hideWithAnimation checks _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Set when the exit animation starts and never cleared, so repeated taps cannot start a second
     * exit or run a callback twice.
     */
    private var isHiding = false

    private var title = ""
    private var message = ""
    private var positiveButtonText = "확인"
    /**
     * Null or empty keeps the cancel button hidden.
     */
    private var negativeButtonText: String? = null

    @JvmField
    var onNegativeClick: (() -> Unit)? = null
    @JvmField
    var onPositiveClick: () -> Unit = {}

    companion object {
        /** The end of the exit animation (the body DeferredAction kind 0 runs). */
        @JvmStatic
        fun finishHide(isPositive: Boolean, fragment: PopupFragment) {
            if (isPositive) {
                fragment.onPositiveClick()
            } else {
                fragment.onNegativeClick?.invoke()
            }
            // The callback has already run at this point. The back stack is popped only while the
            // fragment is attached and its state is not saved, because popping after
            // onSaveInstanceState throws IllegalStateException.
            if (!fragment.isAdded || fragment.isStateSaved) {
                return
            } else {
                fragment.parentFragmentManager.popBackStack()
            }
        }

        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_POSITIVE_BUTTON_TEXT = "arg_positive_button_text"
        private const val ARG_NEGATIVE_BUTTON_TEXT = "arg_negative_button_text"

        // The click and insets carriers' calls (popup.ClickListener kinds 0-3, popup.InsetsListener)
        @JvmStatic fun onConfirmButtonClicked(popup: PopupFragment, view: View) = popup.hideWithAnimation(true)
        @JvmStatic fun onCancelButtonClicked(popup: PopupFragment, view: View) = popup.hideWithAnimation(false)
        @JvmStatic fun onConfirmClicked(popup: PopupFragment, view: View) = popup.hideWithAnimation(true)
        @JvmStatic fun onCancelClicked(popup: PopupFragment, view: View) = popup.hideWithAnimation(false)
        @JvmStatic fun passWindowInsets(view: View, insets: WindowInsets): WindowInsets = insets
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            title = getString(ARG_TITLE) ?: ""
            message = getString(ARG_MESSAGE) ?: ""
            // A missing or empty positive label falls back to the default, while the negative
            // label is kept as given, null included.
            positiveButtonText = getString(ARG_POSITIVE_BUTTON_TEXT).takeIf { !it.isNullOrEmpty() } ?: "확인"
            negativeButtonText = getString(ARG_NEGATIVE_BUTTON_TEXT)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflates without attaching to the container, because the fragment manager adds the
        // returned root itself.
        return FragmentPopupBinding.bind(inflater.inflate(R.layout.fragment_popup, container, false)).apply {
            _binding = this
        }.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding here turns hideWithAnimation into a no-op for any request made
        // after the view is gone.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 타이틀과 메시지 설정
        binding.titleText.text = this.title
        binding.messageText.text = message
        binding.confirmButton.text = positiveButtonText

        binding.root.setOnApplyWindowInsetsListener(InsetsListener()) // Insets을 그대로 반환하여 시스템에 전달

        // 취소 버튼 텍스트가 있을 때만 취소 버튼 표시
        if (!negativeButtonText.isNullOrEmpty()) {
            binding.cancelButton.text = negativeButtonText
            binding.cancelButton.visibility = View.VISIBLE
            // The background tap gets kind 3 when a cancel button exists and kind 2 otherwise, so
            // the background uses a different ClickListener kind in each of the two layouts.
            binding.root.setOnClickListener(ClickListener(this, 3))
        } else {
            binding.cancelButton.visibility = View.GONE
            binding.root.setOnClickListener(ClickListener(this, 2))
        }

        // 클릭 이벤트 처리
        binding.confirmButton.setOnClickListener(ClickListener(this, 0)) // 확인 버튼 클릭 시

        binding.cancelButton.setOnClickListener(ClickListener(this, 1)) // 취소 버튼 클릭 시

        // Starts transparent at 110% scale and settles to full size in 300 ms; the overshoot lets
        // the scale dip briefly below 1 before it rests.
        binding.contentLayout.apply {
            alpha = 0f
            scaleX = 1.1f
            scaleY = 1.1f
            animate()
                .alpha(1f)
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(300)
                .setInterpolator(OvershootInterpolator())
                .start()
        }
    }

    private fun hideWithAnimation(isPositive: Boolean) {
        if (isHiding || _binding == null) return
        isHiding = true

        // Reverses the enter animation over 200 ms, and the end action hands this instance to
        // finishHide.
        binding.contentLayout.animate()
            .alpha(0f)
            .scaleX(1.1f)
            .scaleY(1.1f)
            .setDuration(200)
            .setInterpolator(AccelerateInterpolator())
            .withEndAction { finishHide(isPositive, this) }
            .start()
    }
}
