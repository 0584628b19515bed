package com.vallenix.android.uni.fragment.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.truman.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.AppSessionManager;
import unnamed.R;

/**
 * The rate prompt on the question-bank home: it comes up on return to the home once five exercises were submitted
 * (the application counts each submit's broadcast); rating offers the installed market, opens this app's page there,
 * and the prompt does not come again; "later" asks for twice the count.
 */
public class RatePromptTest extends AppTest {
    private ActivityController<TikuHomeActivity> home;

    /** The question-bank home, as the home screen's tab makes it, for a new user. */
    private TikuHomeActivity openHome() throws Exception {
        SignIn.register("13900001453");
        HomeActivity tabs = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home = Robolectric.buildActivity(TikuHomeActivity.class,
                shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("lectures")).getContentAsIntent());
        shadowOf(home.get()).setParent(tabs);
        return home.setup().get();
    }

    /** Submits n exercises (the broadcast QuestionActivity.onSubmitSucceeded sends), then returns to the home: the prompt it shows, or null. */
    private RateGuideFragment afterSubmits(int n) {
        for (int i = 0; i < n; i++) {
            Intent submitted = new Intent("question.submit.succ");
            submitted.putExtra("question.exercise.type", 0);
            AppSessionManager.getInstance().broadcast(submitted);
        }
        shadowOf(Looper.getMainLooper()).idle();
        home.pause().resume();
        return (RateGuideFragment) home.get().getSupportFragmentManager().findFragmentByTag("RateGuideFragment");
    }

    @Test
    public void showsAfterFiveSubmitsThenTenAndRatesInTheMarket() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Uri page = Uri.parse("market://details?id=" + app.getPackageName());
        ResolveInfo market = new ResolveInfo();
        market.nonLocalizedLabel = "Market";
        market.activityInfo = new ActivityInfo();
        market.activityInfo.packageName = "com.xiaomi.market";
        market.activityInfo.name = "com.xiaomi.market.ui.AppDetailActivity";
        market.activityInfo.applicationInfo = new ApplicationInfo();
        market.activityInfo.applicationInfo.packageName = "com.xiaomi.market";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), market);
        TikuHomeActivity tiku = openHome();

        assertNull(afterSubmits(4));
        afterSubmits(1).getDialog().findViewById(R.id.cancel).performClick(); // later: twice the count next time
        assertNull(afterSubmits(9));
        afterSubmits(1).getDialog().findViewById(R.id.content).performClick(); // rate
        await(() -> tiku.getSupportFragmentManager().findFragmentByTag("RateDialogFragment") != null);
        RateDialogFragment markets = (RateDialogFragment) tiku.getSupportFragmentManager().findFragmentByTag("RateDialogFragment");
        ViewGroup row = (ViewGroup) ((ViewGroup) markets.getDialog().findViewById(R.id.container_activities)).getChildAt(0);
        row.getChildAt(0).performClick();
        Intent opened = nextStarted();
        assertEquals(page, opened.getData());
        assertEquals("com.xiaomi.market", opened.getComponent().getPackageName());
        // rated: never again
        assertNull(afterSubmits(10));
    }
}
