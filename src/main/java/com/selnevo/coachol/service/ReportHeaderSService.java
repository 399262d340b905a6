/*
 * Retrofit interface with two GET calls that take no parameters: one lists report header models,
 * the other fetches the model that holds the report example's web URL.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.models.ReportHeaderModel;
import com.selnevo.coachol.model.models.ReportHeaderWebUrlModel;
import com.selnevo.support.framework.model.ResponseData;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ReportHeaderSService {
    @GET("suggest/appraisal/bulletin/list.json")
    Call<ResponseData<List<ReportHeaderModel>>> getPic();
    @GET("report/get_example.json")
    Call<ResponseData<ReportHeaderWebUrlModel>> getWebUrl();
}
