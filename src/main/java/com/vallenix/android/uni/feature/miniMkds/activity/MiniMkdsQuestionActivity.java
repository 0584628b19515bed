/*
 * Runs a mini mock exam sheet under a countdown and opens its report once submission completes.
 * loadExerciseIfNeeded checks the exam status again before the base class loads the exercise.
 * onPageReady then works out the seconds left from the exercise's created time, the sheet limit
 * and the current time, and either submits at once or starts the timer. The timer shows the
 * seconds in the bar, warns once near five minutes left and submits when it runs out. After
 * submission, onFetchDone leads to reloadExercise, which opens the report once and exits; leaving
 * early also submits.
 */
package com.vallenix.android.uni.feature.miniMkds.activity;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Toast;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.feature.miniMkds.data.MiniMkdsInfo;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.DateTimeUtil;
import unnamed.EventLogger;
import unnamed.ExerciseReportApi;
import unnamed.MiniMkdsInfoRequest;
import unnamed.MiniMkdsNavigator;
import unnamed.QuestionCache;
import unnamed.UiUtils;

public class MiniMkdsQuestionActivity extends QuestionActivity {


    private CountDownTimer countDownTimer;
    /**
     * Seconds left on the sheet, set in onPageReady and used as the countdown length.
     */
    private long remainingTime;
    /**
     * Set once the countdown has been set up, and returned by isExitRequested.
     */
    private boolean timed;
    private boolean timerStarted = false;
    private boolean reminderShown = false;
    /**
     * Guards reloadExercise so the broadcast and the report happen at most once.
     */
    private boolean submitted = false;

    @Override
    protected void loadExerciseIfNeeded() throws ApiCallException, CancelException {
        // Fetches the status synchronously; only statuses 444 and 555 go on to load the exercise,
        // and any other status ends the screen with a toast.
        MiniMkdsInfo dataInfo = new MiniMkdsInfoRequest().syncCall(getActivity());
        if (dataInfo.getStatus() == 444
                || dataInfo.getStatus() == 555) {
            super.loadExerciseIfNeeded();
        } else {
            countAnsweredQuestions();
        }
    }

    /**
     * Shows an illegal-call toast and closes the screen.
     */
    private void countAnsweredQuestions() {
        UiUtils.showToast(getString(R.string.illegal_call));
        finish();
    }

    @Override
    protected void onPageReady() {
        if (exercise == null) {
            countAnsweredQuestions();
        } else {
            // seconds left until the sheet's time limit runs out
            remainingTime = (exercise.getCreatedTime() + 1000 * exercise.getSheet().getTime() - exercise.getCurrentTime()) / 1000;
            // The limit is in seconds and the times are in milliseconds. Example: created at
            // 1,000,000, limit 1200, current 1,600,000 gives (1,000,000 + 1,200,000 − 1,600,000) /
            // 1000 = 600 s. Division truncates toward zero, so being under one second overdue
            // gives 0, which starts a zero-length timer that submits on finish.
            if (remainingTime < 0) {
                submitExercise();
            } else {
                this.timed = true;
                onLoadFailed();
            }
        }
    }

    @Override
    protected boolean isIdleTimerEnabled() {
        return false;
    }

    /**
     * Switches the bar into countdown mode only on the first call, then starts a timer of
     * remainingTime seconds that ticks every second.
     */
    private void onLoadFailed() {
        if (!timerStarted) {
            timerStarted = true;
            setTimeEnabled(false);
            setBarEnabled(true);
        }
        // Cancelling first keeps a second call from leaving two timers running, each of which
        // would submit when it finishes.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(remainingTime * 1000, 1000) {
            @Override
            public void onTick(long remainingTime) {
                // The ten-second window is wide enough for a one-second tick to land in it, and
                // the flag limits it to one toast; a timer started with under 290 s left never
                // shows the reminder.
                if (!reminderShown && remainingTime < 300 * 1000 && remainingTime > 290 * 1000) {
                    reminderShown = true;
                    Toast.makeText(MiniMkdsQuestionActivity.this.getActivity(),
                            MiniMkdsQuestionActivity.this.getString(R.string.mkds_mini_question_reminder),
                            Toast.LENGTH_LONG).show();
                }
                // The tick argument is in milliseconds, so the bar shows whole seconds; for
                // example, 299,400 ms shows 299.
                barTimeTextView.setText(String.valueOf((int) (remainingTime / 1000)));
            }

            @Override
            public void onFinish() {
                submitExercise();
            }
        }.start();

        // Shows the intro toast only when nearly the full limit is left. With a 1200 s limit, 1195
        // s left differs by 5 and shows it, while a resumed sheet with 600 s left does not.
        if (Math.abs(exercise.getSheet().getTime() - remainingTime) <= 8) {
            UiUtils.showToast(String.format("共%d小题，限时%s\n请抓紧时间作答",
                    exercise.getSheet().getQuestionCount(),
                    DateTimeUtil.formatElapsed(exercise.getSheet().getTime() * 1000)
            ));
        }
    }

    @Override
    protected QuestionCache getHighlightHelper() {
        return ExerciseReportApi.getInstance();
    }

    @Override
    protected void onFetchDone() {
        reloadExercise();
    }

    @Override
    protected void reloadExercise() {
        // The order is: send the refresh broadcast, open the report through the override below,
        // set the flag, then exit.
        if (!submitted) {
            UiUtils.showToast(getString(R.string.mkds_mini_question_submitted), Toast.LENGTH_LONG);
            mContextDelegate.sendBroadcast("update.exercise");
            startExerciseActivity(getActivity(), getCourseId(), exerciseId, true);
            submitted = true;
            exitActivity();
        }
    }

    @Override
    protected void startExerciseActivity(Activity activity, int courseId, int exerciseId, boolean refresh) {
        MiniMkdsNavigator.openReport(activity, courseId, exerciseId);
    }

    @Override
    protected boolean isExitRequested() {
        return timed;
    }

    @Override
    protected void onExitConfirmed() {
        EventLogger.logEventWithId(10012603);
        submitExercise();
    }

    @Override
    protected Class<? extends FbProgressDialogFragment> getSubmitDialogClass(boolean forceSubmit) {
        return forceSubmit ? ForceSubmitDialog.class : InitiativeSubmitDialog.class;
    }

    @Override
    protected Class<? extends AlertDialogFragment> getExitDialogClass() {
        EventLogger.logEventWithId(10012604);
        return MiniMkdsExitTipDialog.class;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops it from submitting after the screen is destroyed.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Progress dialog showing the user-started submit message.
     */
    public static class InitiativeSubmitDialog extends FbProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.mkds_mini_question_initiative_submit);
        }
    }

    /**
     * Progress dialog showing the forced submit message.
     */
    public static class ForceSubmitDialog extends FbProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.mkds_mini_question_force_submit);
        }
    }

    /**
     * Exit confirmation that uses the mini exam texts; each text comes from a protected getter
     * that a subclass can override.
     */
    public static class MiniMkdsExitTipDialog extends AlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getExitMessage();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        protected String getExitMessage() {
            return getString(R.string.mkds_mini_question_exit_message);
        }

        protected String getPositiveText() {
            return getString(R.string.mkds_mini_question_exit_positive);
        }

        protected String getNegativeText() {
            return getString(R.string.mkds_mini_question_exit_negative);
        }
    }
}
