package com.veltavo.talvozo.ui.main.home

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar

import androidx.lifecycle.coroutineScope

import auth.ActivityResult
import dialog.showConfirmDialog
import app.analytics.AnalyticsManager
import app.analytics.CookieDefaults
import app.analytics.UrlRouter
import analytics.saveUserData
import navigation.HomeTab
import media.util.PrefsHolder

import com.veltavo.talvozo.R
import com.veltavo.talvozo.databinding.FragmentHomeBinding
import com.veltavo.talvozo.util.LOG
import com.veltavo.talvozo.webview.GolfWebView

import dagger.hilt.android.AndroidEntryPoint

import kotlin.math.max

import kr.co.raltalin.eventanalytics.EventAnalytics

/**
 * 홈 화면 Fragment.
 * TV / Cam2 / Player Feed / My / Review 탭을 관리하며 WebView를 통해 각 탭의 콘텐츠를 표시합니다.
 */
@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment() {

    // ──────────────────────────────────────────────────────────────────
    //  뷰 바인딩
    // ──────────────────────────────────────────────────────────────────

    private var _binding: FragmentHomeBinding? = null
    /**
     * Throws when used before onCreateView or after onDestroyView. Callbacks that may run outside
     * that window use _binding instead.
     */
    private val binding get() = _binding!!

    private var syncUserCookie = false

    // ──────────────────────────────────────────────────────────────────
    //  BaseFragment 추상 구현
    // ──────────────────────────────────────────────────────────────────

    /**
     * 홈 화면의 WebView 타입은 항상 HOME
     */
    override fun getWebType(): GolfWebView.WebViewType = GolfWebView.WebViewType.HOME

    /**
     * 현재 활성 WebView를 반환한다.
     */
    override fun getWebView(): GolfWebView? {
        // Returns null rather than throwing once the view is destroyed.
        return _binding?.webView
    }

    /**
     * WebView 로딩 진행 표시줄을 반환한다.
     */
    override fun getWebProgressBar(): ProgressBar? {
        return _binding?.progressBar
    }

    /**
     * 뒤로가기 가능 여부를 반환한다.
     * TV 또는 HOME 탭에서는 시스템 기본 동작을 허용하고,
     * 그 외 탭에서는 WebView 내부의 히스토리 이동을 처리한다.
     */
    override fun canGoBack(): Boolean {
        // On TV and HOME the back press is never consumed by WebView history.
        if (binding.navBar.selectedType == HomeTab.TV || binding.navBar.selectedType == HomeTab.HOME) return false
        return getCurrentWebView()?.canGoBack() ?: false
    }

    /** 현재 홈 화면의 루트 뷰 */
    override val rootView: View?
        get() {
            return _binding?.root
        }

    /** 현재 선택된 홈 탭을 반환한다. */
    val selectedTab: HomeTab
        get() {
            return binding.navBar.selectedType
        }



    // ──────────────────────────────────────────────────────────────────
    //  루트 뷰 생성/파괴
    // ──────────────────────────────────────────────────────────────────

    /**
     * fragment_home.xml 레이아웃을 inflate하고 ViewBinding을 초기화한다.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * 루트 뷰 파괴: ViewBinding 참조 해제
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    // ──────────────────────────────────────────────────────────────────
    //  뷰 초기화
    // ──────────────────────────────────────────────────────────────────

    /**
     * 레이아웃 완성 후 호출된다.
     * 탭 클릭 리스너와 당겨서 새로고침을 설정한다.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // ── 탭 클릭 리스너 등록 ──
        binding.navBar.tabClickListener = { tabType ->
            loadWebView(tabType)
        }

        // 당겨서 새로고침 설정 (WebView가 스크롤된 상태면 새로고침하지 않음)
        binding.swipeRefreshLayout.setOnChildScrollUpCallback { _, _ ->
            binding.webView.scrollY > 0
        }
        binding.swipeRefreshLayout.setOnRefreshListener {
            //새로고침 처리
            getCurrentWebView()?.reload()
        }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary)



        //dev mode 보여져야 하는 부분 처리
        val prefs = PrefsHolder.prefs
        // The dev log button is only ever shown here, never hidden again.
        if (prefs.getBoolean("pref_dev_mode", false)) {
            (binding.navBar.findViewById<View>(R.id.navBarDevLog)).visibility = View.VISIBLE
        }


    }

    // ──────────────────────────────────────────────────────────────────
    //  WebView
    // ──────────────────────────────────────────────────────────────────

    /**
     * 앱 시작 후 한번 수행
     */
    private fun runAppStartedJavascript() {
        val javascript = sharedViewModel.config?.javascript?.appStarted
        if(!javascript.isNullOrEmpty()){
            getCurrentWebView()?.evaluateJavascript(javascript) { }
        }
    }


    /**
     * browser 호출시 방어코드 + 탭 설정 처리
     */
    fun browserUrl(url: String?, loadUrl : Boolean = true) {
        try{
            // Empty input or missing tab config always falls back to the HOME tab.
            if (url.isNullOrEmpty()) {
                moveHomeTab()
                return
            }
            val tabs = sharedViewModel.config?.web?.front?.homeTab
            if (tabs.isNullOrEmpty()) {
                moveHomeTab()
                return
            }
            // indexOfFirst gives -1 when no pattern matches, so adding 1 maps "no match" to 0 and
            // config position p to tab index p + 1. For example, a match at tabs[2] gives index 3;
            // no match gives 0, which falls back to TV when no HomeTab has that index.
            val index = tabs.indexOfFirst { tab ->
                tab.patterns?.takeIf { it.isNotEmpty() }?.let { UrlRouter.matchesAny(url, it) } ?: false
            } + 1
            val type = HomeTab.all.firstOrNull { it.index == index } ?: HomeTab.TV
            // With loadUrl false, only the selected tab changes and the WebView keeps its page.
            binding.navBar.selectType(type, false)
            if(loadUrl) {
                getCurrentWebView()?.loadUrl(url)
            }
        }catch (e: Exception){
            // Failures are logged and swallowed, so a bad URL or pattern never propagates to the
            // WebView callback.
            LOG.error(e)
        }
    }

    // ──────────────────────────────────────────────────────────────────
    //  탭 로딩
    // ──────────────────────────────────────────────────────────────────

    /**
     * 선택된 탭에 해당하는 WebView URL을 로드한다.
     *
     * HOME 탭은 config의 home URL을 사용하고,
     * 나머지 탭은 sharedViewModel.config의 homeTab URL 목록에서 가져온다.
     *
     * @param tabType 로드할 탭 타입
     * @return WebView URL 로드 처리 여부
     */
    private fun loadWebView(tabType: HomeTab): Boolean {
        val home = sharedViewModel.config?.web?.front?.home
        // Without a home config nothing loads and false is returned. A missing homeTab list also
        // returns false.
        if (home != null) {
            val homeTab = sharedViewModel.config?.web?.front?.homeTab ?: return false
            // 탭 진입 3초 후 화면 통계를 전송 (이전 탭의 예약은 취소)
            val title = when (tabType) {
                HomeTab.HOME, HomeTab.TV -> "홈"
                HomeTab.CAM2 -> "CAM2"
                HomeTab.REVIEW -> "리뷰"
                HomeTab.PLAYER_FEED -> "선수피드"
                HomeTab.MY -> "MY"
            }
            // This cancels the page view still pending from the previous tab, so switching tabs
            // within 3 seconds reports only the last tab. When no callback is stored, the empty
            // Runnable removes nothing.
            AnalyticsManager.handler?.removeCallbacks(AnalyticsManager.analyticsCallback ?: Runnable { })
            val handler = Handler(Looper.getMainLooper())
            AnalyticsManager.handler = handler
            val callback = Runnable { AnalyticsManager.sendPageView(title) }
            AnalyticsManager.analyticsCallback = callback
            handler.postDelayed(callback, 3000L)

            if (tabType == HomeTab.HOME){
                val isSynCookie = PrefsHolder.prefs.getBoolean("pref_is_analytics_uuid_sync", false)
                // The suuid parameter is appended only while the analytics UUID has not been
                // synced through cookies.
                var url = home.url
                if (isSynCookie){
                    //쿠키로 사용자정보 셋팅이 되어 있는 경우
                }else{
                    //쿠키로 사용자 정보 셋팅이 안되어 있을때 tracker id 넣어줌
                    val tidLabel = EventAnalytics.tracker?.tidLabel ?: ""
                    if (!url.isNullOrEmpty()) {
                        url = if (url.contains("?")) "${url}&suuid=${tidLabel}" else "${url}?suuid=${tidLabel}"
                    }
                }
                if (!url.isNullOrEmpty()) {
                    getCurrentWebView()?.loadUrl(url)
                    return true
                }
            } else {

                var url : String?
                //테스트용 url 설정 홈탭에서 할수 있게 처리
                val prefs = PrefsHolder.prefs
                if(prefs.getBoolean("pref_app_test_page", false) && tabType == HomeTab.MY ){
                    url = CookieDefaults.server("https://static.cloud.example/app/test-only/golf_webview.html")
                } else {
                    //마이탭인 경우 체크
                    if (tabType == HomeTab.MY)
                    {
                        if(!AnalyticsManager.isLoggedIn())
                        {
                            // 사용자 정보 동기화 후 다시 로그인 여부를 확인한다.
                            val context = requireContext()
                            val scope = lifecycle.coroutineScope
                            // The login state is checked again only after the user data sync
                            // finishes. Until then, the current page stays in place.
                            saveUserData(context, scope, { _ ->
                                if (!AnalyticsManager.isLoggedIn()) {
                                    // 로그인 안내 팝업: 확인 시 로그인 화면을 연다.
                                    showConfirmDialog(
                                        R.string.login_warning_title,
                                        onPositive = {
                                            Handler(Looper.getMainLooper()).postDelayed({
                                                openSubWeb(sharedViewModel.config?.web?.front?.login)
                                            }, 100L)
                                        },
                                        onNegative = {}
                                    )
                                } else {
                                    // This uses the same index - 1 mapping as the non-MY tabs
                                    // below, applied after the user data sync confirms the login.
                                    val tabUrl = homeTab[max(tabType.index - 1, 0)].url
                                    if (!tabUrl.isNullOrEmpty()) {
                                        getCurrentWebView()?.loadUrl(tabUrl)
                                    }
                                }
                            }, false)
                            // Returns false because the MY page either loads later inside the
                            // saveUserData callback or is replaced by the login prompt.
                            return false
                        }
                    }

                    //홈/TV 탭 이외에는 config는 1부터 시작 홈이 0임 그래서 - 1 해줌
                    url = homeTab[max(tabType.index - 1, 0)].url
                }

                if (!url.isNullOrEmpty()) {
                    getCurrentWebView()?.loadUrl(url)
                }
            }
            // Non-HOME tabs return true even when the resolved URL is empty and nothing loads.
            return true
        }
        return false
    }

    /**
     * 홈 탭을 선택한다.
     */
    fun moveHomeTab() = try {
        binding.navBar.selectType(HomeTab.HOME, true)
    }catch (e: Exception){
        LOG.error(e)
    }

    // ════════════════════════════════════════════════════════════════
    //  이벤트 핸들러
    // ════════════════════════════════════════════════════════════════

    /**
     * 로그인 상태 변경 시 홈 화면 갱신 콜백
     * - 로그아웃: 홈 화면으로 복귀 후 홈 탭 선택
     * - 로그인: 현재 탭 웹뷰 새로고침
     */
    override fun onLoginStatusChanged(status: ActivityResult) {
        super.onLoginStatusChanged(status)

        LOG.info(">> onLoginStatusChanged()")
        LOG.info("++ login: $status")
        // Any status other than LOGIN is handled as a logout.
        if (status == ActivityResult.LOGIN) {
            // 로그인: 현재 탭 새로고침 (새 쿠키 반영)
            getWebView()?.reload()
        } else {
            // 로그아웃: 스택 정리 후 홈 탭으로 복귀
            popToHomeFragment()
            moveHomeTab()
        }
    }

    /**
     * WebView 페이지 로딩 완료 시 호출
     * 1. 최초 1회 쿠키 사용자 정보 동기화 및 앱 시작 스크립트 실행
     * 2. 로딩된 URL에 맞는 탭 선택
     * @param view WebView
     * @param url  로딩 완료된 URL
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

        // This runs only once per fragment instance. The flag is not reset in onDestroyView, so a
        // recreated view does not repeat the sync or the start script.
        if(!syncUserCookie){
            //쿠키 사용자 정보 동기화 및 변경된 사용자 정보값 다시 셋팅
            val context = requireContext()
            val scope = lifecycle.coroutineScope

            saveUserData(context, scope, null, false)
            runAppStartedJavascript()
            syncUserCookie = true
        }

        //브라우저 처리
        browserUrl(view?.url, false)

        // Uses a safe call because page callbacks can arrive after onDestroyView has cleared the
        // binding.
        _binding?.swipeRefreshLayout?.isRefreshing = false
    }

}
