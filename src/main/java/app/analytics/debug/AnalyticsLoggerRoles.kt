/*
 * Holds several library roles in one object, each reached through the interface a caller holds it
 * as; kind stores the number a constructor is given, and the View constructor sets it to 14.
 * updateIndicator places a tab indicator between two tab views using the companion's
 * indicatorBounds. The companion functions keep no state: they filter and encode protocol lists,
 * turn hex or text into X3.k_2 values and make X3.y_2 paths.
 */
package app.analytics.debug

import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.graphics.Path
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import com.google.ads.interactivemedia.pal.PlatformSignalCollector
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.tabs.TabLayout
import java.io.EOFException
import java.io.File
import java.util.concurrent.ExecutorService
import kr.co.raltalin.eventanalytics.model.EventModel
import kr.co.raltalin.eventanalytics.model.EventName
import logging.LogSettings
import outline.LogOutline

/**
 * The library roles that R8 merged into the SDK logger (a SQLite open-helper factory, PAL signal collector,
 * TabLayout indicator, okio/okhttp helpers), moved here from AnalyticsLogger.kt; they reach obfuscated library
 * internals, so this file stays out of the build with the other library copies.
 */
class AnalyticsLoggerRoles : B0.c_2, C1.a_2, P.x_2, PlatformSignalCollector, t3.a_2, k0.b_2 {

    @JvmField
    val kind: Int

    constructor(kind: Int) {
        this.kind = kind
    }

    /**
     * On API 30 and later the view is stored in field b of the object P.z_2 returns; below 30 it
     * goes to D1.g instead.
     */
    constructor(view: View) {
        kind = 14
        if (Build.VERSION.SDK_INT >= 30) {
            P.z_2(view).b = view
        } else {
            D1.g(view)
        }
    }

    private fun ignore(value: Any?) {}

    /**
     * A null view yields an empty rectangle at the origin, so that side's edges enter as 0. Only
     * left and right change; top and bottom keep the drawable's current bounds.
     */
    fun updateIndicator(layout: TabLayout, startView: View?, endView: View?, fraction: Float, drawable: Drawable) {
        val startBounds = indicatorBounds(layout, startView)
        val endBounds = indicatorBounds(layout, endView)
        drawable.setBounds(
            n2.a_2.c(startBounds.left.toInt(), endBounds.left.toInt(), fraction), drawable.bounds.top,
            n2.a_2.c(startBounds.right.toInt(), endBounds.right.toInt(), fraction), drawable.bounds.bottom
        )
    }

    override fun a(first: Int, second: Int, third: Int, enabled: Boolean) {}

    /**
     * The casts let a null name, context or callback through, but a non-null value of another type
     * throws ClassCastException.
     */
    override fun b(params: B0.b_2): B0.d_2 {
        val flag = params.a
        val name = params.c as String?
        val context = params.b as Context?
        val callback = params.d as r.a_2?
        return C0.e_2(context, name, callback, flag)
    }

    override fun c(first: Int, second: Int, third: Int, fourth: Int) {}

    /**
     * The task is returned at once and stays pending until something completes source; only the
     * runnable posted to service receives it, together with context and 7.
     */
    override fun collectSignals(context: Context, service: ExecutorService): Task<Map<String, String>> {
        val source = TaskCompletionSource<Map<String, String>>()
        service.execute(com.google.common.util.concurrent.t_2(source, context, 7))
        return source.task
    }

    override fun f(): Any {
        return ArrayList<Any?>()
    }

    @Throws(PackageManager.NameNotFoundException::class)
    fun signatures(manager: PackageManager, packageName: String): Array<Signature>? {
        // 64 = PackageManager.GET_SIGNATURES
        return manager.getPackageInfo(packageName, 64).signatures
    }

    fun accepts(sequence: CharSequence?): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun isNotClassFile(path: X3.y_2): Boolean {
            // The check ignores case, so A.CLASS also counts as a class file and yields false.
            return !path.b().endsWith(".class", ignoreCase = true)
        }

        /**
         * HTTP/1.0 을 제외한 프로토콜 이름 목록
         */
        @JvmStatic
        fun protocolNames(protocols: List<L3.C_2>): ArrayList<String> {
            // List order is kept, only HTTP_1_0 entries are dropped, and each remaining protocol
            // contributes its d field.
            val filtered = protocols.filter { it != L3.C_2.HTTP_1_0 }
            return filtered.mapTo(ArrayList(filtered.size)) { it.d }
        }

        @JvmStatic
        fun indicatorBounds(layout: TabLayout, view: View?): RectF {
            if (view == null) {
                return RectF()
            }
            // The narrowed box applies only when layout.G is false and the view is an L2.i_2; any
            // other view gets its own full bounds.
            if (!layout.G && view is L2.i_2) {
                val contentWidth = view.contentWidth
                val contentHeight = view.contentHeight
                val minWidth = C2.m_2.d(view.context, 24).toInt()
                // The box is as tall as the content and as wide as the content or minWidth,
                // whichever is larger, centred on the view with integer halving. Example: left
                // 100, right 301, contentWidth 40, minWidth 60 gives centerX 200, halfWidth 30, so
                // left 170 and right 230.
                val width = if (contentWidth < minWidth) minWidth else contentWidth
                val left = view.left
                val centerX = (view.right + left) / 2
                val top = view.top
                val centerY = (view.bottom + top) / 2
                val halfWidth = width / 2
                val contentTop = centerY - contentHeight / 2
                val contentBottom = centerY + contentHeight / 2
                return RectF(
                    (centerX - halfWidth).toFloat(), contentTop.toFloat(),
                    (halfWidth + centerX).toFloat(), contentBottom.toFloat()
                )
            }
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }

        /**
         * 길이 바이트 + 이름 형식으로 프로토콜 목록을 인코딩
         */
        @JvmStatic
        @Throws(EOFException::class)
        fun protocolBytes(protocols: List<L3.C_2>): ByteArray {
            val buffer = X3.h()
            for (name in protocolNames(protocols)) {
                // Each name is written as name.length followed by the name, in protocolNames
                // order; the bytes are then read out using buffer.e as the count.
                buffer.R(name.length)
                buffer.W(name)
            }
            return buffer.F(buffer.e)
        }

        @JvmStatic
        fun decodeHex(hex: String): X3.k_2 {
            // An odd length throws; an empty string passes and gives a zero-byte result.
            if (hex.length % 2 != 0) {
                throw IllegalArgumentException("Unexpected hex string: $hex")
            }
            val size = hex.length / 2
            val bytes = ByteArray(size)
            for (i in 0 until size) {
                val index = i * 2
                // The first character's value from Y3.b_2.a is shifted four bits left and added to
                // the second's; toByte keeps only the low eight bits of the sum.
                val high = Y3.b_2.a(hex[index]) shl 4
                bytes[i] = (Y3.b_2.a(hex[index + 1]) + high).toByte()
            }
            return X3.k_2(bytes)
        }

        @JvmStatic
        fun encodeUtf8(text: String): X3.k_2 {
            val bytes = text.toByteArray(Charsets.UTF_8)
            val byteString = X3.k_2(bytes)
            byteString.f = text
            return byteString
        }

        @JvmStatic
        fun toPath(text: String, normalize: Boolean): X3.y_2 {
            val buffer = X3.h()
            buffer.W(text)
            // pathOf calls this with normalize false, passing the file's toString form through.
            return Y3.c_2.d(buffer, normalize)
        }

        @JvmStatic
        fun pathOf(file: File): X3.y_2 {
            return toPath(file.toString(), false)
        }

    }
}
