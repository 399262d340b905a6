/*
 * Retrofit interface that creates a video record from its title, description, video and cover URLs
 * and tags JSON, and returns the created CoachVideo.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.models.HotWords;
import com.selnevo.coacholupload.model.models.CoachVideo;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VideoService {
    /**
     * The Java parameter tagJson is sent under the query name tagsJson.
     */
    @GET("server/video/create.json")
    Call<ResponseData<CoachVideo>> createVideo(@Query("title") String title,
                                               @Query("description") String description,
                                               @Query("videoUrl") String videoUrl,
                                               @Query("coverUrl") String coverUrl,
                                               @Query("tagsJson") String tagJson);

    /**
     * Uses the same hot-words path as SearchService.hotWords, but this version also sends all five
     * video fields as query parameters; Retrofit leaves out any that are null.
     */
    @GET("search/hotWords.json")
    Call<ResponseData<HotWords>> hotWords(@Query("title") String title,
                                          @Query("description") String description,
                                          @Query("videoUrl") String videoUrl,
                                          @Query("coverUrl") String coverUrl,
                                          @Query("tagsJson") String tagJson);

}
