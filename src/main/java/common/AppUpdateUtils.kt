/*
 * Every popup method here funnels into showPopupFragment, which builds a PopupFactory popup and
 * adds it to the host activity's popup container on the back stack. The wrappers differ only in
 * title, button labels and callbacks. showInputDialog uses a platform AlertDialog instead, because
 * it needs an editable field. The browser and store openers share openExternalBrowser, and
 * shareContent goes through the system chooser.
 */
package common

import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import com.veltavo.talvozo.R
import com.veltavo.talvozo.databinding.DialogTextInputBinding
import com.veltavo.talvozo.ui.base.BaseActivity
import com.veltavo.talvozo.util.LOG
import popup.PopupFactory

/**
 * The app's dialogs (shown as a PopupFragment in the activity's popup container), sharing and the
 * store and browser openers.
 */
object AppUpdateUtils {

    private fun showPopupFragment(
        fragment: Fragment,
        title: String,
        message: String?,
        positiveText: String,
        negativeText: String?,
        onPositive: () -> Unit,
        onNegative: (() -> Unit)?
    ) {
        // Returns silently when the fragment is detached or its activity is not a BaseActivity, so
        // the caller gets no popup and no callback.
        val activity = fragment.activity as? BaseActivity ?: return
        // A finishing or destroyed activity, or one reporting container id 0, also skips the
        // popup.
        if (activity.isFinishing || activity.isDestroyed || activity.popupFragmentContainerId == 0) return
        val popup = PopupFactory.createPopup(title, message ?: "", positiveText, negativeText, onPositive, onNegative)
        // allowStateLoss lets the popup appear even after the activity saved its state. The
        // back-stack entry lets a back press remove it, since MainActivity pops the back stack
        // when a PopupFragment is on top.
        activity.supportFragmentManager.commit(allowStateLoss = true) {
            add(activity.popupFragmentContainerId, popup, "popup")
            addToBackStack(null)
        }
    }

    /**
     * Titled with the app name, with a confirm button only; a null okCallback becomes a lambda
     * that does nothing.
     */
    fun showAlert(fragment: Fragment, @StringRes message: Int, okCallback: (() -> Unit)?) {
        showPopupFragment(fragment, fragment.getString(R.string.app_name), fragment.getString(message),
            fragment.getString(R.string.confirm), null, { okCallback?.invoke() }, null)
    }

    fun showNotice(fragment: Fragment, @StringRes message: Int, okCallback: () -> Unit) {
        showAlert(fragment, message, okCallback)
    }

    fun showAlertDialog(fragment: Fragment, title: String, message: String?, okCallback: () -> Unit) {
        showPopupFragment(fragment, title, message, fragment.getString(R.string.confirm), null, okCallback, null)
    }

    fun showConfirmDialog(
        fragment: Fragment,
        title: String,
        message: String?,
        positiveText: String,
        yesCallback: () -> Unit,
        noCallback: () -> Unit
    ) {
        // An empty positiveText falls back to the confirm string, e.g. "" gives R.string.confirm
        // while "Delete" is kept.
        showPopupFragment(fragment, title, message, positiveText.ifEmpty { fragment.getString(R.string.confirm) },
            fragment.getString(R.string.cancel), yesCallback, noCallback)
    }

    fun showNotificationDialog(
        fragment: Fragment,
        @StringRes title: Int,
        message: String? = null,
        yesCallback: () -> Unit,
        noCallback: (() -> Unit)? = null
    ) {
        // A null noCallback is replaced by an empty lambda, so the cancel label is always passed
        // along with a handler.
        showPopupFragment(fragment, fragment.getString(title), message, fragment.getString(R.string.confirm),
            fragment.getString(R.string.cancel), yesCallback, noCallback ?: {})
    }

    fun showPopup(owner: Fragment, @StringRes titleResId: Int, message: String?, onConfirm: () -> Unit) {
        showNotificationDialog(owner, titleResId, message, onConfirm)
    }

    fun showUpdateDialog(
        fragment: Fragment,
        title: String,
        message: String,
        updateBtnText: String,
        onUpdateChosen: () -> Unit,
        onSkip: () -> Unit
    ) {
        showPopupFragment(fragment, title, message, updateBtnText, fragment.getString(R.string.cancel), onUpdateChosen, onSkip)
    }

    fun showInputDialog(
        fragment: Fragment,
        title: String,
        message: String?,
        defaultText: String?,
        okCallback: (String) -> Unit,
        cancelCallback: () -> Unit
    ) {
        // Inflated without a parent because AlertDialog.setView attaches it; the field starts with
        // defaultText, or empty when that is null.
        val view = fragment.layoutInflater.inflate(R.layout.dialog_text_input, null)
        DialogTextInputBinding.bind(view)
        val input = view.findViewById<android.widget.EditText>(R.id.dialog_input_text)
        input.setText(defaultText ?: "")
        // Back or a tap outside counts as Cancel: the cancel listener calls the same
        // cancelCallback as the negative button.
        AlertDialog.Builder(fragment.requireContext())
            .setTitle(title)
            .setMessage(message)
            .setView(view)
            .setPositiveButton(R.string.confirm) { _, _ -> okCallback(input.text.toString()) }
            .setNegativeButton(R.string.cancel) { _, _ -> cancelCallback() }
            .setOnCancelListener { cancelCallback() }
            .show()
    }

    fun shareContent(fragment: Fragment, title: String?, url: String?) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            // Joins only the non-null parts, e.g. title "Final" with url null gives just "Final";
            // both null give an empty text.
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, url).joinToString("\n"))
        }
        fragment.startActivity(Intent.createChooser(intent, title))
    }

    fun openExternalBrowser(fragment: Fragment, url: String?) {
        // Null or empty urls are ignored. Any exception from startActivity, such as no app
        // handling the link, is logged rather than thrown.
        if (url.isNullOrEmpty()) return
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            LOG.error(e)
        }
    }

    fun openBrowser(fragment: Fragment, url: String?) = openExternalBrowser(fragment, url)

    /**
     * The store argument is opened as an ordinary url through openExternalBrowser.
     */
    fun openStore(fragment: Fragment, store: String?) = openExternalBrowser(fragment, store)
}
