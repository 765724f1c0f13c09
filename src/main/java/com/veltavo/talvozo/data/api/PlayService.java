/*
 * Retrofit endpoints for playback. Live channel and VOD lookups are built from a version path
 * segment, an id, and token, platform, protocol and rscuse query parameters. URL-driven calls
 * fetch ad payloads, send ad logs and load preview thumbnails. The ad calls return the raw
 * ResponseBody for the caller to read and close. Thumbnails come back as PreviewThumbnailInfo, so
 * the Retrofit instance needs a converter that can produce that type.
 */
package com.veltavo.talvozo.data.api;

import app.bitmap.PreviewThumbnailInfo;

import com.veltavo.talvozo.data.model.LiveResponseModel;
import com.veltavo.talvozo.data.model.VodResponseModel;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface PlayService {
    @GET
    Object fetchAD(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * This shares ResponseBody with fetchAD; only the URL the caller supplies differs.
     */
    @GET
    Object fetchADLog(@Url String url, Continuation<? super Response<ResponseBody>> continuation);

    /**
     * The token goes in the hyphenated jwt-token query key, whereas GolfContentService uses
     * jwtToken. Both path placeholders must be filled, or Retrofit rejects the call.
     */
    @GET("play-api/golf/{version}/onair/channel/{id}")
    Object fetchLive(@Path("version") String version, @Path("id") String id, @Query("jwt-token") String jwtToken, @Query("platform") String platform, @Query("protocol") String protocol, @Query("rscuse") String rscuse, Continuation<? super Response<LiveResponseModel>> continuation);

    /**
     * Unlike the ad calls, the body here is converted into PreviewThumbnailInfo rather than handed
     * back raw.
     */
    @GET
    Object fetchThumbnail(@Url String url, Continuation<? super Response<PreviewThumbnailInfo>> continuation);

    /**
     * Takes the same parameters as fetchLive but uses a different path, and maps the body to
     * VodResponseModel, the same model that GolfContentService.fetchPlayerMedia returns.
     */
    @GET("play-api/golf/{version}/sbs_vodall/{id}")
    Object fetchVod(@Path("version") String version, @Path("id") String id, @Query("jwt-token") String jwtToken, @Query("platform") String platform, @Query("protocol") String protocol, @Query("rscuse") String rscuse, Continuation<? super Response<VodResponseModel>> continuation);
}
