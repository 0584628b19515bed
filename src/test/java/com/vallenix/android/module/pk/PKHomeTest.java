package com.vallenix.android.module.pk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.pk.activity.PKHomeActivity;
import com.vallenix.android.module.pk.activity.PKMatchActivity;
import com.vallenix.android.module.pk.activity.PKPositionSelectActivity;
import com.vallenix.android.uni.feature.mkds.activity.MkdsPositionTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.Router;

/** PK home (route /{course}/pk/home): the portal shows the user's day; random PK opens matching, position PK without a position asks for one first, and the one picked comes back with its rank. */
public class PKHomeTest extends AppTest {

    /** Opens the drop-down of the spinner of that level and taps the named choice. */
    private static void pick(Activity page, int level, String name) throws Exception {
        MkdsPositionTest.pick(page, level, name, R.id.select_contianer, R.id.recycler_view, R.id.textview);
    }

    @Test
    public void portalOpensMatchOrPositionSelect() throws Exception {
        SignIn.register("13900000341");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/pk/home");
        PKHomeActivity home = Robolectric.buildActivity(PKHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> home.findViewById(R.id.random_pk_card).getVisibility() == View.VISIBLE);
        assertEquals("今天胜利0场  暂未上榜", ((TextView) home.findViewById(R.id.pk_status)).getText().toString());

        home.findViewById(R.id.position_pk_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请先选择职位", ShadowToast.getTextOfLatestToast());
        // The position picked level by level comes back to the portal, ranked among its players.
        Intent select = nextStarted();
        PKPositionSelectActivity page = Robolectric.buildActivity(PKPositionSelectActivity.class, select).setup().get();
        pick(page, 0, "Tax bureau");
        pick(page, 1, "Clerk");
        page.findViewById(R.id.btn_finish).performClick();
        await(page::isFinishing);
        shadowOf(home).receiveResult(select, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        TextView position = home.findViewById(R.id.pk_position);
        awaitTrue(() -> "Tax bureau - Clerk".contentEquals(position.getText()));
        assertEquals("当前排名：1/1", ((TextView) home.findViewById(R.id.pk_rank)).getText().toString());

        home.findViewById(R.id.random_pk_btn).performClick();
        Intent match = shadowOf(app).getNextStartedActivity();
        assertEquals(PKMatchActivity.class.getName(), match.getComponent().getClassName());
    }

    /** A tourist's first random PK opens matching; from the next one on the tap asks the tourist to sign in instead. */
    @Test
    public void touristIsAskedToSignInFromTheSecondRandomPk() throws Exception {
        SignIn.tourist();
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/pk/home");
        PKHomeActivity home = Robolectric.buildActivity(PKHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        await(() -> home.findViewById(R.id.random_pk_card).getVisibility() == View.VISIBLE);
        home.findViewById(R.id.random_pk_btn).performClick();
        assertEquals(PKMatchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();

        home.findViewById(R.id.random_pk_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
    /** A portal that once failed to load (the server out of reach) is shown again when a later resume loads it. */
    @Test
    public void portalShownAgainWhenALaterResumeLoadsIt() throws Exception {
        SignIn.register("13900000342");
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/gwy/pk/home");
        String port = System.getProperty("app.server.port");
        System.setProperty("app.server.port", "9");
        ActivityController<PKHomeActivity> controller = Robolectric.buildActivity(PKHomeActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        PKHomeActivity home = controller.get();
        View content = home.findViewById(R.id.scroll_view);
        await(() -> home.findViewById(R.id.view_tip) != null);
        System.setProperty("app.server.port", port);
        assertEquals(View.GONE, content.getVisibility());

        controller.pause().resume();
        awaitTrue(() -> home.findViewById(R.id.random_pk_card).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertNull(home.findViewById(R.id.view_tip));
    }
}
