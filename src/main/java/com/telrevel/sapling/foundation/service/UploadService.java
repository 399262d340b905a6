package com.telrevel.sapling.foundation.service;

import com.telrevel.sapling.foundation.utils.QiniuUploader;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UploadService {

    /**
     * Asks the auth service for a Qiniu upload token for one file of the given type.
     */
    @GET("upload/token_qiniu.json")
    Call<ResponseData<QiniuUploader.QiniuToken>> fetchToken(@Query("appId") String appId, @Query("fileType") String fileType);
}
