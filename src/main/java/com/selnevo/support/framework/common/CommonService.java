package com.selnevo.support.framework.common;

import com.selnevo.support.framework.model.GUid;
import com.selnevo.support.framework.model.ResponseData;
import com.selnevo.support.framework.model.UnixTime;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * api-base: the device guid and the server clock.
 */
interface CommonService {
    /**
     * @param data Base64 of the JSON {imei, macAddress, type}
     */
    @GET("common/guid.json")
    Call<ResponseData<GUid>> getGUid(@Query("data") String data);

    @GET("common/time.json")
    Call<ResponseData<UnixTime>> getTime();
}
