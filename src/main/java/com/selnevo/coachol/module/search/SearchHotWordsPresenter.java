/*
 * Supplies the three word grids of the search screen. The constructor builds one adapter each for
 * hot words, user words and history, and posts them together on the bus for the fragment to
 * attach. On resume it fetches the hot list from the network and rereads history. Grid clicks
 * arrive as type-and-position events, which it turns back into words and posts as submit events.
 * Placeholder events trigger a history reread.
 */
package com.selnevo.coachol.module.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.selnevo.coachol.R;
import com.selnevo.coachol.model.models.HotWords;
import com.selnevo.coachol.model.search.SearchManager;
import com.selnevo.coachol.module.search.model.SearchAdapters;
import com.selnevo.coachol.module.search.event.SearchGridClick;
import com.selnevo.coachol.module.search.model.SearchPlaceholder;
import com.selnevo.coachol.module.search.event.SearchSubmit;
import com.selnevo.coachol.module.search.history.SearchHistoryCache;
import com.selnevo.support.framework.net.NetworkUtils;
import com.selnevo.support.ui.base.Presenter;
import com.selnevo.support.ui.base.PresenterView;

import java.util.List;

public class SearchHotWordsPresenter extends Presenter {
    /**
     * The adapters read these lists live on every call. Any of them may be null, and a null list
     * gives an empty grid.
     */
    private List<String> hotWords;
    private List<String> userWords;
    private List<String> historyWords;

    private BaseAdapter hotAdapter;
    private BaseAdapter userAdapter;
    private BaseAdapter historyAdapter;

    public SearchHotWordsPresenter(final PresenterView presenterView, final View hotTextView, final View hotGridView, final View userTextView, final View userGridView) {
        super(presenterView);

        SearchAdapters searchAdapters = new SearchAdapters();
        hotAdapter = new WordGridAdapter() {
            @Override
            protected Context getContext() {
                return presenterView.getViewContext();
            }

            @Override
            protected List<String> getWords() {
                // The hot header and grid are made visible once the adapter reads a non-empty
                // list.
                if (hotWords != null && hotWords.size() > 0) {
                    hotTextView.setVisibility(View.VISIBLE);
                    hotGridView.setVisibility(View.VISIBLE);
                }
                return hotWords;
            }

            @Override
            protected int getMaxCount() {
                // The cap is the list's own size, so every hot word shows. The 12 applies only
                // while the list is null, when getCount already returns 0.
                return hotWords != null ? hotWords.size() : 12;
            }
        };
        searchAdapters.setFirstAdapter(hotAdapter);

        userAdapter = new WordGridAdapter() {
            @Override
            protected Context getContext() {
                return presenterView.getViewContext();
            }

            @Override
            protected List<String> getWords() {
                if (userWords != null && userWords.size() > 0) {
                }
                return userWords;
            }

            @Override
            protected int getMaxCount() {
                // At most 6 user words are shown.
                return 6;
            }
        };
        searchAdapters.setSecondAdapter(userAdapter);

        historyAdapter = new WordGridAdapter() {
            @Override
            protected Context getContext() {
                return presenterView.getViewContext();
            }

            @Override
            protected List<String> getWords() {
                return historyWords;
            }

            @Override
            protected int getMaxCount() {
                // At most 9 history entries are shown, so 15 saved queries give 9 cells.
                return 9;
            }
        };
        searchAdapters.setThirdAdapter(historyAdapter);

        // Otto delivers only to currently registered subscribers, so the adapters reach the grids
        // only if the fragment is registered when this runs.
        getBus().post(searchAdapters);
    }

    private void loadHotWords() {
        // On failure the message is toasted and the previous hot list stays. On success a
        // non-null, non-empty list replaces the hot words and the adapter is notified. An empty
        // list leaves the old words, because the loop body never runs.
        SearchManager.getInstance().getHotList(new NetworkUtils.DataListener<HotWords>() {
            @Override
            public void onFailure(String message) {
                toast(message);
            }

            @Override
            public void onReceiveData(HotWords data) {
                List<String> list = data.getHotWordList();
                if (list != null) {
                    for (int i = 0; i < list.size(); ++i) {
                        if (hotWords == null) {
                            hotWords = list;
                        } else if (list != null) {
                            hotWords = list;
                        }
                        if (hotAdapter != null)
                            hotAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void onResume(Context context) {
        super.onResume(context);
        loadHotWords();
        // History is reread on every resume. Null is passed as the event because the handler does
        // not read it.
        updateHistory(null);
    }

    @Subscribe
    public void goSearch(SearchGridClick event) {
        String word = null;

        int index = event.getPosition();
        // The index is checked against the list size, so a stale position posts nothing. An
        // unknown type also posts nothing.
        if (event.getType() == 1 && hotWords != null && index < hotWords.size()) {
            word = hotWords.get(index);
        } else if (event.getType() == 2 && userWords != null && index < userWords.size()) {
            word = userWords.get(index);
        } else if (event.getType() == 3 && historyWords != null && index < historyWords.size()) {
            word = historyWords.get(index);
        }

        // Grid submits carry the source "click", which sets them apart from typed "input" submits.
        if (word != null)
            getBus().post(new SearchSubmit(word, false, "click"));
    }

    @Subscribe
    public void updateHistory(SearchPlaceholder event) {
        // Replaces the list with the cache's current history and redraws the history grid.
        historyWords = SearchHistoryCache.getInstance().getHistory();
        if (historyAdapter != null)
            historyAdapter.notifyDataSetChanged();
    }

    /**
     * A grid adapter over a word list supplied by subclasses. Each item view keeps its TextView in
     * the view tag, so recycled cells skip the lookup.
     */
    private abstract static class WordGridAdapter extends BaseAdapter {
        protected abstract Context getContext();

        protected abstract List<String> getWords();

        protected abstract int getMaxCount();

        @Override
        public int getCount() {
            if (getWords() == null) return 0;
            int count = getWords().size();
            // A negative cap means no limit. For example, 8 words with a cap of 6 give 6 cells,
            // and with a cap of -1 give 8.
            if (getMaxCount() >= 0 && count > getMaxCount()) {
                count = getMaxCount();
            }
            return count;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = createItemView(getContext());
            }

            TextView button = (TextView) convertView.getTag();
            if (button != null) {
                // The position is checked against the current list, so a position past its end
                // leaves the cell's text unchanged.
                if (position < getWords().size())
                    button.setText(getWords().get(position));
            }

            return convertView;
        }

        private static View createItemView(Context context) {
            View convertView = LayoutInflater.from(context).inflate(R.layout.grid_item_button, null);
            TextView button = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(button);
            return convertView;
        }
    }
}
