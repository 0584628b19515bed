/*
 * Runs a timed jam exam for jamId. loadPaperSolution loads the paper solution, flattens its
 * questions and calls dismissLoading, which attaches the exercise observer and then checks the
 * jam's state against the running jams held by the paper solution view model. handleJamStatus then
 * blocks input until a start countdown ends, starts the exam timer, or shows a closing reminder.
 * Each resume after the first re-reads running jams from RunningJamsManager and handles the status
 * again. Buttons of the submit, auto-submit and reminder dialogs close the screen through
 * onBroadcast.
 */
package com.vallenix.android.essay.feature.jam.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.KeyboardUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.feature.exercise.activity.EssayExerciseActivity;
import com.vallenix.android.essay.feature.exercise.dialog.SubmittedDialog;
import com.vallenix.android.essay.feature.exercise.dialog.SubmittingDialog;
import com.vallenix.android.essay.feature.exercise.viewmodel.BaseExerciseViewModel;
import com.vallenix.android.essay.feature.exercise.viewmodel.BasePaperSolutionViewModel;
import com.vallenix.android.essay.feature.jam.data.Jam;
import com.vallenix.android.essay.feature.jam.data.RunningJam;
import com.vallenix.android.essay.feature.jam.data.RunningJams;
import com.vallenix.android.essay.feature.jam.dialog.IllegalExamRemindDialog;
import com.vallenix.android.essay.feature.jam.dialog.JamAutoSubmitDialog;
import com.vallenix.android.essay.feature.jam.dialog.JamSubmitSuccessfullyDialog;
import com.vallenix.android.essay.feature.jam.viewmodel.JamExerciseViewModel;
import com.vallenix.android.essay.feature.jam.viewmodel.JamPaperSolutionViewModel;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.ApiRequests;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.ErrorAwareSubscriber;
import unnamed.RunningJamsManager;
import unnamed.MainSchedulers;
import unnamed.PaperPdfCacheHelper;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.TickTimer;
import unnamed.UiUtils;
import android.arch.lifecycle.ViewModelProviders;

@Route("/essay/jam/exercise")
public class EssayJamExerciseActivity extends EssayExerciseActivity {
    @RequestParam
    private long jamId;
    private JamExerciseViewModel exerciseViewModel;
    /**
     * 模考详细信息
     */
    private JamPaperSolutionViewModel jamPaperSolutionViewModel;
    /**
     * The running-jams entry whose id matches jamId; its status and delta time drive the exam
     * flow. It stays null until a match is found.
     */
    private RunningJam runningJam;
    private RunningJams runningJams;
    /**
     * 考试计时器
     */
    private TickTimer examTimer;
    /**
     * 15分钟提醒标记
     */
    private boolean hasShownFifteenMinRemind = false;
    /**
     * False until the first onResume, so that resume, which follows creation, does not repeat the
     * state check dismissLoading already makes.
     */
    private boolean hasResumed = false;

    private AsyncTask loadTask;
    /**
     * Keeps submitJam to at most one call, even when the status is handled again after a resume or
     * the start countdown.
     */
    private boolean hasRequestedExercise = false;

    @Override
    protected BaseExerciseViewModel reportPageView() {
        // Null until dismissLoading creates the view model; submitAnswers submits through it.
        return exerciseViewModel;
    }

    @Override
    protected BasePaperSolutionViewModel getPaperSolutionViewModel() {
        return jamPaperSolutionViewModel;
    }

    @Override
    protected boolean hasValidId() {
        // Zero and negative ids are both rejected.
        return jamId > 0;
    }

    @Override
    protected void loadPaperSolution() {
        jamPaperSolutionViewModel = ViewModelProviders.of(this, new JamPaperSolutionViewModel.Factory(jamId))
                .get(JamPaperSolutionViewModel.class);
        // Null means the load failed; otherwise the questions are flattened before dismissLoading,
        // which starts the state check, and before initContent.
        jamPaperSolutionViewModel.getPaperSolutionLiveData().observe(this, paperSolution -> {
            if (paperSolution == null) {
                UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
                finish();
            } else {
                questionSolutions = flattenQuestions(jamPaperSolutionViewModel.getPaperSolutionLiveData().getValue().getQuestions());
                dismissLoading();
                initContent();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes re-read the running jams, and a fresh handleJamStatus call acts on the
        // status they return.
        if (hasResumed) {
            loadJamState(true);
            if (examTimer != null) {
                // The old exam timer is cancelled; if the reloaded status is 20, startExamTimer
                // builds a new one from the refreshed delta time.
                examTimer.cancel();
            }
        } else {
            hasResumed = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (examTimer != null) {
            examTimer.cancel();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        essayMaterialPage.stopCountDown();
    }

    @Override
    protected void submitAnswers() {
        mContextDelegate.showDialog(SubmittingDialog.class);
        // onFinish closes the submitting dialog shown above.
        reportPageView().submitExercise(new BaseExerciseViewModel.ExerciseSubmitCallback() {
            @Override
            public void onSuccess() {
                UiUtils.showToast("交卷成功");
                stopTimer();
                // The timer is stopped and the exercise marked submitted before the success dialog
                // appears; its button closes the screen through onBroadcast.
                exerciseSubmitted = true;
                mContextDelegate.showDialog(JamSubmitSuccessfullyDialog.class);
                Statistics2.onEventWithId(10020518L, new Object[]{"类型", "模考"});

            }

            @Override
            public void onFailure(int status) {
                switch (status) {
                    // 409 shows the already-submitted dialog; any other status only toasts, and
                    // the exam stays open.
                    case 409:
                        mContextDelegate.showDialog(SubmittedDialog.class);
                        break;
                    default:
                        UiUtils.showToast("交卷失败");
                }
            }

            @Override
            public void onFinish() {
                mContextDelegate.dismissDialog(SubmittingDialog.class);
            }
        });
    }


    @Override
    protected void dismissLoading() {
        exerciseViewModel = ViewModelProviders.of(this, new JamExerciseViewModel.Factory(jamId))
                .get(JamExerciseViewModel.class);
        exerciseViewModel.getExerciseLiveData().observe(this, exercise -> {
            mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            if (exercise == null) {
                UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
                finish();
            } else {
                // On success the exercise id is stored and the question list refreshed.
                exerciseId = exercise.getId();
                refreshQuestionList();
                if (essayAnswerEditPage.getVisibility() == View.GONE) { // 答题页打开前，提前加载好要展示的答题进度
                    loadCurrentAnswer();
                }
            }
        });
        // The state check runs right after the observer is attached, before any exercise has
        // arrived, using running jams already loaded with the paper solution.
        loadJamState(false);
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers for dialog button clicks so onBroadcast can react to the jam dialogs.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(intent);
            // All three jam dialogs end the same way: their button closes the screen.
            if (dialogButtonClickIntent.isShownBy(this, JamSubmitSuccessfullyDialog.class)) {
                finish();
            } else if (dialogButtonClickIntent.isShownBy(this, JamAutoSubmitDialog.class)) {
                finish();
            } else if (dialogButtonClickIntent.isShownBy(this, IllegalExamRemindDialog.class)) {
                finish();
            }
        }
    }

    private void loadJamState(boolean shouldLoadVoice) {
        // false checks synchronously against the running jams loaded with the paper solution; true
        // re-reads them through showVoiceView and handles the result on the main scheduler.
        if (!shouldLoadVoice) {
            runningJams = jamPaperSolutionViewModel.getRunningJams();
            for (RunningJam t : runningJams.getRunning()) {
                if (t.getId() == jamId) {
                    runningJam = t;
                    break;
                }
            }
            // Without a matching entry, the call is treated as illegal and the screen exits.
            if (runningJam != null) {
                handleJamStatus(runningJam.getStatus());
            } else {
                showIllegalCallAndExit();
            }
        } else {
            // showVoiceView runs as the supplier; on the main scheduler, a true result passes the
            // matched entry's status to handleJamStatus.
            ApiRequests.fromSupplier(() -> showVoiceView())
                    .observeOn(MainSchedulers.main())
                    .subscribe(new ErrorAwareSubscriber() {
                        @Override
                        public void onNext(Object result) {
                            onResult((Boolean) result);
                        }

                        private void onResult(Boolean isShown) {
                            if (isShown) {
                                handleJamStatus(runningJam.getStatus());
                            } else {
                                showIllegalCallAndExit();
                            }
                        }
                    });
        }
    }

    private boolean showVoiceView() {
        boolean isShown = false;
        Jam jam = jamPaperSolutionViewModel.getJam();
        try {
            // The re-read list replaces the field, so later steps see the refreshed entries.
            runningJams = RunningJamsManager.getInstance().getRunningJams(getActivity());
            // Missing or empty running jams, or a missing jam, return false before any search.
            if (runningJams == null || runningJams.getRunning() == null
                    || runningJams.getRunning().size() == 0 || jam == null) {
                return isShown;
            }
            for (RunningJam t : runningJams.getRunning()) {
                if (t.getId() == jamId) {
                    runningJam = t;
                    break;
                }
            }
            isShown = runningJam != null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isShown;
    }

    /**
     * 13 blocks input and requests the exercise at once; 20 starts the exam timer and requests
     * it at once too; 21 and 22 show a reminder whose button closes the screen; any other status
     * exits.
     */
    private void handleJamStatus(int status) {
        if (status == 13) { //考试未开始
            hideVoiceView();
            if (!hasRequestedExercise) {
                exerciseViewModel.submitJam();
                hasRequestedExercise = true;
            }
        } else if (status == 20) { //正在进行，处理计时器
            startExamTimer();
            // The exercise is requested once, whether or not answers have loaded yet.
            if (!hasRequestedExercise) {
                exerciseViewModel.submitJam();
                hasRequestedExercise = true;
            }
        } else if (status == 21) { //进入考试时间已过
            // The reminder text goes in the bundle under illegal.exam.remind; statuses 21 and 22
            // differ only in that text.
            Bundle bundle = new Bundle();
            bundle.putString("illegal.exam.remind", getString(R.string.jam_dialog_enter_exam_expired));
            mContextDelegate.showDialog(IllegalExamRemindDialog.class, bundle);
        } else if (status == 22) { //考试结束
            Bundle bundle = new Bundle();
            bundle.putString("illegal.exam.remind", getString(R.string.jam_dialog_exam_end));
            mContextDelegate.showDialog(IllegalExamRemindDialog.class, bundle);
        } else {
            showIllegalCallAndExit();
        }
    }

    /**
     * 未开始时，将答题页输入view的点击事件修改为提示
     */
    private void hideVoiceView() {
        // While the countdown runs, all four input views, submit included, only show the
        // not-started tip, and the answer tickTimer is paused.
        keyboardView.setOnClickListener(v -> showExamNotStartedTip());
        cameraView.setOnClickListener(v -> showExamNotStartedTip());
        voiceView.setOnClickListener(v -> showExamNotStartedTip());
        submitView.setOnClickListener(v -> showExamNotStartedTip());
        tickTimer.cancel();
        // When the countdown ends, the normal handlers and tickTimer are restored, the countdown
        // is hidden, and the state is re-read so the new status decides the next step.
        essayMaterialPage.setCountDownListener(() -> {
            keyboardView.setOnClickListener(v -> onKeyboardClicked());
            cameraView.setOnClickListener(v -> onCameraClicked());
            voiceView.setOnClickListener(v -> onVoiceClicked());
            submitView.setOnClickListener(v -> submit());
            tickTimer.start();
            essayMaterialPage.stopCountDown();
            essayMaterialPage.hideCountDown();
            loadJamState(true);
            UiUtils.showToast(getActivity(), "考试开始, 可以答题啦");
        });
        essayMaterialPage.showCountDown();
        // The countdown lasts the entry's delta time, the same value startExamTimer uses as the
        // exam's remaining time.
        essayMaterialPage.startCountDown(runningJam.getDeltaTime());
    }

    private void startExamTimer() {
        examTimer = new TickTimer(runningJam.getDeltaTime(), 1 * 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The reminder shows only in a ten-second window, with remaining time under 900000
                // ms and over 890000 ms. A tick at 899000 shows it once; a timer started with 14
                // minutes left never shows it. The flag is not reset when the timer is rebuilt.
                if (!hasShownFifteenMinRemind && millisUntilFinished < 15 * 60 * 1000 && millisUntilFinished > 14 * 60 * 1000 + 50 * 1000) {
                    Toast.makeText(getActivity(), R.string.jam_question_exam_remain_15min_tip, Toast.LENGTH_LONG).show();
                    hasShownFifteenMinRemind = true;
                }
            }

            @Override
            public void onFinish() {
                // On expiry the current answer is saved and the exercise marked submitted before
                // the auto-submit dialog appears; its button closes the screen.
                saveAnswer(currentIndex);
                stopTimer();
                exerciseSubmitted = true;
                KeyboardUtils.hideSoftInput(getActivity());
                mContextDelegate.showDialog(JamAutoSubmitDialog.class);
            }
        }.start();
    }

    private void showExamNotStartedTip() {
        UiUtils.showToast(getActivity(), getString(R.string.input_mkds_not_started_tip));
    }

    /**
     * Shared exit for unmatched jams and unknown statuses.
     */
    private void showIllegalCallAndExit() {
        UiUtils.showToast(getString(R.string.illegal_call));
        finish();
    }


    /**
     * 查看试卷
     */
    @Override
    protected void sharePaper() {
        // Does nothing unless the jam and the running jams are both loaded. The data version, the
        // false flag and the paper type open the question paper PDF.
        if (jamPaperSolutionViewModel != null && jamPaperSolutionViewModel.getJam() != null
                && jamPaperSolutionViewModel.getRunningJams() != null) {
            Jam jam = jamPaperSolutionViewModel.getJam();
            RunningJams runningJams = jamPaperSolutionViewModel.getRunningJams();
            PaperPdfCacheHelper.openCachedPaper(getActivity(), jam.getId(), runningJams.getDataVersion(),
                    jam.getSubject(), "jam", false, "type_paper");
        }
    }
}
