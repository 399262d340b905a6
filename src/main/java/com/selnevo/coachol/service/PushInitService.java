/*
 * Retrofit interface with one POST that registers this device for push delivery; the server
 * answers with a Boolean inside ResponseData.
 */
package com.selnevo.coachol.service;

import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PushInitService {
    @POST("push/base/register.json")
    Call<ResponseData<Boolean>> setPushInfo(@Query("channel") String channel,
                                            @Query("app") String app,
                                            @Query("environment") String environment,
                                            @Query("system") String system,
                                            @Query("regID") String regID,
                                            @Query("alias") String alias,
                                            @Query("userAccount") String userAccount,
                                            @Query("topicListJson") String topicListJson);

}
