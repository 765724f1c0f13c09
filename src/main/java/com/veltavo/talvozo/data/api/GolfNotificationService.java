/*
 * Retrofit interface for the notification API. It covers device setup, lookup and update, member
 * login and logout, and listing and deleting archived notifications. Every call sends an
 * X-Gns-Device-Id header and an Authorization header. The static helpers delegate to the shared
 * AppPlatform singleton for the device identifier, bearer token and platform info. All request
 * methods are suspending and return the raw Response.
 */
package com.veltavo.talvozo.data.api;

import android.content.Context;

import app.network.AppPlatform;

import com.veltavo.talvozo.data.model.DeviceSetupRequest;
import com.veltavo.talvozo.data.model.DeviceSetupResponse;
import com.veltavo.talvozo.data.model.DeviceUpdateRequest;
import com.veltavo.talvozo.data.model.NotificationArchivesResponse;
import com.veltavo.talvozo.data.model.PlatformInfo;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface GolfNotificationService {
    /**
     * The singleton that all three static helpers delegate to. Interface fields are implicitly
     * public static final, so this is shared process-wide.
     */
    AppPlatform PLATFORM = AppPlatform.INSTANCE;

    /**
     * Delegates to AppPlatform using the caller's Context; the helpers keep no state of their own.
     */
    static String deviceIdentifier(Context context) { return PLATFORM.deviceIdentifier(context); }

    static String bearerToken() { return PLATFORM.bearerToken(); }

    static PlatformInfo platformInfo(Context context) { return PLATFORM.platformInfo(context); }

    @DELETE("notification-api/archives/{archiveId}")
    Object deleteNotificationArchive(@Path("archiveId") String archiveId, @Header("X-Gns-Device-Id") String deviceId, @Header("Authorization") String authorization, Continuation<? super Response<Unit>> continuation);

    @GET("notification-api/devices")
    Object getDevice(@Header("X-Gns-Device-Id") String deviceId, @Header("Authorization") String authorization, Continuation<? super Response<DeviceSetupResponse>> continuation);

    @GET("notification-api/archives")
    Object getNotificationArchives(@Header("X-Gns-Device-Id") String deviceId, @Header("Authorization") String authorization, Continuation<? super Response<NotificationArchivesResponse>> continuation);

    /**
     * Login and logout are both PATCH calls with no body; only the two headers tell the server
     * which device and member are involved.
     */
    @PATCH("notification-api/members/login")
    Object memberLogin(@Header("X-Gns-Device-Id") String deviceId, @Header("Authorization") String authorization, Continuation<? super Response<DeviceSetupResponse>> continuation);

    @PATCH("notification-api/members/logout")
    Object memberLogout(@Header("X-Gns-Device-Id") String deviceId, @Header("Authorization") String authorization, Continuation<? super Response<DeviceSetupResponse>> continuation);

    /**
     * Setup is a PUT carrying a DeviceSetupRequest body, while updateDevice below targets an
     * existing device by id in the path and returns no typed body.
     */
    @PUT("notification-api/devices/setup")
    Object setupDevice(@Header("X-Gns-Device-Id") String deviceId, @Header("Authorization") String authorization, @Body DeviceSetupRequest deviceSetupRequest, Continuation<? super Response<DeviceSetupResponse>> continuation);

    @PUT("notification-api/devices/{id}")
    Object updateDevice(@Path("id") String id, @Header("X-Gns-Device-Id") String deviceId, @Header("Authorization") String authorization, @Body DeviceUpdateRequest deviceUpdateRequest, Continuation<? super Response<Unit>> continuation);
}
