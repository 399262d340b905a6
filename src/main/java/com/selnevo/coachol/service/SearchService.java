/*
 * Retrofit interface for search: one call fetches the hot words, and the other pages through video
 * results for a word using offset and size.
 */
package com.selnevo.coachol.service;

import com.selnevo.coachol.model.models.HotWords;
import com.selnevo.coachol.model.models.SearchVideoModel;
import com.selnevo.support.framework.model.ResponseData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchService {
    @GET("search/hotWords.json")
    Call<ResponseData<HotWords>>hotWords();

    @GET("search/videoList.json")
    Call<ResponseData<SearchVideoModel>>searchVideo(@Query("offset") Integer offset,@Query("size") Integer size,@Query("word") String word);

}
