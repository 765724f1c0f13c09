/*
 * Packs one deferred action into a Runnable. The caller supplies a target, an argument and a type
 * code, and run() casts the pair to the types that code expects. Most branches hand the pair to a
 * static helper on a screen class or to the analytics library, while type 7 widens a seek bar's
 * touch area inline. Since nothing is checked before run(), the caller must pair each type code
 * with matching objects.
 */
package app.dispatch

import android.graphics.Rect
import android.os.Bundle
import android.view.TouchDelegate
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import analytics.internal.LiveDataUpdater
import analytics.internal.TidCounter
import app.analytics.debug.AnalyticsLogger

import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.gson.Gson
import com.mohammedalaa.seekbar.DoubleValueSeekBarView

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL

import javax.net.ssl.HttpsURLConnection

import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.LiveData

/**
 * One Runnable that carries one action, chosen by type. Target and arg are cast to the types that
 * branch expects, so a mismatched pair fails with ClassCastException when run, not when
 * constructed. The library types (0, 10 to 23 and the rest) stand in DispatchRunnableLibraryRoles.kt.
 */
class DispatchRunnable(
    @JvmField val target: Any?,
    @JvmField val arg: Any?,
    @JvmField val type: Int
) : Runnable {
    /**
     * Only codes 0 to 6 have names here, while run() matches 7, 8 and 9 by bare number.
     */
    companion object { const val TYPE_FONT_CALLBACK_APPLY = 0; const val TYPE_ACTIVITY_NOTIFICATION = 1; const val TYPE_FRAGMENT_PLAYER_BUNDLE = 2; const val TYPE_WEB_MEDIA_BUNDLE = 3; const val TYPE_APPLICATION_TRACKING_ID = 4; const val TYPE_APPLICATION_LIVE_DATA_QUERY = 5; const val TYPE_FRAGMENT_NOTIFICATION_LIST = 6 }
    override fun run() {
        // A type code with no branch makes run() return without any effect.
        when (type) {
            TYPE_ACTIVITY_NOTIFICATION -> {
                val activity = target as com.veltavo.talvozo.ui.main.MainActivity
                val data = arg as android.net.Uri
                com.veltavo.talvozo.ui.base.BaseActivity.navigateForNotificationUri(activity, data)
            }
            TYPE_FRAGMENT_PLAYER_BUNDLE -> {
                val playFragment = target as com.veltavo.talvozo.ui.main.player.PlayerFragment
                val data = arg as Bundle
                com.veltavo.talvozo.ui.base.BaseFragment.notifyPlayerBundle(playFragment, data)
            }
            TYPE_WEB_MEDIA_BUNDLE -> {
                val webFragment = target as com.veltavo.talvozo.ui.base.BaseWebFragment
                val data = arg as android.net.Uri
                com.veltavo.talvozo.ui.base.BaseWebFragment.playMediaUri(webFragment, data)
            }
            TYPE_APPLICATION_TRACKING_ID -> {
                EventAnalytics.fetchAdId(target as com.veltavo.talvozo.TalvoZoApplication, arg as TidCounter)
            }
            TYPE_APPLICATION_LIVE_DATA_QUERY -> {
                EventAnalytics.getLiveInfo(target as String, arg as LiveDataUpdater)
            }
            TYPE_FRAGMENT_NOTIFICATION_LIST -> {
                val fragment = target as com.veltavo.talvozo.ui.main.notification.NotificationFragment
                // Generics are erased, so this cast only checks that arg is a List and never
                // checks its elements.
                val list = arg as List<Nothing>
                com.veltavo.talvozo.ui.main.notification.NotificationFragment.applyNotificationList(fragment, list)
            }
            7 -> {
                val rect = Rect()
                val view: View = target as DoubleValueSeekBarView
                view.getHitRect(rect)
                // Enlarge the touchable area by 20dp on every side
                val extra = (20 * view.resources.displayMetrics.density).toInt()
                // The extra is truncated to whole pixels. For example, at density 2.0 it is 40, so
                // a hit rect of (100, 200, 300, 260) grows to (60, 160, 340, 300).
                rect.top -= extra
                rect.bottom += extra
                rect.left -= extra
                rect.right += extra
                // getHitRect reports the rect in the parent's coordinates, so the delegate only
                // lines up when arg is the view's direct parent. A null arg passes this cast,
                // skips the delegate and still logs.
                val parent = arg as View?
                if (parent != null) {
                    parent.touchDelegate = TouchDelegate(rect, view)
                }
                LOG.info("drsbSubController touch area expanded: " + rect)
            }
            8 -> {
                // The function type is erased at runtime, so this cast only checks that arg is a
                // zero-argument function.
                PlayerFragment.runCallback(target as PlayerFragment, arg as () -> Unit)
            }
            9 -> {
                PlayerFragment.updateRecyclerView(target as View, arg as RecyclerView)
            }
        }
    }
}
