/*
 * Checks the user's coupon screen: a new user is registered, /pay/coupons is opened through the
 * router and the recorded start is built into the activity. The first tab's list is read once it
 * holds at least three coupons, and the labels of its first two rows are compared.
 */
package com.vallenix.android.module.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.pay.couponlist.CouponsFragment;
import com.vallenix.android.module.pay.couponlist.UserCouponGroupActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.Router;

/** My coupons (route /pay/coupons): the unused tab lists the user's coupons from the server. */
public class CouponsListTest extends AppTest {
    @Test
    public void unusedTabListsCoupons() throws Exception {
        SignIn.register("13900000301");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/pay/coupons");
        UserCouponGroupActivity coupons = Robolectric.buildActivity(UserCouponGroupActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();

        // Takes the first fragment the activity added as the unused tab; the cast fails if a
        // different fragment comes first.
        CouponsFragment unused = (CouponsFragment) coupons.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = unused.getView().findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3);
        // Repeats the wait's condition as an assertion, so the test fails here if the list never
        // reached three coupons.
        assertTrue(list.getAdapter().getItemCount() >= 3);
        // A layout pass is needed before view holders exist for the rows read below.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // The server's order is relied on: the 30-off coupon comes first and the 99-off one
        // second.
        assertEquals("30 off", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.type)).getText().toString());
        assertEquals("99 off", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.type)).getText().toString());
    }
}
