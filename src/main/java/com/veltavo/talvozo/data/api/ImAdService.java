/*
 * Fetches an exit ad banner model from a full URL supplied at call time; @Url replaces the
 * relative path of the configured base URL.
 */
package com.veltavo.talvozo.data.api;

import com.veltavo.talvozo.data.model.ImAdBannerModel;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Url;

public interface ImAdService {
    @GET
    Object getExitAd(@Url String url, Continuation<? super Response<ImAdBannerModel>> continuation);
}
