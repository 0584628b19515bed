/*
 * Drives the lecture buy page under Robolectric. Each test registers a new user, opens the page
 * through the router and waits for the shown total before tapping coupon, channel or pay controls.
 * Coupon choice goes through a picker started for result, and the test hands the picker's result
 * back to the buy page itself. Outcomes are read from the latest toast or from the first row of
 * the orders list, where a visible pay button marks an unpaid order.
 */
package com.vallenix.android.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.module.pay.couponlist.SelectCouponGroupActivity;
import com.vallenix.android.module.pay.orderlist.OrdersActivity;


import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.Router;

/** Buying a lecture (route /{kePrefix}/lecture/pay/{id}): coupons change the price, WeChat leaves the order unpaid, a free order completes. */
public class BuyLectureTest extends AppTest {
    /**
     * Static, so it outlives the per-test instances JUnit creates; appended and then incremented,
     * it gives each test its own phone number, e.g. "13900000020" and then "13900000021".
     */
    private static int users;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SignIn.register("1390000002" + users++);
    }

    /**
     * The router only asks the application to start an activity, and Robolectric just records that
     * start; the recorded intent is taken back and used to build the activity through create,
     * start and resume. This works only when the oldest recorded start not yet taken is the one
     * for this url.
     */
    private <T extends Activity> T open(String url, Class<T> type) {
        Router.getInstance().open(app, url);
        return Robolectric.buildActivity(type, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    /**
     * The cast throws if the id names a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void couponThenWeixinLeavesOrderUnpaid() throws Exception {
        BuyActivity buy = open("/ke/lecture/pay/102", BuyActivity.class);
        // 299, less the best coupon (99 off).
        awaitTrue(() -> "200".equals(text(buy, R.id.pay_total_money)));

        buy.findViewById(R.id.pay_coupon).performClick();
        // The coupon tap starts the picker for result; keeping the recorded request lets the
        // picker be built from its intent and its result be matched back to it.
        ShadowActivity.IntentForResult pick = shadowOf(buy).getNextStartedActivityForResult();
        SelectCouponGroupActivity select = Robolectric.buildActivity(SelectCouponGroupActivity.class, pick.intent).setup().get();
        RecyclerView list = select.findViewById(R.id.list_view);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 2);
        // Without a measure and layout pass the RecyclerView creates no view holders and
        // findViewHolderForAdapterPosition returns null; 1000 by 4000 is tall enough for the rows
        // used.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();   // the 30-off coupon
        select.finish();
        // Plays the part of onActivityResult: the code and intent the picker set are handed to the
        // buy page for the recorded request.
        shadowOf(buy).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        // With the 30-off coupon in place of the 99-off one, 299 less 30 gives 269.
        awaitTrue(() -> "269".equals(text(buy, R.id.pay_total_money)));

        // The WeChat app never answers here: the order stays unpaid, and the orders list offers to pay it.
        buy.findViewById(R.id.pay_channel_weixin).performClick();
        buy.findViewById(R.id.pay_btn).performClick();
        // firstOrder leaves the buy page and opens the orders list; a visible pay button there
        // means the order was made but not paid.
        assertEquals(View.VISIBLE, firstOrder().findViewById(R.id.pay).getVisibility());
    }

    @Test
    public void cancelledAlipayPaymentSaysCancelled() throws Exception {
        BuyActivity buy = open("/ke/lecture/pay/102", BuyActivity.class);
        awaitTrue(() -> "200".equals(text(buy, R.id.pay_total_money)));
        // Alipay, the channel checked at first, answers 6001: the user cancelled.
        buy.findViewById(R.id.pay_btn).performClick();
        awaitTrue(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void freeOrderCompletesWithoutPay() throws Exception {
        BuyActivity buy = open("/ke/lecture/pay/103", BuyActivity.class);
        // 99, less the 99-off coupon.
        awaitTrue(() -> "0".equals(text(buy, R.id.pay_total_money)));
        // getGlobalVisibleRect returns true only when some part of the button falls within the
        // visible screen.
        assertTrue(buy.findViewById(R.id.pay_btn).getGlobalVisibleRect(new Rect())); // under the lecture, on the screen
        buy.findViewById(R.id.pay_btn).performClick();
        // A fragment added to the buy page is taken as the sign that the free order has gone
        // through, before the orders list is read.
        awaitTrue(() -> buy.getSupportFragmentManager().getFragments().size() > 0);
        View row = firstOrder();
        assertEquals(View.GONE, row.findViewById(R.id.pay).getVisibility());
        assertEquals("支付成功", ((TextView) row.findViewById(R.id.status)).getText().toString());
    }

    /**
     * Reads row 0 and relies on the newly registered user having only the order this test made.
     */
    private View firstOrder() throws Exception {
        OrdersActivity orders = open("/pay/orders", OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.list_view);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return list.findViewHolderForAdapterPosition(0).itemView;
    }
}
