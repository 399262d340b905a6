/*
 * Drives the goods screens of the running app under Robolectric, each reached the way the app
 * reaches it: the Guide fragment's second tab, a goods link, and an order's comment button. Every
 * test begins from a fresh app start and login. It then acts on views, waits with await for loads
 * that finish later, and checks two things: the screens, and what the backend received, meaning
 * requests per path with their parameters and the records stored.
 */
package com.selnevo.coachol.module.goods;

import stub.backend.AppSupport;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selnevo.coachol.R;
import com.selnevo.coachol.module.goods.ui.GoodsCommentActivity;
import com.selnevo.coachol.module.goods.ui.GoodsDetailActivity;
import com.selnevo.coachol.module.goods.ui.GoodsListFragment;
import com.selnevo.coachol.module.goods.ui.GuideFragment;
import com.selnevo.coachol.module.goods.ui.viewholder.GoodsListViewHolder;
import com.selnevo.coachol.module.goods.widget.GoodsCommentBigStar;
import com.selnevo.coachol.module.order.OrderDetailActivity;
import com.selnevo.coachol.module.pay.ui.PayActionActivity;
import com.selnevo.support.payui.entity.GoodsModel;
import com.selnevo.support.ui.base.BaseActivity;
import com.selnevo.typicalslideview.ui.fragment.TabSelectedFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.backend.BackendRule;

import static com.selnevo.coachol.module.goods.GoodsTestSupport.calls;
import static stub.backend.AppSupport.click;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.open;
import static stub.backend.AppSupport.row;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.screen;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.scrollToEnd;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.started;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/**
 * The Guide tab's goods list, the goods detail and the goods comment, each from where the app
 * opens it, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTest {
    /**
     * A new backend per test; rule.backend() supplies the recorded calls that calls() filters by
     * path, and the collections read at the end.
     */
    @Rule
    public BackendRule rule = new BackendRule("goods");

    private BaseActivity home;

    @Before
    public void logIn() throws Exception {
        // Login first restarts the app, finishing screens earlier tests left on the activity
        // stack, so home is built only after the routers it opens links through are registered.
        GoodsTestSupport.login("13800000001", "secret1");
        home = GoodsTestSupport.home();
    }

    /**
     * Paging goes by offset in steps of 20: pages bring 20 and then 5 goods, the request at offset
     * 40 returns nothing, and a further scroll sends no request.
     */
    @Test
    public void theGuideTabPagesTheGoodsPastTheFirst20AndARowOpensItsDetail() throws Exception {
        GuideFragment guide = GoodsTestSupport.host(new GuideFragment());
        TabLayout tabs = guide.getView().findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("学琴指导", tabs.getTabAt(0).getText().toString());
        assertEquals("更多内容", tabs.getTabAt(1).getText().toString());

        ViewPager pager = guide.getView().findViewById(R.id.main_viewpager);
        pager.setCurrentItem(1);
        AppSupport.settle();
        // Once settled, the pager has made page 1; instantiateItem is used here to reach that
        // page's fragment.
        TabSelectedFragment page = (TabSelectedFragment) pager.getAdapter().instantiateItem(pager, 1);
        GoodsListFragment goods = (GoodsListFragment) page;
        assertTrue(await(() -> goods.getDataList().getTotalCount() == 20));
        RecyclerView list = goods.getView().findViewById(com.selnevo.typicalslideview.R.id.main_recyclerview);
        scrollToEnd(list);
        assertTrue(await(() -> goods.getDataList().getTotalCount() == 25));
        // Offsets follow the page size, not the number of goods held: the second request asks from
        // 20, and the third, below, from 40 though only 25 are held.
        assertEquals("20", calls(rule.backend(), "goods/list.json").get(1).param("offset"));
        // pages are asked for until one comes back empty
        scrollToEnd(list);
        assertTrue(await(() -> calls(rule.backend(), "goods/list.json").size() == 3));
        assertEquals("40", calls(rule.backend(), "goods/list.json").get(2).param("offset"));
        scrollToEnd(list);
        // The third page came back empty, so this scroll sends no fourth request and the total
        // stays 25.
        assertEquals(3, calls(rule.backend(), "goods/list.json").size());
        assertEquals(25, goods.getDataList().getTotalCount());

        GoodsListViewHolder first = row(list, 1);
        assertEquals("Violin video appraisal", ((TextView) first.itemView.findViewById(R.id.title)).getText().toString());
        assertEquals("128 people joined", ((TextView) first.itemView.findViewById(R.id.number)).getText().toString());
        click(first.itemView);
        // started only reads the intent the host activity started, so the detail screen is not
        // built; its class and goodsId extra are checked.
        Intent detail = started(guide.getActivity());
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1L, detail.getLongExtra("goodsId", 0));
    }

    @Test
    public void theGoodsDetailShowsItsSectionsPagesCommentsAndBuys() throws Exception {
        GoodsDetailActivity detail = open(home, "coachol://goods/goodsDetail?id=1", GoodsDetailActivity.class);
        TextView title = detail.findViewById(R.id.toolBar_title);
        assertTrue(await(() -> "Violin video appraisal".equals(title.getText().toString())));
        // Sections are indexed lists. Section 6 holds the loaded comments, 20 after the first
        // page. Section 0 holds goods 1, section 1 holds two entries, section 3 is shown, and
        // section 5 holds the comment total 25 that the heading row repeats.
        assertTrue(await(() -> detail.getShopDetailTitleModelList().get(6).getShopDetailModelObList().size() == 20));
        assertEquals(2, detail.getShopDetailTitleModelList().get(1).getShopDetailModelObList().size());
        assertFalse(detail.getShopDetailTitleModelList().get(3).isHidden());
        assertEquals(25, detail.getShopDetailTitleModelList().get(5).getShopDetailModelObList().get(0));
        assertEquals(1, ((GoodsModel) detail.getShopDetailTitleModelList().get(0).getShopDetailModelObList().get(0)).getGoodsId());

        RecyclerView list = detail.findViewById(com.selnevo.typicalslideview.R.id.main_recyclerview);
        // Reaching the end loads the second comment page from offset 20, bringing section 6 to all
        // 25.
        scrollToEnd(list);
        assertTrue(await(() -> detail.getShopDetailTitleModelList().get(6).getShopDetailModelObList().size() == 25));
        assertEquals("20", calls(rule.backend(), "comment/goods/list.json").get(1).param("offset"));
        // the comment heading, after the title, two detail images, a gap, the sample and a gap
        assertEquals("评价（25）", ((TextView) row(list, 6).itemView.findViewById(R.id.commentTitle)).getText().toString());

        // The buy button is found by its label, searched depth-first under the bottom view; the
        // first view whose text matches exactly is clicked.
        click(withText(detail.getBottomView(), detail.getString(R.string.goods_buy)));
        PayActionActivity checkout = screen(detail, PayActionActivity.class);
        assertEquals(1L, checkout.getIntent().getLongExtra("goodsId", 0));
    }

    @Test
    public void aCommentIsWrittenFromTheOrderWithItsStars() throws Exception {
        // order 1003 is paid and done: its detail offers the comment
        OrderDetailActivity order = open(home, "coachol://goods/order-detail?id=1003&statusId=7", OrderDetailActivity.class);
        RecyclerView summary = order.findViewById(R.id.recyclerView);
        assertTrue(await(() -> summary.getAdapter().getItemCount() > 0));
        // Row 0 of the summary holds the comment entry, expected visible for this finished order.
        View discuss = row(summary, 0).itemView.findViewById(R.id.discussView);
        assertEquals(View.VISIBLE, discuss.getVisibility());
        click(discuss);
        GoodsCommentActivity comment = screen(order, GoodsCommentActivity.class);
        assertEquals("1003", comment.getIntent().getStringExtra("orderId"));

        Button submit = comment.findViewById(R.id.right_text_button);
        assertEquals(comment.getString(R.string.submit), submit.getText().toString());
        // Submitting with no star chosen and no text only shows the hint toast; the single create
        // call counted at the end shows this sent nothing.
        click(submit);
        assertEquals(comment.getString(R.string.goodsComment_submit_hint), ShadowToast.getTextOfLatestToast());

        GoodsCommentBigStar stars = comment.findViewById(R.id.goodsCommentStars);
        // Star views are the widget's children in order, so child index 3 is the fourth star, a
        // score of 4.
        click(stars.getChildAt(3));
        assertEquals(4, stars.getSelectedStarNumber());
        // a longer text is cut to the 140 characters allowed
        EditText message = comment.findViewById(R.id.message);
        message.setText("a".repeat(141));
        assertEquals(140, message.length());
        message.setText("Clear and helpful");
        click(submit);
        // The screen finishes after its submit; waiting for that lets the create request land
        // before the stored record is read.
        assertTrue(await(comment::isFinishing));

        JsonObject written = rule.backend().collection("goodsComments").get(0);
        assertEquals("Clear and helpful", written.get("content").getAsString());
        assertEquals(4, written.get("score").getAsInt());
        assertEquals("1003", written.get("orderId").getAsString());
        // Goods id 4 comes from order 1003, not from the goods 1 of the other tests; the score is
        // the star count chosen.
        assertEquals(4, written.get("goodsId").getAsInt());
        assertEquals("Lena", written.getAsJsonObject("createUser").get("nickname").getAsString());
        assertEquals(1, calls(rule.backend(), "comment/goods/create.json").size());
    }
}
