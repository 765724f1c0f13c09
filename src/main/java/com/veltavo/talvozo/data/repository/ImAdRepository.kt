/*
 * Fetches an exit banner ad from a caller-supplied URL through ImAdService and returns the parsed
 * body only when a response exists and its status is exactly 200.
 */
package com.veltavo.talvozo.data.repository

import com.veltavo.talvozo.data.api.ImAdService
import com.veltavo.talvozo.data.model.ImAdBannerModel
import com.veltavo.talvozo.util.LOG

class ImAdRepository(private val apiService: ImAdService) {

    suspend fun fetchExitAd(url: String): ImAdBannerModel? {
        LOG.debug(">> fetchExitAd()")
        LOG.debug("  ++ url: $url")

        try {
            val response = apiService.getExitAd(url);
            // A null response, any other status or an exception all give null, and only the
            // exception case is logged.
            if (response != null && response.isSuccessful && response.code() == 200) {
                return response.body()
            }
            else {
                return null
            }
        }
        catch(e:Exception) {
            LOG.error(e)
            return null
        }
    }
}
