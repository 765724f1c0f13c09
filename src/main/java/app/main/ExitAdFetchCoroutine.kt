/*
 * Suspending shortcut that delegates the fetch to the activity's shared view model.
 */
package app.main

import com.veltavo.talvozo.ui.main.MainActivity

suspend fun fetchExitAd(activity: MainActivity) =
    activity.sharedViewModel.fetchExitAd()
