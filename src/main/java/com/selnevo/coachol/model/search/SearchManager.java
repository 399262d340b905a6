/*
 * Singleton wrapper over SearchService built on one Retrofit client, offering a hot-word fetch and
 * a paged keyword search. Both methods enqueue the call and hand the result to the caller's
 * listener through DataCallback.
 */
package com.selnevo.coachol.model.search;

import com.selnevo.coachol.model.models.HotWords;
import com.selnevo.coachol.model.models.SearchVideoModel;
import com.selnevo.coachol.service.SearchService;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.framework.net.RetrofitFactory;

import retrofit2.Retrofit;

public class SearchManager {

    private SearchService service;

    /**
     * Unlike the other managers here, no SignInterceptor key is registered for this host and no
     * logging interceptor is added.
     */
    private SearchManager(){
        Retrofit retrofit = RetrofitFactory.getInstance()
                .createDefaultBuilder()
                .baseUrl("https://api-video.example")
                .build();
        service = retrofit.create(SearchService.class);
    }

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully built
     * manager.
     */
    private static volatile SearchManager instance = null;
    public static SearchManager getInstance(){
        if(instance == null){
            synchronized (SearchManager.class){
                if(instance == null){
                    instance = new SearchManager();
                }
            }
        }
        return instance;
    }

    public void getHotList(NetworkUtils.DataListener<HotWords> dataListener){
        service.hotWords().enqueue(new NetworkUtils.DataCallback<>(dataListener));
    }

    /**
     * offset and size are boxed, so a null passes straight to the service call unchanged. The
     * result arrives asynchronously.
     */
    public void searchVideo(Integer offset, Integer size, String keyword, NetworkUtils.DataListener<SearchVideoModel> dataListener){
        service.searchVideo(offset, size, keyword).enqueue(new NetworkUtils.DataCallback<>(dataListener));
    }
}
