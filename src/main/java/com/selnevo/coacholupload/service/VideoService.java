/*
 * Retrofit declarations for the video API; Retrofit generates the implementation when
 * VideoRepository calls create. Both methods send five text fields as query parameters of a GET
 * request and expect a ResponseData wrapping a CoachVideo.
 */
package com.selnevo.coacholupload.service;

import com.selnevo.coacholupload.model.models.CoachVideo;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoService {

    /**
     * Retrofit URL-encodes each query value, and a null argument leaves that parameter out of the
     * URL.
     */
    @GET("server/video/create.json")
    Call<ResponseData<CoachVideo>> createVideo(@Query("title") String title,
                                               @Query("description") String description,
                                               @Query("videoUrl") String videoUrl,
                                               @Query("coverUrl") String coverUrl,
                                               @Query("tagsJson") String tagsJson);

    @GET("bestshot/list.json")
    Call<ResponseData<CoachVideo>> bestShot(@Query("title") String title,
                                            @Query("description") String description,
                                            @Query("videoUrl") String videoUrl,
                                            @Query("coverUrl") String coverUrl,
                                            @Query("tagsJson") String tagsJson);
}
