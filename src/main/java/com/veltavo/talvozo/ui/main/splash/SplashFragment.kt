/*
 * Runs the app's splash screen: it places the logo, ad image and Lottie animation for the current
 * orientation, shows a cached ad image, and offers suspending steps for first launch, update
 * check, ad download and push registration. Two coroutines started in onViewCreated, SplashFlow
 * and SplashSequence, receive the fragment and can call these steps. The steps coordinate through
 * CompletableDeferred signals: callbacks from the permission launcher, the guide popup and the
 * update dialog complete them, and the suspend functions await them. Settings persist through
 * PrefsHolder, and views can be touched only while the binding exists.
 */
package com.veltavo.talvozo.ui.main.splash

import app.analytics.ComparisonResult

import common.AppUpdateUtils

import app.network.ServiceLocator

import app.splash.SplashAdDownloader
import app.splash.SplashAnimationListener
import app.splash.SplashFlow
import app.splash.SplashFragmentMarker
import app.splash.SplashSequence

import media.util.PrefsHolder
import util.compareTo

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import util.getVersionName
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope

import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.AdModel
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.databinding.FragmentSplashBinding
import com.veltavo.talvozo.util.LOG

import dagger.hilt.android.AndroidEntryPoint

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.io.File

import util.dpToPx
import util.isLandscape

@AndroidEntryPoint
class SplashFragment : Hilt_SplashFragment() {

    var listener: SplashFragmentMarker? = null

    companion object {
        /**
         * Bundle key under which newInstance stores the navigation bar height, so the value
         * survives fragment recreation.
         */
        private const val ARG_NAV_BAR_HEIGHT = "nav_bar_height"

        /** The least time the splash shows. */
        const val SPLASH_DELAY_MS = 1000L

        @JvmStatic
        fun newInstance(navBarHeight: Int): SplashFragment {
            return SplashFragment().apply {
                arguments = Bundle().apply { putInt(ARG_NAV_BAR_HEIGHT, navBarHeight) }
            }
        }
    }
    /**
     * Height in pixels, because it is added to dpToPx results; it stays 0 when no argument was
     * supplied.
     */
    private var navBarHeight = 0
    /**
     * Portrait layout adds the navigation bar height to the bottom margins and stretches the
     * animation to the full screen width, keeping its 360x118 dp aspect ratio. For example, a 1080
     * px wide screen gives a height of about 1080 × 0.328 ≈ 354 px.
     */
    private fun adjustPortrait() {
        try {
            val logoParams = binding.logoImage.layoutParams as ViewGroup.MarginLayoutParams
            val marginTopPx = resources.dpToPx(portraitLogoMarginTopDp)
            logoParams.topMargin = marginTopPx
            binding.logoImage.layoutParams = logoParams
            val adParams = binding.adImage.layoutParams as ViewGroup.MarginLayoutParams
            val marginBottomPx = resources.dpToPx(portraitAdMarginBottomDp) + navBarHeight
            adParams.bottomMargin = marginBottomPx
            binding.adImage.layoutParams = adParams
            // Lottie (bottom / width / height)
            val lottieParams = binding.animationView.layoutParams as ViewGroup.MarginLayoutParams

            val lottieRatio = resources.dpToPx(lottieAnimHeight)
                .toFloat() / resources.dpToPx(lottieAnimWidth)

            val screenWidth = resources.displayMetrics.widthPixels
            val lottieMarginBottomPx = resources.dpToPx(portraitLottieMarginBottomDp) + navBarHeight
            lottieParams.bottomMargin = lottieMarginBottomPx

            lottieParams.width = screenWidth
            lottieParams.height = (screenWidth * lottieRatio).toInt()

            binding.animationView.layoutParams = lottieParams
        } catch (e: Exception) {
            LOG.error(e)
        }
    }
    /**
     * Landscape layout uses the fixed design size for the animation and ignores navBarHeight.
     */
    private fun adjustLandscape() {
        try {
            val logoParams = binding.logoImage.layoutParams as ViewGroup.MarginLayoutParams
            val marginTopPx = resources.dpToPx(landscapeLogoMarginTopDp)
            logoParams.topMargin = marginTopPx
            binding.logoImage.layoutParams = logoParams
            val adParams = binding.adImage.layoutParams as ViewGroup.MarginLayoutParams
            val marginBottomPx = resources.dpToPx(landscapeAdMarginBottomDp)
            adParams.bottomMargin = marginBottomPx
            binding.adImage.layoutParams = adParams
            // Lottie (bottom / width / height)
            val lottieParams = binding.animationView.layoutParams as ViewGroup.MarginLayoutParams

            val lottieMarginBottomPx = resources.dpToPx(landscapeLottieMarginBottomDp)
            val widthPx = resources.dpToPx(lottieAnimWidth)
            val heightPx = resources.dpToPx(lottieAnimHeight)

            lottieParams.bottomMargin = lottieMarginBottomPx

            lottieParams.width = widthPx
            lottieParams.height = heightPx
            binding.animationView.layoutParams = lottieParams
        } catch (e: Exception) {
            LOG.error(e)
        }
    }
    /**
     * If the file cannot be decoded, decodeFile returns null and the image view is cleared.
     */
    private fun setCachedSplashAdIfAvailable() {

        val file = File(requireContext().cacheDir, "splash_ad.png")

        if (file.exists()) {
            val bitmap = BitmapFactory.decodeFile(file.absolutePath)
            binding.adImage.setImageBitmap(bitmap)
            binding.adImage.scaleType = ImageView.ScaleType.FIT_CENTER
        }
    }

    /**
     * Calls onComplete directly when there is no usable ad or when the stored version already
     * matches; for example, a stored 3 and a model version of 3 skip the download. Otherwise the
     * download runs on the IO dispatcher, and the callback passes to SplashAdDownloader.
     */
    suspend fun downloadSplashAdImageIfNeeded(context: Context, model: AdModel?, onComplete: () -> Unit) {
        if (model != null && model.version != 0 && model.image.isNotEmpty()) {
            // The cached image already belongs to this ad version
            if (PrefsHolder.prefs.getInt("pref_splash_ad_version", 0) == model.version) {
                onComplete()
                return
            }
            withContext(Dispatchers.IO) { SplashAdDownloader(context, model, onComplete).download() }
            return
        }
        onComplete()
    }

    /**
     * Margins in dp for each orientation, converted to pixels when applied.
     */
    private val portraitLogoMarginTopDp = 170f
    private val portraitAdMarginBottomDp = 140f
    private val portraitLottieMarginBottomDp = 20f
    private val landscapeLogoMarginTopDp = 40f
    private val landscapeAdMarginBottomDp = 125f
    private val landscapeLottieMarginBottomDp = 5f
    /**
     * Design size of the animation in dp; portrait uses only the ratio of the two values.
     */
    private val lottieAnimWidth = 360f
    private val lottieAnimHeight = 118f

    /**
     * Must be registered while the fragment is being constructed; a grant and a denial both
     * release pushPermissionDone, so the first launch flow continues either way.
     */
    private val requestPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { ok ->
        if (ok) {
            pushPermissionDone.complete(Unit)
        } else {
            pushPermissionDone.complete(Unit)
        }
    }

    /**
     * Each deferred fires only once: later complete calls have no effect, and await returns at
     * once after the first completion.
     */
    val firstLaunchDone = CompletableDeferred<Unit>()



    val animationDone = CompletableDeferred<Unit>()
    val configDone = CompletableDeferred<Unit>()

    /**
     * Only this fragment completes these private signals.
     */
    private val appUpdateDone = CompletableDeferred<Unit>()
    private val pushPermissionDone = CompletableDeferred<Unit>()
    private val permissionGuideDone = CompletableDeferred<Unit>()
    val splashDelayDone = CompletableDeferred<Unit>()

    private var _binding: FragmentSplashBinding? = null
    /**
     * Throws NullPointerException outside the onCreateView to onDestroyView window.
     */
    val binding get() = _binding!!

    /**
     * The animation starts paused, and the layout is applied once the composition has loaded.
     */
    private fun setupView() {
        // Consumes clicks on the splash screen so they don't reach views underneath
        binding.root.setOnClickListener { }

        binding.animationView.addLottieOnCompositionLoadedListener {
            if (resources.isLandscape()) {
                adjustLandscape()
            } else {
                adjustPortrait()
            }
        }
        binding.animationView.addAnimatorListener(SplashAnimationListener(this))
        binding.animationView.pauseAnimation()
    }
    /**
     * Runs only while pref_is_launch_first is still true and reports through onComplete whether it
     * ran. It asks for notification permission, shows the guide once, then writes defaults. The
     * first-launch flag is cleared last, so an interrupted launch repeats the flow, but a guide
     * already seen is skipped.
     */
    suspend fun runAppFirstLaunchFlow(onComplete: (Boolean) -> Unit) {

        val firstLaunch = PrefsHolder.prefs.getBoolean("pref_is_launch_first", true)

        if (!firstLaunch) {
            onComplete(false)
            return
        }
        askNotificationPermission()
        pushPermissionDone.await()
        val permissionGuideSeen = PrefsHolder.prefs.getBoolean("pref_show_permission_guide", false)
        if (!permissionGuideSeen) {
            binding.permissionPopup.setup(
                rootView = binding.root,
                onCompleted = {
                    PrefsHolder.prefs.edit {
                        putBoolean("pref_show_permission_guide", true)
                    }
                    permissionGuideDone.complete(Unit)
                }
            )
        } else {

            (permissionGuideDone).complete(Unit)
        }

        permissionGuideDone.await()
        // Turns every notification setting on; setupNotification can later replace these with
        // server values.
        PrefsHolder.putBoolean("pref_is_notification", true)
        PrefsHolder.putBoolean("pref_is_event_notification", true)
        PrefsHolder.putBoolean("pref_is_service_notification", true)
        PrefsHolder.putBoolean("pref_is_cellular_allowed", true)
        PrefsHolder.putBoolean("pref_is_launch_first", false)

        onComplete(true)
    }



    /**
     * Returns true when the update dialog was shown, and suspends until the user chooses update or
     * skip. A store value and a server version are both needed.
     */
    suspend fun updateAppIfNeeded(): Boolean {

        var needsUpdate = false
        val context = context
        if (context != null) {
            val currentVersion = context.packageManager.getVersionName(context.packageName)

            val versionConfig = sharedViewModel.config?.versions?.android
            val serverVersion = versionConfig?.version
            val updateStore = versionConfig?.store

            if (!serverVersion.isNullOrEmpty() && !updateStore.isNullOrEmpty()) {
                // OrderedAscending means the installed version is lower, for example installed
                // 1.2.0 against server 1.3.0.
                if (currentVersion.compareTo(serverVersion, false) == ComparisonResult.OrderedAscending) {

                    // This string becomes the label of the update button.
                    val message = ContextCompat.getString(context, R.string.confirm_new_version_update)

                    AppUpdateUtils.showUpdateDialog(
                        fragment = this,
                        title = getString(R.string.new_update_alert_title),
                        message = getString(R.string.new_update_alert_message),
                        updateBtnText = message,
                        onUpdateChosen = {
                            AppUpdateUtils.openStore(this, updateStore)
                            appUpdateDone.complete(Unit)
                        },
                        onSkip = { appUpdateDone.complete(Unit) }
                    )
                    needsUpdate = true
                } else {
                    appUpdateDone.complete(Unit)
                }
            } else {
                appUpdateDone.complete(Unit)
            }
        }

        appUpdateDone.await()

        return needsUpdate
    }

    /**
     * Each path that does not launch a request completes pushPermissionDone directly. Below API 33
     * there is no runtime permission to ask for. When a rationale would be due, the request is
     * skipped rather than shown.
     */
    private fun askNotificationPermission() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {

            // An already granted permission skips the request.
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.POST_NOTIFICATIONS
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                pushPermissionDone.complete(Unit)
                return
            }

            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                pushPermissionDone.complete(Unit)
                return
            }

            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)

        } else {
            pushPermissionDone.complete(Unit)
        }
    }
    /**
     * Inflates the view without attaching it, then binds to it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        _binding = FragmentSplashBinding.bind(inflater.inflate(R.layout.fragment_splash, container, false))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the views so the fragment does not hold a destroyed hierarchy.
        _binding = null
    }

    /**
     * navBarHeight is read before setupView because the layout methods it triggers use that value.
     * Both coroutines run at the same time in lifecycleScope and are cancelled with the fragment.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        navBarHeight = arguments?.getInt(ARG_NAV_BAR_HEIGHT, 0) ?: 0
        setupView()
        setCachedSplashAdIfAvailable()
        lifecycleScope.launch { SplashFlow(this@SplashFragment).run() }
        lifecycleScope.launch { SplashSequence(this@SplashFragment).run() }
    }


    /**
     * Reapplies the layout on rotation; an undefined orientation leaves it unchanged.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                adjustLandscape()
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                adjustPortrait()
            }
        }
    }

    /**
     * Stores the FCM token, or an empty string when there is none, and stops if the token is empty
     * or the fragment has no context. Otherwise it registers the device and copies the server's
     * notification flags into prefs.
     */
    suspend fun setupNotification(isInitialLaunch: Boolean) {
        LOG.debug(">> setupNotification()")
        LOG.debug("  ++ isInit : $isInitialLaunch")

        val newToken = sharedViewModel.fetchFcmToken()
        LOG.debug("  ++ fcmToken : $newToken")

        PrefsHolder.prefs.edit {
            putString("pref_fcm_token", newToken ?: "")
        }

        if (newToken.isNullOrEmpty()) {
            return
        }

        val ctx = context ?: return
        val repo = GolfNotificationRepository(ServiceLocator.getNotificationService(), ctx)

        val result = repo.setupDevice(newToken, isInitialLaunch)
        LOG.debug("  ++ setupDevice.result : $result")

        // A null result or any other status leaves the stored notification settings as they were.
        if (result?.status == 200) {
            LOG.debug("  ++ userNo: ${result.data?.userNo}")
            LOG.debug("-- success to setup notification")


            PrefsHolder.putBoolean("pref_is_notification", result.data?.isUseNotification == true)
            PrefsHolder.putBoolean("pref_is_event_notification", result.data?.service?.isEvent == true)
            PrefsHolder.putBoolean("pref_is_service_notification", result.data?.service?.isSubscribe == true)
        }
    }
}
