/*
 * Refreshes the user's service session. It trades the stored refresh token for a new access token
 * through a Retrofit client built against the analytics cookie URL. It then saves the tokens, user
 * number and age to preferences and reports the user to EventAnalytics. When loginRequired is set,
 * it also calls memberLogin on the notification repository. The nullable callback gets true on
 * success and false on each early exit or caught exception, and a missing token also launches
 * ResetUserDataAction on the lifecycle scope.
 */
package app.analytics

import android.content.Context
import androidx.lifecycle.LifecycleCoroutineScope
import app.network.ServiceLocator
import com.veltavo.talvozo.data.api.GolfAuthService
import com.veltavo.talvozo.data.model.DeviceSetupResponse
import com.veltavo.talvozo.data.model.GolfAuthResponseModel
import com.veltavo.talvozo.data.repository.GolfAuthRepository
import com.veltavo.talvozo.data.repository.GolfNotificationRepository
import com.veltavo.talvozo.util.LOG
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kr.co.raltalin.eventanalytics.EventAnalytics
import kr.co.raltalin.eventanalytics.model.LoginUserModel
import kr.co.raltalin.eventanalytics.model.UserPlatform
import media.util.PrefsHolder
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The scope is used only to launch the reset action, so the reset runs on its own while
 * saveUserData returns at once.
 */
class SaveUserDataCoroutine(
    private val context: Context,
    private val scope: LifecycleCoroutineScope,
    private val callback: ((Boolean) -> Unit)?,
    private val loginRequired: Boolean
) {
    suspend fun saveUserData() {
        LOG.debug(">> saveUserData()")
        // Tracks whether true was already reported, so the catch block never sends false after a
        // true.
        var success = false
        try {
            val serviceRefreshToken = AnalyticsManager.getRefreshToken(false)

            if (serviceRefreshToken.isEmpty()) {
                LOG.debug("-- serviceRefreshToken is empty")
                // The reset is launched rather than awaited, so the callback fires before the
                // reset finishes.
                scope.launch { ResetUserDataAction(false, null, context)() }
                success = false
                callback?.invoke(success)
                return
            }

            val httpClient = ServiceLocator.getHttpClient()
            val cookieUrl = AnalyticsManager.cookieUrl
            // A null or empty cookie URL falls back to the default, so the Retrofit base URL is
            // never blank.
            val serviceUrl = if (cookieUrl.isNullOrEmpty()) {
                CookieDefaults.getDefaultCookieUrl()
            } else {
                cookieUrl
            }

            val retrofit: Retrofit =
                Retrofit.Builder().baseUrl(serviceUrl).client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            val golfAuthService: GolfAuthService? = retrofit.create(GolfAuthService::class.java)

            if (golfAuthService == null) {
                LOG.warning("-- golfAuthService is null")
                callback?.invoke(false)
                return
            }

            val repository = GolfAuthRepository(golfAuthService)

            // A null response model and an empty accessToken take the same path: a reset plus a
            // false result.
            val loginInfoModel: GolfAuthResponseModel? = repository.getToken(serviceRefreshToken)
            val accessToken = loginInfoModel?.accessToken
            if (accessToken.isNullOrEmpty()) {
                LOG.warning("-- accessToken is null or empty")
                scope.launch { ResetUserDataAction(false, null, context)() }
                success = false
                callback?.invoke(success)
                return
            }

            // The video token is re-read from AnalyticsManager rather than taken from the auth
            // response.
            val videoAccessToken = AnalyticsManager.getAccessToken(false)

            val user = loginInfoModel?.user
            // With no user in the response, the number is stored as an empty string and the age as
            // 0.
            val userNo = user?.mbrNo ?: ""

            val userAge = user?.age ?: 0

            PrefsHolder.putString(
                "pref_video_access_token",
                videoAccessToken
            )
            PrefsHolder.putString(
                "pref_service_access_token",
                accessToken
            )
            PrefsHolder.putString(
                "pref_service_refresh_token",
                serviceRefreshToken
            )
            PrefsHolder.putString("pref_user_no", userNo)
            // The age is stored as an Int through the editor directly, and apply writes it
            // asynchronously.
            PrefsHolder.prefs.edit().putInt(
                "pref_user_age",
                userAge
            ).apply()

            LOG.debug("++ videoAccessToken: ${maskToken(videoAccessToken)}")
            LOG.debug("++ serviceAccessToken: ${maskToken(accessToken)}")
            LOG.debug("++ serviceRefreshToken: ${maskToken(serviceRefreshToken)}")
            LOG.debug("++ userNo: $userNo")
            LOG.debug("++ userAge: $userAge")

            EventAnalytics.setUserProperty2(
                LoginUserModel(
                    platform = UserPlatform.UNKNOWN,
                    userNo = userNo,
                    age = userAge
                )
            )

            // Without loginRequired, the flow ends here as a success once the preferences and
            // analytics are updated.
            if (loginRequired == false) {
                success = true
                callback?.invoke(success)
                return
            }

            val golfNotificationRepository: GolfNotificationRepository =
                GolfNotificationRepository(
                    ServiceLocator.getNotificationService(),
                    context
                )

            // The response status is only logged, so success is reported even when memberLogin
            // returns null.
            val tokenInfoModel: DeviceSetupResponse? = golfNotificationRepository.memberLogin()
            LOG.debug("  ++ memberLogin status: " + tokenInfoModel?.status)

            success = true
            callback?.invoke(success)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the coroutine stops normally instead of being reported
            // as a failed save.
            throw e
        } catch (e: Exception) {
            LOG.warning("-- saveUserData failed: ${e.message}")
            // An exception thrown by the callback itself after a true lands here, and the success
            // flag stops a second, contradictory call.
            if (!success) callback?.invoke(false)
        }
    }

    // Tokens are never written to the log in clear text.
    private fun maskToken(token: String?): String =
        if (token.isNullOrEmpty()) "" else "****"
}
