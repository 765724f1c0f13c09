/*
 * Companion helpers for several separate jobs. They run suspend handlers while collecting errors,
 * create and intercept continuations, track and dispatch key events below API 28, name resource
 * IDs, look up drawables with a platform fallback, pick a serializable wrapper, and build a sha256
 * public-key pin. The error loop relies on suppress. Key dispatch keeps reflective lookups in
 * companion fields and reuses them once found. The drawable lookup keeps a volatile flag that
 * switches its first path off after a NoClassDefFoundError.
 */
package app.support

import P.T_2
import P.U_2
import P.i_2
import S2.p_2
import S2.q_2
import S2.s_2
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.KeyEvent
import android.view.Window
import androidx.emoji2.text.l_2
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import java.lang.ref.WeakReference
import java.lang.reflect.Field
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.cert.X509Certificate
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.view.View
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import com.veltavo.talvozo.R
import app.support.UiSupport.Companion.checkOffsetAndCount

/**
 * The library roles that R8 merged into UiSupport (ViewCompat's unhandled-key-event manager and key dispatch, a
 * kotlinx error-collecting loop, kotlin coroutine and suppression intrinsics, an EmojiCompat resource name, an AppCompat
 * drawable lookup, a serializable wrapper, okhttp's sha256 certificate pin), moved here from UiSupport.kt; they
 * reach obfuscated library internals and nothing in the app calls them, so this file stays out of the build with
 * the other library copies.
 */
abstract class UiSupportLibraryRoles {
    abstract fun applyScale(view: I2.u_2?, scaleX: Float, scaleY: Float)
    companion object
    {
         // handlers starts empty and is passed, together with this list, inside the value handed
         // to f; the loop then runs whatever handlers it holds, in order.
         suspend fun <T> List<T>.forEachCollectingErrors(f: W.k_2) {
            val handlers = mutableListOf<suspend () -> Unit>()
            f.a(W.g(this, handlers, null))
            // Every handler runs; later failures are attached to the first one.
            var failure: Throwable? = null
            // For example, with three handlers where the first succeeds and the second and third
            // throw A and B, all three still run, and A is thrown at the end with B suppressed.
            handlers.forEach {
                try {
                    it()
                } catch (e: Throwable) {
                    val first = failure
                    if (first == null) {
                        failure = e
                    } else {
                        first.suppress(e)
                    }
                }
            }
            // Nothing is thrown when no handler failed, which includes the case of an empty
            // handler list.
            failure?.let { throw it }
        }
        /**
         * Adds [suppressed] to this throwable, using the reflective method
         * on platforms below API level 19.
         */
        fun Throwable.suppress(suppressed: Throwable)
        {
            // Self-suppression is skipped, because Throwable.addSuppressed throws
            // IllegalArgumentException when given the same throwable.
            if (this !== suppressed) {
                // A null level falls through to addSuppressed. Only a known level below 19 takes
                // the reflective path, and if that reflective method is null, nothing is added.
                val apiLevel = m3.a_2.a
                if (apiLevel != null && apiLevel < 19)
                    l3.a_2.a?.invoke(this, suppressed)
                else
                    this.addSuppressed(suppressed)
            }
        }

        fun <T> createContinuation(probe: Continuation<T>, completion: Continuation<T>,
                                   block: (Continuation<T>, Continuation<T>) -> Any?): Continuation<*> {
            // A block of that type builds its own continuation. Any other block is wrapped in one
            // class when completion's context is EmptyCoroutineContext, and in another class that
            // also receives the context otherwise.
            if (block is j3.a_2)
                return block.create(probe, completion)
            val context = completion.context
            return if (context === EmptyCoroutineContext)
                i3.b_2(completion, probe, block)
            else
                i3.c_2(completion, context, block, probe)
        }


        // Below API 28, per-root state lives in a view tag, and the method returns true when a
        // view reference was recorded for the event's key code. It returns true even if that view
        // is gone or detached. On API 28 and above it always returns false.
        fun trackPendingKeyEvent(root: View, event: KeyEvent): Boolean {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                var tag =
                    root.getTag(R.id.tag_unhandled_key_event_manager) as T_2?
                if (tag == null) {
                    // The tag is created the first time this root sees an event, so later calls
                    // reuse the same state.
                    tag = T_2()
                    root.setTag(R.id.tag_unhandled_key_event_manager, tag)
                }
                val lastDispatchedEvent = tag.c
                if (lastDispatchedEvent?.get() === event) {
                    // This is a repeated event and we've already handled it.
                    return false
                }
                // Hold a weak reference to the event so that we can check if we see it again.
                tag.c = WeakReference(event)

                // The per-key-code handler map is also created lazily on first use.
                var pendingHandlers = tag.b
                if (pendingHandlers == null) {
                    pendingHandlers = SparseArray<WeakReference<View>>()
                    tag.b = pendingHandlers
                }

                // Look for a pending event handler for this key down or key up.
                // A key up event should consume a pending event handler if it exists.
                // If one wasn't found, fall back to the handler stored for this key code.
                var handler: WeakReference<View>?
                if (event.action == KeyEvent.ACTION_UP) {
                    // On key up, a recorded handler is removed before use, so the entry serves
                    // only one key up. For example, if code 66 has an entry, the first key up
                    // consumes it and returns true, and a later key up for 66 finds nothing and
                    // returns false. Key down leaves the entry in place.
                    val idx = pendingHandlers.indexOfKey(event.keyCode)
                    if (idx >= 0) {
                        handler =
                            pendingHandlers.valueAt(idx)
                        pendingHandlers.removeAt(idx)
                    } else {
                        handler = null
                    }
                } else {
                    handler = null
                }
                if (handler == null) {
                    handler = pendingHandlers.get(event.keyCode)
                }
                if (handler != null) {
                    // Found a view that handled the unhandled fallback for this event type.
                    // Consume this key.
                    val view = handler.get()
                    // The listener list is inspected only for an attached view, and a missing or
                    // empty list goes straight on to return true.
                    if (view != null && view.isAttachedToWindow) {
                        val listeners =
                            view.getTag(R.id.tag_unhandled_key_listeners) as ArrayList<*>?
                        if (listeners != null) {
                            val last = listeners.size - 1
                            if (last >= 0) {
                                // Registered listener entries cannot be dispatched here.
                                listeners[last]!!
                                throw ClassCastException()
                            }
                        }
                    }

                    return true
                }
            }
            return false
        }

        // A null i gives false immediately, and API 28 or above defers to i.superDispatchKeyEvent.
        // Below API 28, an Activity callback gets menu-key handling, then its window, the view
        // handler and KeyEvent.dispatch. A Dialog callback consults its private key listener
        // first. Any other callback tries view and then i.
        fun dispatchKeyEventCompat(
                i: i_2?,
                view: View?,
                callback: Window.Callback?, event: KeyEvent?): Boolean {
            if (i == null)
                return false
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                return i.superDispatchKeyEvent(event)
            }
            if (callback is Activity) {
                val activity = callback
                activity.onUserInteraction()
                val win = activity.window
                if (win.hasFeature(Window.FEATURE_ACTION_BAR)) {
                    val ab = activity.actionBar
                    if (event!!.keyCode == KeyEvent.KEYCODE_MENU && ab != null) {
                        // The lookup runs only while the flag is unset. A missing method still
                        // sets the flag, so later menu keys go straight to the window without
                        // trying reflection again.
                        if (!menuMethodLookedUp) {
                            try {
                                onMenuKeyEventMethod = ab.javaClass.getMethod("onMenuKeyEvent", KeyEvent::class.java)
                            } catch (e: NoSuchMethodException) {
                                // ignore the exception
                            }
                            menuMethodLookedUp = true
                        }
                        var handled = false
                        val onMenuKeyEventMethod: Method? = this.onMenuKeyEventMethod
                        if (onMenuKeyEventMethod != null) {
                            try {
                                val result = onMenuKeyEventMethod.invoke(ab, event)
                                // A null result leaves handled false, so the key continues to the
                                // window.
                                if (result != null) {
                                    handled = result as Boolean
                                }
                            } catch (e: IllegalAccessException) {
                                // ignore the exception
                            } catch (e: InvocationTargetException) {
                                // ignore the exception
                            }
                        }
                        if (handled)
                            return true
                    }
                }
                // Each stage runs only if the one before returned false; the last is
                // KeyEvent.dispatch using the decor view's dispatcher state.
                return (win.superDispatchKeyEvent(event) || U_2.c(win.decorView, event)
                        || event!!.dispatch(activity, win.decorView?.keyDispatcherState, activity))

            } else if (callback is Dialog) {
                val dialog: Dialog = callback
                val keyListener : DialogInterface.OnKeyListener?

                if (!dialogListenerLookedUp) {
                    // Dialog's private mOnKeyListener field is looked up once. If it is absent,
                    // the cached field stays null and no listener is consulted afterwards.
                    var dialogOnKeyListenerField: Field? = null
                    try {
                        dialogOnKeyListenerField = Dialog::class.java.getDeclaredField("mOnKeyListener")
                        dialogOnKeyListenerField.isAccessible = true
                    } catch (e: NoSuchFieldException) {
                        // ignore the exception
                    }
                    this.dialogOnKeyListenerField = dialogOnKeyListenerField
                    dialogListenerLookedUp = true
                }
                val dialogOnKeyListenerField: Field? = this.dialogOnKeyListenerField
                // A field that cannot be read yields no listener rather than an error.
                keyListener = try {
                    dialogOnKeyListenerField?.get(dialog) as DialogInterface.OnKeyListener?
                } catch (e: IllegalAccessException) {
                    null // ignore the exception
                }
                // A listener returning true ends dispatch; otherwise the window, the view handler
                // and KeyEvent.dispatch are tried in that order. dialog.window must be non-null
                // here, or !! throws.
                return (keyListener?.onKey(dialog, event!!.keyCode, event) == true
                        || dialog.window!!.superDispatchKeyEvent(event) || U_2.c(dialog.window!!.decorView
                        , event)
                        || event!!.dispatch(dialog, dialog.window!!.decorView?.keyDispatcherState
                        , dialog))
            }
            // Used when the callback is neither an Activity nor a Dialog: a non-null view is tried
            // first, then i.
            return view != null && U_2.c(view, event)
                    ||i.superDispatchKeyEvent(event)
        }

        // Does best-effort to convert ID to name.
         fun resourceNameOrId(context: l_2, res:Int): String {
            // IDs with no package byte are returned as plain numbers, so 42 gives "42"; any other
            // ID is looked up by name, and an ID that is not found also falls back to the number.
            if (res <= 0x00FFFFFF) {
                return res.toString()
            }
            return try {
                context.d.resources.getResourceName(res)
            } catch (e: Resources.NotFoundException) {
                // The resource ID did not match any entry in the R table.
                res.toString()
            }
        }

         // context only supplies the package name for comparison; resources supplies the resources
         // and theme actually used for the lookup.
         fun getDrawableCompat(
                context: Context,
                 resources: Context,
                resId: Int,
                theme: Resources.Theme?): Drawable? {
            try {
                // While enabled, a non-null theme is stored on a new object built from resources,
                // and that object is used for the lookup.
                if (appCompatDrawablesEnabled) {
                    val themedContext: Context = if (theme != null) {
                        j.d_2(resources).also { it.b = theme }
                    } else {
                        resources
                    }
                    return  J0.a_2.n(themedContext, resId)
                }
            } catch (ignored: NoClassDefFoundError) {
                // The flag is never set back to true in this class, so every later call skips
                // straight to the platform route.
                appCompatDrawablesEnabled = false
            } catch (ignored: IllegalStateException) {
                // The exception is rethrown when resources belongs to the same package as context;
                // for any other package, a different lookup without a theme is used.
                val packageName = context.packageName
                if (resources.packageName.equals(packageName)) {
                    throw ignored
                }
                return D.c_2.getDrawable(resources, resId)
            } catch (ignored: Resources.NotFoundException) {
                // fall through taking fallback route.
            }

            // Reached after NotFoundException, after the disabling error, or when the first path
            // is already off; a null theme falls back to resources' own theme.
            val themeToUse = theme ?: resources.theme

            // Otherwise, fall through to platform behavior
            return resources.resources.getDrawable(resId, themeToUse)
        }
        // Volatile, so when one thread switches the first path off, other threads see it on their
        // next call.
        @Volatile
        private var appCompatDrawablesEnabled: Boolean =  true

        // Reflective lookups cached for key dispatch. The LookedUp flags record that a lookup
        // already ran, so a failed lookup stays null instead of being retried.
        private var onMenuKeyEventMethod: Method? = null
        private var menuMethodLookedUp = false
        private var dialogOnKeyListenerField: Field? = null
        private var dialogListenerLookedUp = false

        // Returns the intercepted continuation when this is of that type and the call gives
        // non-null; otherwise it returns this unchanged.
        @Suppress("UNCHECKED_CAST")
        fun <T> Continuation<T>.intercepted(): Continuation<T> =
            ((this as? j3.c_2)?.intercepted() as Continuation<T>?) ?: this

        // An s_2 or q_2 is returned unchanged, any other Serializable is wrapped in q_2, and
        // everything else is wrapped in s_2.
        fun ensureSerializable(p: p_2): p_2 {
            return (p as? s_2)?.let { p }
                ?: (p as? q_2)?.let { p }
                ?: (p as? Serializable)?.let { q_2(p) } ?: s_2(p)
        }

        // Returns "sha256/" followed by the padded Base64 form of the SHA-256 digest of the
        // certificate's encoded public key.
        @Throws(NoSuchAlgorithmException::class)
        fun computeSha256Pin(certificate: X509Certificate): String 
        {
            val builder = StringBuilder("sha256/")
            val publicKey = certificate.publicKey
            val publicKeyBytes = publicKey.encoded
            checkOffsetAndCount(publicKeyBytes.size.toLong(), 0L, publicKeyBytes.size.toLong())
            val keyString = X3.k_2(publicKeyBytes.copyOfRange(0, publicKeyBytes.size))
            val sha256 = MessageDigest.getInstance("SHA-256")
            sha256.update(keyString.d, 0, keyString.b())
            val digest = X3.k_2(sha256.digest()).d

            // Base64 encoding of the digest with '=' padding.
            val map = X3.a_2.a
            // The output length rounds up to whole 4-character groups, so a 32-byte SHA-256 digest
            // gives (32 + 2) / 3 * 4 = 44 bytes.
            val encoded = ByteArray((digest.size + 2) / 3 * 4)
            // end marks where complete 3-byte groups stop; for 32 bytes, end is 30, which leaves 2
            // bytes for the tail.
            val end = digest.size - digest.size % 3
            var i = 0
            var index = 0
            while (i < end) {
                val b0 = digest[i].toInt()
                val b1 = digest[i + 1].toInt()
                val b2 = digest[i + 2].toInt()
                i += 3
                // Three bytes become four 6-bit indexes: the top 6 bits of b0; the low 2 bits of
                // b0 with the top 4 of b1; the low 4 bits of b1 with the top 2 of b2; and the low
                // 6 bits of b2. Masking with 0xff undoes the sign extension of negative bytes.
                encoded[index] = map[(b0 and 0xff) shr 2]
                encoded[index + 1] = map[(b0 and 0x03) shl 4 or ((b1 and 0xff) shr 4)]
                encoded[index + 2] = map[(b1 and 0x0f) shl 2 or ((b2 and 0xff) shr 6)]
                encoded[index + 3] = map[b2 and 0x3f]
                index += 4
            }
            // One leftover byte gives two symbols and two '=' (61); two leftover bytes give three
            // symbols and one '='. A 32-byte digest takes the two-byte case, so the pin ends in a
            // single '='.
            when (digest.size - end) {
                1 -> {
                    val b0 = digest[i].toInt()
                    encoded[index] = map[(b0 and 0xff) shr 2]
                    encoded[index + 1] = map[(b0 and 0x03) shl 4]
                    encoded[index + 2] = 61
                    encoded[index + 3] = 61
                }
                2 -> {
                    val b0 = digest[i].toInt()
                    val b1 = digest[i + 1].toInt()
                    encoded[index] = map[(b0 and 0xff) shr 2]
                    encoded[index + 1] = map[(b0 and 0x03) shl 4 or ((b1 and 0xff) shr 4)]
                    encoded[index + 2] = map[(b1 and 0x0f) shl 2]
                    encoded[index + 3] = 61
                }
            }
            return builder.append(String(encoded, Charsets.UTF_8)).toString()
        }
    }
}
