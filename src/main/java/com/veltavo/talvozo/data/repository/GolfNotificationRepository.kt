/*
 * Each public method reads the device identifier and bearer token fresh on every call, passes them
 * to the matching GolfNotificationService request along with its own arguments, and reduces the
 * HTTP response to a plain result. A result is returned only when the status is exactly 200: the
 * body for reads, setup, login and logout, and true for update and delete. Any other status or any
 * thrown exception is logged and turned into null or false, so callers never see an exception. The
 * only state kept is the injected service and Context, so calls need no particular order.
 */
package com.veltavo.talvozo.data.repository

import android.content.Context
import com.veltavo.talvozo.data.api.GolfNotificationService
import com.veltavo.talvozo.data.model.DeviceSetupRequest
import com.veltavo.talvozo.data.model.DeviceSetupResponse
import com.veltavo.talvozo.data.model.DeviceUpdateRequest
import com.veltavo.talvozo.data.model.NotificationArchive
import com.veltavo.talvozo.util.LOG

/**
 * The Context is used only to derive the device identifier and, in setupDevice, the platform info.
 */
class GolfNotificationRepository(
    private val apiService: GolfNotificationService,
    private val context: Context
) {
    suspend fun memberLogin(): DeviceSetupResponse? {
        LOG.info(">> memberLogin()")

        // The identifier and token are built inside the try, so an exception while building them
        // also yields null.
        return try {
            val deviceId = GolfNotificationService.deviceIdentifier(context)
            val authString = GolfNotificationService.bearerToken()

            LOG.info("++ deviceId : $deviceId")
            LOG.info("++ bearerAuth : ****")

            val response = apiService.memberLogin(deviceId, authString)
            // isSuccessful alone accepts any 2xx status, but the extra check means a 201 or 204
            // still takes the else branch and returns null.
            if (response.isSuccessful && response.code() == 200) {
                LOG.info("-- member login successful")
                // body() can be null even on a 200, so a null result does not always mean the
                // request failed.
                response.body()
            } else {
                LOG.error("-- member login failed with code=${response.code()}")
                null
            }
        } catch (e: Exception) {
            LOG.error(e)
            null
        }
    }

    /**
     * Follows the same steps as memberLogin against the logout endpoint, returning the body only
     * on status 200 and null on any other status or exception.
     */
    suspend fun memberLogout(): DeviceSetupResponse? {
        LOG.info(">> memberLogout()")

        return try {
            val deviceId = GolfNotificationService.deviceIdentifier(context)
            val authString = GolfNotificationService.bearerToken()

            LOG.info("++ deviceId : $deviceId")
            LOG.info("++ bearerAuth : ****")

            val response = apiService.memberLogout(deviceId, authString)
            if (response.isSuccessful && response.code() == 200) {
                LOG.info("-- member logout successful")
                response.body()
            } else {
                LOG.error("-- member logout failed with code=${response.code()}")
                null
            }
        } catch (e: Exception) {
            LOG.error(e)
            null
        }
    }

    /**
     * isInit defaults to false, and the request bundles the given token, that flag and the
     * platform info read from the Context.
     */
    suspend fun setupDevice(token: String, isInit: Boolean = false): DeviceSetupResponse? {
        LOG.info(">> setupDevice()")
        LOG.info("++ token : $token")
        LOG.info("++ isInit : $isInit")

        return try {
            val deviceId = GolfNotificationService.deviceIdentifier(context)
            val authString = GolfNotificationService.bearerToken()
            // Platform info is gathered only here, because only the setup request carries it.
            val platformInfo = GolfNotificationService.platformInfo(context)

            LOG.info("  ++ deviceId : $deviceId")
            LOG.info("  ++ bearerAuth : ****")
            LOG.info("  ++ platformInfo : $platformInfo")

            val request = DeviceSetupRequest(token = token, isInit = isInit, platform = platformInfo)
            val response = apiService.setupDevice(deviceId, authString, request)
            if (response.isSuccessful && response.code() == 200) {
                LOG.info("-- setup device successful")
                response.body()
            } else {
                LOG.error("-- setup device failed with code=${response.code()}")
                null
            }
        } catch (e: Exception) {
            LOG.error(e)
            null
        }
    }

    /**
     * Reads the record for the current device identifier, returning null for a non-200 status, an
     * exception or an empty body.
     */
    suspend fun fetchDevice (): DeviceSetupResponse? {
        LOG.info(">> fetchDevice()")
        
        return try {
            val deviceId = GolfNotificationService.deviceIdentifier(context)
            val authString = GolfNotificationService.bearerToken()

            LOG.info("  ++ deviceId : $deviceId")
            LOG.info("  ++ bearerAuth : ****")

            val response = apiService.getDevice(deviceId, authString)

            if(response.isSuccessful && response.code() == 200) {
                LOG.info("-- fetch device successful")
                response.body()
            }
            else {
                LOG.error("-- fetch device failed with code=${response.code()}")
                null
            }
        }
        catch (e:Exception) {
            LOG.error(e)
            null
        }

    }

    /**
     * The caller's id is passed alongside the locally derived device identifier. The result is
     * true only when the server answers exactly 200, so a 204 reply gives false.
     */
    suspend fun updateDevice(id: String, data: DeviceUpdateRequest): Boolean {
        LOG.info(">> updateDevice()")
        LOG.info("  ++ id : $id")
        LOG.info("  ++ request : $data")

        return try {
            val deviceId = GolfNotificationService.deviceIdentifier(context)
            val authString = GolfNotificationService.bearerToken()

            LOG.info("  ++ deviceId : $deviceId")
            LOG.info("  ++ bearerAuth : ****")

            val response = apiService.updateDevice(id, deviceId, authString, data)

            if (response.isSuccessful && response.code() == 200) {
                LOG.info("-- update device successful")
                true
            } else {
                LOG.error("-- update device failed with code=${response.code()}")
                false
            }
        } catch (e: Exception) {
            LOG.error(e)
            false
        }
    }

    /**
     * Follows the same 200-only rule as updateDevice. An exception while building the identifier
     * or token gives false without sending the request.
     */
    suspend fun deleteNotificationArchive(archiveId: String): Boolean {
        LOG.info(">> deleteNotificationArchive()")
        LOG.info("++ archiveId : $archiveId")

        return try {
            val deviceId = GolfNotificationService.deviceIdentifier(context)
            val authString = GolfNotificationService.bearerToken()

            LOG.info("  ++ deviceId : $deviceId")
            LOG.info("  ++ bearerAuth : ****")

            val response = apiService.deleteNotificationArchive(archiveId, deviceId, authString)
            if (response.isSuccessful && response.code() == 200) {
                LOG.info("-- delete notification archive successful")
                true
            } else {
                LOG.error("-- delete notification archive failed with code=${response.code()}")
                false
            }
        } catch (e: Exception) {
            LOG.error(e)
            false
        }
    }

    suspend fun fetchNotificationArchives(): List<NotificationArchive>? {
        LOG.info(">> fetchNotificationArchives()")

        return try {
            val deviceId = GolfNotificationService.deviceIdentifier(context)
            val authString = GolfNotificationService.bearerToken()

            LOG.info("++ deviceId : $deviceId")
            LOG.info("++ bearerAuth : ****")

            val response = apiService.getNotificationArchives(deviceId, authString)

            if(response.isSuccessful && response.code() == 200) {
                LOG.info("-- fetch notification archives successful")
                // The list is taken from the body's data field, so a 200 with no body or no data
                // returns null, just like a failure. An empty list is passed through as is.
                response.body()?.data
            }
            else {
                LOG.error("-- fetch notification archives failed with code=${response.code()}")
                null
            }
        }
        catch (e:Exception) {
            LOG.error(e)
            null
        }

    }

}
