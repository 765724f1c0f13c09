/*
 * Adapts one wrapped object to many callback and factory interfaces. Each constructor records an
 * integer kind and stores the wrapped object in target. Each method then casts target to the type
 * it needs. Nothing in the methods checks kind, so a method called on an instance built around a
 * different type fails with ClassCastException. Apart from the delegating overrides, the class
 * also keeps a recycling pool, hands out job scheduler ids through a WorkDatabase, and updates a
 * player controller's repeat range label.
 */
package app.adapter

import P.U_2
import P.x0_2

import android.content.ClipData
import android.content.Context
import android.content.SharedPreferences
import android.content.res.AssetManager
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.ContentInfo
import android.view.MenuItem
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.work.impl.WorkDatabase

import com.veltavo.talvozo.TalvoZoApplication
import com.veltavo.talvozo.databinding.LayoutPlayerControllerBinding
import com.veltavo.talvozo.interface_.PlayerEventListener
import com.veltavo.talvozo.ui.main.player.PlayerController
import com.veltavo.talvozo.util.LOG
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.gson.Gson

import dagger.hilt.android.internal.managers.ComponentSupplier
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.internal.Preconditions

import java.io.Serializable
import java.util.ArrayDeque
import java.util.Date
import java.util.Objects
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

import k.E
import k.x_2

import kr.co.raltalin.eventanalytics.model.ClickUserModel

import l.Y_2

import org.chromium.support_lib_boundary.WebViewProviderBoundaryInterface
import org.chromium.support_lib_boundary.WebViewProviderFactoryBoundaryInterface

class ApplicationContextProvider : P.t_2,
    ComponentSupplier,
    OnCompleteListener<Any?>,
    N0.o,
    P.c_2,
    b3.b_2,
    androidx.emoji2.text.o,
    C1.a_2,
    x_2,
    Y_2,
    k.k_2,
    l1.q_2,
    l1.a_2,
    t0.c_2,
    u1.i_2,
    z1.d_2 {

    /**
     * Set once by every constructor. Only the type-only constructor and toString read it back.
     */
    @JvmField
    val kind: Int
    /**
     * The single wrapped object behind every method. Only n replaces it after construction,
     * filling it lazily.
     */
    @JvmField
    var target: Any? = null

    /**
     * Synchronized on this instance, so concurrent recycles do not interleave on the deque.
     * Requires target to be the ArrayDeque created by the type 26 constructor.
     */
    @Synchronized
    fun recycle(item: d1.c_2) {
        item.b = null
        item.c = null
        (target as ArrayDeque<Any?>).offer(item)
    }

    /**
     * The flag is ignored, and target stays null.
     */
    constructor(type: Int, flag: Boolean) {
        kind = type
    }

    constructor(item: Any?, type: Int) {
        kind = type
        target = item
    }

    /**
     * Type 26 gets an empty ArrayDeque that recycle fills. Every other type gets an AtomicInteger
     * starting at 0.
     */
    constructor(type: Int) {
        kind = type
        when (type) {
            26 -> {
                val chars: CharArray = B1.o.a
                target = ArrayDeque<Any?>(0)
            }
            else -> target = AtomicInteger(0)
        }
    }

    /**
     * Always kind 18, with target built from the edit text.
     */
    constructor(editText: EditText) {
        kind = 18
        target = C2.o(editText)
    }

    /**
     * Always kind 8. The builder methods below cast target to ContentInfo.Builder, so they depend
     * on what E1.b_2.f returns here.
     */
    constructor(clipData: ClipData, source: Int) {
        kind = 8
        target = E1.b_2.f(clipData, source)
    }

    override fun a() = (target as WebViewProviderFactoryBoundaryInterface).supportedFeatures

    /**
     * Every result code, whatever its value, is written to the wrapped ProfileInstallReceiver.
     */
    override fun b(resultCode: Int, aom: Serializable?) {
        when (resultCode) {
            6, 7, 8 -> aom as Throwable?
        }

        (target as ProfileInstallReceiver).resultCode = resultCode

    }

    /**
     * Builds the ContentInfo and wraps it twice before returning it.
     */
    override fun build() = P.f_2(N0.k_2((target as ContentInfo.Builder).build()))

    /**
     * Forwards the close to the wrapped presenter's h callback, and does nothing when that
     * callback is null.
     */
    override fun c(menu: k.m_2?, allMenusAreClosing: Boolean) {
        if (menu is E) {
            menu.C.k().c(false)
        }
        val callback = (target as l.k_2).h
        callback?.c(menu, allMenusAreClosing)
    }

    /**
     * Passes the interface class and the factory's raw result to Z3.b_2.e, then casts the result
     * to WebViewProviderBoundaryInterface.
     */
    override fun createWebView(webView: WebView?) =
        Z3.b_2.e(
            WebViewProviderBoundaryInterface::class.java,
            (target as WebViewProviderFactoryBoundaryInterface).createWebView(webView)
        ) as WebViewProviderBoundaryInterface


    override fun d(contentUri: Uri?) = E1.b_2.s(target as ContentInfo.Builder, contentUri)

    override fun e(primaryAlgorithmOid: Int) {

    }

    override fun f(): Any = let {
        val entry = target as F.d_2
        h1.i_2(entry.c as h1.m_2, entry.d as C1.b_2)
    }

    /**
     * Returns false without consulting the callback when subMenu is the presenter's own f. A null
     * callback also yields false.
     */
    override fun g(subMenu: k.m_2?): Boolean {
        val presenter = target as l.k_2
        if(subMenu === presenter.f) return false
        (subMenu as E).D
        val presenterCallback = presenter.h
        return presenterCallback?.g(subMenu) ?: false
    }

    /**
     * Returns a new D1.f_2 on each call. Target must be a D1.l_2.
     */
    override fun get(): Any = let {
        Preconditions.checkNotNull(ApplicationContextModule(target as D1.l_2))
        D1.f_2()
    }

    /**
     * Acts only when the insets differ from the stored ones. Objects.equals tolerates nulls on
     * either side, but insets!! throws if a changed value is null. Example: d() = 24 makes
     * hasInsets true, so setWillNotDraw(false) and the layout draws even without a background.
     */
    override fun h(view: View?, insets: x0_2?): x0_2? {
        val coordinatorLayout = target as CoordinatorLayout
        if (!Objects.equals(coordinatorLayout.q, insets)) {
            coordinatorLayout.q = insets
            val hasInsets = insets!!.d() > 0
            coordinatorLayout.r = hasInsets
            coordinatorLayout.setWillNotDraw(!hasInsets && coordinatorLayout.background == null)
            if (!insets.a.m()) {
                val childCount = coordinatorLayout.childCount
                for (i in 0 until childCount) {
                    val child = coordinatorLayout.getChildAt(i)
                    val viewMap: WeakHashMap<*, *> = U_2.a
                    if (child.fitsSystemWindows && (child.layoutParams as B.d_2).a != null && insets.a.m()) {
                        break
                    }
                }
            }
            // Relayout is requested only on change, so repeated identical insets cost nothing.
            coordinatorLayout.requestLayout()
        }
        return insets
    }

    override fun i(menu: k.m_2?, item: MenuItem?): Boolean {
        toolbar@ run {
            val menuItemClickListener = (target as Toolbar).R
        }
        return false
    }

    /**
     * Each listener in toolbar.J.b gets t(menu) only when there is no presenter or its j() is
     * false. The R callback is then notified either way.
     */
    override fun j(menu: k.m_2?) {
        val toolbar = target as Toolbar;
        val actionMenuPresenter = toolbar.d.w
        if (actionMenuPresenter == null || !actionMenuPresenter.j()) {
            val copyOnWriteArrayList = toolbar.J.b as CopyOnWriteArrayList<P.o>
            for (providerVisibilityState in copyOnWriteArrayList) {
                (providerVisibilityState as androidx.fragment.app.Y_2).a.t(menu)
            }
        }

        val menuItemClickListener = toolbar.R
        menuItemClickListener?.j(menu)

    }

    /**
     * Returns this instance itself.
     */
    override fun k() = this

    /**
     * The arObject argument is ignored. Each call creates a new l1.b_2 over the asset manager.
     */
    override fun l(arObject: l1.v_2?) =
        l1.b_2(target as AssetManager, this, 0);

    /**
     * On a match, sets the 4 bit and keeps only the low two bits of c, then returns false.
     * Example: c = 9 (binary 1001) becomes 4 or 1 = 5. On a mismatch it returns true and leaves c
     * untouched.
     */
    override fun m(
        charSequence: CharSequence,
        start: Int,
        end: Int,
        senType: androidx.emoji2.text.v_2,
    ): Boolean {
        if (TextUtils.equals(charSequence.subSequence(start, end), target as String?)) {
            senType.c = 4 or (senType.c and 3)
            return false
        }
        return true
    }

    /**
     * Profile 5 returns the shared z1.b_2.d. Any other value creates one z1.a_2 in target on first
     * use and returns that same instance afterwards.
     */
    override fun n(profileBox: Int): z1.c_2 = profileBox.takeIf {
        it == 5
    }?.run {
        z1.b_2.d as z1.c_2
    } ?: let {
        if (target as z1.a_2? == null)
            target = z1.a_2()
        target as z1.a_2
    }

    /**
     * Always passes 0x1 as the third argument.
     */
    override fun o(assetManager: AssetManager?, name: String?) =
        f1.k_2(assetManager, name, 0x1)

    /**
     * The exception is checked first, so a failed task resumes with the wrapped exception and
     * never reaches the cancel check. A cancelled task calls m(null), and otherwise the result is
     * resumed.
     */
    override fun onComplete(task: Task<Any?>) {
        task.exception?.run {
            (target as A3.g).resumeWith(android.support.v4.media.session.b_2.f(this))
        } ?: let {
            if (task.isCanceled)
                (target as A3.g).m(null)
            else
                (target as A3.g).resumeWith(task.result)
        }
    }

    override fun p(state: Int) {
    }


    override fun q(dv: Int, amount: Float) {

    }

    /**
     * Both setters delegate to E1.b_2 helpers with the wrapped builder.
     */
    override fun setExtras(extras: Bundle?) = E1.b_2.t(target as ContentInfo.Builder, extras)

    override fun setFlags(flags: Int) = E1.b_2.r(target as ContentInfo.Builder, flags)

    /**
     * Kind 0x1C (28) appends the target as the fragment. Every other kind prints the default.
     */
    override fun toString() =
        when (kind) {
            0x1C -> "${super.toString()}{fragment=${target as u1.g?}}"
            else -> super.toString()
        }

    companion object {

        /**
         * The parameter order differs from CollectionItemInfo.obtain, so columnSpan is moved to
         * the fourth argument. The result is always kind 9.
         */
        @JvmStatic
        fun obtainCollectionItem(
            rowIndex: Int,
            rowSpan: Int,
            columnIndex: Int,
            heading: Boolean,
            selected: Boolean,
            columnSpan: Int,
        ) =
            ApplicationContextProvider(
                AccessibilityNodeInfo.CollectionItemInfo.obtain(
                    rowIndex,
                    rowSpan,
                    columnIndex,
                    columnSpan,
                    heading,
                    selected,
                ),
                9
            )
    }


    // Returns the stored id and advances it; outside 0..value the stored id is reset to 1 and 0 is returned.
    fun nextJobSchedulerId(value: Int): Int =
        synchronized(ApplicationContextProvider::class.java) {
            // The lock is the class object, so calls are serialized across all instances.
            val workDatabase = (target as WorkDatabase)
            // h runs only when the read and write complete without throwing. f runs in every case
            // through finally.
            workDatabase.c()
            var retVal = 0
            try {
                val preference =
                    workDatabase.j().u(
                        "next_job_scheduler_id"
                    )
                // A missing preference reads as 0.
                retVal =
                    preference?.toInt()
                        ?: 0
                // Wraps to 0 at Int.MAX_VALUE instead of overflowing.
                val nextId = if (retVal == Int.MAX_VALUE) {
                    0
                } else {
                    retVal + 1
                }
                val preference2 =
                    X0.c_2(
                        "next_job_scheduler_id",
                        nextId
                    )
                workDatabase.j().y(preference2)
                workDatabase.h()
            } finally {
                workDatabase.f()
            }
            // Example: stored 5 with value 10 returns 5 and leaves 6 stored. Stored 11 with value
            // 10 writes 12, then overwrites it with 1 and returns 0.
            if (retVal in 0..value
            ) {
                retVal
            } else {
                val preference2 =
                    X0.c_2(
                        "next_job_scheduler_id",
                        1
                    )
                (this.target as WorkDatabase).j().y(preference2)
                0
            }
        }


    /**
     * The two values are only logged. The label text comes from the controller's repeatA and
     * repeatB, formatted as "A-B".
     */
    fun onSeekBarValueChanged(firstValue: Int, secondValue: Int) {
        LOG.info("drsbSubController onValueChanged : " + firstValue + " , " + secondValue + ", fromUser : true")
        val playerController = target as PlayerController
        val mEventListener: PlayerEventListener? = playerController.eventListener
        // Restarts the hide timer only when a listener is attached.
        mEventListener?.resetControllerHideTimer()

        val layoutPlayerControllerBinding: LayoutPlayerControllerBinding? =
            playerController.binding
        // A null binding skips both showing the label and setting its text.
        if (layoutPlayerControllerBinding != null) {
            val view: View? = layoutPlayerControllerBinding.repeatRangeText
            view?.setVisibility(View.VISIBLE)
        }
        val layoutPlayerControllerBinding2: LayoutPlayerControllerBinding? =
            playerController.binding
        if (layoutPlayerControllerBinding2 != null) {
            val appCompatTextView: TextView? = layoutPlayerControllerBinding2.repeatRangeText
            appCompatTextView?.setText(
                Z.a_2.v(
                    playerController.repeatA
                ) + "-" + Z.a_2.v(
                    playerController.repeatB
                )
            )
        }
    }

}
