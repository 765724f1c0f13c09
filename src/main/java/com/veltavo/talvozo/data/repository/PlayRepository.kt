/*
 * Wraps PlayService requests for ad logs, VAST ads, live and VOD stream data and VOD preview
 * thumbnails, and turns every outcome into a nullable result. Each method logs its inputs and
 * makes the request inside one try block that returns null if the call throws. It then checks the
 * status and reads the body inside a second try block, which also returns null on any exception.
 * The only state is the injected service, so the calls need no set order; null stands for any
 * failure, and the reason appears only in the log.
 */
package com.veltavo.talvozo.data.repository

import app.bitmap.PreviewThumbnailInfo
import com.veltavo.talvozo.data.api.PlayService
import com.veltavo.talvozo.data.model.LiveResponseModel
import com.veltavo.talvozo.data.model.SbsAdVastModel
import com.veltavo.talvozo.data.model.VodResponseModel
import com.veltavo.talvozo.util.LOG
import vast.parseVastModel

class PlayRepository(
    private val apiService: PlayService
) {

    /**
     * Returns the raw response text; a successful response with no body yields an empty string
     * rather than null, so callers can tell an empty reply from a failed request.
     */
    suspend fun fetchAdLog(url: String) : String? {
        LOG.instance.info(">> fetchAdVast()")
        LOG.instance.info("++ url : $url")

        val resp = try {
           apiService.fetchADLog(url)
        } catch (e: Exception) {
            LOG.instance.error(e)
            return null
        }

        return try {
            if (!resp.isSuccessful) {
                LOG.instance.error("-- fetch ad log failed with code=${resp.code()}")
                return null
            }

            resp.body()?.string() ?: ""
        } catch (e: Exception) {
            LOG.instance.error(e)
            null
        }
    }

    /**
     * Downloads VAST XML and parses it with parseVastModel; a missing body is parsed as an empty
     * string, and any parse exception is caught and becomes null.
     */
    suspend fun fetchAdVast(url: String) : SbsAdVastModel? {
        LOG.instance.info(">> fetchAdVast()")
        LOG.instance.info("  ++ url : $url")

        val resp = try {
            apiService.fetchAD(url)
        } catch (e: Exception) {
            LOG.instance.error(e)
            return null
        }

        return try {
            if (!resp.isSuccessful) {
                LOG.instance.error("-- fetch ad vast failed with code=${resp.code()}")
                return null
            }

            val xml = resp.body()?.string() ?: ""
            val vastModel = xml.parseVastModel()

            LOG.instance.info("++ AdTitle : ${vastModel.adTitle}")
            LOG.instance.info("++ MediaUrl : ${vastModel.mediaUrl}")

            vastModel
        } catch (e: Exception) {
            LOG.instance.error(e)
            null
        }
    }

    suspend fun fetchLive(
        channelId: String?,
        accessToken: String? = "",
        quality: Quality? = Quality.SD
    ) : LiveResponseModel? {
        LOG.instance.info(">> fetchLive()")
        LOG.instance.info("  ++ channelId : $channelId")
        // Non-empty tokens are logged as "***" and null or empty ones as they are, so the token
        // value itself never appears in the log.
        LOG.instance.info("  ++ accessToken : ${if (accessToken.isNullOrEmpty()) accessToken else "***"}")
        LOG.instance.info("  ++ quality : ${quality?.value}")

        // A null or empty channel id returns null without making any request.
        if (channelId.isNullOrEmpty()) return null

        val resp = try {
            // A null accessToken is sent as an empty string, and a null quality falls back to
            // Quality.SD.
            apiService.fetchLive(
                "1.0",
                channelId,
                accessToken ?: "",
                "mobileapp",
                "hls",
                quality?.value ?: Quality.SD.value
            )
        } catch (e: Exception) {
            LOG.instance.error(e)
            return null
        }

        return try {
            // Success needs exactly status 200; other 2xx codes such as 204 are also treated as
            // failures.
            if (resp == null || !resp.isSuccessful || resp.code() != 200) {
                LOG.instance.error("-- fetch live failed with code=${resp?.code()}")
                return null
            }

            LOG.instance.debug("-- fetch live successful")
            resp.body()
        } catch (e: Exception) {
            LOG.instance.error(e)
            null
        }
    }
    
    /**
     * Follows fetchLive with the same fixed request arguments, id check and 200-only rule, but
     * takes a VOD id and returns a VodResponseModel.
     */
    suspend fun fetchVod(
        id: String?,
        accessToken: String? = "",
        quality: Quality? = Quality.SD
    ) : VodResponseModel? {
        LOG.instance.info(">> fetchVod()")
        LOG.instance.info("  ++ id : $id")
        LOG.instance.info("  ++ accessToken : ${if (accessToken.isNullOrEmpty()) accessToken else "***"}")
        LOG.instance.info("  ++ quality : ${quality?.value}")

        if (id.isNullOrEmpty()) return null

        val resp = try {
            apiService.fetchVod(
                "1.0",
                id,
                accessToken ?: "",
                "mobileapp",
                "hls",
                quality?.value ?: Quality.SD.value
            )
        } catch (e: Exception) {
            LOG.instance.error(e)
            return null
        }

        return try {
            if (resp == null || !resp.isSuccessful || resp.code() != 200) {
                LOG.instance.error("-- fetch vod failed with code=${resp?.code()}")
                return null
            }

            LOG.instance.debug("-- fetch vod successful")
            resp.body()
        } catch (e: Exception) {
            LOG.instance.error(e)
            null
        }
    }

    /**
     * The id is passed on unchecked, unlike in fetchLive and fetchVod, so an empty id still
     * triggers a request.
     */
    suspend fun fetchVodThumbnail(id: String) : PreviewThumbnailInfo? {
        LOG.instance.info(">> fetchVodThumbnail()")

        val resp = try {
            apiService.fetchThumbnail(id)
        } catch (e: Exception) {
            LOG.instance.error(e)
            return null
        }

        return try {
            if (!resp.isSuccessful || resp.code() != 200) {
                LOG.instance.error("-- fetch vod thumbnail failed with code=${resp.code()}")
                return null
            }

            LOG.instance.debug("-- fetch vod thumbnail successful")
            // a non-null body fails this cast and is handled by the catch below
            resp.body() as PreviewThumbnailInfo?
        } catch (e: Exception) {
            LOG.instance.error(e)
            null
        }
    }
}
