package com.selnevo.coachol.module.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.module.play.PlayUriHandler;
import com.selnevo.coachol.module.play.data.PlayQueue;
import com.selnevo.coachol.module.search.history.SearchHistoryCache;
import com.selnevo.coachol.module.search.viewholder.LoadMoreViewHolder;
import com.selnevo.coachol.module.search.viewholder.SearchVideoViewHolder;
import com.selnevo.coachol.module.upload.route.UploadUriRouter;
import com.selnevo.support.framework.FrameworkApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.backend.Backend;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Rule
    public BackendRule rule = new BackendRule("search");

    @Before
    public void setUp() {
        // the history singleton outlives each test's application
        SearchHistoryCache.getInstance().clear();
        // The go-search and player links need their routers registered here, since no splash
        // screen runs.
        FrameworkApplication.registerRouter(new UploadUriRouter());
        FrameworkApplication.registerRouter(new PlayUriHandler());
    }

    @Test
    public void searchShowsHotWordsAndHistoryThenHighlightedResultsThatOpenThePlayer() throws Exception {
        // A word stored before the screen opens must appear in the history grid.
        SearchHistoryCache.getInstance().addQuery("cello");
        final SearchFragment search = openSearch();

        // The hot words appear in the order the server returns them.
        assertTrue(await(() -> words(search.searchGridView).size() == 4));
        assertEquals(Arrays.asList("piano", "Chopin", "violin", "cello"), words(search.searchGridView));
        assertEquals(View.VISIBLE, search.hotText.getVisibility());
        assertEquals(Collections.singletonList("cello"), words(search.historyGridView));

        // tapping the hot word "piano" searches it
        search.searchGridView.performItemClick(null, 0, 0);
        final RecyclerView results = resultList(search);
        // 11 items are the 10 results plus the trailing load-more row.
        assertTrue(await(() -> laidOut(results).getAdapter().getItemCount() == 11));
        assertEquals("piano", search.searchText.getText().toString());
        assertEquals(View.VISIBLE, search.serachResultView.getVisibility());
        // A new word is added at the end of the history.
        assertEquals(Arrays.asList("cello", "piano"), words(search.historyGridView));
        // The first page is requested at offset 0.
        assertEquals(Collections.singletonList("0 piano"), searches());

        SearchVideoViewHolder first = (SearchVideoViewHolder) results.findViewHolderForAdapterPosition(0);
        Spanned title = (Spanned) first.title.getText();
        assertEquals("Piano scales for beginners", title.toString());
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, title.getSpanStart(spans[0]));
        // The span covers "Piano" (0 to 5) although "piano" was searched, so the match ignores
        // case.
        assertEquals(5, title.getSpanEnd(spans[0]));
        // Result durations use m:ss, unlike the player's mm:ss.
        assertEquals("1:05", first.duration.getText().toString());

        SearchVideoViewHolder second = (SearchVideoViewHolder) results.findViewHolderForAdapterPosition(1);
        second.cover.performClick();
        assertEquals(1, PlayQueue.getInstance().getCurrentIndex());
        // The queue holds the ten loaded results, without the load-more row, and the index is the
        // tapped position.
        assertEquals(10, PlayQueue.getInstance().getVideos().size());
        assertEquals("V002", PlayQueue.getInstance().getVideos().get(1).getDisplayId());
        Intent player = shadowOf(search.getActivity()).getNextStartedActivity();
        assertEquals("com.selnevo.coachol.module.play.newui.SlidePlayActivity", player.getComponent().getClassName());
        assertEquals(1, player.getIntExtra("default_horizontal", 0));
        // The player is opened by the videoPlay route with both flags set.
        assertEquals(1, player.getIntExtra("default_scale", 0));
    }

    @Test
    public void typedKeywordLoadsMorePagesUntilAnEmptyPageThenShowsNoMore() throws Exception {
        final SearchFragment search = openSearch();
        // The keyword is sent as typed, in upper case.
        final RecyclerView results = submit(search, "PIANO");
        assertTrue(await(() -> laidOut(results).getAdapter().getItemCount() == 11));

        // reaching the trailing row asks for the next page, until a page comes back empty
        assertTrue(await(() -> "No more results".equals(loadMoreText(lastRow(results)))));
        // 14 is 10 + 3 results plus the row. Each next offset is the count loaded so far (0, 10,
        // 13), and the third page came back empty.
        assertEquals(14, results.getAdapter().getItemCount());
        assertEquals(Arrays.asList("0 PIANO", "10 PIANO", "13 PIANO"), searches());
        lastRow(results);
        // Awaiting a condition that always holds is used here only to let pending work run before
        // counting.
        BackendRule.await(() -> true);
        // Reaching the end again after "No more results" sends no fourth request.
        assertEquals(3, searches().size());
    }

    @Test
    public void emptyOrOneLetterKeywordsAreRefusedAndAnUnmatchedOneShowsNoResult() throws Exception {
        final SearchFragment search = openSearch();
        assertTrue(await(() -> words(search.searchGridView).size() == 4));

        // An empty keyword, one letter and a bare newline are each refused; resetting the toast
        // makes each pass see its own message.
        for (String keyword : new String[]{"", "x", "\n"}) {
            ShadowToast.reset();
            search.searchText.setText(keyword);
            pressEnter(search);
            assertEquals("Please type a longer keyword", ShadowToast.getTextOfLatestToast());
        }
        // A refused keyword creates no result fragment and adds nothing to history.
        assertNull(search.searchResultFragment);
        assertTrue(SearchHistoryCache.getInstance().getHistory().isEmpty());

        final RecyclerView results = submit(search, "harp");
        assertTrue(await(() -> "No results found".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(Collections.singletonList("0 harp"), searches());
        laidOut(results);
        // One item means only the trailing row, which shows "No results found". The unmatched word
        // is still kept in history.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("No results found", loadMoreText(results));
        assertEquals(Collections.singletonList("harp"), SearchHistoryCache.getInstance().getHistory());
    }

    @Test
    public void clearingHistoryEmptiesItForGood() throws Exception {
        final SearchFragment search = openSearch();
        submit(search, "piano");
        submit(search, "violin");
        assertEquals(Arrays.asList("piano", "violin"), words(search.historyGridView));

        // The clear button opens a confirm dialog, and confirming it clears the history.
        search.getView().findViewById(R.id.cleartext).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Clear search history?", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        dialog.findViewById(R.id.confirm).performClick();
        // Lets the clearing finish before the grid is checked.
        BackendRule.await(() -> true);
        assertTrue(words(search.historyGridView).isEmpty());

        // the cleared words are not written back with the next search
        submit(search, "cello");
        assertEquals(Collections.singletonList("cello"), words(search.historyGridView));
        assertEquals(Collections.singletonList("cello"), SearchHistoryCache.getInstance().getHistory());
    }

    @Test
    public void historyKeepsFirstSearchOrderWithoutDuplicatesUpToTwentyAcrossRestarts() {
        SearchHistoryCache history = SearchHistoryCache.getInstance();
        history.addQuery("a");
        history.addQuery("b");
        // A repeated "a" keeps its first position; the empty string and null are not stored.
        history.addQuery("a");
        history.addQuery("");
        history.addQuery(null);
        history.addQuery("c");
        assertEquals(Arrays.asList("a", "b", "c"), history.getHistory());

        List<String> expected = new ArrayList<>(Arrays.asList("a", "b", "c"));
        // 3 + 18 makes 21 words, one over the limit of 20.
        for (int i = 0; i < 18; i++) {
            history.addQuery("w" + i);
            expected.add("w" + i);
        }
        // the 21st word drops the oldest
        expected.remove(0);
        assertEquals(expected, history.getHistory());

        // a restart builds the cache anew from what was stored
        SearchHistoryCache.init(RuntimeEnvironment.getApplication());
        // The rebuilt cache must match the limited history, so the limit holds in storage too.
        assertEquals(expected, SearchHistoryCache.getInstance().getHistory());
    }

    private SearchFragment openSearch() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The screen is opened through the route, as the app does.
        assertTrue(FrameworkApplication.get(from).startActivity(from, "coachol://go-search", null));
        Intent started = shadowOf(from).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, started).setup().get();
        // The search fragment is hosted in R.id.content.
        return (SearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Types the keyword and presses Enter; returns the result list once its first page is in. */
    private RecyclerView submit(final SearchFragment search, String keyword) throws Exception {
        // The count taken beforehand lets the wait below require a new request, not an earlier
        // one.
        final int before = searches().size();
        search.searchText.setText(keyword);
        pressEnter(search);
        assertTrue(await(() -> search.searchResultFragment != null && search.searchResultFragment.recyclerView != null
                && searches().size() > before));
        // Lets the first page finish binding before the list is returned.
        BackendRule.await(() -> true);
        return search.searchResultFragment.recyclerView;
    }

    private static void pressEnter(SearchFragment search) {
        // A key-down and a key-up are both sent, the pair an editor action may need.
        search.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.searchText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    private static RecyclerView resultList(final SearchFragment search) throws Exception {
        assertTrue(await(() -> search.searchResultFragment != null && search.searchResultFragment.recyclerView != null));
        return search.searchResultFragment.recyclerView;
    }

    /** The search requests so far, as "offset word" (all of size 10). */
    private List<String> searches() {
        List<String> searches = new ArrayList<>();
        for (Backend.Call call : rule.backend().calls()) {
            if (call.path.equals("search/videoList.json")) {
                // Every search must ask for pages of 10.
                assertEquals("10", call.param("size"));
                searches.add(call.param("offset") + " " + call.param("word"));
            }
        }
        return searches;
    }

    private static List<String> words(GridView grid) {
        List<String> words = new ArrayList<>();
        ListAdapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null convertView builds a fresh cell, whose tag holds its TextView.
            View cell = adapter.getView(i, null, grid);
            words.add(((TextView) cell.getTag()).getText().toString());
        }
        return words;
    }

    /** Lays the list out on a phone-sized area, binding the rows that show. */
    private static RecyclerView laidOut(RecyclerView list) {
        // A fixed 480x800 area makes the list bind the rows that fit, since nothing else lays it
        // out.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    /** Scrolls to the trailing row and lays the list out, as a user reaching its end. */
    private static RecyclerView lastRow(RecyclerView list) {
        laidOut(list);
        // scrollToPosition takes effect only at the next layout, so the list is laid out again.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        return laidOut(list);
    }

    private static String loadMoreText(RecyclerView list) {
        // Gives null when the last position is not bound or is not a load-more row.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1);
        return holder instanceof LoadMoreViewHolder ? ((LoadMoreViewHolder) holder).loadMore.getText().toString() : null;
    }
}
