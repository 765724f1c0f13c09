/*
 * Collects unrelated UI, tracing and checking helpers in the companion of an abstract class whose
 * one abstract member writes bytes. openUrlInBrowser first calls enterPipIfPlaying, so a playing
 * video moves into picture-in-picture before the browser intent starts. Both showPopupFragment and
 * shareText give up quietly when the activity is finishing or destroyed. The isTraceEnabled getter
 * uses shared companion state: on older platforms its first call finds the hidden trace tag and
 * method by reflection and caches them for every later call.
 */
package app.support

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.text.SpannableStringBuilder
import android.util.Rational
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.commit
import com.veltavo.talvozo.R
import com.veltavo.talvozo.data.model.SbsAdVastModel
import com.veltavo.talvozo.ui.base.BaseActivity
import popup.PopupFactory
import com.veltavo.talvozo.ui.main.MainActivity
import com.veltavo.talvozo.ui.main.player.PlayerFragment
import com.veltavo.talvozo.util.LOG
import vast.parseVastModel
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory
import java.io.IOException
import java.io.Serializable
import java.io.StringReader
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

// The library roles that were merged in here stand in UiSupportLibraryRoles.kt.
abstract class UiSupport  {
    /**
     * Subclasses supply the actual write, and the declared IOException lets Java callers catch it.
     */
    @Throws(IOException::class)
    abstract fun writeBytes(i: Int, b: ByteArray?, len: Int)
    companion object
    {
        // Reads one attribute from the platform activity-animation style and returns -1 when that
        // style does not define it; a null context fails at the !! with a NullPointerException.
        fun resolveResourceId(context: Context?, attr: Int): Int
        {
            val attributes = context!!.obtainStyledAttributes(
                    android.R.style.Animation_Activity,
                    intArrayOf(attr))
            val resourceId = attributes.getResourceId(0, -1)
            // Recycle after reading, since the TypedArray must be given back before the id is
            // returned.
            attributes.recycle()
            return resourceId
        }
        // Player 재생 중일 때만 PIP모드 진입
         fun enterPipIfPlaying(activity: FragmentActivity?) {
            // Every failure is only logged, so openUrlInBrowser still opens the browser if
            // entering PIP throws.
            try {
                // A null activity, or any activity that is not MainActivity, returns here without
                // a log.
                if (activity !is MainActivity) return

                // 이미 PIP 모드라면 진입하지 않음
                if (activity.isInPictureInPictureMode) {
                    LOG.info("FragmentActivityExt: Already in PIP mode, skipping PIP entry")
                    return
                }

                // PlayerFragment를 찾음
                val playerFragment = activity.supportFragmentManager.fragments
                    .firstOrNull { it is PlayerFragment && it.isAdded && !it.isRemoving } as? PlayerFragment

                // Only the first PlayerFragment that is added and not being removed is used; with
                // none the call stops here.
                if (playerFragment == null) {
                    LOG.info("FragmentActivityExt: No active PlayerFragment, skipping PIP entry")
                    return
                }

                // 플레이어 재생 확인
                val isPlaying = playerFragment.mainPlayerView?.getCurrentPlayer()?.isPlaying ?: false
                // A missing player view or player counts as not playing.
                if (!isPlaying) {
                    LOG.info("FragmentActivityExt: Player is not playing, skipping PIP entry")
                    return
                }

                LOG.info( "FragmentActivityExt: Player is playing, entering PIP mode before external browser")

                // 설정창이 열려있으면 닫기
                if (playerFragment.isVisiblePlayerSettingMenu()) {
                    // The settings popup is closed first so it is not shown inside the small PIP
                    // window.
                    playerFragment.dismissPopup()
                }

                // PIP 모드 진입
                val aspectRatio = Rational(16, 9)
                // The ratio is fixed at 16:9 whatever the video's real shape; this builder needs
                // API 26 or later.
                val pipParamsBuilder = PictureInPictureParams.Builder()
                    .setAspectRatio(aspectRatio)

                activity.enterPictureInPictureMode(pipParamsBuilder.build())

                LOG.info( "FragmentActivityExt: Successfully entered PIP mode before external browser")
            } catch (e: Exception) {
                LOG.error("FragmentActivityExt: Error entering PIP mode: ${e.message}", e)
            }
        }


         // Compares n bytes in pairs starting at each offset. With n of zero or less the range is
         // empty and the result is true. An index past either array throws
         // ArrayIndexOutOfBoundsException.
         fun regionMatches(
                        suffix: ByteArray, suffixOffset: Int, another: ByteArray, stringOffset: Int, n: Int,)
            = (0 until n).all { suffix[suffixOffset + it] == another[stringOffset + it] }

         @JvmStatic
         fun beginTraceSection(msg: String) {
            // Trace.beginSection limits names to 127 characters, so a 200-character message is cut
            // to its first 127.
            val section: String = if (msg.length > 127) {
                msg.take( 127)
            } else {
                msg
            }
            Trace.beginSection(section)
        }

        fun <T: Any> createProxy(
                clazz: Class<T>,
                handler: InvocationHandler?): T? {
            // A null handler gives null instead of a proxy.
            if (handler == null)
                return null
            // The proxy implements only clazz, which must be an interface for newProxyInstance, so
            // the cast cannot fail.
            return clazz.cast(
                    Proxy.newProxyInstance(
                            UiSupport::class.java.classLoader,
                            arrayOf<Class<*>>(clazz),
                            handler))
        }

         fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
            // OR-ing the two longs is negative if either one is negative, so one test catches
            // both. Using size - offset avoids the overflow that offset + byteCount could cause.
            // For example, size 10, offset 4 and byteCount 7 gives 6 < 7, which throws.
            if ((offset or byteCount) < 0 || offset > size || size - offset < byteCount) {
                throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
            }
        }
        // Bases outside 2..36 throw IllegalArgumentException through require.
        fun checkRadix(radix: Int) {
            require(radix in 2..36) {
                "radix $radix was not in valid range ${IntRange(2, 36)}"
            }
        }



         fun charsEqualIgnoreCase(
                         first: Char, second: Char, ignoreCase: Boolean): Boolean {
            if (first == second) return true
            if (!ignoreCase) return false

            fun Char.toUpperChar() = uppercaseChar()

            fun Char.toLowerChar() = lowercaseChar()

            // Uppercasing settles most pairs, such as 'a' and 'A'. Lowercasing those uppercase
            // forms also catches characters whose uppercase forms differ but whose lowercase forms
            // match.
            val upperFirst = first.toUpperChar()
            val upperSecond = second.toUpperChar()
            if (upperFirst == upperSecond) return true
            return upperFirst.toLowerChar() == upperSecond.toLowerChar()
        }

        // Hands the work to the vast package's top-level function with the same name.
        fun parseDurationSeconds(duration:String):Int = vast.parseDurationSeconds(duration)

        /**
         * Checks whether this text field has an input type set.
         *
         * @return Whether the input type is not [EditorInfo.TYPE_NULL].
         */
        fun EditText.hasContentType(): Boolean {
            return inputType != EditorInfo.TYPE_NULL
        }


        @JvmStatic
        val isTraceEnabled: Boolean
            get() {
                // From API 29 the public Trace.isEnabled answers directly. Below that, the app tag
                // is checked through reflection.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    return Trace.isEnabled()
                }
                try {
                    // The field and method are looked up only once; traceTagApp is set before the
                    // method is cached, so later calls reuse both values.
                    if (isTagEnabledMethod == null) {
                        val traceAppField = Trace::class.java.getField("TRACE_TAG_APP")
                        traceTagApp = traceAppField.getLong(null)
                        val isTagEnabledMethod: Method =
                            Trace::class.java.getMethod("isTagEnabled", Long::class.javaPrimitiveType)
                        UiSupport.isTagEnabledMethod = isTagEnabledMethod
                    }
                    val result: Any = UiSupport.isTagEnabledMethod!!.invoke(
                        null,
                        traceTagApp)
                    return result as Boolean
                } catch (e: Exception) {
                    // When the reflected call itself throws, a RuntimeException cause is rethrown
                    // as it is and any other cause is wrapped. Other failures, such as a missing
                    // field, fall through and give false.
                    if (e is InvocationTargetException) {
                        val cause = e.cause
                        if (cause is RuntimeException) {
                            throw cause
                        }
                        throw RuntimeException(cause)
                    }
                }
                return false
            }

        private var isTagEnabledMethod: Method? = null
        private var traceTagApp = 0L
        // Matches both Java whitespace and Unicode space characters, so a non-breaking space,
        // which is a space character but not whitespace, also counts as blank.
        fun Char.isBlankChar(): Boolean {
            return (Character.isWhitespace(this) || Character.isSpaceChar(this))
        }
        fun openUrlInBrowser(activity: FragmentActivity?, url: String?) {
            // Does nothing for a null, finishing or destroyed activity, or for a null or empty
            // URL.
            if (activity == null || activity.isFinishing || activity.isDestroyed) {
                return
            }
            if (url.isNullOrEmpty()) {
                return
            }
            try {
                // 외부 브라우저로 이동하기 전에 Player가 재생 중이면 PIP 모드 진입
                enterPipIfPlaying(activity)

                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                activity.startActivity(intent)
            } catch (e: Exception) {
                // Errors are logged and not rethrown, for example when no app can handle the URL.
                LOG.error(e)
            }
        }
        fun parseVastModel(vast: String) : SbsAdVastModel = vast.parseVastModel()
        fun shareText(activity: FragmentActivity, title: String?, content: String?)
        {
            if (activity.isFinishing || activity.isDestroyed) {
                return
            }
            val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, title)
            .putExtra(Intent.EXTRA_TEXT, content)
            // The title serves both as the subject extra and as the chooser heading.
            val chooser = Intent.createChooser(send, title)
                // A negative request code means no result ever comes back to the activity.
                activity.startActivityForResult(chooser, -1, null)
        }
        fun setSurroundingText(
                editorInfo: EditorInfo,
                text: CharSequence?,
                selStart: Int,
                selEnd: Int
        ) {
                // Makes an extras bundle if there is none, so the puts below cannot meet a null
                // bundle.
                editorInfo.extras = editorInfo.extras ?: Bundle()
                // Text is copied into a SpannableStringBuilder, and null text is stored as null.
                val surroundingText = if (text != null) SpannableStringBuilder(text) else null
                // The keys are the EditorInfoCompat extra names, so input methods that read them
                // through that library find these values.
                editorInfo.extras.putCharSequence("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT", surroundingText)
                editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selStart)
                editorInfo.extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selEnd)
        }
        // Returns Unit whenever activity is non-null, even if no popup was shown, and returns null
        // only for a null activity.
        fun showPopupFragment(activity: FragmentActivity?, title: String?, message: String?,  callback: (() -> Unit)?): Unit?
        {
            if (activity !=null)
            {
                if (!activity.isFinishing && !activity.isDestroyed) {
                    val baseActivity : BaseActivity?=activity as? BaseActivity

                    baseActivity?.let {
                        val containerId = it.popupFragmentContainerId
                        // The popup is added only for a BaseActivity whose container id is
                        // non-zero.
                        if (containerId != 0) {
                            val positiveText = activity.getString( R.string.popup_title_msg)
                            // The cancel title is empty, and the negative action given below does
                            // nothing; the positive action runs the callback if one is given.
                            val cancelTitle = ""
                            val popupFragment = PopupFactory.createPopup(
                                    title,
                                    message,
                                    positiveText,
                                    cancelTitle,
                                    { callback?.invoke() },
                                    {}
                            )
                            // allowStateLoss stops the commit from throwing after the state has
                            // been saved. Adding to the back stack lets Back remove the popup.
                            activity.supportFragmentManager.commit(allowStateLoss = true) {
                                add(
                                        containerId,
                                        popupFragment,
                                        "popup"
                                )
                                addToBackStack(null)
                            }
                        }
                    }
                }
                return Unit
            }
            return null
        }

    }
}
