/*
 * Runs an essay exercise session in which the user reads material, moves between questions, writes
 * answers by keyboard, camera text recognition or speech, and submits. A view model, created in
 * dismissLoading, supplies the exercise and its saved user answers, which are matched to
 * questionSolutions by question id. Answers and elapsed time are saved per question whenever the
 * visible page or question changes and on pause. A one-second tick timer counts elapsedTime, which
 * is reset or restored for each question. Submission and exit go through confirmation dialogs
 * whose button clicks come back as broadcasts and are handled in onBroadcast.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.data.question.Exercise;
import com.vallenix.android.essay.data.question.PaperSolution;
import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.essay.data.question.UserAnswer;
import com.vallenix.android.essay.feature.exercise.dialog.ExitConfirmDialog;
import com.vallenix.android.essay.feature.exercise.dialog.NoMoneyDialog;
import com.vallenix.android.essay.feature.exercise.dialog.SubmitConfirmDialog;
import com.vallenix.android.essay.feature.exercise.dialog.SubmittedDialog;
import com.vallenix.android.essay.feature.exercise.dialog.SubmittingDialog;
import com.vallenix.android.essay.feature.exercise.dialog.UnfinishedDialog;
import com.vallenix.android.essay.feature.exercise.ui.EssayBaseQuestionPage;
import com.vallenix.android.essay.feature.exercise.ui.EssayExerciseAnswerEditPage;
import com.vallenix.android.essay.feature.exercise.ui.EssayExerciseQuestionPage;
import com.vallenix.android.essay.feature.exercise.ui.EssayExerciseTimerView;
import com.vallenix.android.essay.feature.exercise.viewmodel.BaseExerciseViewModel;
import com.vallenix.android.essay.feature.exercise.viewmodel.ExerciseViewModel;
import com.vallenix.android.essay.feature.exercise.voice.EssayVoiceView;
import com.vallenix.android.essay.feature.jam.activity.EssayJamExerciseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.iflytek.cloud.SpeechError;

import java.util.ArrayList;
import java.util.List;

import unnamed.BroadcastRegistry;
import unnamed.CacheVersionProvider;
import unnamed.DialogButtonClickIntent;
import unnamed.EssayRouter;
import unnamed.PaperPdfCacheHelper;
import unnamed.R;
import unnamed.RecognitionTask;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SpeechRecognizerHelper;
import unnamed.Statistics2;
import unnamed.TickTimer;
import unnamed.UiUtils;
import android.arch.lifecycle.ViewModelProviders;

@Route("/essay/exercise")
public class EssayExerciseActivity extends EssayBasePaperActivity {
    protected ExerciseViewModel viewModel;

    @RequestParam
    protected long exerciseId;
    @RequestParam
    protected int questionType;
    @RequestParam
    protected long sheetId;
    @RequestParam
    protected String from;
    /**
     * Answer text per question, in the same order as questionSolutions; rebuilt by
     * refreshQuestionList.
     */
    protected List<String> answerList;
    /**
     * Set only after a successful submit so that the onPause caused by finish() does not save the
     * answer again.
     */
    protected boolean exerciseSubmitted = false;
    /**
     * Index into questionSolutions of the question shown in the editor; saveAnswer, getWordLimit
     * and the timer all read it.
     */
    protected int currentIndex = 0;

    @BindView(R.id.appbar_layout)
    AppBarLayout appBar;
    @BindView(R.id.control_bar)
    ViewGroup inputContainer, controlBar;
    @BindView(R.id.question_view)
    TextView materialView, questionView;
    @BindView(R.id.download_view)
    ImageView moreView, downloadView;
    @BindView(R.id.submit_view)
    public ImageView cameraView, voiceView, submitView;
    @BindView(R.id.keyboard_view)
    public TextView keyboardView;

    @BindView(R.id.essay_answer_edit_page)
    protected EssayExerciseAnswerEditPage essayAnswerEditPage;

    @BindView(R.id.essay_question_page)
    EssayExerciseQuestionPage essayQuestionPage;

    @BindView(R.id.appbar_container)
    ConstraintLayout appbarContainer;

    @BindView(R.id.timer_view)
    protected EssayExerciseTimerView timerView;

    private RecognitionTask imageUploader;

    private SpeechRecognizerHelper speechHelper;

    @BindView(R.id.essay_voice_view)
    EssayVoiceView essayVoiceView;

    /**
     * The back action only asks for confirmation; the activity closes when the ExitConfirmDialog
     * button broadcast reaches onBroadcast.
     */
    @OnClick
    public void back() {
        mContextDelegate.showDialog(ExitConfirmDialog.class);
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Shows a toast only when the callback's flag is true, both for a completed save and for an
     * upload error.
     */
    public BaseExerciseViewModel.AnswerSaveCallback saveListener = new BaseExerciseViewModel.AnswerSaveCallback() {
        @Override
        public void onResult(boolean saved) {
            if (saved) {
                UiUtils.showToast("答案已保存");
            }
        }

        @Override
        public void onError(boolean saved) {
            if (saved) {
                UiUtils.showToast("答案上传失败");
            }
        }

        @Override
        public void onComplete() {

        }
    };

    /**
     * Seconds spent on the current question; sent with every saveAnswer and replaced by the stored
     * time when the question changes.
     */
    protected int elapsedTime = 0;
    /**
     * With Integer.MAX_VALUE as the total and a 1000 ms interval, the timer effectively never
     * finishes and ticks once per interval until cancelled.
     */
    protected TickTimer tickTimer = new TickTimer(Integer.MAX_VALUE, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            onTimerTick();
        }

        @Override
        public void onFinish() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer runs only while the activity is in the foreground; onPause cancels it.
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Skipped after a successful submit, because the answers have already been sent.
        if (!exerciseSubmitted) {
            saveAnswer(currentIndex);
        }
        stopTimer();
    }

    /**
     * The result is always RESULT_OK, but the ids and the submitted flag are attached only when
     * the view model exists and has loaded an exercise.
     */
    @Override
    public void finish() {
        Intent intent = new Intent();
        if (reportPageView() != null && reportPageView().getExerciseLiveData().getValue() != null) {
            intent.putExtra("exerciseId", reportPageView().getExerciseLiveData().getValue().getId());
            intent.putExtra("paperId", paperId);
            intent.putExtra("questionId", questionId);

            intent.putExtra("sheet_id",sheetId);
            intent.putExtra("exercise_submitted",exerciseSubmitted);
        }
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one openCamera uses for the camera route; the recognised text
        // reaches the editor through the listener set in initListeners.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            byte[] bytes = data.getByteArrayExtra("image");
            imageUploader.recognize(bytes);
            Statistics2.onEventWithId(10020513, "类型", getTypeLabel());
        }
    }

    /**
     * Search entries need only their own id: "search_single" needs questionId > 0 and
     * "search_paper" needs paperId > 0. Otherwise the parent check must pass, and a negative
     * exerciseId also requires both sheetId and questionType to be positive. For example,
     * exerciseId -1, sheetId 5 and questionType 0 give false.
     */
    @Override
    protected boolean hasValidId() {
        if ("search_single".equals(from) && questionId > 0
                || "search_paper".equals(from) && paperId > 0) {
            return true;
        }
        if (!super.hasValidId()) {
            return false;
        }
        if (exerciseId < 0 && (sheetId <= 0 || questionType <= 0)) {
            return false;
        }
        return true;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        // Each dialog's button click arrives here. Unfinished and SubmitConfirm both submit.
        // Submitted, shown on a 409 failure, opens the report and closes. NoMoney, shown on a 402
        // failure, opens the member center and closes.
        if ("DIALOG_BUTTON_CLICKED".equals(intent.getAction())) {
            DialogButtonClickIntent dialogIntent = new DialogButtonClickIntent(intent);
            if (dialogIntent.isShownBy(this, UnfinishedDialog.class) || dialogIntent.isShownBy(this, SubmitConfirmDialog.class)) {
                submitAnswers();
               if(from !=null && from.equals("mini.jam")){
                   Statistics2.onEventWithId(10021205);
               }
            } else if (dialogIntent.isShownBy(this, SubmittedDialog.class)) {
                logSubmit();
                finish();
            } else if (dialogIntent.isShownBy(this, NoMoneyDialog.class)) {
                Router.getInstance().open(getActivity(), "/shenlun/member/center");
                finish();
                Statistics2.onEventWithId(10020504, "类型", getTypeLabel());
            } else if (dialogIntent.isShownBy(this, ExitConfirmDialog.class)) {
                finish();
                Statistics2.onEventWithId(10020506, "类型", getTypeLabel());
            }
        }
    }

    /**
     * Returns null until dismissLoading has created the view model, which is why finish() checks
     * it.
     */
    protected BaseExerciseViewModel reportPageView() {
        return viewModel;
    }

    @Override
    protected void dismissLoading() {
        // The factory receives every request parameter, so the view model decides how to load the
        // exercise. ViewModelProviders returns the same instance for this activity while it is
        // retained.
        viewModel = ViewModelProviders.of(this, new ExerciseViewModel.ExerciseViewModelFactory(paperId, exerciseId, sheetId,  questionType, questionId, from))
                .get(ExerciseViewModel.class);
        reportPageView().getExerciseLiveData().observe(this, data -> {
            mContextDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            // A null exercise is treated as a load failure and closes the activity. Otherwise the
            // loaded id replaces exerciseId, which may have been negative when the exercise was
            // selected by sheet.
            if (data == null) {
                UiUtils.showToast(getString(R.string.tip_load_failed_server_error));
                finish();
            } else {
                exerciseId = data.getId();
                refreshPage();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.essay_exercise_activity;
    }

    /**
     * The current answer is reloaded only while the editor is hidden, so text being typed is not
     * overwritten by the stored value.
     */
    protected void refreshPage() {
        refreshQuestionList();
        if (essayAnswerEditPage.getVisibility() == View.GONE) {
            loadCurrentAnswer();
        }
    }

    protected void initListeners() {
        // The order matters. The previous question is saved with its own elapsedTime before
        // currentIndex changes and before updateTimerForQuestion replaces elapsedTime with the new
        // question's stored time.
        essayQuestionPage.setQuestionSlideListener((previousIndex, index) -> {
            saveAnswer(previousIndex);
            this.currentIndex = index;
            loadCurrentAnswer();
            updateTimerForQuestion(this.currentIndex);
        });

        essayAnswerEditPage.setDelegate(new EssayExerciseAnswerEditPage.AnswerEditDelegate() {
            @Override
            public void onSaveDraft() {
                saveAnswer(currentIndex);
                EssayExerciseActivity.this.showQuestionPage();
                Statistics2.onEventWithId(10020510, "类型", getTypeLabel());
            }

            @Override
            public void onEmptyChanged(boolean empty) {
               updateHint(empty);

            }
        });

        // Switching tabs saves the current editor text first, so leaving the editor never discards
        // it.
        materialView.setOnClickListener(v ->{
            saveAnswer(currentIndex);
            showMaterialPage();
        });
        questionView.setOnClickListener(v -> {
            saveAnswer(currentIndex);
            showQuestionPage();
        });
        imageUploader = new RecognitionTask();
        imageUploader.setListener(this, text -> essayAnswerEditPage.insertText(text));

        initVoiceInput();
        moreView.setOnClickListener(v -> showFontSizeDialog());

        EssayExerciseActivity.this.listenKeyboardVisibility();

        // Called last so the activity opens on the material page, with the editor and voice view
        // hidden.
        showMaterialPage();

        findViewById(R.id.download_view).setOnClickListener(v -> sharePaper());
    }

    protected void initVoiceInput() {
        speechHelper = new SpeechRecognizerHelper();
        // Recognised speech is inserted into the editor. The stop and volume callbacks drive the
        // voice view's recording state and sound wave.
        speechHelper.start(getActivity(), new SpeechRecognizerHelper.Callback() {
            @Override
            public void onSpeechStart() {

            }

            @Override
            public void onSpeechEnd() {
            }

            @Override
            public void onError(SpeechError error) {
            }

            @Override
            public void onResult(String text) {
                essayAnswerEditPage.insertText(text);
                Statistics2.onEventWithId(10020514, "类型", getTypeLabel());
            }

            @Override
            public void onStopped() {
                essayVoiceView.stopRecording();
            }

            @Override
            public void onVolume(int volume) {
                essayVoiceView.updateSoundWave(volume);
            }
        });

        essayVoiceView.setVoiceListener(new EssayVoiceView.VoiceListener() {
            @TargetApi(23)
            @Override
            public void onStart() {
                // Without the audio permission, the request uses code 2, and
                // onRequestPermissionsResult starts listening once the permission is granted.
                if (ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(
                            new String[]{Manifest.permission.RECORD_AUDIO}, 2);
                } else {
                    speechHelper.startListening();
                    essayVoiceView.startRecording();

                }
            }

            @Override
            public void onStop() {
                speechHelper.stopListening();
            }
        });
    }

    /**
     * Maps the entry source to a report type; any other or null source passes a null type. The
     * report also receives the sheet type of the loaded exercise.
     */
    protected void logSubmit() {
        String type = null;
        if (from != null) {
            if (from.equals("single") || from.equals("search_single")) {
                type = "type.single";
            } else if (from.equals("paper") || from.equals("search_paper")) {
                type = "type.paper";
            } else if (from.equals("jam")) {
                type = "type.jam";
            }else if (from.equals("mini.jam")) {
                type = "type.mini.jam";
            }
        }
        EssayRouter.openReport(getActivity(), exerciseId, paperId,
                reportPageView().getExerciseLiveData().getValue().getSheet().getType(),
                "exercise_submit", type);
    }

    @OnClick
    protected void onKeyboardClicked() {
        showAnswerEditPage();
        Statistics2.onEventWithId(10020509, "类型", getTypeLabel());
    }

    @TargetApi(23)
    @OnClick
    protected void onCameraClicked() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            openCamera();
        }
    }

    @OnClick
    protected void onVoiceClicked() {
        // Opens the editor first so that dictated text has a visible target.
        if (essayAnswerEditPage.getVisibility() == View.GONE){
            showAnswerEditPage();
        }
        KeyboardUtils.hideSoftInput(getActivity());
        // The keyboard is hidden first and the voice view is shown 100 ms later. This gives the
        // keyboard time to close, because the layout listener hides the voice view while the
        // keyboard gap exceeds 200.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showVoiceView();
            }
        }, 100);
        Statistics2.onEventWithId(10020512, "类型", getTypeLabel());
    }

    @OnClick
    protected void submit() {
        Exercise exercise = reportPageView().getExerciseLiveData().getValue();
        // The exercise counts as unfinished when fewer answers are stored than there are
        // questions, for example 2 answers for 3 questions. A null exercise counts as finished and
        // leads to the plain confirmation dialog.
        boolean unfinished = exercise != null && exercise.getAnswerCount() < questionSolutions.size();
        if (unfinished) {
            mContextDelegate.showDialog(UnfinishedDialog.class);
        } else {
            mContextDelegate.showDialog(SubmitConfirmDialog.class);
        }

        Statistics2.onEventWithId(10020502, "类型", getTypeLabel(), "状态", unfinished ? "未完成" : "已完成");
    }

    /**
     * The submitting dialog stays up until onFinish dismisses it. On success the flag is set
     * before finish() so that onPause skips saving. Error code 409 leads to the already-submitted
     * dialog, 402 to the no-money dialog, and any other code only to a toast.
     */
    protected void submitAnswers() {
        mContextDelegate.showDialog(SubmittingDialog.class);
        reportPageView().submitExercise(new BaseExerciseViewModel.ExerciseSubmitCallback() {
            @Override
            public void onSuccess() {
                UiUtils.showToast("交卷成功");
                exerciseSubmitted = true;
                logSubmit();
                finish();
                Statistics2.onEventWithId(10020518, "类型",
                        paperId > 0 ? "套题" : "单题");
            }

            @Override
            public void onFailure(int errorCode) {
                switch (errorCode) {
                    case 409:
                        mContextDelegate.showDialog(SubmittedDialog.class);
                        break;
                    case 402:
                        mContextDelegate.showDialog(NoMoneyDialog.class);
                        break;
                    default:
                        UiUtils.showToast("交卷失败");
                        break;
                }
            }

            @Override
            public void onFinish() {
                mContextDelegate.dismissDialog(SubmittingDialog.class);
            }
        });
        Statistics2.onEventWithId(10020503, "类型", getTypeLabel());
    }

    /**
     * Compares the exact class, so only EssayJamExerciseActivity itself gets the first label.
     * Other classes are labelled by whether a paper id is set.
     */
    private String getTypeLabel() {
        if (getClass() == EssayJamExerciseActivity.class) {
            return "模考";
        } else {
            return paperId > 0 ? "套题" : "单题";
        }
    }

    /**
     * Hides the voice view whenever the soft keyboard appears, so the two input areas are never
     * shown together.
     */
    public void listenKeyboardVisibility() {
        final View mainView = getWindow().getDecorView().findViewById(android.R.id.content);
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            mainView.getWindowVisibleDisplayFrame(r);
            // A large gap below the visible frame means the soft keyboard is shown
            int heightDiff = mainView.getRootView().getHeight() - r.bottom;
            // The 200 threshold is in pixels. For example, a root height of 1920 and a visible
            // bottom of 1100 give 820, which hides the voice view.
            if (heightDiff > 200) {
                hideVoiceView();
            }
        });
    }


    /**
     * Each of the three show methods leaves exactly one of the material, question and editor pages
     * visible and restyles both tab labels. The material and question pages also hide the voice
     * view and the keyboard.
     */
    protected void showMaterialPage() {
        updateHint(StringUtils.isEmpty(essayAnswerEditPage.getAnswer()));
        hideVoiceView();
        essayMaterialPage.setVisibility(View.VISIBLE);
        essayQuestionPage.setVisibility(View.GONE);
        essayAnswerEditPage.setVisibility(View.GONE);
        materialView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_blue));
        materialView.setTextColor(getResources().getColor(R.color.white_default));
        questionView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_gray));
        questionView.setTextColor(Color.parseColor("#3C464F"));
        appBar.setVisibility(View.VISIBLE);
        KeyboardUtils.hideSoftInput(essayAnswerEditPage);
    }

    protected void showQuestionPage() {
        updateHint(StringUtils.isEmpty(essayAnswerEditPage.getAnswer()));
        hideVoiceView();
        inputContainer.setVisibility(View.VISIBLE);
        essayMaterialPage.setVisibility(View.GONE);
        essayQuestionPage.setVisibility(View.VISIBLE);
        essayAnswerEditPage.setVisibility(View.GONE);
        materialView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_gray));
        materialView.setTextColor(Color.parseColor("#3C464F"));
        questionView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_blue));
        questionView.setTextColor(getResources().getColor(R.color.white_default));
        appBar.setVisibility(View.VISIBLE);
        KeyboardUtils.hideSoftInput(essayAnswerEditPage);
    }

    /**
     * Hides the app bar to give the editor more room, then focuses the editor. The voice view is
     * left as it is.
     */
    protected void showAnswerEditPage() {
        updateHint(StringUtils.isEmpty(essayAnswerEditPage.getAnswer()));
        essayMaterialPage.setVisibility(View.GONE);
        essayQuestionPage.setVisibility(View.GONE);
        essayAnswerEditPage.setVisibility(View.VISIBLE);
        materialView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_gray));
        materialView.setTextColor(Color.parseColor("#3C464F"));
        questionView.setBackground(getResources().getDrawable(R.drawable.essay_exercise_round_gray));
        questionView.setTextColor(Color.parseColor("#3C464F"));
        appBar.setVisibility(View.GONE);
        essayAnswerEditPage.focusEditText();
    }

    /**
     * Takes the word count from the first accessory of the current question. A null first entry
     * means no limit (Integer.MAX_VALUE).
     */
    private int getWordLimit() {
        QuestionSolution solution = questionSolutions.get(currentIndex);
        QuestionSolution.AccessoriesEntity entity = solution.getAccessories()
                .get(0);
        return entity != null ? entity.getWordCount() : Integer.MAX_VALUE;
    }

    /**
     * The edit container is expanded while the voice view is shown and collapsed again when it is
     * hidden. hideVoiceView collapses only if the view was actually visible, so repeated calls do
     * not collapse it twice.
     */
    private void showVoiceView() {
        essayVoiceView.setVisibility(View.VISIBLE);
        essayAnswerEditPage.expandEditContainer();
    }

    private void hideVoiceView() {
        if (essayVoiceView.getVisibility() != View.GONE) {
            essayVoiceView.setVisibility(View.GONE);
            essayAnswerEditPage.collapseEditContainer();
        }
    }

    protected void openCamera() {
        if (essayAnswerEditPage.getVisibility() == View.GONE){
            showAnswerEditPage();
        }
        KeyboardUtils.hideSoftInput(getActivity());
        // Request code 1 links this route to the image handling in onActivityResult.
        RouteRequest request = new RouteRequest.Builder().setUrl("/essay/camera").setRequestCode(1).build();
        Router.getInstance().open(getActivity(), request);
        Statistics2.onEventWithId(10020511, "类型", getTypeLabel());
    }

    @Override
    protected EssayBaseQuestionPage getQuestionPage() {
        return essayQuestionPage;
    }

    /**
     * 加载当前题目的答案
     */
    protected void loadCurrentAnswer() {
        // An unanswered question loads as an empty string, which also sets the keyboard hint to
        // the "enter answer" text.
        String answer = getAnswerText(currentIndex);
        essayAnswerEditPage.setQuestion(currentIndex, answer, getWordLimit());
        updateHint(StringUtils.isEmpty(answer));
    }

    protected void updateHint(boolean isAnswerEmpty){
        if (isAnswerEmpty){
            keyboardView.setText("输入答案...");
        } else {
            keyboardView.setText("编辑答案...");
        }
    }

    /**
     * 更新底部题目的答题状况
     */
    protected void refreshQuestionList() {
        // Also restores the timer for currentIndex, so a refreshed exercise shows the stored time
        // of the visible question.
        answerList = collectAnswers();
        essayQuestionPage.setAnswers(answerList);
        updateTimerForQuestion(currentIndex);
    }

    protected List<String> collectAnswers() {
        List<String> answerList = new ArrayList<>();
        if (questionSolutions != null) {
            for (int i = 0; i < questionSolutions.size(); i++) {
                String answer = getAnswerText(i);
                answerList.add(answer);
            }
        }
        return answerList;
    }

    /**
     * Looks up the answer by the question's id in the exercise's user answer map. The result is
     * null while the exercise is not loaded, when there are no questions, or when that question
     * has no answer.
     */
    protected UserAnswer getUserAnswer(int questionIndex) {
        UserAnswer userAnswer = null;
        if (reportPageView().getExerciseLiveData().getValue() != null &&
                reportPageView().getExerciseLiveData().getValue().getUserAnswers() != null &&
                questionSolutions != null && questionSolutions.size() != 0) {
            long questionId = questionSolutions.get(questionIndex).getId();
            userAnswer = reportPageView().getExerciseLiveData().getValue().getUserAnswers().get(questionId);
        }

        return userAnswer;
    }


    protected String getAnswerText(int questionIndex) {
        UserAnswer userAnswer = getUserAnswer(questionIndex);

        return userAnswer != null ? userAnswer.getAnswer().getAnswer() : "";
    }

    /**
     * 保存答案
     */
    protected void saveAnswer(int questionIndex) {
        // An index that is out of range, or a missing question list, makes this a no-op. This
        // covers calls from onPause or the tabs before the exercise has loaded.
        if (questionSolutions == null || questionSolutions.size() <= questionIndex) {
            return;
        }
        long qid = questionSolutions.get(questionIndex).getId();
        String answer = essayAnswerEditPage.getAnswer();
        // The current editor text is always stored under questionIndex. Callers must therefore
        // pass the index of the question the editor is showing.
        reportPageView().saveAnswer(qid, answer, elapsedTime, saveListener);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Codes 1 and 2 match the camera and audio requests made in onCameraClicked and the voice
        // listener. A grant continues the action that was interrupted.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                UiUtils.showToast(getString(R.string.input_need_camera_permission_tips));
            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                speechHelper.startListening();
                essayVoiceView.startRecording();
            } else {
                Toast.makeText(this, getString(R.string.input_need_record_audio_permission_tips),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    protected void sharePaper() {
        // Does nothing until the paper solution has loaded. A paper exercise uses paperId with the
        // "exercise" key; a single exercise uses exerciseId with the "single_exercise" key. The
        // global cache version is passed along with them.
        if (paperSolutionViewModel != null && paperSolutionViewModel.getPaperSolutionLiveData() != null &&
                paperSolutionViewModel.getPaperSolutionLiveData().getValue() != null) {
            PaperSolution paper = paperSolutionViewModel.getPaperSolutionLiveData().getValue();
            long version = CacheVersionProvider.getInstance().currentVersion().getGlobalVersion();

            long id = paperId > 0 ? paperId : exerciseId;
            String qkey = paperId > 0 ? "exercise" : "single_exercise";
            PaperPdfCacheHelper.openCachedPaper(getActivity(), id, version, paper.getName(), qkey,
                    false, "type_paper");
        }
    }

    protected void onTimerTick() {
        elapsedTime++;
        updateTimerView();
    }

    protected void updateTimerForQuestion(int currentQuestion) {
        UserAnswer answer = getUserAnswer(currentQuestion);
        // Resumes from the time stored with the saved answer. A question without a stored answer
        // starts from 0.
        if (answer != null && answer.getAnswer() != null) {
            elapsedTime = (int) getUserAnswer(currentQuestion).getTime();
        } else {
            elapsedTime = 0;
        }
        updateTimerView();
    }

    protected void updateTimerView() {
        timerView.showTime(elapsedTime);
    }

    protected void startTimer() {
        // The timer is cancelled before it is started, so repeated onResume calls never leave two
        // tick sequences running.
        if (tickTimer != null) {
            tickTimer.cancel();
            tickTimer.start();
        }
    }

    protected void stopTimer() {
        if (tickTimer != null) {
            tickTimer.cancel();
        }
    }
}
