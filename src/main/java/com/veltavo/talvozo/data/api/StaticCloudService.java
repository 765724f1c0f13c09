/*
 * Loads a ConfigModel from whatever URL the caller passes. @Url replaces a fixed path, so the
 * config location is chosen at runtime.
 */
package com.veltavo.talvozo.data.api;

import com.veltavo.talvozo.data.model.ConfigModel;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface StaticCloudService {
    @GET
    Object getConfig(@Url String url, Continuation<? super Response<ConfigModel>> continuation);
}
