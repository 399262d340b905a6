/*
 * Drives a concrete refresh-list activity whose loadMore cuts a static list of names into pages of
 * 20 and hands each page to updateData, with hasMore 1 while rows remain after it. A smooth scroll
 * to the last row, with the main looper's clock moved on, is what makes the activity ask for the
 * next page. The requests list records the arguments of each ask. The empty-source test checks
 * that a page with no rows leaves a single none row built from loadNoneData.
 */
package com.selnevo.typicalslideview.ui;

import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnevo.typicalslideview.R;
import com.selnevo.typicalslideview.model.TypicalListModel;
import com.selnevo.typicalslideview.ui.adapter.TypicalItemAdapter;
import com.selnevo.typicalslideview.ui.viewholder.TypicalItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The refresh list's paging rules: a scroll that settles on the last row loads the next page while
 * the last reply said hasMore 1, and stops once it says 0; an empty list shows its "none" row.
 */
@RunWith(RobolectricTestRunner.class)
public class TypicalRefreshRecyclerViewActivityTest {

    /** A list over {@link #source}, 20 rows a page, the way the app's lists fill a page model. */
    public static class NamesActivity extends TypicalRefreshRecyclerViewActivity<Void, String, String> {
        /**
         * Static because Robolectric builds the activity from its class; each test sets it before
         * buildActivity.
         */
        static List<String> source = new ArrayList<>();
        /**
         * Each loadMore call as isRefresh/lastId/offset, e.g. the first refresh gives true//0
         * because its lastId is empty.
         */
        final List<String> requests = new ArrayList<>();

        @Override
        public void loadMore(boolean isRefresh, String lastId, int offset) {
            requests.add(isRefresh + "/" + lastId + "/" + offset);
            // offset is a page index: with 45 names, offset 2 gives from 40 and to 45, so hasMore
            // becomes 0 and lastId n45. min keeps subList in range for an empty source, where both
            // bounds are 0.
            int from = Math.min(offset * 20, source.size());
            int to = Math.min(from + 20, source.size());
            TypicalListModel<String> page = new TypicalListModel<>();
            page.setData(new ArrayList<>(source.subList(from, to)));
            page.setHasMore(to < source.size() ? 1 : 0);
            // An empty page gets an empty lastId rather than reading index -1.
            page.setLastId(to == 0 ? "" : source.get(to - 1));
            updateData(isRefresh, page);
        }

        @Override
        public Void loadHeadData() {
            return null;
        }

        @Override
        public String loadNoneData() {
            return "Nothing here yet";
        }

        @Override
        public TypicalItemAdapter.OnItemViewHolderTemplateCreation getCustomViewHolderTemplateCreation() {
            return new TypicalItemAdapter.OnItemViewHolderTemplateCreation() {
                @Override
                public RecyclerView.ViewHolder createHeadViewHolder(Context context, ViewGroup parent) {
                    return null;
                }

                @Override
                public RecyclerView.ViewHolder createItemViewHolder(Context context, ViewGroup parent) {
                    // Item and none rows share TextHolder, so the none row is a TextView whose
                    // text the empty-list test reads.
                    return new TextHolder(context);
                }

                @Override
                public RecyclerView.ViewHolder createNoneViewHolder(Context context, ViewGroup parent) {
                    return new TextHolder(context);
                }

                @Override
                public void updateHeadData(Object model) {
                }

                @Override
                public void updateNoneData(Object model) {
                }

                @Override
                public void updateBottomView(Object model) {
                }

                @Override
                public void addNewItemDataToTopPosition(Object model) {
                }

                @Override
                public void updateItemOriginData(int pos, Object model) {
                }
            };
        }

        @Override
        public View getBottomView() {
            return null;
        }

        @Override
        public View getBottomPlaceHolderView() {
            return null;
        }

        @Override
        public void onRecyclerViewScrollStateChanged() {
        }

        @Override
        public void onScrolledRecyclerView() {
        }
    }

    static class TextHolder extends TypicalItemViewHolder<String> {
        TextHolder(Context context) {
            super(new TextView(context));
            // Every row gets the same fixed height of 60 pixels, so rows have a set size during
            // layout.
            itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
        }

        @Override
        public void updateItem(int position, String s) {
            ((TextView) itemView).setText(s);
        }

        @Override
        public void updateSingle(String s) {
            ((TextView) itemView).setText(s);
        }
    }

    private static List<String> names(int count) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            names.add("n" + i);
        }
        return names;
    }

    private static void scrollToEnd(RecyclerView list) {
        // Idling the main looper for three seconds of its clock lets the smooth scroll run out and
        // settle, so scroll-state callbacks can fire before the next assertion.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void pagesOnScrollWhileHasMoreAndStopsAtTheLastPage() {
        // 45 names make pages of 20, 20 and 5.
        NamesActivity.source = names(45);
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_recyclerview);
        assertEquals(20, list.getAdapter().getItemCount());

        scrollToEnd(list);
        assertEquals(40, list.getAdapter().getItemCount());
        scrollToEnd(list);
        assertEquals(45, list.getAdapter().getItemCount());
        // the third page said hasMore 0: settling on the last row asks for nothing more
        scrollToEnd(list);
        assertEquals(44, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        // Exactly three asks: the first load with no lastId, then one per scroll with the previous
        // page's last name and the next offset; the third scroll adds none.
        assertEquals(Arrays.asList("true//0", "false/n20/1", "false/n40/2"), activity.requests);
        // getDataList holds all pages in order, so index 44 is the 45th name.
        assertEquals("n45", activity.getDataList().getData().get(44));
    }

    @Test
    public void anEmptyListShowsItsNoneRow() {
        NamesActivity.source = names(0);
        NamesActivity activity = Robolectric.buildActivity(NamesActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_recyclerview);
        // Runs pending main-looper work so the none row is laid out before the views are checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, list.getAdapter().getItemCount());
        // The one row is the none row, not an item.
        assertEquals(TypicalItemAdapter.ITEMTYPE_NONE, list.getAdapter().getItemViewType(0));
        assertTrue(list.getChildCount() == 1);
        assertEquals("Nothing here yet", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
