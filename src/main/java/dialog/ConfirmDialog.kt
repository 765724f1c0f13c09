package dialog

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import common.AppUpdateUtils

/**
 * A confirm popup titled by titleRes, with OK and Cancel.
 */
fun Fragment.showConfirmDialog(@StringRes titleRes: Int, onPositive: () -> Unit, onNegative: () -> Unit) =
    AppUpdateUtils.showNotificationDialog(this, titleRes, null, onPositive, onNegative)
