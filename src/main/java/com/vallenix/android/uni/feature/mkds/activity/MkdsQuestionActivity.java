package com.vallenix.android.uni.feature.mkds.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.widget.Toast;

import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.essay.feature.jam.dialog.IllegalExamRemindDialog;
import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.uni.activity.question.QuestionActivity;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.live.puzzle.R;

import unnamed.ApiCallback;
import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CourseManager;
import unnamed.DateTimeUtil;
import unnamed.DialogButtonClickIntent;
import unnamed.EmptyCallback;
import unnamed.ExerciseSubmitRequest;
import unnamed.ExerciseUpdateRequest;
import unnamed.JamManager;
import unnamed.MkdsExerciseLoader;
import unnamed.MkdsNavigator;
import unnamed.MkdsQuestionPrefetcher;
import unnamed.MkdsRunningJamsCache;
import unnamed.QuestionCache;
import unnamed.QuestionCacheLoader;
import unnamed.UiUtils;

/**
 * Answering screen of a mock exam (jam). The exercise id is the jam id; the paper is loaded only
 * while the jam is running (status 20), and a countdown over the jam's delta time submits it when
 * the exam ends. Forecast exams reuse it through their own caches and loaders.
 */
public class MkdsQuestionActivity extends QuestionActivity {
    protected int jamId;
    protected Jam jam;
    protected RunningJams runningJams;
    protected RunningJam runningJam;
    protected CountDownTimer examCountDownTimer;
    protected boolean hasShownStartTip;
    private boolean hasShownRemainTip;
    private boolean hasResumed;
    private long examEndElapsed;

    /**
     * The navigators send either the whole jam ("mkds.jam") or only its id ("mkds.jam.id"). The id
     * is handed on as "exerciseId" so the base screen loads this jam's exercise.
     */
    @Override
    protected void restoreState(Bundle savedInstanceState) {
        jam = getIntent().getParcelableExtra("mkds.jam");
        jamId = jam != null ? jam.getId() : getIntent().getIntExtra("mkds.jam.id", 0);
        getIntent().putExtra("exerciseId", jamId);
        super.restoreState(savedInstanceState);
    }

    @Override
    protected QuestionCacheLoader createQuestionData(int[] questionIds) {
        return createPaperApi(questionIds);
    }

    protected MkdsQuestionPrefetcher createPaperApi(int[] questionIds) {
        return new MkdsQuestionPrefetcher(jamId, runningJam.getProvinceId(), getCourseId(), questionIds);
    }

    @Override
    protected QuestionCache getHighlightHelper() {
        return MkdsExerciseLoader.getInstance();
    }

    @Override
    protected Exercise fetchExercise() throws CancelException, ApiCallException {
        return MkdsExerciseLoader.getInstance().loadExercise(getCourseId(), jamId);
    }

    /**
     * Leaves the exam room for the mock-exam home, where the report is found once it is out.
     */
    protected void hasExerciseLoaded() {
        MkdsNavigator.openMkdsHome(getActivity());
        exitActivity();
    }

    /**
     * The exercise is loaded only while this jam is running with status 20.
     */
    @Override
    protected void loadExerciseIfNeeded() throws ApiCallException, CancelException {
        if (countAnsweredQuestions() && runningJam.getStatus() == 20) {
            exercise = MkdsExerciseLoader.getInstance().loadExercise(getCourseId(), jamId);
        }
    }

    @Override
    protected void onPageReady() {
        if (runningJam == null || exercise == null) {
            onJamUnavailable();
            return;
        }
        if (runningJam.getStatus() == 20) {
            onLoadFailed();
        } else {
            refreshPage(runningJam.getStatus());
        }
    }

    /**
     * 21: the time to enter has passed; 22: the exam has ended. Any other status is an illegal call.
     */
    protected void refreshPage(int jamStatus) {
        if (jamStatus == 21 || jamStatus == 22) {
            Bundle bundle = new Bundle();
            bundle.putString("illegal.exam.remind", getString(jamStatus == 21
                    ? R.string.jam_dialog_enter_exam_expired : R.string.jam_dialog_exam_end));
            mContextDelegate.showDialog(IllegalExamRemindDialog.class, bundle);
        } else {
            onJamUnavailable();
        }
    }

    /**
     * Looks the jam up among the running jams. True when it is found there; errors give false.
     */
    protected boolean countAnsweredQuestions() {
        boolean ret = false;
        try {
            runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());
            if (jam == null) {
                jam = JamManager.getInstance().getCurrentJam(jamId, runningJams.getJamVersion());
            }
            if (jam != null && runningJams.getRunning() != null) {
                for (RunningJam toCheckJam : runningJams.getRunning()) {
                    if (toCheckJam.getId() == jamId) {
                        runningJam = toCheckJam;
                        break;
                    }
                }
                ret = runningJam != null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * (Re)starts the countdown while the exam is in progress; the first start shows the start tip.
     */
    protected void onLoadFailed() {
        if (examCountDownTimer != null) {
            examCountDownTimer.cancel();
        }
        if (runningJam.getStatus() == 20) {
            if (!hasShownStartTip) {
                hasShownStartTip = true;
                UiUtils.showToast(String.format("%s开始，剩余%s", getString(getAnswerSheet()),
                        DateTimeUtil.formatElapsed(runningJam.getDeltaTime())));
            }
            startCountdown(runningJam.getDeltaTime());
        }
    }

    /**
     * Counts down in the bar to the end that the first start set from the given milliseconds; 15
     * minutes before the end a reminder shows once, and at the end the answers are
     * force-submitted.
     */
    protected void startCountdown(long deltaTime) {
        setTimeEnabled(false);
        if (examEndElapsed == 0) {
            examEndElapsed = SystemClock.elapsedRealtime() + deltaTime;
        }
        examCountDownTimer = new CountDownTimer(examEndElapsed - SystemClock.elapsedRealtime(), 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!hasShownRemainTip && millisUntilFinished < 15 * 60 * 1000 && millisUntilFinished > 14 * 60 * 1000 + 50 * 1000) {
                    hasShownRemainTip = true;
                    Toast.makeText(getActivity(), R.string.jam_question_exam_remain_15min_tip, Toast.LENGTH_LONG).show();
                }
                barTimeTextView.setText(DateTimeUtil.formatElapsed(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                submitAnswers(true);
            }
        }.start();
    }

    protected void onJamUnavailable() {
        UiUtils.showToast(getString(R.string.illegal_call));
        exitActivity();
    }

    /**
     * Whether the mock-exam home opens after a submit; forecast screens stay to show their dialog.
     */
    protected boolean getCurrentQuestionId() {
        return true;
    }

    /**
     * Name of the exam kind, used in the start tip.
     */
    protected int getAnswerSheet() {
        return R.string.mkdsFull;
    }

    /**
     * Dialog shown while answers are force-submitted at the end of the exam.
     */
    protected Class<? extends FbProgressDialogFragment> getNextIndex() {
        return ForceSubmitDialog.class;
    }

    @Override
    protected Class<? extends FbProgressDialogFragment> getSubmitDialogClass(boolean auto) {
        return auto ? getNextIndex() : super.getSubmitDialogClass(auto);
    }

    @Override
    protected AbstractApi createSaveApi(UserAnswer[] answerValues, ApiCallback callback) {
        exercise.increaseVersion();
        return new ExerciseUpdateRequest(CourseManager.getInstance().getCurrentPrefix(), jamId, answerValues, callback);
    }

    @Override
    protected AbstractApi createSubmitApi() {
        return new ExerciseSubmitRequest(CourseManager.getInstance().getCurrentPrefix(), jamId, new EmptyCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                onSubmitSucceeded();
                reloadExercise();
            }

            @Override
            public void onFailed(ApiCallException error) {
                onSubmitFailed();
            }
        });
    }

    /**
     * The jam report comes out later, so after a submit the mock-exam home opens instead.
     */
    @Override
    protected void reloadExercise() {
        mContextDelegate.sendBroadcast("update.exercise");
        if (examCountDownTimer != null) {
            examCountDownTimer.cancel();
        }
        if (getCurrentQuestionId()) {
            hasExerciseLoaded();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back restarts the countdown from the time still left.
        if (hasResumed && runningJam != null && exercise != null) {
            onLoadFailed();
        }
        hasResumed = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (examCountDownTimer != null) {
            examCountDownTimer.cancel();
        }
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")
                && new DialogButtonClickIntent(intent).isShownBy(this, IllegalExamRemindDialog.class)) {
            hasExerciseLoaded();
        } else {
            super.onBroadcast(intent);
        }
    }

    public static class ForceSubmitDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.force_submit_dialog);
        }
    }
}
