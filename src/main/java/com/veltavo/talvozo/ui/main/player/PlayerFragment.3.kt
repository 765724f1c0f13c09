package com.veltavo.talvozo.ui.main.player

import android.annotation.SuppressLint
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.LiveModel
import com.veltavo.talvozo.data.model.VodModel
import com.veltavo.talvozo.databinding.FragmentPlayerBinding
import com.veltavo.talvozo.interface_.IPipControllerListener
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.util.LOG
import dagger.hilt.android.AndroidEntryPoint
import media.util.DeviceIdProvider
import dialog.AppUpdateUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.golf.player.ContentData
import app.golf.player.ContentType2
import app.golf.player.PlaybackSpeed
import uuid.UuidGenerator
import java.net.NetworkInterface
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Collections
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

@AndroidEntryPoint
class PlayerFragment : Hilt_PlayerFragment(), PlayerEventListener, IPipControllerListener {
    private var _binding: FragmentPlayerBinding? = null
    /**
     * This throws if used while _binding is null; the listeners use _binding? so they do nothing
     * once the view is gone.
     */
    private val binding get() = _binding!!

    private lateinit var viewModel: PlayerViewModel
    private var mSbsTransactionID = ""                  // SBS Custom Value
    private var mSbsUUID = ""                           // SBS Custom Value

    private var isContinuousPlay = false

    var panelHeight: Int = 0
    var panelWidth: Int = 0

    var vodInfo: VodModel? = null

    var clipInfo: VodModel? = null
    var onAir: LiveModel? = null

    private var end = -1

    private var clearHistoryWhenPageEnd = false

    // Content ID of the last played content
    private var lastContentId: String? = null

    /**
     *  Builds the SBS UUID and transaction ID for the given content type.
     */
    private fun getSbsParameter(contentType: ContentType2) {
        // Runs off the main thread, so the two IDs are assigned only when it finishes; code that
        // reads them earlier sees the previous values, which start out empty.
        Thread {
            // These are copied into locals because the properties are mutable and cannot be
            // smart-cast to non-null inside the checks below.
            val clip = clipInfo
            val live = onAir
            val site = when {
                isClip(contentType) && clip != null -> clip.ad25?.cmData?.site ?: ""
                isLive(contentType) && live != null -> live.ad25?.cmData?.site ?: ""
                isVod(contentType) -> vodInfo?.ad25?.cmData?.site ?: ""
                else -> ""
            }

            val calendar = Calendar.getInstance()
            val buffer = StringBuffer()
            val random = Random()
            // The split gives 26 single-letter strings, so each of the six picks is uniform over a
            // to z.
            val letters = "a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z"
                .split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            for (i in 0 until 6) {
                buffer.append(letters[random.nextInt(letters.size)])
            }
            val randomText = buffer.toString()
            val format = DecimalFormat("00")
            // This gives a 14-digit yyyyMMddHHmmss stamp. Calendar months are zero-based, so
            // January becomes 0 + 1, formatted as "01".
            val timestamp = calendar.get(Calendar.YEAR).toString() +
                    format.format(calendar.get(Calendar.MONTH) + 1) +
                    format.format(calendar.get(Calendar.DAY_OF_MONTH)) +
                    format.format(calendar.get(Calendar.HOUR_OF_DAY)) +
                    format.format(calendar.get(Calendar.MINUTE)) +
                    format.format(calendar.get(Calendar.SECOND))

            val ctx = context
            val uuid: String? = if (ctx != null) {
                var id = DeviceIdProvider.getDeviceId(ctx)
                // A device ID is generated only when the provider returns an empty string; any
                // non-empty ID is used as it is.
                if ("" == id) {
                    val nowFormat = DecimalFormat("00")
                    val now = Calendar.getInstance()
                    val nowText = now.get(Calendar.YEAR).toString() +
                            nowFormat.format(now.get(Calendar.MONTH) + 1) +
                            nowFormat.format(now.get(Calendar.DAY_OF_MONTH)) +
                            nowFormat.format(now.get(Calendar.HOUR_OF_DAY)) +
                            nowFormat.format(now.get(Calendar.MINUTE)) +
                            nowFormat.format(now.get(Calendar.SECOND))
                    // With no site, every device gets the same seed. Otherwise the seed is site,
                    // time and IP, so it changes every second.
                    val seed = if (TextUtils.isEmpty(site)) {
                        "SMR_MEMBERS"
                    } else {
                        // First non-loopback IPv4 address of the device, or empty
                        var ipAddress: String? = null
                        try {
                            val interfaces = Collections.list(NetworkInterface.getNetworkInterfaces())
                            // This matches only dotted quads with each part 0 to 255, so IPv6
                            // addresses are skipped.
                            val ipv4 = Pattern.compile("^((25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)\\.){3}(25[0-5]|2[0-4][0-9]|[01]?[0-9][0-9]?)$")
                            search@ for (networkInterface in interfaces) {
                                for (address in Collections.list(networkInterface.inetAddresses)) {
                                    if (!address.isLoopbackAddress) {
                                        val hostAddress = address.hostAddress?.uppercase(Locale.getDefault())
                                        if (ipv4.matcher(hostAddress ?: "").matches()) {
                                            LOG.debug("# getIPAddress()=$hostAddress")
                                            ipAddress = hostAddress
                                            // This leaves both loops at the first matching
                                            // address, so interface order decides which IP is
                                            // used.
                                            break@search
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            // no address available
                        }
                        if (ipAddress == null) {
                            LOG.debug("# getIPAddress()=")
                        }
                        // With no usable IPv4 address, the seed is just site followed by the
                        // 14-digit time.
                        site + nowText + (ipAddress ?: "")
                    }
                    id = UuidGenerator.generate(seed)
                }
                LOG.debug("# getUUID() returns$id")
                id
            } else {
                null
            }
            // When the fragment has no context, uuid is null and toString() stores the text
            // "null".
            mSbsUUID = uuid.toString()
            // The result is the UUID, then the 14-digit timestamp, then 6 random letters; a
            // 36-character UUID makes a 56-character ID.
            mSbsTransactionID = mSbsUUID + timestamp + randomText
        }.start()
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun handleBundle(
        bundle: Bundle? = this.arguments,
        clearHistory: Boolean = false
    ) {
        // These values come from the fragment arguments, not from the bundle parameter. A missing
        // key gives 0, which selects the first enum entry, and a stored int outside the enum range
        // throws.
        val contentType = ContentType2.entries[arguments?.getInt("PARAM_CONTENT_TYPE") ?: 0]
        val contentId = arguments?.getString("PARAM_CONTENT_ID") ?: ""
        val bottomPageUrl = arguments?.getString("PARAM_BOTTOM_PAGE_URL") ?: ""

        LOG.info(">> handleBundle()")
        LOG.info("++ clearHistory: $clearHistory")
        LOG.info("++ contentType: $contentType")
        LOG.info("++ contentId: $contentId")
        LOG.info("++ bottomPageUrl: $bottomPageUrl")
        LOG.info("++ isContinuousPlay: $isContinuousPlay")
        
        // Content type, content id and bottom page URL are all required
        if (contentType == ContentType2.NONE || contentId.isEmpty() || bottomPageUrl.isEmpty()) {
            // Core data missing - show alert and return
            AppUpdateUtils.showAlert(this, R.string.core_data_check, null)
            LOG.info("-- returned: invalid content id")
            return
        }
        
        // 가로모드에서는 playerSubToolBar를 숨김, 세로모드에서는 보여줌
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            _binding?.toolBar?.visibility = View.GONE
            LOG.info("handleBundle: Landscape mode - playerSubToolBar hidden")
        } else {
            _binding?.toolBar?.visibility = View.VISIBLE
            LOG.info("handleBundle: Portrait mode - playerSubToolBar visible")
        }
        
        // Ensure the MiniPlayer UI is in the correct state when starting/continuing playback
        syncMiniPlayerUiForContinuousPlayback("handleBundle")
        // The quality is set before the content data, so the new content starts with the quality
        // for its type.
        setQualityByContentType(contentType)

        // This keeps the flag for when the page ends; it is replaced on every call that gets past
        // the check above.
        clearHistoryWhenPageEnd = clearHistory
        
        // Reset lastContentId for the new content
        lastContentId = null
        
        // Setting the content data is what makes the view model load the new item.
        viewModel.setContentData(
            ContentData(
                contentType,
                contentId,
                bottomPageUrl
            )
        )

        _binding?.apply {
            // Orientation and type are read when the click happens, so one listener covers both
            // orientations after a rotation.
            toggleClickListener = View.OnClickListener {
                if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Live and other non-VOD types use the extra/menu buttons; VOD, clip and UCC
                    // close the sub menus instead.
                    if (!isVod(contentType) && !isClip(contentType) && !isUCC(contentType)) {
                        _binding?.portraitExtraButton?.visibility = View.GONE
                        _binding?.portraitMenuButton?.visibility = View.VISIBLE
                        _binding?.menuDetailLayout?.root?.visibility = View.GONE
                        _binding?.menuOptionLayout?.root?.visibility = View.GONE
                        _binding?.portraitMenu?.visibility = View.VISIBLE
                    } else {
                        _binding?.portraitSubMenu?.root?.visibility = View.GONE
                        _binding?.landscapeSubMenu?.root?.visibility = View.GONE
                        _binding?.portraitMenu?.visibility = View.GONE
                        _binding?.portraitMenuButton?.visibility = View.VISIBLE
                        _binding?.menuDetailLayout?.root?.visibility = View.GONE
                        _binding?.menuOptionLayout?.root?.visibility = View.GONE
                        _binding?.portraitMenu?.visibility = View.VISIBLE
                    }
                } else if (!isVod(contentType) && !isClip(contentType) && !isUCC(contentType)) {
                    _binding?.landscapeExtraButton?.visibility = View.GONE
                    _binding?.landscapeMenuButton?.visibility = View.VISIBLE
                    _binding?.menuOptionLayout?.root?.visibility = View.GONE
                    _binding?.menuDetailLayout?.root?.visibility = View.GONE
                    _binding?.landscapeMenu?.visibility = View.VISIBLE
                } else {
                    _binding?.portraitSubMenu?.root?.visibility = View.GONE
                    _binding?.landscapeSubMenu?.root?.visibility = View.GONE
                    _binding?.portraitMenu?.visibility = View.GONE
                    _binding?.landscapeExtraButton?.visibility = View.VISIBLE
                    _binding?.landscapeMenuButton?.visibility = View.VISIBLE
                    _binding?.menuOptionLayout?.root?.visibility = View.GONE
                    _binding?.menuDetailLayout?.root?.visibility = View.GONE
                    _binding?.landscapeMenu?.visibility = View.VISIBLE
                }
            }
            qualityClickListener = View.OnClickListener { dismissPopup() }
            rootClickListener = View.OnClickListener { showDynamicQualityMenu() }
            panelClickListener = View.OnClickListener {
                // Any other orientation value leaves the panels unchanged.
                when (resources.configuration.orientation) {
                    Configuration.ORIENTATION_PORTRAIT -> {
                        _binding?.portraitSubMenu?.root?.visibility = View.VISIBLE
                        _binding?.landscapeSubMenu?.root?.visibility = View.GONE
                        _binding?.portraitMenu?.visibility = View.GONE
                    }
                    Configuration.ORIENTATION_LANDSCAPE -> {
                        _binding?.portraitSubMenu?.root?.visibility = View.GONE
                        _binding?.landscapeSubMenu?.root?.visibility = View.VISIBLE
                        _binding?.landscapeMenu?.visibility = View.GONE
                    }
                }
            }
            speedClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.PontTwo) }
            speedItemClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.Half) }
            speedRowClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.Normal) }
            speedToggleClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.OnePointFive) }
            speedAltClickListener = View.OnClickListener { setSpeed(PlaybackSpeed.Twice) }

            // This runs once after layout, or at once if layout is already done, and moves the
            // menu down by its own height so it starts hidden.
            playerBottomMenuLayout.doOnLayout {
                panelWidth = _binding?.menuLayout?.width ?: 0
                panelHeight = _binding?.menuLayout?.height ?: 0
                _binding?.menuLayout?.translationY = panelHeight.toFloat()
            }

            // Both layout callbacks write panelWidth and panelHeight, so the one that runs last
            // decides the stored size.
            playerRightMenu.doOnLayout {
                panelWidth = _binding?.playerRightMenu?.width ?: 0
                panelHeight = _binding?.playerRightMenu?.height ?: 0
                // Shifting the menu right by its full width places it just off the right edge.
                _binding?.playerRightMenu?.translationX = panelWidth.toFloat()
            }

            noticeClickListener = View.OnClickListener { togglePlayer() }
            noticeLiveActionClickListener = View.OnClickListener { openFullScreen() }
            noticeLiveClickListener = View.OnClickListener { openSpeed() }
        }
    }

    override fun onPlayerError(error: Int, isPipMode: Boolean) {
        errorHandler(error, isPipMode)
    }

    override fun onAddResume() {
    }

    override fun onAddPause() {
    }

    /**
     * CUSTOM_VOD_TRN counts as VOD here and is also the only type isUCC matches.
     */
    fun isVod(type: ContentType2) = type == ContentType2.VOD || type == ContentType2.CUSTOM_VOD_TRN
    fun isClip(type: ContentType2) = type == ContentType2.CUSTOM_CLIP
    /**
     * This is true for live, NONE and every other type that is neither VOD nor clip.
     */
    fun isVodExclude(type: ContentType2) = !isVod(type) && !isClip(type)
    fun isUCC(type: ContentType2) = type == ContentType2.CUSTOM_VOD_TRN


    /**
     * getDrawable may return null, which clears the button image.
     */
    private fun icon(it: Int) = run { ContextCompat.getDrawable(requireContext(), it) }


    private fun togglePlayer() {
        viewModel.garpPlayControl.getPlayer().let {
            // A null player or a null isPlaying counts as not playing; with a null player nothing
            // is played and the icon is not changed.
            when (it?.isPlaying == true) {
                true -> it.pause().also { _ -> binding.buttonToggle.setImageDrawable(icon(R.drawable.btn_play1)) }
                else -> it?.play()?.also { _ -> binding.buttonToggle.setImageDrawable(icon(R.drawable.btn_pause)) }
            }
        }
        // The overlay is shown on every toggle, even when no player exists.
        binding.overlayLayout.visible()
    }

    fun isLive(type: ContentType2): Boolean =
        Const.ContentType[type]?.contains(ViewType.LiveTap) == true

    private fun isMain(type: ContentType2): Boolean =
        isLive(type) && LiveType.k[arguments?.getInt(PARAM_LIVE_TYPE)] == LiveType.MainLive


    /**
     *  Open Full Screen.
     */
    private fun openFullScreen() {
        LOG.w(">> openFullScreen()")
        startActivity(Intent(requireContext(), FullScreenActivity::class.java))
    }

    /**
     *  Open Speed Page.
     */
    private fun openSpeed() {
        LOG.w(">> openSpeed()")
        reverseVisible(binding.speedLayoutSecondary.root)

        binding.qualitySwitchId.qualityTitle.text = getString(R.string.QUALITY_AUDIO)

    }

    ///////////////////////////////////////////////////
    // Speed
    ///////////////////////////////////////////////////

    /**
     *  Set Speed.
     */
    private fun setSpeed(speed: PlaybackSpeed) {
        LOG.w(">> setSpeed($speed)")

        viewModel.garpPlayControl.getPlayer()?.run {
            // On Samsung devices the two-argument overload is called with false; all other makers
            // use the one-argument form.
            if("SAMSUNG" == Build.MANUFACTURER.uppercase(Locale.getDefault())) {
                setPlaybackSpeed(speed.speed, false)
            } else {
                setPlaybackSpeed(speed.speed)
            }
        }

        // The speed listener is detached for one second so the state changes caused by this speed
        // change do not reach it, and is reattached on the main thread.
        viewModel.garpPlayControl.getPlayer()?.removeListener(playerStateSpeedListener)

        CoroutineScope(Dispatchers.Main).launch {
            delay(1000L)
            viewModel.garpPlayControl.getPlayer()?.addListener(playerStateSpeedListener)
        }

        // The view model is told about the new speed after the player already uses it.
        viewModel.garpPlayControl.onAction(PlayerEvent.PlaySpeed(speed = speed))

        lateinit var idView: View
        var sltEnable: Boolean = false
        var unSltEnable: Boolean = false
        var sltColor: TextTransitionintColor = ColorBase
        var unSltColor: TextTransitionintColor = ColorBase

        // Any speed not listed returns here, after the player speed is already set, so the speed
        // menu highlight is not updated.
        when(speed) {
            PlaybackSpeed.Half -> {
                idView = binding.speedLayoutSecondary.speed050
                sltEnable = true
                unSltEnable = false
                sltColor = ColorBase
                unSltColor = ColorAlph
            }
            PlaybackSpeed.Normal -> {
                idView = binding.speedLayoutSecondary.speed100
                sltEnable = true
                unSltEnable = false
                sltColor = ColorBase
                unSltColor = ColorAlph
            }
            PlaybackSpeed.OnePointFive -> {
                idView = binding.speedLayoutSecondary.speed150
                sltEnable = true
                unSltEnable = false
                sltColor = ColorBase
                unSltColor = ColorAlph
            }
            PlaybackSpeed.Twice -> {
                idView = binding.speedLayoutSecondary.speed200
                sltEnable = true
                unSltEnable = false
                sltColor = ColorBase
                unSltColor = ColorAlph
            }
            PlaybackSpeed.PontTwo -> {
                idView = binding.speedLayoutSecondary.speed020
                sltEnable = true
                unSltEnable = false
                sltColor = ColorBase
                unSltColor = ColorAlph
            }
            else -> return
        }

        // All items are reset to the unselected style first, then only the chosen one is marked.
        speedInitList(sltEnable = sltEnable, unSltEnable = unSltEnable, sltColor = sltColor, unSltColor = unSltColor)
        idView.selected(true, sltColor)

        dispatchQualityMenuSecond()
    }

    private fun exitPip(){
        dismissPopup()
        // Picture-in-picture exists only from API 24, so older devices just dismiss the popup.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) requireActivity().exitPictureInPictureMode()
    }

}
