package analytics

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.analytics.ResetUserDataAction
import app.analytics.SaveUserDataCoroutine
import kotlinx.coroutines.launch

/**
 * Syncs the stored user with the sign-in token on [scope] (SaveUserDataCoroutine); [onlyGuid] also
 * runs the member login. [saveCallback] gets the outcome.
 */
fun saveUserData(
    context: Context,
    scope: LifecycleCoroutineScope,
    saveCallback: ((Boolean) -> Unit)?,
    onlyGuid: Boolean = false
) {
    scope.launch { SaveUserDataCoroutine(context, scope, saveCallback, onlyGuid).saveUserData() }
}

/**
 * Clears the stored user on [scope] (ResetUserDataAction), telling the server first when
 * [reportNotification]; [saveCallback] runs once every key is cleared.
 */
fun resetUserData(
    context: Context,
    scope: LifecycleCoroutineScope,
    reportNotification: Boolean,
    saveCallback: (() -> Unit)?
) {
    scope.launch { ResetUserDataAction(reportNotification, saveCallback, context)() }
}
