/*
 * Robolectric tests of the lecture detail screen. Router.open only records the started intent, so
 * each test takes that intent and builds LectureDetailActivity from it itself. buyButton() is
 * shared by two tests and does not sign in, so each test signs in first. The checks read the next
 * started intent, the latest dialog, view visibility and the fragment manager.
 */
package com.vallenix.truman.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Router;

/** A lecture's detail page (route /{ke}/lecture/detail/{id}): buy goes to the pay screen; a tourist gets the sign-up dialog instead; a paid lecture drops the groupon buttons. */
public class LectureDetailTest extends AppTest {
    /** The detail of lecture 103 (not bought), opened through the router; its buy button once the lecture is loaded. */
    private static View buyButton() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/sydw/lecture/detail/103");
        // Under Robolectric, starting an activity only queues its intent; this reads that intent
        // back so it can be built with its extras.
        Intent open = shadowOf(app).getNextStartedActivity();
        LectureDetailActivity detail = Robolectric.buildActivity(LectureDetailActivity.class, open).setup().get();
        // A one-element array lets the lambda store the found view, because a lambda cannot assign
        // a local variable.
        View[] buy = new View[1];
        // The button is returned only once it is found and shown, which happens after the lecture
        // has loaded.
        awaitTrue(() -> (buy[0] = detail.findViewById(R.id.bottom_btn_buy)) != null && buy[0].isShown());
        return buy[0];
    }

    @Test
    public void buyOpensThePayScreen() throws Exception {
        SignIn.register("13800000031");
        buyButton().performClick();
        Intent pay = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The pay screen is checked by class name, taken from the component of the intent that the
        // click started.
        assertEquals("com.vallenix.android.module.pay.activity.BuyActivity", pay.getComponent().getClassName());
    }

    @Test
    public void touristGetsTheSignUpDialog() throws Exception {
        SignIn.tourist();
        buyButton().performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // buyButton() has already consumed the detail screen's intent, so null here means the
        // click started nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void payingAloneTakesTheGrouponButtonsAway() throws Exception {
        SignIn.register("13800000034");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/sydw/lecture/detail/106"); // lectures.json: lecture 106 has an open groupon rule
        LectureDetailActivity detail = Robolectric.buildActivity(LectureDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        awaitTrue(() -> detail.findViewById(R.id.single_buy) != null && detail.findViewById(R.id.single_buy).isShown());
        // Buying alone starts the pay screen; its intent is taken next and answered with
        // RESULT_OK, as a finished payment would be.
        detail.findViewById(R.id.single_buy).performClick();
        shadowOf(detail).receiveResult(shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, null);
        // After the paid result, the plain buy button shows and both groupon buttons are gone.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.bottom_btn_buy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.single_buy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.groupon_open).getVisibility());
    }

    @Test
    public void failedLoadTakesTheLoadingDialogDown() throws Exception {
        SignIn.register("13800000033");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/sydw/lecture/detail/199"); // lectures.json has no lecture 199
        FragmentManager fm = Robolectric.buildActivity(LectureDetailActivity.class, shadowOf(app).getNextStartedActivity())
                .setup().get().getSupportFragmentManager();
        // The detail screen shows a dialog fragment tagged "LoadingDialog" while loading. The test
        // passes once a failed load of an unknown lecture has removed it.
        awaitTrue(() -> fm.findFragmentByTag("LoadingDialog") == null);
    }
}
