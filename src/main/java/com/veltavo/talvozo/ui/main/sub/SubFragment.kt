/*
 * Shows a web page in one of two modes. In popup mode, a supplied GolfWebView is placed into a
 * container and owned by this fragment. In normal mode, the layout's subWebView loads the URL
 * argument. The fragment answers the web view callbacks and getters of its base class, so the base
 * can reach the toolbar, progress bars and web view; the getters return null once the view is
 * destroyed. URL patterns from the shared config decide title bar, toolbar and pull-to-refresh
 * state. The popup view is detached in onDestroyView and destroyed in onDestroy.
 */
package com.veltavo.talvozo.ui.main.sub

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.veltavo.talvozo.R
import com.veltavo.talvozo.databinding.FragmentSubBinding
import com.veltavo.talvozo.ui.component.toolbar.SubToolBar
import com.veltavo.talvozo.util.LOG
import com.veltavo.talvozo.webview.GolfWebView
import dagger.hilt.android.AndroidEntryPoint
import auth.ActivityResult
import sub.SubStyle
import app.analytics.UrlRouter as UrlPatternMatcher
import media.util.PrefsHolder

/**
 * When the system recreates a fragment it uses the no-argument constructor, so style and
 * popupWebView fall back to their defaults after recreation.
 */
@AndroidEntryPoint
class SubFragment(private val style: SubStyle = SubStyle.TOOLBAR,
    private val popupWebView: GolfWebView? = null) : Hilt_SubFragment() {

    private var _binding: FragmentSubBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; calling it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        val view = inflater.inflate(R.layout.fragment_sub, container, false)
        _binding = FragmentSubBinding.bind(view)
        return binding.root
    }


    override fun onDestroyView() {
        popupWebView?.run {
            // The popup WebView belongs to this fragment. It is detached from the container here
            // and destroyed in onDestroy().
            _binding?.webContainer?.removeAllViews()
        }
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        popupWebView?.destroy()
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.refreshLayout.apply {
            setOnRefreshListener { getCurrentWebView()?.reload() }
            setColorSchemeResources(R.color.colorPrimary)
            // Popup이 활성화된 경우 Popup WebView를 우선 확인
            setOnChildScrollUpCallback { _, _ ->
                val targetWebView: View = popupWebView ?: binding.subWebView
                // A WebView scrolled below its top suppresses the pull-to-refresh gesture until it
                // is scrolled back up.
                targetWebView.scrollY > 0
            }
        }

        if (popupWebView != null) {
            // Popup 모드
            val url = arguments?.getString(PARAM_URL) ?: ""
            val config = sharedViewModel.getConfig()

            val popupTitleUrls = config?.web?.policy?.allowedPatterns
            // A popup URL that matches allowedPatterns shows the toolbar instead of the title bar,
            // whatever the style is.
            if (UrlPatternMatcher.matches(url, popupTitleUrls)) {
                binding.titleBar.isVisible = false
                binding.toolBar.isVisible = true
            } else {
                // Otherwise the style picks the bar: TITLE shows the membership title with a back
                // button that pops the fragment, and TOOLBAR shows the toolbar.
                binding.titleBar.isVisible = (style == SubStyle.TITLE)
                if (style == SubStyle.TITLE)
                    binding.titleBar.title = ContextCompat.getString(requireContext(), R.string.title_join_membership)
                binding.titleBar.leftButtonClickListener = { popFragment() }
                binding.toolBar.isVisible = (style == SubStyle.TOOLBAR)
            }

            binding.subWebView.isVisible = false
            binding.webContainer.isVisible = true
            // A view that still has a parent cannot be added, which is why onDestroyView empties
            // this container before the view is rebuilt.
            binding.webContainer.addView(popupWebView)
            popupWebView.webViewInterface = this@SubFragment

        } else {
            // 일반 모드
            binding.titleBar.isVisible = false
            binding.toolBar.isVisible = true

            binding.subWebView.isVisible = true
            binding.webContainer.isVisible = false

            // A null or empty URL leaves the web view unloaded.
            arguments?.getString(PARAM_URL)?.let { url ->
                if (url.isEmpty()) return@let
                getCurrentWebView()?.loadUrl(url)
            }
        }

        // The URL button in the toolbar is shown only when the dev mode preference is set.
        val sharedPref = PrefsHolder.prefs
        val isDevMode = sharedPref.getBoolean("pref_dev_mode", false)
        if (isDevMode)
            binding.toolBar.findViewById<View>(R.id.btn_url).isVisible = true
    }

    // WebView Interface
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // The callback can arrive after the fragment has been removed; returning here avoids
        // touching the view state.
        if (!isAdded) return

        setToolBarHeightWithUrl(url)
        // link subtoolbar hidden pattern

        if (binding.titleBar.isVisible)
            binding.titleBar.title = view?.title.toString()

        // The center icon is enabled only when the page has forward history.
        binding.toolBar.setCenterIconEnabled(view?.canGoForward() == true)
        // Stops the spinner started by a pull-to-refresh.
        _binding?.refreshLayout?.isRefreshing = false
    }

    override fun getWebType() = if (popupWebView != null) GolfWebView.WebViewType.POPUP else GolfWebView.WebViewType.SUB

    /**
     * The popup view takes precedence; otherwise the layout's view is used, or null after the view
     * is destroyed.
     */
    override fun getWebView(): GolfWebView? = popupWebView ?: _binding?.subWebView

    override fun getSubToolbar(): SubToolBar? = _binding?.toolBar

    override fun getWebProgressBar(): ProgressBar? = _binding?.loadingBar

    override fun getCenterProgressBar(): ProgressBar? = _binding?.topProgressBar

    override fun getCenterProgressView(): View? = _binding?.contentLayout

    override fun onLoginStatusChanged(status: ActivityResult) {
        super.onLoginStatusChanged(status)
        LOG.info(">> onLoginStatusChanged()")
        LOG.info("++ login: $status")
        // Only a LOGIN result reloads; other results change nothing here.
        if (status == ActivityResult.LOGIN) {
            getWebView()?.reload()
        }
    }

    // load new url
    fun loadWebView(url: String?){
        // The toolbar state is set before loading, so it already matches the target URL.
        if (url == null || url.isEmpty()) return
        setToolBarHeightWithUrl(url)
        // link subtoolbar hidden pattern
        getCurrentWebView()?.loadUrl(url)
    }

    fun setToolBarHeightWithUrl(url: String?){
        val config = sharedViewModel.getConfig()
        val subtoolbarHiddenUrls: List<String>? = config?.web?.policy?.run { this.subToolBarHiddenPatterns }
        // When the config has no hidden pattern list, toolbar and refresh keep their current
        // state; a matching URL hides the toolbar and disables pull-to-refresh.
        subtoolbarHiddenUrls?.let {
            if (UrlPatternMatcher.matches(url, it)) {
                binding.toolBar.isVisible = false
                binding.refreshLayout.isEnabled = false
            } else {
                binding.toolBar.isVisible = true
                binding.refreshLayout.isEnabled = true
            }
        }
    }

    companion object {
        private const val PARAM_URL = "PARAM_URL"

        /**
         * The URL is stored in arguments so it survives recreation. The result is always in normal
         * mode, since popupWebView keeps its null default.
         */
        @JvmStatic
        fun newInstance(url: String?): SubFragment {
            return SubFragment().apply {
                arguments = Bundle().apply { putString(PARAM_URL, url) }
            }
        }

        @JvmStatic
        fun create(url: String?): SubFragment = newInstance(url)

        /**
         * Builds the same arguments under the same key, for fragments created by a component
         * instead of newInstance.
         */
        @JvmStatic
        fun bundleForComponent(url: String?): Bundle = Bundle().apply { putString(PARAM_URL, url) }
    }
}
