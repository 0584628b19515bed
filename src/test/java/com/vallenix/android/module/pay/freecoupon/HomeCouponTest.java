/*
 * Starts the home tab host, then builds the question-bank home from the intent of its "lectures"
 * tab and gives it the tab host as parent, so it runs as that tab's content. Once the coupon pack
 * dialog shows with its get button, the test taps it, waits for the success toast and checks that
 * the user's coupon list has gained the new coupon.
 */
package com.vallenix.android.module.pay.freecoupon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.android.module.pay.couponlist.CouponsFragment;
import com.vallenix.android.module.pay.couponlist.UserCouponGroupActivity;
import com.vallenix.truman.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.Router;

/** The question-bank home offers the free coupon pack (pay.json); taken, its coupon is among the user's coupons. */
public class HomeCouponTest extends AppTest {

    @Test
    public void takenHomeCouponIsTheUsers() throws Exception {
        SignIn.register("13900000561");
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The tab host records the intent for each tab's content; the one tagged "lectures" is
        // used to build the home page.
        ActivityController<TikuHomeActivity> home = Robolectric.buildActivity(TikuHomeActivity.class,
                shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("lectures")).getContentAsIntent());
        // Setting the parent makes getParent return the tab host, as it would for an activity run
        // inside a tab.
        shadowOf(home.get()).setParent(tabs);
        home.setup().visible();
        // The wait checks for a get button as well, so a different dialog shown first is not taken
        // for the offer.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.get) != null);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("新人专享券包", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        offer.findViewById(R.id.get).performClick();
        await(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));

        Router.getInstance().open(app, "/pay/coupons");
        UserCouponGroupActivity coupons = next(UserCouponGroupActivity.class);
        RecyclerView list = ((CouponsFragment) coupons.getSupportFragmentManager().getFragments().get(0)).getView().findViewById(R.id.list_view);
        // At least four rows: the coupons a new user already holds plus the one just taken.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 4);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // Position 3 is the fourth row, where the taken 20-off coupon is expected after the
        // coupons the user already held.
        assertEquals("20 off", ((TextView) list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.type)).getText().toString());
    }
}
