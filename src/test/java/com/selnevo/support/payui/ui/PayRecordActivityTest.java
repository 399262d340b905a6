package com.selnevo.support.payui.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selnevo.support.payui.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import stub.backend.AppSupport;
import stub.backend.Backend;
import stub.backend.BackendRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stub.backend.BackendRule.await;

/**
 * The pay record list (a refresh list of the list library): it loads the signed-in user's orders
 * from billing, shows an order's service message on "contact", and as its replies carry no hasMore, a
 * scroll to the end asks for no further page.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRecordActivityTest {
    @Rule
    public BackendRule rule = new BackendRule("payrecord");

    @Before
    public void signIn() throws Exception {
        AppSupport.start();
        AppSupport.login("13800000001", "secret1");
    }

    private int orderCalls() {
        int n = 0;
        for (Backend.Call call : rule.backend().calls()) {
            if (call.path.equals("pay/amaze/order/userPayOrder.json")) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void loadsTheFirstPageAndStopsPagingWithoutHasMore() throws Exception {
        PayRecordActivity activity = Robolectric.buildActivity(PayRecordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayRecordActivity.class)).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.main_recyclerview);

        assertTrue(await(() -> list.getAdapter().getItemCount() == 20));
        Backend.Call first = rule.backend().calls().stream().filter(c -> c.path.equals("pay/amaze/order/userPayOrder.json")).findFirst().get();
        assertEquals("0", first.param("offset"));
        assertEquals("20", first.param("size"));
        assertEquals(activity.getString(R.string.payrecord_title), ((TextView) activity.findViewById(R.id.toolBar_title)).getText().toString());

        // the newest order comes first, with its status, name, price and id
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        assertEquals("Lesson pack 25", ((TextView) row.itemView.findViewById(R.id.goodsName)).getText().toString());
        assertEquals(activity.getString(R.string.payrecord_status_paid), ((TextView) row.itemView.findViewById(R.id.paymentStatus)).getText().toString());
        assertEquals("75.00", ((TextView) row.itemView.findViewById(R.id.price)).getText().toString());

        // "contact" shows the order's service message, which its confirm closes
        row.itemView.findViewById(R.id.contact).performClick();
        Dialog message = ShadowDialog.getLatestDialog();
        assertEquals("Write to the coach of order P0025", ((TextView) message.findViewById(R.id.content)).getText().toString());
        message.findViewById(R.id.confirm).performClick();
        assertFalse(message.isShowing());

        // scrolled to the last row and settled: hasMore is 0, so no second page is asked for
        int before = orderCalls();
        list.smoothScrollToPosition(19);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(RecyclerView.SCROLL_STATE_IDLE, list.getScrollState());
        assertEquals(19, ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, orderCalls());
        assertEquals(20, list.getAdapter().getItemCount());
    }
}
