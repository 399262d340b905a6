/*
 * Checks the coupon list screen: three tab titles carry counts from the coupon count request, and
 * each ViewPager page loads its own list. page moves the pager, lets pending work settle, and
 * takes the fragment for that position from the adapter so its data list can be awaited. The used
 * tab also shows paging: 20 coupons at first, 22 after scrolling to the end.
 */
package com.selnevo.coachol.module.pay;

import stub.backend.AppSupport;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.selnevo.coachol.R;
import com.selnevo.coachol.model.pay.CouponsModel;
import com.selnevo.coachol.module.goods.GoodsTestSupport;
import com.selnevo.coachol.module.pay.ui.CouponsListActivity;
import com.selnevo.typicalslideview.ui.fragment.TypicalRefreshRecyclerViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stub.backend.BackendRule;

import static com.selnevo.coachol.module.goods.GoodsTestSupport.calls;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.open;
import static com.selnevo.coachol.module.goods.GoodsTestSupport.scrollToEnd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stub.backend.BackendRule.await;

/**
 * The user's coupons (coupons/list from the Me tab): the counts on three tabs and each tab's list,
 * paged, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * Each test gets a new rule, and the backend it supplies records the coupon requests.
     */
    @Rule
    public BackendRule rule = new BackendRule("goods");

    /**
     * The cast is unchecked because generic types are erased at run time; a wrong fragment type
     * shows up only when its data is read.
     */
    @SuppressWarnings("unchecked")
    private static TypicalRefreshRecyclerViewFragment<Object, CouponsModel, Object> page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        AppSupport.settle();
        return (TypicalRefreshRecyclerViewFragment<Object, CouponsModel, Object>) pager.getAdapter().instantiateItem(pager, index);
    }

    @Test
    public void theThreeTabsCountAndPageTheUsersCoupons() throws Exception {
        GoodsTestSupport.login("13800000001", "secret1");
        CouponsListActivity coupons = open(GoodsTestSupport.home(), "coachol://coupons/list", CouponsListActivity.class);
        TabLayout tabs = coupons.findViewById(R.id.tablayout);
        assertTrue(await(() -> tabs.getTabCount() == 3));
        assertEquals("Available(3)", tabs.getTabAt(0).getText().toString());
        assertEquals("Used(22)", tabs.getTabAt(1).getText().toString());
        assertEquals("Expired(1)", tabs.getTabAt(2).getText().toString());

        ViewPager pager = coupons.findViewById(R.id.main_viewpager);
        TypicalRefreshRecyclerViewFragment<Object, CouponsModel, Object> waiting = page(pager, 0);
        // Available coupons come largest first: 2000, then 1000, then 500.
        assertTrue(await(() -> waiting.getDataList().getTotalCount() == 3));
        List<CouponsModel> best = waiting.getDataList().getData();
        assertEquals(2000, best.get(0).getAmount());
        assertEquals(1000, best.get(1).getAmount());
        assertEquals(500, best.get(2).getAmount());

        TypicalRefreshRecyclerViewFragment<Object, CouponsModel, Object> used = page(pager, 1);
        assertTrue(await(() -> used.getDataList().getTotalCount() == 20));
        // Scrolling to the end loads the next page, taking the list from 20 to 22.
        scrollToEnd((RecyclerView) used.getView().findViewById(com.selnevo.typicalslideview.R.id.main_recyclerview));
        assertTrue(await(() -> used.getDataList().getTotalCount() == 22));
        // Index 21 is the last of the 22 coupons.
        assertEquals("used", used.getDataList().getData().get(21).getStatus());

        TypicalRefreshRecyclerViewFragment<Object, CouponsModel, Object> lost = page(pager, 2);
        assertTrue(await(() -> lost.getDataList().getTotalCount() == 1));
        assertEquals(4L, lost.getDataList().getData().get(0).getId());
        assertEquals("lost", lost.getDataList().getData().get(0).getStatus());
        // The list's count request carries no goodsId, unlike a goods-scoped count.
        assertTrue(calls(rule.backend(), "coupons/count.json").get(0).param("goodsId") == null);
    }
}
