/*
 * A developer settings screen that lists fourteen `SettingItem` rows in a RecyclerView. The
 * adapter reports each tap as a position plus a switch state to `handleItemClicked`, which
 * branches on that position. Toggle rows write a boolean preference, and action rows reset stored
 * data or share a stored value. Changes that only apply after a restart set `dirtyFlag`. Both the
 * title's back button and the system back route to `handleBackPressed`: when the flag is set, it
 * shows a popup and then kills the process; otherwise it just finishes.
 */
package com.veltavo.talvozo.ui.dev

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewDatabase
import androidx.activity.addCallback
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltavo.talvozo.R
import com.veltavo.talvozo.databinding.ActivityDevModeBinding
import com.veltavo.talvozo.ui.base.BaseActivity
import com.veltavo.talvozo.util.LOG
import util.isLandscape
import kotlin.system.exitProcess
import kr.co.raltalin.eventanalytics.EventAnalytics
import ui.settings.SettingAdapter
import ui.settings.SettingItem
import app.support.UiSupport
import media.util.DeviceIdProvider
import media.util.PrefsHolder

class DevModeActivity : BaseActivity() {

    /**
     * Assigned in `onCreate` before `setupTitle` and `setupListView` run, since both read it.
     */
    private lateinit var binding: ActivityDevModeBinding

    /**
     * Set by the dev server, test page, web inspector, first-run reset and both analytics toggles.
     * Ad skip and the share actions leave it alone. Nothing in this class sets it back to false.
     */
    private var dirtyFlag: Boolean = false

    // ************************************************************************* //
    // Methods
    // ************************************************************************* //

    private fun createItems(): List<SettingItem> {
        // The list order defines the positions `handleItemClicked` branches on: item1 is index 0
        // and item14 is index 13. Each toggle's initial state reads the same preference key its
        // branch writes.
        val item1 = SettingItem("개발서버", "활성화 시 개발 서버로 접속합니다\n(로그인 및 웹 데이터 초기화)", true, PrefsHolder.getBoolean("pref_dev_mode", false))
        val item2 = SettingItem("앱 테스트 페이지", "활성화 시 MY 탭이 앱 테스트 페이지로 표시됩니다", true, PrefsHolder.getBoolean("pref_app_test_page", false))
        val item3 = SettingItem("광고 강제 스킵", "활성화 시 광고 스킵을 기다리지 않고 스킵할 수 있습니다", true, PrefsHolder.getBoolean("pref_is_ad_skip", false))
        val item4 = SettingItem("웹 인스팩터", "크롬 브라우저에서 디버깅 할 수 있도록 웹 인스펙터를 활성화합니다", true, PrefsHolder.getBoolean("pref_web_inspector_enabled", false))
        // Rows built with false, false are handled as actions; their branches never read
        // `switchChecked`.
        val item5 = SettingItem("앱 처음 실행", "앱 처음 실행 상태로 초기화합니다\n(로그인 및 웹 데이터 초기화)", false, false)
        val item6 = SettingItem("디바이스 ID 공유하기", "디바이스 ID를 공유할 수 있습니다", false, false)
        val item7 = SettingItem("푸시 토큰 공유하기", "푸시 토큰을 공유할 수 있습니다", false, false)
        val item8 = SettingItem("회원 번호 공유하기", "회원 번호를 공유할 수 있습니다", false, false)
        val item9 = SettingItem("비디오 접근 토큰 공유하기", "비디오 접근 토큰을 공유할 수 있습니다", false, false)
        val item10 = SettingItem("서비스 접근 토큰 공유하기", "서비스 접근 토큰을 공유할 수 있습니다", false, false)
        val item11 = SettingItem("서비스 갱신 토큰 공유하기", "서비스 갱신 토큰을 공유할 수 있습니다", false, false)
        val item12 = SettingItem("통계 드라이 모드", "활성화 시 통계 서버에 통계 데이터가 전송되지 않습니다", true, PrefsHolder.getBoolean("pref_is_analytics_log_dry_mode", false))
        val item13 = SettingItem("통계 뷰어", "활성화 시 통계 뷰어로 전송되는 통계 데이터를 확인할 수 있습니다\n(통계 뷰어 - https://links.example/stats-viewer)", true, PrefsHolder.getBoolean("pref_is_analytics_viewer_mode", false))
        val item14 = SettingItem("통계 식별자 공유하기", "통계 뷰어에서 입력할 통계 식별자를 공유할 수 있습니다", false, false)
        return listOf(item1, item2, item3, item4, item5, item6, item7, item8, item9, item10, item11, item12, item13, item14)
    }

    /**
     * `finishAffinity` closes this task's activities, and `exitProcess(0)` ends the process, so
     * the next launch starts a new process.
     */
    private fun exitApp() {
        finishAffinity()
        exitProcess(0)
    }

    private fun handleBackPressed() {
        if (dirtyFlag) {
            UiSupport.showPopupFragment(this, "알림", "앱을 재실행되어야 변경된 내용이 반영됩니다.") {
                // The exit is posted to the main looper 100 ms after the popup callback instead of
                // running inside it.
                Handler(Looper.getMainLooper()).postDelayed({
                    exitApp()
                }, 100)
            }
        } else {
            finish()
        }
    }

    private fun handleItemClicked(index: Int, switchChecked: Boolean) {
        LOG.debug(">> DevModeActivity.handleItemClicked()")
        LOG.debug("++ index : $index, switchChecked : $switchChecked")
        // Switching servers also wipes login-related preferences and WebView data through
        // `resetAllData`.
        if (index == 0) {
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_dev_mode", switchChecked)
            editor.apply()
            resetAllData()
            dirtyFlag = true
        } else if (index == 1) {
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_app_test_page", switchChecked)
            editor.apply()
            dirtyFlag = true
        } else if (index == 2) {
            // No `dirtyFlag` here, so changing only this toggle lets back close the screen
            // normally.
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_is_ad_skip", switchChecked)
            editor.apply()
        } else if (index == 3) {
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_web_inspector_enabled", switchChecked)
            editor.apply()
            dirtyFlag = true
        } else if (index == 4) {
            resetAllData()
            dirtyFlag = true
            UiSupport.showPopupFragment(this, "알림", "앱 처음 실행 상태로 초기화되었습니다.\n(로그인 및 웹 데이터 초기화)", null)
        } else if (index == 5) {
            val deviceId = DeviceIdProvider.getDeviceId(this)
            LOG.debug(">> deviceId : $deviceId")
            UiSupport.shareText(this, "", deviceId)
        } else if (index == 6) {
            // `getString` can return null. The log masks the value, and this branch passes it to
            // `shareText` without the empty check that indices 7 to 10 use.
            val pushToken = PrefsHolder.prefs.getString("pref_fcm_token", "")
            LOG.debug(">> pushToken : ${if (pushToken.isNullOrEmpty()) "" else "***"}")
            UiSupport.shareText(this, "", pushToken)
        } else if (index == 7) {
            val userNo = PrefsHolder.prefs.getString("pref_user_no", "")
            LOG.debug(">> deviceId : $userNo")
            // Null and empty both fail this comparison and lead to the popup.
            if (userNo?.isNotEmpty() == true) {
                UiSupport.shareText(this, "", userNo)
            } else {
                UiSupport.showPopupFragment(this, "알림", "사용자 번호가 없습니다.", null)
            }
        } else if (index == 8) {
            val token = PrefsHolder.prefs.getString("pref_video_access_token", "")
            LOG.debug(">> videoAccessToken : ${if (token.isNullOrEmpty()) "" else "***"}")
            if (token?.isNotEmpty() == true) {
                UiSupport.shareText(this, "", token)
            } else {
                UiSupport.showPopupFragment(this, "알림", "비디오 접근 토큰이 없습니다.", null)
            }
        } else if (index == 9) {
            val token = PrefsHolder.prefs.getString("pref_service_access_token", "")
            LOG.debug(">> serviceAccessToken : ${if (token.isNullOrEmpty()) "" else "***"}")
            if (token?.isNotEmpty() == true) {
                UiSupport.shareText(this, "", token)
            } else {
                UiSupport.showPopupFragment(this, "알림", "서비스 접근 토큰이 없습니다.", null)
            }
        } else if (index == 10) {
            val token = PrefsHolder.prefs.getString("pref_service_refresh_token", "")
            LOG.debug(">> serviceRefreshToken : ${if (token.isNullOrEmpty()) "" else "***"}")
            if (token?.isNotEmpty() == true) {
                UiSupport.shareText(this, "", token)
            } else {
                UiSupport.showPopupFragment(this, "알림", "서비스 갱신 토큰이 없습니다.", null)
            }
        } else if (index == 11) {
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_is_analytics_log_dry_mode", switchChecked)
            editor.apply()
            dirtyFlag = true
        } else if (index == 12) {
            val editor = PrefsHolder.prefs.edit()
            editor.putBoolean("pref_is_analytics_viewer_mode", switchChecked)
            editor.apply()
            dirtyFlag = true
        } else if (index == 13) {
            // A null tracker yields an empty string. For example, "abc-def" shares "abc", and a
            // label with no '-' is shared whole.
            val tidStr = EventAnalytics.tracker?.tidLabel ?: ""
            // only the part before the first '-' is shared
            val i = tidStr.indexOf('-')
            val uuid = if (i != -1) {
                tidStr.substring(0, i)
            } else {
                tidStr
            }
            LOG.debug(">> uuid : $uuid")
            UiSupport.shareText(this, "", uuid)
        }
    }

    /**
     * Restores the first-launch and cellular flags, blanks the stored device ID and tokens, then
     * clears cookies, the WebView cache and history, web storage, and saved HTTP auth credentials.
     */
    private fun resetAllData() {
        PrefsHolder.putBoolean("pref_is_cellular_allowed", true)
        PrefsHolder.putBoolean("pref_show_permission_guide", false)
        PrefsHolder.putBoolean("pref_is_launch_first", true)
        PrefsHolder.putString("pref_device_id", "")
        PrefsHolder.putString("pref_fcm_token", "")
        PrefsHolder.putString("pref_video_access_token", "")
        PrefsHolder.putString("pref_service_access_token", "")
        PrefsHolder.putString("pref_service_refresh_token", "")
        PrefsHolder.putBoolean("pref_is_analytics_uuid_sync", false)

        val cookieManager = CookieManager.getInstance()
        // No completion callback is passed, and `flush` writes the cookie store's current state to
        // disk.
        cookieManager.removeAllCookies(null)
        cookieManager.flush()

        // The WebView cache is per application, so `clearCache(true)` on this throwaway instance
        // also removes disk cache used by every other WebView in the app.
        val webView = WebView(this)
        webView.clearCache(true)
        webView.clearHistory()
        WebStorage.getInstance().deleteAllData()
        WebViewDatabase.getInstance(this).clearHttpAuthUsernamePassword()
    }

    private fun setupListView() {
        val layoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = layoutManager
        val adapter = SettingAdapter(createItems())
        // The adapter delivers each tap as (position, switch state) to `handleItemClicked`.
        adapter.listener = this::handleItemClicked
        binding.recyclerView.adapter = adapter
    }

    private fun setupTitle() {
        binding.title.title = "개발자 모드"
        binding.title.leftButtonClickListener = {
            handleBackPressed()
        }
    }

    override val fragmentContainerId: Int
        get() = R.id.fragment_container

    /**
     * Ordinary fragments and popup fragments share the same container.
     */
    override val popupFragmentContainerId: Int
        get() = R.id.fragment_container

    override val rootView: View
        get() = binding.rootView

    // ************************************************************************* //
    // Life Styles
    // ************************************************************************* //

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDevModeBinding.inflate(layoutInflater)
        setContentView(binding.rootView)

        // [S] set system ui
        if (resources.isLandscape()) {
            // System bars are hidden only in landscape, while `setSystemMargin` runs in every
            // orientation.
            hideSystemBar()
        }
        setSystemMargin()
        // [E] set system ui

        setupTitle()
        setupListView()

        // [S] 백버튼 콜백 등록
        onBackPressedDispatcher.addCallback(this) {
            // Routing system back here means the restart prompt also runs when the user leaves
            // with the device back button.
            handleBackPressed()
        }
        // [E] 백버튼 콜백 등록
    }
}
