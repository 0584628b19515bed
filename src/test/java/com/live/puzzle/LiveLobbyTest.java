/*
 * Covers two paths out of the quiz lobby under Robolectric. lobby() registers a new number,
 * follows the /livepuzzle/main link, builds MainActivity from the Intent the router started, and
 * waits until UserManager holds valid user data. One test enters an invite code in a dialog,
 * checks that lives go from one to two, then checks that the same button now opens HPActivity. The
 * other spends balance on the first coupon in ExchangeCouponActivity and waits for the shown
 * balance to drop. Dialog views are reached through their fragment tags and, where no ids are
 * used, through the find helper.
 */
package com.live.puzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.live.puzzle.feature.exchange.ExchangeCouponActivity;
import com.live.puzzle.feature.exchange.ExchangeDialog;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.ui.HPActivity;
import com.live.puzzle.ui.MainActivity;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.UrlRouter;

/** From the lobby: a friend's invite code gives an extra life; the balance buys a coupon. */
public class LiveLobbyTest extends AppTest {

    /**
     * Depth-first search for a view of the given type. It walks children from last to first, and a
     * matching view is returned before its own children are searched; callers pass skip 0, so the
     * first match in that order is returned.
     */
    private static <T extends View> T find(View view, Class<T> type, int skip) {
        if (type.isInstance(view)) {
            return skip == 0 ? type.cast(view) : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                T found = find(((ViewGroup) view).getChildAt(i), type, skip);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Static counter appended to the phone number so each lobby() call in this JVM registers a
     * different user.
     */
    private static int users = 0;

    private static MainActivity lobby() throws Exception {
        // Post-increment: the first call appends 0 and leaves users at 1, the next appends 1.
        SignIn.register("1380000030" + users++);
        UrlRouter.create().handleContextUrl(RuntimeEnvironment.getApplication(), "/livepuzzle/main");
        // nextStarted waits for the Intent the router recorded, because the link may start the
        // lobby only after some looper turns.
        MainActivity lobby = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        // User data arrives from the test server after setup, so the lobby is returned only once
        // UserManager reports it valid.
        awaitTrue(() -> UserManager.getIns().isUserDataValid());
        return lobby;
    }

    @Test
    public void inviteCodeGivesAnExtraLife() throws Exception {
        MainActivity lobby = lobby();
        // live.json: no invite code yet, one life; QING is player 11's share code.
        lobby.findViewById(R.id.btnMoreHP).performClick();
        // Idling runs the posted dialog show, so the fragment tagged circleDialog exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ((DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("circleDialog")).getView();
        find(dialog, EditText.class, 0).setText("QING");
        find(dialog, Button.class, 0).performClick();
        // Polled because binding the code is a server round trip; the count goes from one life to
        // two.
        awaitTrue(() -> UserManager.getIns().getUser().getLifePoints() == 2);

        // With a code bound, the same button opens the lives page.
        lobby.findViewById(R.id.btnMoreHP).performClick();
        // Robolectric does not launch started activities, so HPActivity is built from the Intent
        // recorded on the lobby's shadow.
        HPActivity hp = Robolectric.buildActivity(HPActivity.class, shadowOf(lobby).getNextStartedActivity()).setup().get();
        assertEquals("2", ((TextView) hp.findViewById(R.id.tvHP)).getText().toString());
    }

    @Test
    public void balanceBuysACoupon() throws Exception {
        MainActivity lobby = lobby();
        lobby.findViewById(R.id.layoutBalance).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) lobby.getSupportFragmentManager().findFragmentByTag("exchangeNotifyDialog"))
                .getView().findViewById(R.id.exchange_btn).performClick();
        ExchangeCouponActivity exchange = Robolectric.buildActivity(ExchangeCouponActivity.class,
                shadowOf(lobby).getNextStartedActivity()).setup().get();
        RecyclerView list = exchange.findViewById(R.id.recycler_view);
        // The coupon list fills from the server; waiting for both items first means the layout
        // below binds real rows.
        awaitTrue(() -> list.getAdapter().getItemCount() == 2);
        // RecyclerView creates view holders only during layout; a 1000 by 4000 px frame makes
        // position 0 visible, so findViewHolderForAdapterPosition(0) is not null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);

        // live.json: a balance of 1500 fen; the first coupon costs 500.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.use).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ExchangeDialog confirm = null;
        // The confirm dialog is not looked up by tag here, so all fragments are scanned and the
        // last ExchangeDialog found is kept.
        for (android.support.v4.app.Fragment f : exchange.getSupportFragmentManager().getFragments()) {
            confirm = f instanceof ExchangeDialog ? (ExchangeDialog) f : confirm;
        }
        confirm.getDialog().findViewById(R.id.dialog_positive_btn).performClick();
        // 1500 fen minus the 500 for the coupon leaves 1000 fen, which is shown as ￥10.
        awaitTrue(() -> "￥10".equals(((TextView) exchange.findViewById(R.id.balance_value)).getText().toString()));
    }
}
