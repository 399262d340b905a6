/*
 * Retrofit declaration of a GET request that fetches an upload token for a given file type and
 * file ending, wrapped in the framework ResponseData.
 */
package com.selnevo.coacholupload.service;

import com.selnevo.coacholupload.utils.QiniuUploader;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UploadHttpService {

    @GET("upload/token_qiniu.json")
    Call<ResponseData<QiniuUploader.QiniuToken>> fetchToken(@Query("fileType") String fileType, @Query("endWith") String endWith);
}
