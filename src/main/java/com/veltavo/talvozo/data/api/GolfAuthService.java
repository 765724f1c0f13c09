/*
 * Retrofit declaration of one suspending GET on the access token path that sends the given string
 * as the cookie header and returns the raw Response.
 */
package com.veltavo.talvozo.data.api;

import com.veltavo.talvozo.data.model.GolfAuthResponseModel;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface GolfAuthService {
    @GET("/auth/api/accessToken")
    Object getToken(@Header("cookie") String cookie, Continuation<? super Response<GolfAuthResponseModel>> continuation);
}
