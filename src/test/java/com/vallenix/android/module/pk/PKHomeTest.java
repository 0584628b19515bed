package com.vallenix.android.module.pk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.R;
import unnamed.Router;

/** PK home (route /{course}/pk/home): the portal shows the user's day; random PK opens matching, position PK without a position asks for one first. */
public class PKHomeTest extends AppTest {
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
        assertEquals(PKPositionSelectActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        home.findViewById(R.id.random_pk_btn).performClick();
        Intent match = shadowOf(app).getNextStartedActivity();
        assertEquals(PKMatchActivity.class.getName(), match.getComponent().getClassName());
    }
}
