/*
 * Declares Retrofit endpoints for video display data; each call returns an Rx Observable that
 * wraps the server's ResponseData envelope.
 */
package com.selnevo.coachol.module.play.service;

import com.selnevo.coachol.model.play.VideoDisplayModel;
import com.selnevo.support.framework.model.ResponseData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface PlayService {

    @GET("base/video/get.json")
    Observable<ResponseData<VideoDisplayModel>> getVideoInfo(@Query("displayId") String videoDisplayId);

    /**
     * The ids travel as one JSON-encoded string in the idsJson query parameter rather than as
     * repeated parameters.
     */
    @GET("base/video/get_by_ids.json")
    Observable<ResponseData<List<VideoDisplayModel>>> getVideosByIds(@Query("idsJson") String jsonIds);
}
