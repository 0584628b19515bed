/*
 * Tests the order detail screen reached from the orders list. A shared helper buys a lecture,
 * clears the activity starts the pay flow recorded, opens the orders list and taps its first row,
 * returning the detail page it opens. The tests then read rows of the detail's RecyclerView: one
 * adds an address first, so the free order is paid and shipped; the other leaves a WeChat order
 * unpaid, cancels it and checks the order handed back as the page's result.
 */
package com.vallenix.android.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.address.api.AddressAddApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.module.pay.orderdetail.OrderDetailActivity;
import com.vallenix.android.module.pay.orderlist.OrdersActivity;
import com.vallenix.android.module.pay.orderlist.UserOrder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** An order's detail (from the orders list, /pay/orders/detail): a shipped order shows its latest parcel step; an unpaid one can be cancelled. */
public class OrderDetailTest extends AppTest {

    /**
     * Takes a View rather than an Activity so it can read from a decor view as well as from a list
     * row.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Buys the lecture once its price shows (paying with WeChat unless it is free), then opens the first order's detail from the orders list. */
    private static OrderDetailActivity buyAndOpenDetail(String lecture, String price) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/ke/lecture/pay/" + lecture);
        BuyActivity buy = next(BuyActivity.class);
        // Reads through the decor view because the text helper works on views.
        await(() -> price.equals(text(buy.getWindow().getDecorView(), R.id.pay_total_money)));
        buy.findViewById(R.id.pay_channel_weixin).performClick();
        buy.findViewById(R.id.pay_btn).performClick();
        // A fragment appearing on the buy page is taken as the end of the pay flow.
        await(() -> buy.getSupportFragmentManager().getFragments().size() > 0);
        // Empties Robolectric's queue of recorded starts, so the next() after routing to the
        // orders list gets that list rather than a screen the pay flow opened.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the pay flow opened
        }
        Router.getInstance().open(app, "/pay/orders");
        OrdersActivity orders = next(OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.list_view);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Row 0 is taken as the order just made, which holds only while the registered user has no
        // other orders.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        return next(OrderDetailActivity.class);
    }

    /**
     * Lays the list out again on each call so a view holder exists for the position; as the tests
     * use it, row 0 holds the price, row 1 the delivery and row 2 the lecture title.
     */
    private static View row(OrderDetailActivity detail, int position) {
        RecyclerView rows = detail.findViewById(R.id.list_view);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 4000);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void shippedOrderShowsLatestParcelStep() throws Exception {
        SignIn.register("13900001461");
        Address address = new Address();
        address.setName("Lin");
        address.setPhone("13900001461");
        address.setAddress("8 Lake Road");
        // The address is added before the purchase so the paid order has somewhere to ship.
        new AddressAddApi(address, null).syncCall(null);
        // 99, less the 99-off coupon: paid at once, shipped to the default address.
        OrderDetailActivity detail = buyAndOpenDetail("103", "0");
        // The wait covers both the adapter being set and the parcel step reaching row 1, since the
        // step may arrive after the list first fills.
        awaitTrue(() -> ((RecyclerView) detail.findViewById(R.id.list_view)).getAdapter() != null
                && text(row(detail, 1), R.id.status).startsWith("Collected by Swift Express"));
        // The action bar is hidden for an order that is already paid.
        assertEquals(View.GONE, detail.findViewById(R.id.actions).getVisibility());
        assertEquals("Lin", text(row(detail, 1), R.id.receiver));
        assertEquals("General knowledge review", text(row(detail, 2), R.id.title));
    }

    @Test
    public void unpaidOrderIsCancelled() throws Exception {
        SignIn.register("13900001462");
        // 299, less the best coupon: WeChat never answers, the order stays unpaid.
        OrderDetailActivity detail = buyAndOpenDetail("102", "200");
        awaitTrue(() -> ((RecyclerView) detail.findViewById(R.id.list_view)).getAdapter() != null);
        assertTrue(text(row(detail, 0), R.id.price).startsWith("未支付"));
        // An unpaid order shows the action bar that holds the cancel button.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.actions).getVisibility());

        detail.findViewById(R.id.cancel).performClick();
        awaitTrue(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The cancelled order comes back as a parcelable keyed by the UserOrder class name; -1 is
        // the status the test expects after the cancel.
        UserOrder cancelled = shadowOf(detail).getResultIntent().getParcelableExtra(UserOrder.class.getName());
        assertEquals(-1, cancelled.getStatus());
    }
}
