/*
 * Retrofit interface that reads the list of settings and writes one setting, named by a numeric
 * type and given a string value; both calls use GET.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.models.Setting;
import com.selnevo.support.framework.model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SettingService {
    @GET("settings/get.json")
    Call<ResponseData<List<Setting>>> obtainSetting();

    @GET("settings/createOrUpdate.json")
    Call<ResponseData<Void>> updateSetting(@Query("type") Long type, @Query("value") String value);

}
