/*
 * Runs the search entry screen, which has a text box and three word grids: hot searches, user
 * words and history. The grids get their adapters over the event bus from a hot-words presenter
 * created while the view is built. A keyword can come from the Enter key or from a grid click,
 * which the presenter relays back as a submit event. Either way it is validated, saved to history
 * and handed to a child result fragment shown in the result frame. Editing the text again hides
 * that frame. A placeholder bus event after each submit or clear makes the presenter reread
 * history.
 */
package com.selnevo.coachol.module.search;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.helper.DialogHelper;
import com.selnevo.coachol.helper.TextHelper;
import com.selnevo.coachol.module.search.model.SearchAdapters;
import com.selnevo.coachol.module.search.event.SearchGridClick;
import com.selnevo.coachol.module.search.model.SearchPlaceholder;
import com.selnevo.coachol.module.search.event.SearchSubmit;
import com.selnevo.coachol.module.search.history.SearchHistoryCache;
import com.selnevo.logsdk.SearchLog;
import com.selnevo.logsdk.SearchTracker;
import com.selnevo.support.ui.util.DensityUtils;
import com.selnevo.support.ui.util.StringResolver;

public class SearchFragment extends com.selnevo.coachol.base.BaseView {

    @BindView(R.id.searchitems)
    GridView searchGridView;
    @BindView(R.id.useritems)
    GridView userGridView;
    @BindView(R.id.hotsearch)
    View hotText;
    @BindView(R.id.hotusers)
    View userText;

    @BindView(R.id.historyitems)
    GridView historyGridView;
    @BindView(R.id.searchtext)
    EditText searchText;
    @BindView(R.id.clearedit)
    View clearEdit;
    @BindView(R.id.backbtn)
    TextView canBut;
    @BindView(R.id.searchresult)
    FrameLayout serachResultView;

    /**
     * Set once the delayed keyboard popup has been scheduled, so a view recreated within the same
     * fragment instance does not schedule it again.
     */
    boolean keyboardShown;

    /**
     * Created on the first valid submit and reused afterwards, so one result fragment serves every
     * search made from this screen.
     */
    SearchResultFragment searchResultFragment;

    public SearchFragment() {
    }

    /**
     * The click binding comes from the unbinder class. The keyboard is hidden before the hosting
     * activity finishes.
     */
    @OnClick
    public void back() {
        DensityUtils.hideKeyboard(searchText);
        getActivity().finish();
    }

    @OnClick
    public void clearEdit() {
        // Setting empty text fires the text watcher, which also hides a visible result frame.
        searchText.setText("");
    }

    /**
     * Only onConfirm acts: it empties the history cache and posts a placeholder so the history
     * grid is reread from the now empty cache. Cancel and close do nothing.
     */
    @OnClick
    public void clearHistory() {
        DialogHelper.showAlertDialog(getActivity(), null, StringResolver.resolve(getContext(), R.string.clear_history_ask),
            StringResolver.resolve(getContext(), R.string.clear_history_content), StringResolver.resolve(getContext(), R.string.yes),
            StringResolver.resolve(getContext(), R.string.cancel), new DialogHelper.DialogActionListener() {
                @Override
                public void onConfirm() {
                    SearchHistoryCache.getInstance().clear();
                    getBus().post(new SearchPlaceholder());
                }

                @Override
                public void onCancel() {
                }

                @Override
                public void onClose() {
                }
            });
    }

    /**
     * Handles every submit, whether the presenter posts it for a grid click or the Enter key
     * listener calls it directly.
     */
    @Subscribe
    public void goSearchActivity(SearchSubmit event) {
        String keyword = TextHelper.stripLineBreaks(event.getKeyword());
        // Rejects an empty keyword. It also rejects one whose display length and ASCII count the
        // helper both report as 1. A keyword with a display length of 2 passes.
        if (TextUtils.isEmpty(keyword) || TextHelper.getDisplayLength(keyword) == 1 && TextHelper.countAsciiChars(keyword) == 1) {
            toast(R.string.search_too_short);
            return;
        }

        DensityUtils.hideKeyboard(searchText);
        // History is recorded only after validation, so rejected keywords never reach the cache.
        SearchHistoryCache.getInstance().addQuery(keyword);

        if (searchResultFragment == null)
            searchResultFragment = new SearchResultFragment();

        // A result fragment that is already attached gets the new query through its bus refresh. A
        // new one is added, and commit is asynchronous, so the parameters set right after it are
        // in place when the fragment builds its view and presenter.
        if (searchResultFragment.isAdded()) {
            searchResultFragment.submitSearch(keyword, "video", event.getSource());
            // The placeholder makes the history grid reread the cache, which now includes this
            // keyword.
            getBus().post(new SearchPlaceholder());
        } else {
            getChildFragmentManager().beginTransaction().add(R.id.searchresult, searchResultFragment).commit();
            searchResultFragment.setSearchParams(keyword, "video", event.getSource());
            getBus().post(new SearchPlaceholder());
        }

        // Writing the keyword back, for example after a grid click, fires the text watcher, which
        // hides the result frame. That is why the frame is made visible only after this step.
        searchText.setText(keyword);
        searchText.setSelection(keyword.length());
        serachResultView.setVisibility(View.VISIBLE);
        SearchTracker.getInstance().setResultVisible(true);
        SearchTracker.getInstance().logKeyword(keyword);

        if (searchResultFragment != null)
            searchResultFragment.getLogInfo();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are built only once per fragment instance. A later call returns the stored content
        // view, so the listeners and the presenter are not created twice.
        if (getContentView() == null) {
            View view = inflater.inflate(R.layout.fragment_search, null);
            ButterKnife.bind(this, view);
            // The presenter posts its adapters from its constructor, and setupAdapter below
            // assigns them to the grids.
            new SearchHotWordsPresenter(this, hotText, searchGridView, userText, userGridView);

            setContentView(view);

            searchText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Any edit hides a visible result frame and tells the tracker, which returns
                    // the user to the word grids.
                    if (serachResultView.getVisibility() == View.VISIBLE) {
                        serachResultView.setVisibility(View.INVISIBLE);
                        SearchTracker.getInstance().setResultVisible(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // Enter
            searchText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int i, KeyEvent keyEvent) {
                    // Only the key-up of Enter submits, so one press searches once. Returning
                    // false lets the EditText handle the key too.
                    if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        SearchLog.create("search", "search").logSearch(searchText.getText().toString(), "input");
                        goSearchActivity(new SearchSubmit(searchText.getText().toString(), false, "input"));
                    }
                    return false;
                }
            });

            searchGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Type 1 marks the hot grid, 2 the user grid and 3 history. The presenter maps
                    // type and position back to a word.
                    getBus().post(new SearchGridClick(1, position));
                }
            });

            userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getBus().post(new SearchGridClick(2, position));
                }
            });

            historyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    getBus().post(new SearchGridClick(3, position));
                }
            });

        }

        return getContentView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Hides the keyboard whenever the fragment stops.
        DensityUtils.hideKeyboard(searchText);
    }

    /**
     * The first, second and third adapters go to the hot, user and history grids, matching the
     * order in which the presenter sets them.
     */
    @Subscribe
    public void setupAdapter(SearchAdapters adapters) {
        searchGridView.setAdapter(adapters.getFirstAdapter());
        userGridView.setAdapter(adapters.getSecondAdapter());
        historyGridView.setAdapter(adapters.getThirdAdapter());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!keyboardShown) {
            // Shows the keyboard 500 ms after the view is created, only on the first view of this
            // instance.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DensityUtils.showKeyboard(searchText);
                }
            }, 500);
            keyboardShown = true;
        }
    }
}
