/*
 * Covers the quiz entry link and two screens reached from the lobby. enter() registers a new
 * number, routes /livepuzzle/main through UrlRouter and returns the MainActivity that AppTest.next
 * checks and sets up. Because the server answers from fixed data, the login always yields user id
 * 7. The ranking test builds RankActivity from the Intent the rank button recorded, then waits for
 * the header and four list items before reading the header names and the user's own row. The
 * withdraw test waits for the 1500 balance and then checks that the notice dialog's withdraw
 * button is disabled.
 */
package com.live.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.live.puzzle.feature.exchange.ExchangeNotifyDialog;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.ui.MainActivity;
import com.live.puzzle.ui.RankActivity;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.UrlRouter;

/** The quiz entry (the push/web link /livepuzzle/main: config, then login, then the lobby), the rankings and the withdraw limit. */
public class LiveQuizTest extends AppTest {

    /**
     * Counter appended to the phone number so each enter() call registers a different user.
     */
    private static int users = 0;

    /** A signed-in user follows the quiz link (as a push or a web page sends it) and lands in the lobby. */
    private static MainActivity enter() throws Exception {
        SignIn.register("1380000010" + users++);
        UrlRouter.create().handleContextUrl(RuntimeEnvironment.getApplication(), "/livepuzzle/main");
        // next fails unless the started Intent targets MainActivity, so entering also checks where
        // the link routes.
        return next(MainActivity.class);
    }

    @Test
    public void entryLogsInAndOpensTheLobby() throws Exception {
        enter();
        // 7 is the user id the server's data gives the logged-in user.
        assertEquals(7, UserManager.getIns().getUser().getUserId());
    }

    @Test
    public void rankingPutsTheTopThreeInTheHeaderAndMeFourth() throws Exception {
        enter().findViewById(R.id.btnRank).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        final Activity rank = Robolectric.buildActivity(RankActivity.class, open).setup().get();
        final RecyclerView list = rank.findViewById(R.id.mRecyclerView);
        // await does not assert by itself; if the list never reaches four items, the assertions
        // below fail instead.
        await(() -> ((TextView) rank.findViewById(R.id.tvIndex)).getText().length() > 0
                && list.getAdapter().getItemCount() == 4);
        assertEquals("阿青", ((TextView) rank.findViewById(R.id.tvNick1)).getText().toString());
        assertEquals("小周", ((TextView) rank.findViewById(R.id.tvNick3)).getText().toString());
        // header row + three rows from rank 4: me, then two players below me.
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("4", ((TextView) rank.findViewById(R.id.tvIndex)).getText().toString());
        assertTrue(((TextView) rank.findViewById(R.id.tvBalance)).getText().toString().contains("10"));
    }

    @Test
    public void withdrawIsRefusedBelowTwentyYuan() throws Exception {
        // live.json: my balance is 1500 (15 yuan).
        MainActivity lobby = enter();
        // The null check short-circuits, because the user object exists only after login returns.
        await(() -> UserManager.getIns().getUser() != null && UserManager.getIns().getUser().getBalance() == 1500);
        lobby.findViewById(R.id.layoutBalance).performClick();
        // Runs the posted dialog show, so the tagged fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        ExchangeNotifyDialog dialog = (ExchangeNotifyDialog) lobby.getSupportFragmentManager().findFragmentByTag("exchangeNotifyDialog");
        // 1500 fen is 15 yuan, under the 20-yuan limit, so the withdraw button stays disabled.
        assertFalse(dialog.getView().findViewById(R.id.withdraw_btn).isEnabled());
    }
}
