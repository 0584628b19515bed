/*
 * Runs a forecast exam's answering screen by overriding hooks of MkdsQuestionActivity.
 * countAnsweredQuestions finds this jamId among the running forecasts and stores the match in
 * runningJam. loadExerciseIfNeeded loads the exercise only when that lookup succeeds and the
 * status is 20, and onPageReady sends any other status to refreshPage. runningJam, jam,
 * runningJams and exercise are inherited fields that these hooks fill and read. createPaperApi and
 * onLoadFailed dereference runningJam without a check, so the lookup must run before them.
 */
package com.vallenix.android.uni.feature.forecast.activity;

import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.essay.feature.jam.dialog.IllegalExamRemindDialog;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.feature.mkds.activity.MkdsQuestionActivity;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.ForecastExerciseLoader;
import unnamed.ForecastQuestionCache;
import unnamed.JamManager;
import unnamed.MkdsQuestionPrefetcher;
import unnamed.MkdsRunningJamsCache;
import unnamed.QuestionCache;
import unnamed.QuestionCacheLoader;

public class ForecastQuestionActivity extends MkdsQuestionActivity {
    @Override
    protected QuestionCacheLoader createQuestionData(int[] questionIds) {
        // Question data for this screen always comes from the same ForecastQuestionCache that
        // createPaperApi builds.
        return createPaperApi(questionIds);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected MkdsQuestionPrefetcher createPaperApi(int[] questionIds) {
        // runningJam supplies the province id and is not null-checked here, so
        // countAnsweredQuestions must already have set it.
        return new ForecastQuestionCache(jamId, runningJam.getProvinceId(),
                getCourseId(),
                questionIds);
    }

    @Override
    protected QuestionCache getHighlightHelper() {
        return ForecastExerciseLoader.getInstance();
    }

    @Override
    protected void hasExerciseLoaded() {
        exitActivity();
    }

    @Override
    protected void loadExerciseIfNeeded() throws ApiCallException, CancelException {
        // The exercise is only loaded after a successful lookup with status 20. Otherwise exercise
        // keeps its previous value, which onPageReady treats as unavailable when it is null.
        if (countAnsweredQuestions()) {
            if (runningJam.getStatus() == 20) {
                exercise = ForecastExerciseLoader.getInstance().loadExercise(getCourseId(), jamId);
            }
        }
    }

    @Override
    protected void onPageReady() {
        // A failed lookup or an exercise that was never loaded both end in onJamUnavailable before
        // any status check.
        if (runningJam == null || exercise == null) {
            onJamUnavailable();
            return;
        }

        if (runningJam.getStatus() != 20) {
            refreshPage(runningJam.getStatus());
        }
    }

    @Override
    protected void refreshPage(int jamStatus) {
        // Status 22 shows the reminder dialog with the exam-end message under the key
        // "illegal.exam.remind". Every other status passed in here falls through to
        // onJamUnavailable.
        if (jamStatus == 22) {
            Bundle bundle = new Bundle();
            bundle.putString("illegal.exam.remind", getString(R.string.exam_end_error_msg));
            mContextDelegate.showDialog(IllegalExamRemindDialog.class, bundle);
        } else {
            onJamUnavailable();
        }
    }

    @Override
    protected boolean countAnsweredQuestions() {
        boolean ret = false;
        try {
            //处理jam loading的异常
            runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());

            // jam is fetched only once; later calls reuse it even if the jam version changes.
            if (jam == null) {
                jam = JamManager.getInstance().getCurrentJam(jamId, runningJams.getJamVersion());
            }

            if (runningJams != null && runningJams.getForecastRunning() != null && runningJams.getForecastRunning().size() != 0) {
                if (jam != null) {
                    // runningJam is assigned only on an id match, so if nothing matches it keeps
                    // whatever it held before. The result below reflects that value.
                    for (RunningJam toCheckJam : runningJams.getForecastRunning()) {
                        if (toCheckJam.getId() == jamId) {
                            runningJam = toCheckJam;
                            break;
                        }
                    }
                    ret = runningJam != null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    protected void onLoadFailed() {
        // The old timer is cancelled first so that two countdowns never run at once when this hook
        // fires again.
        if (examCountDownTimer != null) {
            examCountDownTimer.cancel();
        }
        if (runningJam.getStatus() == 20) {
            // Setting hasShownStartTip before restarting the countdown with the jam's delta time
            // marks the start tip as already shown.
            hasShownStartTip = true;
            startCountdown(runningJam.getDeltaTime());
        }
    }

    @Override
    protected void onSubmitSucceeded() {
        super.onSubmitSucceeded();
        // The notice appears only after the base submit handling has finished.
        mContextDelegate.showDialog(SubmitSuccessRemindDialog.class);
    }

    @Override
    protected boolean getCurrentQuestionId() {
        return false;
    }

    @Override
    protected int getAnswerSheet() {
        return R.string.forecast;
    }

    @Override
    protected Class<? extends FbProgressDialogFragment> getNextIndex() {
        // The forced-submit progress dialog shows the force_submit_dialog string as its loading
        // text.
        return ForecastQuestionActivity.ForceSubmitDialog.class;
    }

    public static class ForceSubmitDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.force_submit_dialog);
        }
    }

    public static class SubmitSuccessRemindDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getHintMessage();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            // The negative label is null and the positive label is the know-button string.
            return getNoNegativeLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getKnowButtonLabel();
        }

        @Override
        protected String getTitle() {
            return "你的答案已提交";
        }

        protected String getHintMessage() {
            return "可在估分历史中查看你的得分，稍后可在历史中查看排名情况。";
        }

        protected String getKnowButtonLabel() {
            return getString(com.easemob.helpdeskdemo.R.string.btn_know);
        }

        protected String getNoNegativeLabel() {
            return null;
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            // Cancelling the notice also finishes the host activity, which closes the question
            // screen.
            getActivity().finish();
        }
    }

    @Override
    protected boolean isDownloadVisible() {
        return false;
    }
}
