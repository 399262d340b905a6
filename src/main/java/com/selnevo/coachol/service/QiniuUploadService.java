/*
 * Retrofit interface that asks the server for a new upload token for a given file type and file
 * ending.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.models.NewQiniuToken;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface QiniuUploadService {
    @GET("upload/token_qiniu.json")
    Call<ResponseData<NewQiniuToken>> getNewToken(@Query("fileType") String fileType, @Query("endWith") String endWith);
}
