/*
 * Fetches player media and program data from GolfContentService and reduces each outcome to a
 * model or null. Every fetch returns null for a null or empty id, for an exception thrown by the
 * call or while reading the response, and for any response that is not a successful 200.
 * fetchSmrProgram first rewrites an SMR-style id and then passes it to fetchProgram, so it shares
 * that handling.
 */
package com.veltavo.talvozo.data.repository

import app.golf.player.ContentType2 as ContentType

import com.veltavo.talvozo.data.api.GolfContentService
import com.veltavo.talvozo.data.model.ProgramResponseModel
import com.veltavo.talvozo.data.model.VodResponseModel
import com.veltavo.talvozo.util.LOG

class GolfContentRepository(private val apiService: GolfContentService) {

    /**
     * A null accessToken is sent as an empty string and a null quality falls back to SD. The two
     * fixed arguments are always mobileapp and hls.
     */
    suspend fun fetchPlayerMedia(mediaId: String?, accessToken: String? = "", quality: Quality? = Quality.SD, contentType: ContentType): VodResponseModel? {
        LOG.info(">> fetchVod()")
        LOG.info("  ++ id : $mediaId")
        LOG.info("  ++ accessToken : ${if (accessToken.isNullOrEmpty()) accessToken else "***"}")
        LOG.info("  ++ quality : ${quality?.value}")
        if(mediaId.isNullOrEmpty()) {
            LOG.warning("-- mediaId is null or empty")
            return null
        }
        return try {
            apiService.fetchPlayerMedia(
                mediaId,
                accessToken ?: "",
                "mobileapp",
                "hls",
                quality?.value ?: Quality.SD.value,
                contentType.typeName,
            )
        } catch (e: Exception) {
            LOG.error(e)
            null
        }?.run {
            try {
                if(isSuccessful && code() == 200) body() else null
            } catch (e: Exception) {
                LOG.error(e)
                null
            }
        }
    }

    suspend fun fetchProgram(programId: String?): ProgramResponseModel? {
        LOG.info(">> fetchProgram()")
        LOG.info("++ programId : $programId")
        // Unlike fetchPlayerMedia, an empty id returns here without a warning log.
        if (programId.isNullOrEmpty()) return null
        return try {
            apiService.fetchProgram(programId)
        } catch (e: Exception) {
            LOG.error(e)
            null
        }?.run {
            try {
                if (isSuccessful && this.code() == 200) body()
                else null
            } catch (e: Exception) {
                LOG.error(e)
                null
            }
        }
    }

    suspend fun fetchSmrProgram(smrProgramId: String?): ProgramResponseModel? {
        LOG.info(">> fetchSmrProgram()")
        LOG.info("++ smrProgramId : $smrProgramId")
        if (smrProgramId.isNullOrEmpty()) return null

        // Each SMR id match is replaced by its type letter and number; for type "V" with a number
        // starting in '0' or '2', by that first digit followed by the number
        val smrRegex = Regex(pattern = "S\\d{2}_([VP])?(\\d+)", options = emptySet())
        // For example, "S01_V0123" gives type "V" and number "0123", which starts with '0', so the
        // result is "00123". "S01_P456" becomes "P456" and "S01_789" becomes "789". Text outside a
        // match is kept, so "X_S01_P456" becomes "X_P456".
        val id = smrRegex.replace(smrProgramId) { matchResult ->
            val typeStr = matchResult.groupValues.getOrNull(1)
            val numStr = matchResult.groupValues.getOrNull(2) ?: ""
            if (typeStr == "V" && numStr.firstOrNull() in listOf('0', '2')) {
                "${numStr.firstOrNull()}$numStr"
            } else {
                (typeStr ?: "") + numStr
            }
        }

        return fetchProgram(programId = id)
    }
}
