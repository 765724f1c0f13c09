/*
 * Exchanges a refresh token for a new auth response by sending the token as a cookie to
 * GolfAuthService. A missing token, a thrown exception or any response other than a successful 200
 * all become null, so callers only need a null check.
 */
package com.veltavo.talvozo.data.repository

import media.util.PrefsHolder

import com.veltavo.talvozo.data.api.GolfAuthService
import com.veltavo.talvozo.data.model.GolfAuthResponseModel
import com.veltavo.talvozo.util.LOG

class GolfAuthRepository(private val apiService: GolfAuthService) {

    suspend fun getToken(refreshToken: String?): GolfAuthResponseModel? {
        LOG.info(">> getToken()")
        // The raw value is logged only when it is null or empty; any real token is shown as "***".
        LOG.info("  ++ refreshToken : ${if (refreshToken.isNullOrEmpty()) refreshToken else "***"}")
        if(refreshToken.isNullOrEmpty()) {
            LOG.warning("-- refreshToken is null or empty")
            return null
        }

        val response = try {
            // The cookie name depends on the pref_dev_mode preference, which is read on every
            // call. When the preference is unset, the non-dev name is used.
            val refreshTokenCookieName = if (PrefsHolder.prefs.getBoolean("pref_dev_mode", false)) "DEV_GOLF_REFRESH_TOKEN" else "GOLF_REFRESH_TOKEN"
            val cookie = "$refreshTokenCookieName=$refreshToken"
            LOG.info("++ cookie : $refreshTokenCookieName=***")
            apiService.getToken(cookie)
        } catch (e: Exception) {
            LOG.error(e)
            return null
        }

        return try {
            when {
                // Retrofit's body() may itself be null even on a 200, and that null is returned as
                // it is.
                response != null && response.isSuccessful && response.code() == 200 -> {
                    LOG.debug("-- fetch token successful")
                    response.body()
                }

                else -> {
                    LOG.error("-- fetch token failed with code=${response?.code()}")
                    null
                }
            }
        } catch (e: Exception) {
            LOG.error(e)
            null
        }
    }
}
