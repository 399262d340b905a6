/*
 * Retrofit interface for the user's extended profile: it reads the profile, lists areas and
 * updates the profile, with each result wrapped in ResponseData.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.areamodel.AreaInfo;
import com.selnevo.coachol.model.models.ExtendInfo;
import com.selnevo.support.framework.model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ExtendInfoService {
    @GET("user/extend.json")
    Call<ResponseData<ExtendInfo>> getInfo();

    @GET("area/list.json")
    Call<ResponseData<List<AreaInfo>>> getAreaList();

    /**
     * Retrofit leaves a query parameter out of the URL when its value is null, so passing null for
     * any boxed argument omits that field from the update request.
     */
    @GET("user/update_extend.json")
    Call<ResponseData<Void>> updateInfo(@Query("instrument") String instrument, @Query("startTime") Long startTime, @Query("isExam") Integer isExam, @Query("isPractice") Integer isPractice,@Query("childType") Integer childType);
}
