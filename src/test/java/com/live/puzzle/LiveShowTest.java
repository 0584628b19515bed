package com.live.puzzle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.live.puzzle.dialog.quiz.QuizFragment;
import com.live.puzzle.dialog.quiz.WinnerFragment;
import com.live.puzzle.manager.LiveStateManager;
import com.live.puzzle.ui.LiveActivity;
import com.live.puzzle.ui.MainActivity;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.UrlRouter;

/** The live show: the lobby enters the show on air, its questions come over the socket and are answered, a life is used, and the winners are shown. */
public class LiveShowTest extends AppTest {

    /** Waits (the show's clock runs ten times faster than the server's) until done holds. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        boolean met = false;
        for (int i = 0; i < 400 && !(met = done.getAsBoolean()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        assertTrue(met);
    }

    /** Waits for the question whose text starts with the number, and taps the option. */
    private static void answer(LiveActivity live, String number, int option) throws InterruptedException {
        Fragment[] quiz = new Fragment[1];
        waitFor(() -> (quiz[0] = live.getSupportFragmentManager().findFragmentById(R.id.layoutQuiz)) instanceof QuizFragment
                && quiz[0].getView() != null
                && ((TextView) quiz[0].getView().findViewById(R.id.tvMessage)).getText().toString().startsWith(number)
                && quiz[0].getView().findViewById(R.id.answer0).isEnabled());
        quiz[0].getView().findViewById(option == 0 ? R.id.answer0 : option == 1 ? R.id.answer1 : R.id.answer2).performClick();
    }

    @Test
    public void showIsPlayedToItsWinners() throws Exception {
        server().startLiveShow();
        SignIn.register("13800000201");
        UrlRouter.create().handleContextUrl(RuntimeEnvironment.getApplication(), "/livepuzzle/main");
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        // The lobby finds the show on air and enters it.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, next[0]).setup().get();

        // live.json: answers 1, 0, 2; one life.
        answer(live, "1.", 1);
        answer(live, "2.", 1);
        waitFor(() -> ((TextView) live.findViewById(R.id.tvRevive)).getText().toString().equals("复活卡 0"));
        assertTrue(LiveStateManager.getInstance().isAlive());
        answer(live, "3.", 0);

        // Players 11 and 14 answered all three right.
        waitFor(() -> live.getSupportFragmentManager().findFragmentById(R.id.layoutTop) instanceof WinnerFragment);
        assertFalse(LiveStateManager.getInstance().isAlive());
        RecyclerView winners = live.getSupportFragmentManager().findFragmentById(R.id.layoutTop).getView().findViewById(R.id.recyclerView);
        assertEquals(2, winners.getAdapter().getItemCount());
    }
}
