/*
 * Retrofit interface with one GET call that fetches the start page model, sending the given
 * address as a query parameter.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.models.StartPage;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AdService {
    @GET("suggest/start/view")
    Call<ResponseData<StartPage>> getStartPage(@Query("address") String address);
}
