/*
 * Fetches the app configuration from the path in CookieDefaults.configPath and returns it, or null
 * on failure. A thrown call, or a null or non-200 response, logs an error and gives null, so
 * callers must cope with a missing config.
 */
package com.veltavo.talvozo.data.repository

import com.veltavo.talvozo.data.api.StaticCloudService
import com.veltavo.talvozo.data.model.ConfigModel
import com.veltavo.talvozo.util.LOG
import app.analytics.CookieDefaults

class StaticCloudRepository(
    private val apiService: StaticCloudService
) {

    suspend fun fetchConfig(): ConfigModel? {
        LOG.instance.debug("++ fetchConfig()")

        val resp = try {
            apiService.getConfig(CookieDefaults.configPath)
        } catch (e: Exception) {
            LOG.instance.error(e)
            return null
        }

        return try {
            // Only status 200 counts as success; other successful codes are treated as failure.
            if (resp == null || !resp.isSuccessful || resp.code() != 200) {
                LOG.instance.error("-- fetch config failed with code=${resp?.code()}")
                return null
            }

            LOG.instance.debug("-- fetch config successful")
            resp.body()
        } catch (e: Exception) {
            LOG.instance.error(e)
            null
        }
    }
}
