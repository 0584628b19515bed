/*
 * Drives the customer-service chat end to end under Robolectric. The two member tests sign a new
 * number in, tap the service row on a settings screen, and take the Intent that tap recorded on
 * the shadow application. They build ChatActivity from that Intent and wait on the main looper,
 * through AppTest's awaitTrue, until a fragment sits in R.id.container, which marks the chat as
 * ready. EasemobLogic's singleton flags are read after each step to check that chatting and
 * started follow the screen's lifecycle. A tourist sign-in must start no screen at all.
 */
package com.easemob.helpdeskdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.helpdeskdemo.logic.EasemobLogic;
import com.easemob.helpdeskdemo.ui.ChatActivity;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.activity.profile.SettingsActivity;

import java.time.Duration;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Customer service, opened from the settings screen: the agent is found, the first start signs in, a message is sent; tourists are turned away. */
public class KefuChatTest extends AppTest {
    /**
     * The application whose shadow records each Intent passed to startActivity;
     * getNextStartedActivity hands them back one at a time, in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The settings screen's "customer service" row, tapped. */
    private static void tapService() {
        // Builds and sets up a new SettingsActivity on each call, so the click runs against a
        // resumed screen; Robolectric only records the activity the click starts and does not
        // launch it.
        Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(com.vallenix.android.uni.R.id.service).performClick();
    }

    @Test
    public void consultOpensTheCourseAgentAndSends() throws Exception {
        SignIn.register("13800000021");
        tapService();
        // The chat screen is built from exactly the Intent the service row produced.
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        // The fragment is added asynchronously, so the test polls; awaitTrue fails the test if it
        // has not appeared within the wait bound.
        awaitTrue(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // The screen in front counts as chatting, which keeps the service from stopping itself.
        assertTrue(EasemobLogic.getInstance().isChatting());

        chat.sendTextMessage("When does the course start?");
        // The sent text must be the first message stored for the "service-general" conversation,
        // which also shows that conversation was the one opened.
        assertEquals("When does the course start?", EMChatManager.getInstance().getMessages("service-general").get(0));

        // Pausing, stopping and destroying the controller is what should clear the chatting flag;
        // it is awaited so the looper can first run any work the teardown posted.
        controller.pause().stop().destroy();
        awaitTrue(() -> !EasemobLogic.getInstance().isChatting());
    }

    @Test
    public void chatOpenedAgainStaysOpenPastTheAutoStop() throws Exception {
        SignIn.register("13800000022");
        tapService();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        awaitTrue(() -> first.get().getSupportFragmentManager().findFragmentById(R.id.container) != null);
        first.pause().stop().destroy();
        // The same Intent builds a second ChatActivity after the first one is destroyed, so this
        // covers reopening a chat rather than starting one.
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        awaitTrue(() -> again.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // Half an hour on, the chat opened again is still signed in and open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        // idleFor advances the main looper's clock by 31 minutes and runs every delayed task due
        // in that span, so a stop scheduled within it would already have run.
        assertTrue(EasemobLogic.getInstance().isEasemobStarted());
        assertFalse(again.isFinishing());
    }

    @Test
    public void touristIsNotLetIn() throws Exception {
        SignIn.tourist();
        tapService();
        // Idling first runs any work the click posted, so a null here means no screen was started
        // at all, not just that one was not started yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
