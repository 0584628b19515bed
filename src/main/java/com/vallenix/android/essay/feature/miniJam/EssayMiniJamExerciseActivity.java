/*
 * Exercise screen with a countdown worked out from the exercise's creation time, the sheet's time
 * limit and the current time. The first page refresh computes the remaining seconds. If time has
 * run out, it submits at once. Otherwise it starts a one-second ticking timer that updates the
 * timer view, shows one five-minute warning toast and submits when it finishes. The timer is
 * cancelled when the activity is destroyed.
 */
package com.vallenix.android.essay.feature.miniJam;

import android.widget.Toast;

import com.vallenix.android.essay.data.question.Exercise;
import com.vallenix.android.essay.feature.exercise.activity.EssayExerciseActivity;
import com.vallenix.android.router.annotation.Route;

import unnamed.R;
import unnamed.TickTimer;

@Route("/essay/minijam/exercise")
public class EssayMiniJamExerciseActivity extends EssayExerciseActivity {

    private TickTimer countDownTimer;

    /**
     * Set once the timer starts, so later page refreshes don't start a second timer.
     */
    private boolean countdownStarted = false;
    // 五分钟即将结束提示 标记
    private boolean soonEndTipShown = false;
    // 剩余时间
    private long remainingSeconds;

    /**
     * Left empty; the countdown's onTick drives the timer view instead.
     */
    @Override
    protected void updateTimerView() {
    }

    @Override
    protected void refreshPage() {
        super.refreshPage();
        if (!countdownStarted) {
            getTypeLabel();
        }
    }

    protected void getTypeLabel() {
        Exercise exercise = reportPageView().getExerciseLiveData().getValue();
        // The sheet time is in seconds and the other times in milliseconds: created 1,000,000,
        // sheet time 1800 and current 1,300,000 give (1,000,000 + 1,800,000 − 1,300,000) / 1000 =
        // 1500 seconds left.
        remainingSeconds = (exercise.getCreatedTime() + exercise.getSheet().getTime() * 1000 - exercise.getCurrentTime()) / 1000;
        if(remainingSeconds < 0) {
            // time is already up
            submitAnswers();
            return;
        }
        countDownTimer = new TickTimer(remainingSeconds * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The 290–300 s window matches the first tick inside the last five minutes, and
                // the flag limits it to one toast; starting with under 290 s left shows none.
                if (!soonEndTipShown && millisUntilFinished < 300000 && millisUntilFinished > 290000) {
                    soonEndTipShown = true;
                    Toast.makeText(getActivity(), getString(R.string.mini_jam_soon_end_tip), Toast.LENGTH_LONG).show();
                }
                // Whole seconds, truncated: 299,500 ms shows as 299.
                timerView.showTime((int)(millisUntilFinished/1000));
            }

            @Override
            public void onFinish() {
                submitAnswers();
            }
        };
        countDownTimer.start();
        countdownStarted = true;
    }

    @Override
    protected void onDestroy() {
        // Null when time was already up at the first refresh, or when no refresh has run.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
