/*
 * Shows video search results in a list. The keyword, type and source are set before the view
 * exists through setSearchParams. Later they are updated through submitSearch, which also posts a
 * refresh event for the presenter. Building the view creates a result presenter that starts
 * loading at once and posts its adapter back, and setupAdapter installs it on the list.
 */
package com.selnevo.coachol.module.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.search.model.RecyclerAdapterHolder;
import com.selnevo.coachol.module.search.event.SearchRefresh;
import com.selnevo.logsdk.ShowLog;
import com.selnevo.support.framework.appinfo.AppInfoManager;

import java.util.List;

public class SearchResultFragment extends com.selnevo.coachol.base.BaseView {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.progressbar)
    ProgressBar progressBar;
    @BindView(R.id.noresult)
    View noResult;
    @BindView(R.id.no_search_result)
    ImageView noResultImageView;
    private String keyword;
    private String type;
    private String source;

    ShowLog logger;

    SearchResultPresenter resultPresenter;

    /**
     * Must run before the view is created to affect the first search. Later changes reach the
     * presenter only through submitSearch.
     */
    public void setSearchParams(String keyword, String type, String source) {
        this.keyword = keyword;
        this.type = type;
        this.source = source;
    }

    public SearchResultFragment() {
    }

    public void submitSearch(String keyword, String type, String source) {
        this.keyword = keyword;
        this.type = type;
        this.source = source;

        // The refresh event is what informs an existing presenter. The stored fields are read only
        // when the view is built.
        getBus().post(new SearchRefresh(keyword, source));
    }

    @Nullable
    @Override
    public View getView() {
        View view = super.getView();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_result, null);
        ButterKnife.bind(this, view);

        boolean loadUser = false;
        // Only the type "user" selects search type 1. Anything else, including null, gives 0.
        if (type != null && type.equals("user")) {
            loadUser = true;
        }

        // A null keyword becomes empty before it is passed to the presenter.
        if (keyword == null) keyword = "";
        resultPresenter = new SearchResultPresenter(this, progressBar, noResult, keyword, loadUser ? 1 : 0, source);
        resultPresenter.setLoadEnabled(true);

        // Picks the no-result image by whether the app language is Chinese.
        if (AppInfoManager.getInstance().isChinese()) {
            noResultImageView.setImageResource(R.mipmap.no_search_result);
        } else {
            noResultImageView.setImageResource(R.mipmap.no_search_result_en);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // On pause, clears the logger's items if a logger is set.
        if (logger != null) {
            logger.updateItems((List) null);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Subscribe
    public void setupAdapter(RecyclerAdapterHolder holder) {
        // A fresh linear layout manager is set with each adapter received.
        recyclerView.setLayoutManager(new LinearLayoutManager(getViewContext()));
        recyclerView.setAdapter(holder.getAdapter());
    }
}
