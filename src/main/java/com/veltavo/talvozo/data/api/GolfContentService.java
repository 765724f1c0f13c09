/*
 * Retrofit suspending endpoints for content. One fetches player media by id along with token and
 * playback query parameters; the other fetches a program by id. Both return the Retrofit Response
 * wrapper, so non-success HTTP statuses reach the caller as values rather than as exceptions.
 */
package com.veltavo.talvozo.data.api;

import com.veltavo.talvozo.data.model.ProgramResponseModel;
import com.veltavo.talvozo.data.model.VodResponseModel;

import kotlin.coroutines.Continuation;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface GolfContentService {
    @GET("content/videos/player/{id}")
    Object fetchPlayerMedia(@Path("id") String id, @Query("jwtToken") String jwtToken, @Query("platform") String platform, @Query("protocol") String protocol, @Query("rscuse") String rscuse, @Query("mdaDiv") String mdaDiv, Continuation<? super Response<VodResponseModel>> continuation);

    @GET("content/programs/{programId}")
    Object fetchProgram(@Path("programId") String programId, Continuation<? super Response<ProgramResponseModel>> continuation);
}
