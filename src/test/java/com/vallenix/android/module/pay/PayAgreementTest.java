/*
 * Buys lecture 101, which needs a signed agreement: the first pay tap starts the agreement page
 * for result instead of making an order. The test builds that page from the recorded intent, waits
 * for its web view to load the lecture's agreement url, ticks the box, submits and hands the
 * result back to the buy page. A second pay tap then makes the order, which the orders list shows
 * as unpaid.
 */
package com.vallenix.android.module.pay;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.module.pay.activity.PayAgreementActivity;
import com.vallenix.android.module.pay.orderlist.OrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import unnamed.R;
import unnamed.Router;

/** A lecture that needs an agreement (/{kePrefix}/lecture/{id}/smallclass/agreement): no order until the agreement is signed. */
public class PayAgreementTest extends AppTest {

    @Test
    public void orderWaitsForSignedAgreement() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900001481");
        Router.getInstance().open(app, "/ke/lecture/pay/101");
        BuyActivity buy = next(BuyActivity.class);
        // 199, less the 99-off coupon.
        awaitTrue(() -> "100".equals(((TextView) buy.findViewById(R.id.pay_total_money)).getText().toString()));
        buy.findViewById(R.id.pay_channel_weixin).performClick();
        buy.findViewById(R.id.pay_btn).performClick();

        ShadowActivity.IntentForResult ask = shadowOf(buy).getNextStartedActivityForResult();
        // The router's start of the buy page is recorded on the same queue, so entries naming
        // BuyActivity are skipped until the next started screen is found.
        while (ask.intent.getComponent().getClassName().equals(BuyActivity.class.getName())) {
            ask = shadowOf(buy).getNextStartedActivityForResult(); // the router's own start of the buy page
        }
        assertEquals(PayAgreementActivity.class.getName(), ask.intent.getComponent().getClassName());
        PayAgreementActivity agreement = Robolectric.buildActivity(PayAgreementActivity.class, ask.intent).setup().get();
        WebView page = agreement.findViewById(R.id.pay_agreement_webview);
        // The url carries the lecture id 101, showing the agreement loaded is for this lecture.
        awaitTrue(() -> "http://m.app-server.example/lectures/101/agreement".equals(shadowOf(page).getLastLoadedUrl()));
        ((CheckBox) agreement.findViewById(R.id.pay_agreement_checkbox)).setChecked(true);
        agreement.findViewById(R.id.pay_agreement_submit).performClick();
        // Delivers the agreement page's result to the buy page by hand; without it the buy page
        // would not know the agreement was signed.
        shadowOf(buy).receiveResult(ask.intent, shadowOf(agreement).getResultCode(), shadowOf(agreement).getResultIntent());

        // Signed: the order is made (WeChat never answers, so it stays unpaid).
        buy.findViewById(R.id.pay_btn).performClick();
        // A fragment on the buy page is taken as the end of the pay flow.
        await(() -> buy.getSupportFragmentManager().getFragments().size() > 0);
        // Empties the recorded starts so next() after routing finds the orders list.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens the pay flow opened
        }
        Router.getInstance().open(app, "/pay/orders");
        OrdersActivity orders = next(OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.list_view);
        awaitTrue(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        // A visible pay button on the first row means the order exists and is unpaid.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.pay).getVisibility());
    }
}
