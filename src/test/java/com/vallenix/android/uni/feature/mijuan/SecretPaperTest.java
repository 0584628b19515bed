/*
 * Enters the app as a tourist and opens the secret paper's detail page, waiting for its title to
 * load. While the paper is unpaid, the answer button is disabled and the buy button is visible.
 * Tapping buy starts BuyActivity with the paper's lecture id. That intent builds the pay page,
 * which loads and shows the same title as its product, along with its price.
 */
package com.vallenix.android.uni.feature.mijuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.pay.activity.BuyActivity;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.MijuanNavigator;

/** The secret paper (menu "s_paper"): unpaid, answering stays locked and the buy button leads to the class's pay page with its product and price. */
public class SecretPaperTest extends AppTest {

    @Test
    public void unpaidPaperStaysLocked() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        Application app = RuntimeEnvironment.getApplication();

        // The navigator starts the detail page through the application, and Robolectric only
        // records that start; the recorded intent then builds the activity.
        MijuanNavigator.openDetail(home);
        MijuanDetailActivity detail = Robolectric.buildActivity(MijuanDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        TextView title = detail.findViewById(R.id.title_view);
        // The title arrives asynchronously, so the test waits for non-empty text before comparing
        // it.
        await(() -> title.getText().length() != 0);
        assertEquals("Secret paper: the last mock before the exam", title.getText().toString());
        assertFalse(detail.findViewById(R.id.answer_button).isEnabled());
        View buy = detail.findViewById(R.id.buy_button);
        assertEquals(View.VISIBLE, buy.getVisibility());

        buy.performClick();
        Intent pay = shadowOf(app).getNextStartedActivity();
        assertEquals(BuyActivity.class.getName(), pay.getComponent().getClassName());
        // The lecture id travels as a string extra, not as a number.
        assertEquals("801", pay.getStringExtra("lectureId"));
        // The buy page shows the class as its product, at its price.
        BuyActivity buyPage = Robolectric.buildActivity(BuyActivity.class, pay).setup().get();
        TextView product = buyPage.findViewById(R.id.pay_product_name);
        // The product name also loads asynchronously.
        await(() -> product.getText().length() != 0);
        assertEquals("Secret paper: the last mock before the exam", product.getText().toString());
        assertEquals("30", ((TextView) buyPage.findViewById(R.id.pay_product_money)).getText().toString());
    }
}
