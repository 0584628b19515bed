/*
 * Runs an exercise-answering screen. A background loader loads an existing exercise or creates a
 * new one, and a ViewPager of question, chapter and answer-card pages shows its questions. Answers
 * reach the activity through saveAnswer and onWritingSaved, pass through recordAnswer into the
 * pending answers map, and are uploaded in batches by saveIfNeeded. Submitting chains a save, a
 * status update and a fetch in one batch. The anonymous listener fields connect the page fragments
 * to shared state: the exercise, its answer sheet, the question cache, the pending answers and the
 * timer. An exercise timer and an idle timer run only while the screen is in the foreground.
 * Exercise, question cache, question types, page index and timer are kept as JSON in the instance
 * bundle and restored before loading starts.
 */
package com.vallenix.android.uni.activity.question;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.app.ui.titlebar.ActionBar;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.data.UbbView.HighlightAreas;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.activity.scan.SubmitExerciseActivity;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.course.CourseConfig;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.Chapter;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.WritingAnswer;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.feature.miniMkds.activity.MiniMkdsQuestionActivity;
import com.vallenix.android.uni.fragment.BaseAnswerCardFragment;
import com.vallenix.android.uni.fragment.PopupImageTipFragment;
import com.vallenix.android.uni.fragment.PopupTipFragment;
import com.vallenix.android.uni.fragment.QuestionAnswerCardFragment;
import com.vallenix.android.uni.fragment.QuestionWritingFragment;
import com.vallenix.android.uni.fragment.TipFragment;
import com.vallenix.android.uni.fragment.UniQuestionFragment;
import com.vallenix.android.uni.fragment.WritingFragment;
import com.vallenix.android.uni.fragment.base.BaseQuestionFragment;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;
import com.vallenix.android.uni.ui.UniUbbView;
import com.vallenix.android.uni.ui.question.AnswerItem;
import com.vallenix.android.uni.ui.question.QuestionAudioView;
import com.vallenix.android.uni.ui.question.QuestionCountDownView;
import com.vallenix.android.uni.ui.question.QuestionPagerAdapter;
import com.vallenix.android.uni.ui.question.scratch.ScratchFragment;
import com.live.puzzle.R;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCallback;
import unnamed.ApiCallException;
import unnamed.ApiIoException;
import unnamed.AppRuntime;
import unnamed.AppSessionManager;
import unnamed.AnimationHelper;
import unnamed.ArrayUtil;
import unnamed.BatchExecutor;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CollectManager;
import unnamed.CollectionUtil;
import unnamed.ComponentContext;
import unnamed.CourseManager;
import unnamed.TikuCourseSetManager;
import unnamed.CurrentViewHolder;
import unnamed.DataLoaderCallback;
import unnamed.DateTimeUtil;
import unnamed.DecreaseWrongQuestionEvent;
import unnamed.DefaultApplication;
import unnamed.DeviceInfo;
import unnamed.DialogButtonClickIntent;
import unnamed.DialogCanceledIntent;
import unnamed.EmptyCallback;
import unnamed.EventLogger;
import unnamed.ExerciseLocalManager;
import unnamed.ExerciseQuestionList;
import unnamed.ExerciseRepository;
import unnamed.ExerciseLoadRequest;
import unnamed.ExerciseSheetUtils;
import unnamed.ExerciseTimer;
import unnamed.GotQuestionEvent;
import unnamed.GsonUtils;
import unnamed.HomeMenuRequest;
import unnamed.HttpStatusException;
import unnamed.IdleTimer;
import unnamed.IntentHolder;
import unnamed.KeypointCache;
import unnamed.KvStore;
import unnamed.AppLogger;
import unnamed.LoginGuard;
import unnamed.PageHost;
import unnamed.PageNavigator;
import unnamed.QuestionCache;
import unnamed.QuestionCacheLoader;
import unnamed.QuestionTypeUtils;
import unnamed.QuestionUnsureCache;
import unnamed.StatusBarUtils;
import unnamed.CourseSubmitAnswersRequest;
import unnamed.TipManager;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.AppConfig;
import unnamed.UpdateStatusRequest;
import unnamed.UserManager2;
import unnamed.UserReportRequest;
import unnamed.AnswerFormatter;
import unnamed.ApiBatch;

public class QuestionActivity extends BaseCourseActivity implements
        BroadcastRegistry.OnBroadcastListener {

    /**
     * Filled in by the router annotation. It starts with the current course prefix taken when the
     * instance is built. It keys exercise fetches, repository caching and collection lookups.
     */
    @PathVariable
    private String coursePrefix = CourseManager.getInstance().getCurrentPrefix();
    /**
     * Comes from the "exerciseId" extra, from the exercise restored out of the bundle, or from the
     * exercise returned by the create call.
     */
    protected int exerciseId;
    @BindView(2131821238)
    protected ActionBar questionBar;
    @BindView(2131822747)
    protected TextView barTimeTextView;
    @BindView(2131822746)
    protected ImageView barTimeImageView;
    @BindView(2131823375)
    protected View barTimeView;
    @BindView(2131823374)
    protected ImageView barAnswerCardView;
    @BindView(2131823373)
    protected ImageView barScratchView;
    @BindView(2131823372)
    protected ImageView barDownloadView;
    @BindView(2131823376)
    protected ImageView barMoreView;
    @ViewId(R.id.container_single_fragment)
    private ViewGroup containerSingleFragment;
    @ViewId(R.id.container_tip)
    private ViewGroup containerTip;
    @ViewId(R.id.custom_container)
    protected ViewGroup customContainer;
    @ViewId(R.id.pager)
    private ViewPager viewPager;
    @ViewId(R.id.count_down_view)
    protected QuestionCountDownView countDownView;
    /**
     * Answers waiting to be uploaded, keyed by question index. saveIfNeeded clears it once a batch
     * is handed to saveAnswers. A successful submit also empties it. Save callbacks put the sent
     * entries back, and the save path locks on this map.
     */
    protected final Map<Integer, UserAnswer> answers = new HashMap<Integer, UserAnswer>();
    /**
     * Sent to listening fragments by setAnswerEnabled. It also decides whether the overlay answer
     * card shows a commit button, and which exam exit hook finish calls.
     */
    protected boolean answerEnabled = true;
    /**
     * While false the timer stays stopped and the time button is disabled. onResume and the load
     * step start the timer only when this is true.
     */
    protected boolean timeEnabled = true;
    /**
     * Set by every recordAnswer. While true, finish shows the exit dialog instead of closing.
     * Cancelling that dialog sets it back to answerChanged, and confirming the dialog clears it.
     */
    private boolean exitRequested;
    /**
     * Becomes true on the first recorded answer. saveIfNeeded does nothing until then.
     */
    private boolean answerChanged;
    /**
     * questionListener.hasNext reports true only when this equals 2.
     */
    protected int mode = 2;
    private QuestionPagerAdapter pagerAdapter;
    /**
     * Pager position selected last. It survives recreation through the bundle. It tells the page
     * listener which page is being left so that page can commit its blanks.
     */
    private int lastPageIndex;

    private static final String TAG = QuestionActivity.class.getName();

    /**
     * Cached view of the exercise's question list. getAnswerSheet rebuilds it on each call while
     * the exercise has a sheet, and returns the old copy once the exercise is null.
     */
    private ExerciseQuestionList answerSheet;
    /**
     * Per-question state for answer-card cells. getAnswerItem builds it lazily, then updates and
     * reuses it.
     */
    private AnswerItem.ChoiceAnswerState[] answerItems;
    /**
     * -1 means no save measurement has started. The first saveIfNeeded check sets it to the
     * current time, so time thresholds count from that first check.
     */
    private long lastSaveTime = -1;
    /**
     * Read from the "from" extra. Value 10 adds exam tracking and exit hooks. Value 6 counts
     * answered questions once the pager is ready. The value also forms part of the LoginGuard key.
     */
    protected int exerciseType = -1;
    protected Exercise exercise;
    private ExerciseTimer timer;
    private IdleTimer idleTimer;
    /**
     * Parsed from the "form" extra when no exerciseId is passed. While it is set and no exercise
     * exists yet, the loader creates a new exercise from it.
     */
    private CreateExerciseApi.CreateExerciseForm createExerciseForm;

    /**
     * Callback for the answer card shown as an overlay from the title bar. It passes queries and
     * commits on to answerCardListener, always reports finished so the remaining time is shown,
     * and takes the commit flag from answerEnabled.
     */
    private QuestionActivity.AnswerCardCallback singleAnswerCardListener = new QuestionActivity.AnswerCardCallback() {
        @Override
        public void onQuestionSelected(int arrayIndex) {
            // Back handling is dispatched first. The selection is then forwarded so the pager
            // moves to the chosen question's page.
            QuestionActivity.this.onBackPressed();
            answerCardListener.onQuestionSelected(arrayIndex);
        }

        @Override
        public void refresh() {
            AnimationHelper.startViewAnimation(containerSingleFragment, 1);
        }

        @Override
        public Chapter[] getChapters() {
            return answerCardListener.getChapters();
        }

        @Override
        public Exercise getExercise() {
            return answerCardListener.getExercise();
        }

        // Removes the overlay card fragment itself, then returns true.
        @Override
        public boolean canExit() {
            hideFragment(QuestionAnswerCardFragment.class);
            return true;
        }

        @Override
        public boolean isShowAnswer() {
            return true;
        }

        @Override
        public void onCommit() {
            answerCardListener.onCommit();
        }

        @Override
        public AnswerItem.AnswerState getAnswerItem(int position) {
            return answerCardListener.getAnswerItem(position);
        }

        @Override
        public boolean isCommittable() {
            return answerEnabled;
        }

        @Override
        public boolean isFinished() {
            return true;
        }

        @Override
        public int getRemainingTime() {
            // Read by SingleQuestionAnswerCardFragment when it sets up its time row.
            return timer.getSeconds();
        }
    };
    /**
     * Callback for the answer-card page inside the pager. Selecting a cell maps the question's
     * array index to its pager position and jumps there.
     */
    private QuestionAnswerCardFragment.ChapterAnswerCardAdapter answerCardListener = new QuestionAnswerCardFragment.ChapterAnswerCardAdapter() {
        @Override
        public void onQuestionSelected(int arrayIndex) {
            int position = pagerAdapter.getPagePosition(arrayIndex);
            viewPager.setCurrentItem(position);
        }

        @Override
        public Chapter[] getChapters() {
            return getAnswerSheet().getChapters();
        }

        @Override
        public boolean canExit() {
            return false;
        }

        @Override
        public boolean isShowAnswer() {
            return false;
        }

        @Override
        public void onCommit() {
            if (getActivity() instanceof MiniMkdsQuestionActivity) {
                EventLogger.logEventWithId(10012605L);
            }
            // Submits at once when every question of the loaded types is done. Otherwise it shows
            // a confirmation dialog. That dialog's positive button comes back through onBroadcast,
            // which then calls submitExercise.
            if (exercise.isAllQuestionsDone(getCourseId(), questionTypes)) {
                submitExercise();
            } else {
                UmengStatistics.getInstance().onEvent(getActivity(),
                        "fb_question_sheet_submit_pageshow_alert");
                mContextDelegate.showDialog(SubmitExerciseConfirmDialog.class);
            }
        }

        @Override
        public Exercise getExercise() {
            return exercise;
        }

        @Override
        public AnswerItem.AnswerState getAnswerItem(int position) {
            return QuestionActivity.this.getAnswerItem(position);
        }

        @Override
        public boolean isFinished() {
            return false;
        }

        @Override
        public void refresh() {
        }
    };
    /**
     * Data provider shared by every UniQuestionFragment page. Unsure marks live in
     * QuestionUnsureCache, keyed by course, exercise and question array index, so they outlast
     * this activity instance.
     */
    private UniQuestionFragment.QuestionDataProvider questionListener = new UniQuestionFragment.QuestionDataProvider() {
        private final int[] defaultSelection = new int[]{0, 0};

        @Override
        public boolean isOptionSelected(int arrayIndex) {
            return QuestionUnsureCache.getInstance().isUnsure(
                    getCourseId(), exerciseId, arrayIndex);
        }

        @Override
        public boolean isLastQuestion() {
            return answerEnabled;
        }

        @Override
        public void setOptionSelected(int arrayIndex, boolean selected) {
            QuestionUnsureCache.getInstance().setUnsure(getCourseId(), exerciseId,
                    arrayIndex, selected);
        }

        @Override
        public void saveAnswer(int arrayIndex, Answer answer) {
            // The array index is turned into the sheet's question index before recording. Only an
            // answer reported as done can trigger auto-advance to the next page.
            recordAnswer(getSheetQuestionId(arrayIndex), answer);
            if (answer.isDone()) {
                autoAdvance(arrayIndex);
            }
        }

        @Override
        public Question getQuestion(int arrayIndex) {
            return QuestionActivity.this.getQuestion(arrayIndex);
        }

        @Override
        public int getQuestionCount() {
            return getCurrentQuestionId();
        }

        @Override
        public void setCurrentQuestion(int position) {
            questionData.prefetch(position);
        }

        @Override
        public ExerciseQuestionList getExerciseData() {
            return getAnswerSheet();
        }

        @Override
        public boolean hasNext() {
            return mode == 2;
        }

        @Override
        public boolean hasPrevious() {
            return !ExerciseSheetUtils.isSingleChoiceSheet(exercise);
        }

        @Override
        public boolean isAnswered(int arrayIndex) {
            return getExerciseData().isOptional(arrayIndex);
        }

        @Override
        public int[] getChoiceSelection(int position) {
            // Positions with nothing recorded all get the same shared {0, 0} array instance.
            return questionSelections == null ? defaultSelection :
                    questionSelections.get(position, defaultSelection);
        }

        @Override
        public void updateMaterialPosition(int position, int topY, int bottomY) {
            // The sparse array is created on first use. Each call replaces the stored top and
            // bottom Y for that position.
            if (questionSelections == null) {
                questionSelections = new SparseArray<int[]>();
            }

            questionSelections.put(position, new int[]{topY, bottomY});
        }
    };
    /**
     * Listener for the full-screen writing editor overlay. It records saved text and closes the
     * editor.
     */
    private WritingFragment.WritingListener writingListener = new WritingFragment.WritingListener() {
        @Override
        public void onWritingAttached() {
            AnimationHelper.startViewAnimation(containerSingleFragment, 1);
        }

        @Override
        public void onWritingExit() {
            hideFragment(WritingFragment.class);
        }

        @Override
        public void onWritingSaved(int index, Answer ans) {
            // After recording, the pager's writing page at that index's position is looked up and
            // cast to QuestionWritingFragment so it redraws the new answer.
            recordAnswer(index, ans);
            ((QuestionWritingFragment) pagerAdapter.findFragment(viewPager,
                    pagerAdapter.getPagePosition(index))).refreshAnswer();
        }
    };
    private QuestionWritingFragment.QuestionDelegate questionWritingListener = new QuestionWritingFragment.QuestionDelegate() {

        @Override
        public Question getQuestion(int index) {
            return questionData.getLoaded(index);
        }

        @Override
        public void loadQuestion(int position) {
            questionData.prefetch(position);
        }

        @Override
        public ExerciseQuestionList getExerciseInfo() {
            return getAnswerSheet();
        }

        @Override
        public boolean isMarked(int index) {
            return QuestionUnsureCache.getInstance().isUnsure(getCourseId(),
                    exerciseId, index);
        }

        @Override
        public void setMarked(int index, boolean isMarked) {
            QuestionUnsureCache.getInstance().setUnsure(getCourseId(), exerciseId, index,
                    isMarked);
        }

        @Override
        public void openAnswerInput(int index) {
            // Only one editor is added at a time, found by its class-name tag. The editor is
            // prefilled with the stored written answer, or with an empty string when the sheet,
            // user answer or answer is missing.
            if (getSupportFragmentManager().findFragmentByTag(
                    WritingFragment.class.getSimpleName()) == null) {
                WritingFragment fragment = WritingFragment.newInstance(index,
                        getExerciseInfo() == null
                                || getExerciseInfo().getUserAnswer(index) == null
                                || getExerciseInfo().getUserAnswer(index).getAnswer() == null ? ""
                                : ((WritingAnswer) getExerciseInfo().getUserAnswer(index)
                                .getAnswer()).getAnswer());
                fragment.setListener(writingListener);
                FragmentTransaction transaction = getSupportFragmentManager()
                        .beginTransaction();
                transaction.add(R.id.container_single_fragment, fragment,
                        WritingFragment.class.getSimpleName());
                // Committing with state loss allowed lets the overlay open even after the activity
                // state has been saved.
                transaction.commitAllowingStateLoss();
            }
        }
    };
    /**
     * Gives the pager adapter the shared callbacks, so every page fragment it creates reads and
     * writes this activity's state.
     */
    private QuestionPagerAdapter.PagerDataProvider pagerListener = new QuestionPagerAdapter.PagerDataProvider() {
        @Override
        public UniQuestionFragment.QuestionDataProvider getQuestionFactory() {
            return questionListener;
        }

        @Override
        public BaseAnswerCardFragment.AnswerCardCallback getAnswerCardFactory() {
            return answerCardListener;
        }

        @Override
        public ExerciseQuestionList getExerciseData() {
            return getAnswerSheet();
        }

        @Override
        public QuestionWritingFragment.QuestionDelegate getWritingFactory() {
            return questionWritingListener;
        }
    };
    private PopupTipFragment.PopupTipListener popupTipListener = new PopupTipFragment.PopupTipListener() {
        @Override
        public void onAttach() {
            AnimationHelper.startViewAnimation(containerTip, 3);
        }

        @Override
        public void onDetach() {

        }

        // Pops the tip with a fade-out and reports back as handled.
        @Override
        public boolean onBackPressed() {
            UiUtils.popFragment(PopupTipFragment.class.getSimpleName(),
                    R.anim.view_out_alpha);
            return true;
        }
    };
    private ExerciseTimer.TimerListener timerListener = new ExerciseTimer.TimerListener() {
        @Override
        public void onTick(int seconds) {
            // Each tick shows the seconds as minutes and seconds in the bar. It also pushes the
            // same value to the answer-card overlay when one is attached.
            barTimeTextView.setText(DateTimeUtil.formatMinutesSeconds(seconds));
            QuestionAnswerCardFragment fragment = (QuestionAnswerCardFragment) findFragment(QuestionAnswerCardFragment.class);
            if (fragment != null) {
                fragment.updateTime(seconds);
            }
        }

        @Override
        public void onRunningChanged(boolean isRunning) {

        }
    };
    /**
     * Loads questions by array index. It is created by the loader, or rebuilt during restoreState
     * from the restored sheet's ids.
     */
    protected QuestionCacheLoader questionData;
    private int[] questionTypes;
    /**
     * 记录答题界面切到后台时间，回到前台与当前时间做比较。
     */
    private long pauseTime = 0;
    /**
     * Material top and bottom Y offsets per page position. Null until a page reports one.
     */
    private SparseArray<int[]> questionSelections;
    /**
     * Host for the scratch-pad overlay. Its sheet id is the question id at the current page's
     * array index.
     */
    private ScratchFragment.ScratchHost scratchListener = new ScratchFragment.ScratchHost() {
        @Override
        public int getQuestionId() {
            return getAnswerSheet().getExercise().getId();
        }

        @Override
        public int getSheetId() {
            // getCurrentQuestionId returns the current array index, 0 before the pager exists, and
            // that index is used to look up the question id.
            return getQuestionIdAt(getCurrentQuestionId());
        }

        @Override
        public void reloadData() {
            AnimationHelper.startViewAnimation(containerSingleFragment, 1);
        }

        @Override
        public boolean handleBack() {
            hideFragment(ScratchFragment.class);
            return true;
        }

        @Override
        public void onSubmitted() {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_question_start_pageview");
        // The timer must exist before restoreState, because restoreState may fill it from the
        // saved "question_timer" JSON.
        timer = new ExerciseTimer();
        timerListener.bind(timer);
        // 8 * 60 * 1000 = 480000 ms with no key or touch event. The idle callback pauses the
        // exercise timer and shows a tip, and dismissing the tip restarts both timers.
        idleTimer = new IdleTimer(8 * 60 * 1000, new IdleTimer.IdleListener() {
            @Override
            public void onIdle() {
                idleTimer.stop();
                timer.pause();
                mContextDelegate.showFragment(TipFragment.class,
                        TipFragment.createArguments("", "你已长时间没有操作，练习自动暂停", "点击任意位置继续"))
                        .setCallback(new TipFragment.TipDismissCallback() {
                            @Override
                            public void onDismiss() {
                                idleTimer.start();
                                timer.resume();
                            }
                        });
            }
        });
        restoreState(savedInstanceState);
        // The key joins the tag and the type, for example "question.submit.succ_10". When the
        // guard is over its limit, the screen closes and shows the tourist dialog, and neither the
        // bar nor the loader is set up.
        if (LoginGuard.getInstance().isOverLimit(
                String.format("%s_%s", "question.submit.succ", exerciseType))) {
            finish();
            LoginGuard.getInstance().showTouristFeatureDialog(
                    AppRuntime.getInstance().getActivity());
        } else {
            initBar();
            loadExercise(savedInstanceState);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every key or touch event restarts the idle countdown before normal dispatch.
        idleTimer.reset();
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        idleTimer.reset();
        return super.dispatchTouchEvent(event);
    }

    protected void setAnswerEnabled(boolean enabled) {
        // The new state is broadcast as well as stored, so open pages can turn answer input on or
        // off.
        answerEnabled = enabled;
        Intent intent = new Intent("question.answer.enable");
        intent.putExtra("question.answer.enable", enabled);
        AppSessionManager.getInstance().broadcast(intent);
    }

    protected void setTimeEnabled(boolean enabled) {
        timeEnabled = enabled;
        setBarEnabled(enabled);
        // The timer starts only once an exercise exists. Disabling stops it and dims the time
        // controls through setBarEnabled.
        if (enabled) {
            if (exercise != null) {
                timer.startWithExercise(exercise, true);
            }
        } else {
            timer.stop();
        }
    }

    protected boolean isIdleTimerEnabled() {
        return true;
    }

    protected void restoreState(Bundle savedInstanceState) {
        // Intent extras are read first. A saved exercise in the bundle then overrides exerciseId.
        if (getIntent().hasExtra("from")) {
            exerciseType = getIntent().getIntExtra("from", -1);
        }
        if (getIntent().hasExtra("exerciseId")) {
            exerciseId = getIntent().getIntExtra("exerciseId", 0);
        } else {
            createExerciseForm = CreateExerciseApi.CreateExerciseForm.fromJson(getIntent()
                    .getStringExtra("form"));
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("exercise")) {
                try {
                    exercise = GsonUtils.parseJson(savedInstanceState.getString("exercise"),
                            Exercise.class);
                    exerciseId = exercise.getId();
                } catch (ApiIoException e) {
                    // If the saved exercise cannot be parsed, exitActivity closes the screen
                    // without the save and exit-dialog path in finish.
                    AppLogger.error(this, e);
                    exitActivity();
                    return;
                }
                // The question cache is rebuilt from the restored sheet's ids before its saved
                // questions are loaded back into it.
                questionData = createQuestionData(getAnswerSheet().getQuestionIds());
                questionData.restoreState(savedInstanceState, Question[].class);
            }
            if (savedInstanceState.containsKey("exerciseQuestionType")) {
                questionTypes = GsonUtils.fromJson(
                        savedInstanceState.getString("exerciseQuestionType"), int[].class);
            }
            if (savedInstanceState.containsKey("last_page_index")) {
                lastPageIndex = savedInstanceState.getInt("last_page_index");
            }
            if (savedInstanceState.containsKey("question_timer")) {
                timer.fromJson(savedInstanceState.getString("question_timer"));
            }
        }
    }

    @Override
    public void onRestoreFragmentState(Fragment fragment, Bundle savedInstanceState) {
        super.onRestoreFragmentState(fragment, savedInstanceState);
        if (fragment instanceof UniQuestionFragment) {
            UniQuestionFragment questionFragment = (UniQuestionFragment) fragment;
            questionListener.attach(questionFragment);
        } else if (fragment instanceof QuestionAnswerCardFragment) {
            if (fragment instanceof SingleQuestionAnswerCardFragment) {
                singleAnswerCardListener.bindTo((QuestionAnswerCardFragment) fragment);
                singleAnswerCardListener.refresh();
            } else {
                answerCardListener.bindTo((QuestionAnswerCardFragment) fragment);
            }
        } else if (fragment instanceof ScratchFragment) {
            scratchListener.attach((ScratchFragment) fragment);
            scratchListener.reloadData();
        } else if (fragment instanceof QuestionWritingFragment) {
            ((QuestionWritingFragment) fragment).setDelegate(questionWritingListener);
        } else if (fragment instanceof WritingFragment) {
            ((WritingFragment) fragment).setListener(writingListener);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After more than 1800000 ms (30 minutes) in the background, the exercise is fetched again
        // off the UI thread. A submitted result replaces the local exercise and opens the conflict
        // dialog. A higher version merges the server's user answers into the local map and
        // broadcasts an update.
        long currentTime = System.currentTimeMillis();
        long time = 1800000L;
        // A pauseTime of 0 means the screen has not been paused yet, so the first resume never
        // refetches.
        if (pauseTime != 0 && currentTime - pauseTime > time && exercise != null) {
            mContextDelegate.postBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        Exercise tmp = fetchExercise();
                        if (tmp.isSubmitted()) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    exercise = tmp;
                                    showSubmitted(true);
                                }
                            });
                        } else if (tmp.getVersion() > exercise.getVersion()) {
                            // Locks the same user-answer map that recordAnswer and
                            // getOrCreateUserAnswer lock, so the merge does not interleave with a
                            // local answer being recorded.
                            synchronized (exercise.getUserAnswers()) {
                                exercise.setVersion(tmp.getVersion());
                                for (UserAnswer userAnswer : tmp.getUserAnswers().values()) {
                                    exercise.getUserAnswers().put(userAnswer.getQuestionIndex(),
                                            userAnswer);
                                }
                                exercise.setUpdatedTime(System.currentTimeMillis());
                            }
                            Intent intent = new Intent("update.answer");
                            intent.putExtra("arrayIndex", -100);
                            AppSessionManager.getInstance().broadcast(intent);
                        }
                    } catch (Throwable e) {
                        AppLogger.error(this, e);
                    }
                }
            });
        }
        // The screen is kept on while in the foreground, and onPause lets it turn off again.
        UiUtils.keepScreenOn(this);
        if (timeEnabled) {
            timer.startWithExercise(exercise, false);
        }
        if (isIdleTimerEnabled()) {
            idleTimer.start();
        }
    }

    protected Exercise fetchExercise() throws CancelException, ApiCallException {
        // This is a blocking call. Callers run it on the loader's background thread or through
        // postBackground.
        return ExerciseRepository.getInstance().fetchExercise(coursePrefix, exerciseId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The exercise is written only when the question cache also exists, so restoreState can
        // always rebuild the cache from it. The timer is saved unconditionally.
        if (exercise != null && questionData != null) {
            outState.putString("exercise", exercise.writeJson());
            questionData.saveState(outState);
        }

        if (!CollectionUtil.isEmpty(questionTypes)) {
            outState.putString("exerciseQuestionType",
                    GsonUtils.toJsonOrNull(questionTypes));
        }

        outState.putInt("last_page_index", lastPageIndex);
        outState.putString("question_timer", timer.toJson());
    }

    @Override
    protected void onPause() {
        // Order matters. Pending saves are cancelled first, then the current page's time is added
        // to its answer, then a forced save sends everything for an exercise not yet submitted.
        super.onPause();
        UbbSelectorPair.getInstance(getActivity()).resetSelection();
        CurrentViewHolder.getInstance().releaseUbb();
        timer.stop();
        pauseTime = System.currentTimeMillis();
        cancelSaveRequests();
        if (exercise != null) {
            if (pagerAdapter != null) {
                saveCurrentTime();
            }
            if (!exercise.isSubmitted()) {
                saveIfNeeded(true);
            }
        }
        idleTimer.stop();
        UiUtils.allowScreenOff(this);
    }

    @Override
    public void finish() {
        // With an exit request pending, finish only shows the exit dialog and returns. Confirming
        // it comes back through onExitConfirmed.
        if (isExitRequested()) {
            mContextDelegate.showDialog(getExitDialogClass());
        } else {
            boolean isPending;
            cancelSaveRequests();
            if (exercise != null) {
                if (pagerAdapter != null) {
                    saveCurrentTime();
                }

                if (!exercise.isSubmitted()) {
                    // A forced save that starts a request makes finish wait behind
                    // UpdatingAnswerDialog. That save's onStart callback dismisses the dialog and
                    // closes the screen.
                    isPending = saveIfNeeded(true);
                } else {
                    isPending = false;
                }
                // Clearing the exercise stops a later finish call from saving again.
                exercise = null;
            } else {
                isPending = false;
            }

            if (isPending) {
                mContextDelegate.showDialog(UpdatingAnswerDialog.class);
            } else {
                // For exam type 10, the hook depends on answerEnabled: onExamExit while answering,
                // onExamPreviewExit otherwise.
                if (exerciseType == 10) {
                    if (answerEnabled) {
                        UmengStatistics.getInstance().onEvent(getActivity(),
                                "fb_mkds_exam_goback");
                        onExamExit();
                    } else {
                        UmengStatistics.getInstance().onEvent(getActivity(),
                                "fb_mkds_exam_preview_goback");
                        onExamPreviewExit();
                    }
                }
                super.finish();
            }
        }
    }


    protected void onExamExit() {

    }

    protected void onExamPreviewExit() {

    }

    protected boolean isExitRequested() {
        return exitRequested;
    }

    protected Class<? extends AlertDialogFragment> getExitDialogClass() {
        return QuestionExitTipDialog.class;
    }

    protected QuestionCache getHighlightHelper() {
        return QuestionCache.getInstance();
    }

    protected void exitActivity() {
        // Closes through the parent finish, skipping the exit dialog and saving in this class's
        // finish.
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 12 returns an elapsed time in "life_time", which becomes the timer's
        // elapsed value. It is 0 when the extra is absent.
        if (resultCode == Activity.RESULT_OK && requestCode == 12) {
            long submitTime = data.getLongExtra("life_time", 0);
            timer.setElapsed(submitTime);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds dialog cancel and click events, loaded-question events and collection toggles to
        // the parent's receivers.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_CANCELED", this)
                .addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver("got.question", this)
                .addReceiver("do_collection", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogCanceledIntent event = new DialogCanceledIntent(intent);
            if (event.isShownBy(this, SubmitExerciseActivity.CommitExerciseDialog.class)) {
                // Cancelling the commit progress dialog cancels the running HTTP requests.
                mContextDelegate.cancelHttpRequests();
            } else if (event.isShownBy(this, LoadingQuestionDialog.class)
                    || event.isShownBy(this, CreatingIntelligenceExerciseDialog.class)
                    || event.isShownBy(this, UpdatingAnswerDialog.class)) {
                // Cancelling any loading, creating or saving dialog closes the screen without
                // saving.
                exitActivity();
            } else if (event.isShownBy(this, getExitDialogClass())) {
                // Cancelling the exit dialog re-arms the exit prompt only if an answer has been
                // recorded.
                exitRequested = answerChanged;
            } else if (event.isShownBy(this, SubmitExerciseConfirmDialog.class)) {
                UmengStatistics.getInstance().onEvent(getBaseContext(),
                        "fb_question_sheet_cancel_submit");
            }
        } else if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent event = new DialogButtonClickIntent(intent);
            if (event.isShownBy(this, SubmitExerciseConfirmDialog.class)) {
                submitExercise();
                // The counted value is not stored here.
                countAnsweredQuestions();
                UmengStatistics.getInstance().onEvent(getBaseContext(),
                        "fb_question_sheet_confirm_submit");
            } else if (event.isShownBy(this, SubmitExerciseActivity.SubmitConflictedAlertDialog.class)) {
                reloadExercise();
            } else if (event.isShownBy(this, getExitDialogClass())) {
                onExitConfirmed();
            }
        } else if (intent.getAction().equals("got.question")) {
            GotQuestionEvent event = new GotQuestionEvent(intent);
            if (questionData != null) {
                // The loaded question is shown only when it is the one on the current page.
                int index = questionData.indexOf(event.getQuestionId());
                if (index >= 0 && index == getCurrentQuestionId()) {
                    showQuestion(index);
                }
            }
        } else if (intent.getAction().equals("do_collection")) {
            if (intent.hasExtra("collected")) {
                setCollected(intent.getBooleanExtra("collected", false));
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    /**
     * Counts questions whose user answer is done. For example, 10 questions with 4 done gives 4.
     * Questions with no answer are not counted.
     */
    private int countAnsweredQuestions() {
        int answered = 0;
        int count = getQuestionIds() == null ? 0 : getQuestionIds().length;
        for (int i = 0; i < count; i++) {
            UserAnswer userAnswer = getUserAnswer(getSheetQuestionId(i));
            if (userAnswer != null && userAnswer.isDone()) {
                answered++;
            }
        }
        return answered;
    }

    protected void onExitConfirmed() {
        // The flag is cleared first so finish goes on to the save and close path instead of
        // showing the dialog again.
        exitRequested = false;
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UbbSelectorPair.getInstance(getActivity()).resetSelection();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        QuestionAudioView.PlaybackCache.getInstance().clear();
    }

    protected void initBar() {
        questionBar.setListener(new ActionBar.EmptyListener() {
            @Override
            public void onMenuItemClick(int menuId) {
                switch (menuId) {
                    case R.id.bar_back_view:
                        // Subclasses decide what the back button does through onBarBackTapped.
                        onBarBackTapped();
                        break;
                    case R.id.bar_scratch_view:
                        UbbSelectorPair.getInstance(getActivity()).resetSelection();
                        CurrentViewHolder.getInstance().releaseUbb();
                        showScratch();
                        break;
                    case R.id.bar_answer_card_view:
                        // Pending blank inputs on the current page are committed before the answer
                        // card reads the answers.
                        commitBlanks();
                        UbbSelectorPair.getInstance(getActivity()).resetSelection();
                        CurrentViewHolder.getInstance().releaseUbb();
                        showAnswerCard();
                        break;
                    case R.id.bar_time_view:
                        if (timeEnabled) {
                            timer.pause();
                            // The total leaves out unanswered questions of unsupported types. For
                            // example, 10 questions with 3 done and 2 unsupported undone gives a
                            // total of 8 and shows "共8道题，还剩5道未做".
                            int count = getQuestionIds() == null ? 0 : getQuestionIds().length;
                            int answered = 0;
                            int totalCount = count;
                            for (int i = 0; i < count; i++) {
                                int questionId = getSheetQuestionId(i);
                                UserAnswer userAnswer = getUserAnswer(questionId);
                                if (userAnswer != null && userAnswer.isDone()) {
                                    answered++;
                                } else if (!QuestionTypeUtils.isSupportedType(getQuestionType(questionId))) {
                                    totalCount--;
                                }
                            }
                            UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(true);

                            // The idle timer is stopped while the break tip is shown. Dismissing
                            // the tip restarts it and resumes the exercise timer.
                            idleTimer.stop();
                            String content = String.format("共%d道题，还剩%d道未做",
                                    totalCount, totalCount - answered);
                            TipFragment tipFragment = mContextDelegate
                                    .showFragment(TipFragment.class,
                                            TipFragment.createArguments("休息一下", content,
                                                    "点击任意位置继续"));
                            StatusBarUtils.setStatusBarLight(getActivity());
                            tipFragment.setCallback(new TipFragment.TipDismissCallback() {
                                @Override
                                public void onDismiss() {
                                    UmengStatistics.getInstance().onEvent(getActivity(),
                                            "fb_question_bar_time_continue");
                                    StatusBarUtils.resetStatusBarColor(getActivity());
                                    idleTimer.start();
                                    timer.resume();
                                }
                            });
                        }
                        break;
                    case R.id.bar_more_view:
                        commitBlanks();
                        if (pagerAdapter != null && viewPager != null) {
                            int pagePosition = viewPager.getCurrentItem();
                            boolean isQuestionPage = pagerAdapter.isQuestionPage(pagePosition);
                            // Non-question pages pass -1 as the question id.
                            int questionId = isQuestionPage ?
                                    getQuestionIdAt(getCurrentQuestionId()) : -1;
                            UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(true);

                            Bundle bundle = buildMoreArgs(getCourseId(), questionId, 0,
                                    isQuestionPage, exerciseType);
                            mContextDelegate.showDialog(QuestionMoreDialogFragment.class, bundle);
                        }
                        break;
                    default:
                        break;
                }
            }

            // Tells the current page's question fragment, if it is one, to commit its blank
            // inputs.
            private void commitBlanks() {
                if (pagerAdapter != null && viewPager != null) {
                    Fragment fragment = pagerAdapter.findFragment(viewPager,
                            viewPager.getCurrentItem());
                    if (fragment instanceof UniQuestionFragment) {
                        ((UniQuestionFragment) fragment).commitBlanks();
                    }
                }
            }
        });
        // Tracks the previous position itself, starting at 0, so the page being left gets onLeave
        // and the new page gets onEnter.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            int lastPosition = 0;

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                int oldPageIndex = lastPosition;
                lastPosition = position;
                if (oldPageIndex != lastPosition) {
                    Fragment oldFragment = pagerAdapter.findFragment(viewPager, oldPageIndex);
                    if (oldFragment instanceof BaseQuestionFragment) {
                        BaseQuestionFragment baseQuestionFragment =
                                (BaseQuestionFragment) oldFragment;
                        baseQuestionFragment.onLeave();
                    }

                    Fragment newFragment = pagerAdapter.findFragment(viewPager, lastPosition);
                    if (newFragment instanceof BaseQuestionFragment) {
                        BaseQuestionFragment baseQuestionFragment =
                                (BaseQuestionFragment) newFragment;
                        baseQuestionFragment.onEnter();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    protected void onBarBackTapped() {

    }

    protected void setBarEnabled(boolean enabled) {
        barTimeView.setEnabled(enabled);
        barTimeImageView.setEnabled(enabled);
        barTimeTextView.setEnabled(enabled);
        applyTheme();
    }

    private void loadExercise(final Bundle bundle) {
        // Loader id 0. loadData runs in the background, and onPostLoad builds the pager on the UI
        // thread.
        getSupportLoaderManager().initLoader(0, bundle, new DataLoaderCallback<Exercise>() {
            @Override
            public ComponentContext getContext() {
                return mContextDelegate;
            }

            @Override
            public Class<? extends FbProgressDialogFragment> getDialogClass() {
                // Shows a different progress dialog when a new exercise is being created.
                return isCreatingExercise() ? CreatingIntelligenceExerciseDialog.class
                        : LoadingQuestionDialog.class;
            }

            @Override
            public Exercise getCachedData() {
                // When both the exercise and the question types are already present, for example
                // after restoreState, the loader can skip loadData.
                return hasExerciseLoaded() ? exercise : null;
            }

            @Override
            public void onDataLoaded(Exercise data) {
                exercise = data;
            }

            @Override
            public Exercise loadData() throws Exception {
                loadExerciseIfNeeded();
                // An exercise with no sheet is treated as a failed load. The null return makes
                // onPostLoad show the failure toast and close.
                if (exercise == null || exercise.getSheet() == null) {
                    exercise = null;
                    return null;
                }

                int[] questionIds2 = getQuestionIds();
                QuestionWithSolution[] questions = new QuestionWithSolution[questionIds2.length];
                if (questionData == null) {
                    questionData = createQuestionData(questionIds2);
                }
                // The question after the last answered one is loaded first. Every question is then
                // loaded to read its type, so the type array matches the sheet's question count.
                questionData.getData(getNextIndex());

                questionTypes =
                        new int[exercise.getSheet().getQuestionIds().length];
                for (int i = 0; i < questionTypes.length; i++) {
                    Question question = questionData.getData(i);
                    questionTypes[i] = question.getType();
                }

                if (!CollectionUtil.isEmpty(getQuestionIds())) {
                    if (isSyncEnabled()) {
                        CollectManager.getInstance().refreshCollected(coursePrefix,
                                getQuestionIds());
                    }
                }
                onQuestionsLoaded();
                return exercise;
            }

            @Override
            public void onPostLoad() {
                // The loader is destroyed after one delivery so it does not deliver again on later
                // restarts.
                getSupportLoaderManager().destroyLoader(0);
                if (exercise == null) {
                    onLoadFailed();
                } else if (exercise.isSubmitted()) {
                    showSubmitted(true);
                } else {
                    pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), exerciseId,
                            questionTypes, pagerListener);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        @Override
                        public void onPageScrolled(int position, float positionOffset,
                                                   int positionOffsetPixels) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Any text selection and current rich-text view are cleared, and a
                            // highlight refresh is broadcast, before the new page is handled.
                            UbbSelectorPair.getInstance(getActivity()).resetSelection();
                            CurrentViewHolder.getInstance().setUbbView((UniUbbView) null);
                            IntentHolder intent = new IntentHolder("highlight.ubbview");
                            mContextDelegate.sendBroadcast(intent);

                            // Blanks on the question page being left are committed.
                            if (position != lastPageIndex) {
                                if (pagerAdapter.isQuestionPage(lastPageIndex)) {
                                    refreshPage(lastPageIndex);
                                }
                            }
                            if (pagerAdapter.isQuestionPage(position)) {
                                int arrayIndex = pagerAdapter.getQuestionIndex(position);
                                Question question = questionData
                                        .getLoaded(arrayIndex);
                                // A question not yet in the cache is not shown here. The
                                // got.question broadcast shows it once it has loaded.
                                if (question != null) {
                                    showQuestion(arrayIndex);
                                }
                            } else if (pagerAdapter.isChapterPage(position)) {
                                updateBar();
                            } else {
                                updateBar();
                            }
                            lastPageIndex = position;
                        }

                        @Override
                        public void onPageScrollStateChanged(int state) {

                        }
                    });
                    // Suppress the selection popup while the pager is dragged, re-enable it on release.
                    viewPager.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            switch (event.getAction()) {
                                case MotionEvent.ACTION_UP:
                                    UbbSelectorPair.getInstance(getActivity())
                                            .setPopupDisabled(false);
                                    CurrentViewHolder.getInstance().releaseUbb();
                                    break;
                                case MotionEvent.ACTION_MOVE:
                                    UbbSelectorPair.getInstance(getActivity())
                                            .setPopupDisabled(true);
                                    break;
                            }
                            return false;
                        }
                    });

                    int startIndex;
                    // Opens on the page after the last answered question. For example, if that
                    // question sits at page position 4, the pager starts at 5. With no answers it
                    // starts at 0.
                    int arrayIndex = getLastAnsweredIndex();
                    if (arrayIndex == -1) {
                        startIndex = 0;
                    } else {
                        startIndex = pagerAdapter.getPagePosition(arrayIndex) + 1;
                    }
                    viewPager.setCurrentItem(startIndex);
                    // Position 0 is already current, so setCurrentItem(0) raises no selection
                    // event, and the first page is set up directly.
                    if (startIndex == 0) {
                        if (pagerAdapter.isQuestionPage(0)) {
                            showQuestion(0);
                        } else {
                            updateBar();
                        }
                    }

                    if (!CollectionUtil.isEmpty(getQuestionIds())) {
                        if (isSyncEnabled()) {
                            CollectManager.getInstance().refreshCollected(coursePrefix,
                                    getQuestionIds());
                        }
                    }

                    if (timeEnabled) {
                        // Passes true here as well as in setTimeEnabled, while onResume passes
                        // false.
                        timer.startWithExercise(exercise, true);
                    }
                    onPageReady();

                    if (exerciseType == 6) {
                        // Type 6 counts answered questions once the pager is ready. The count is
                        // not kept.
                        countAnsweredQuestions();
                    }
                }
            }

            private void onLoadFailed() {
                UiUtils.showToast(R.string.load_data_fail);
                exitActivity();
            }

            @Override
            protected void onLoadError(Throwable e) {
                ToastUtils.showShort(R.string.load_data_fail);
                exitActivity();
            }
        });
    }

    protected void loadExerciseIfNeeded() throws CancelException, ApiCallException {
        // A new exercise is created only when a form is present and nothing was loaded. Otherwise
        // an existing exercise is fetched by id.
        if (isCreatingExercise()) {
            exercise = (Exercise) createExerciseApi().syncCall(getActivity());
            exerciseId = exercise.getId();
        }
        if (exercise == null) {
            exercise = fetchExercise();
        }
    }

    protected void onPageReady() {

    }

    private boolean hasExerciseLoaded() {
        return exercise != null && questionTypes != null;
    }

    private void refreshPage(final int arrayIndex) {
        ((UniQuestionFragment) pagerAdapter.findFragment(viewPager, arrayIndex))
                    .commitBlanks();
    }

    private void showQuestion(final int index) {
        // Also sets the selection callback. Both copy-or-highlight and area changes store the
        // areas in QuestionCache and broadcast a redraw.
        showFirstTimeTip(index);
        UbbSelectorPair.getInstance(getActivity()).setSelectionCallback(
                new UbbSelectorPair.SelectionCallback() {

                    @Override
                    public void onCopyOrHighlight(String questionId,
                                                  HighlightAreas areas) {
                        QuestionCache.getInstance().saveHighlightAreas(areas);
                        IntentHolder intent = new IntentHolder("highlight.ubbview");
                        mContextDelegate.sendBroadcast(intent);
                    }

                    @Override
                    public void onAreasChanged(HighlightAreas areas) {
                        QuestionCache.getInstance().saveHighlightAreas(areas);
                        IntentHolder intent = new IntentHolder("highlight.ubbview");
                        mContextDelegate.sendBroadcast(intent);
                    }
                });
        updateBar();
        // Prefetching is posted so it runs after the current UI work. Any error it throws is
        // logged instead of rising to the caller.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                try {
                    questionData.prefetch(index);
                } catch (Throwable e) {
                    AppLogger.error(this, e);
                }
            }
        });
    }

    /**
     * Array index of the question on the current page, or 0 while the pager or adapter is missing.
     */
    private int getCurrentQuestionId() {
        int position;
        if (pagerAdapter != null && viewPager != null) {
            position = viewPager.getCurrentItem();
            position = pagerAdapter.getQuestionIndex(position);
        } else {
            position = 0;
        }
        return position;
    }

    private int getSheetQuestionId(int arrayIndex) {
        return getAnswerSheet().getQuestionIndex(arrayIndex);
    }

    private int getQuestionIdAt(int arrayIndex) {
        return getQuestionIds()[arrayIndex];
    }

    private int getQuestionType(int arrayIndex) {
        // Returns 0 when the types are not loaded yet.
        return ArrayUtil.isEmpty(questionTypes) ? 0 : questionTypes[arrayIndex];
    }

    protected int[] getQuestionIds() {
        ExerciseQuestionList sheet = getAnswerSheet();
        return sheet == null ? null : sheet.getQuestionIds();
    }

    private ExerciseQuestionList getAnswerSheet() {
        // Returns null only when neither a cached sheet nor an exercise exists.
        if (answerSheet == null && exercise == null) {
            return null;
        }
        // A new sheet is built on every call while the exercise has one, so the result reflects
        // the exercise's current answers.
        if (exercise != null && exercise.getSheet() != null) {
            this.answerSheet = new ExerciseQuestionList(exercise);
            this.answerSheet.buildQuestions();
        }
        return answerSheet;
    }

    private UserAnswer getUserAnswer(int questionId) {
        return exercise.getUserAnswers().get(questionId);
    }

    private int getNextIndex() {
        // Steps one past the last answered index, capped at the last question. With 10 questions:
        // none answered gives 0, index 4 gives 5, index 9 stays 9.
        int maxAnsweredId = getLastAnsweredIndex();
        if (maxAnsweredId < getQuestionIds().length - 1) {
            maxAnsweredId = maxAnsweredId + 1;
        }
        return maxAnsweredId;
    }

    /**
     * Highest array index with a done answer, or -1 when there is none. Gaps are ignored: answers
     * done at 0 and 5 give 5.
     */
    private int getLastAnsweredIndex() {
        int maxAnsweredId = -1;
        for (int i = 0; i < getQuestionIds().length; i++) {
            int sheetQuestionId = getSheetQuestionId(i);
            UserAnswer userAnswer = getUserAnswer(sheetQuestionId);
            if (userAnswer != null && userAnswer.isDone()) {
                maxAnsweredId = i;
            }
        }
        return maxAnsweredId;
    }

    /**
     * Runs after a successful submit to refresh course menu, user report and categories. It stops
     * when the course is unknown or no user id is available. The batch shows no dialog and runs
     * without a page host.
     */
    private void loadCourseCategories() {
        CourseWithConfig courseWithConfig = CourseManager.getInstance()
                .getCourseById(getCourseId());
        if (courseWithConfig == null) {
            return;
        }
        CourseConfig config = CourseConfig.buildConfig(courseWithConfig);
        final int courseId = getCourseId();
        final boolean isSmart = config.hasSmart();
        final int userId;
        try {
            userId = UserManager2.getInstance().getUserIdOrThrow();
        } catch (DefaultApplication e) {
            AppLogger.error(this, e);
            return;
        }
        ApiBatch batch = new ApiBatch(new BatchExecutor()) {
            @Override
            protected Class<? extends FbProgressDialogFragment> getDialogClass() {
                return null;
            }
        };
        AppConfig.initConfig();
        batch.addApi(new HomeMenuRequest(courseId) {
                })
                .addApi(new UserReportRequest(courseId, userId) {
                })
                .addApi(new ListCategoriesApi(courseId, isSmart ? ListCategoriesApi.Filter.SMART : null) {
                })
                .execute((PageHost) null);
    }

    protected void reloadExercise() {
        // Broadcasts that the exercise changed, opens its report with the original "from" extra,
        // then closes this screen without saving.
        mContextDelegate.sendBroadcast("update.exercise");
        startExerciseActivity(this, getCourseId(), exerciseId, true);
        exitActivity();
    }

    protected void startExerciseActivity(Activity context, int courseId, int exerciseId, boolean isFinished) {
        PageNavigator.openExerciseReportWithFrom(context,courseId,exerciseId,getIntent().getIntExtra("from", -1),isFinished);
    }
    protected void updateBar() {
        if (questionBar.getVisibility() == View.VISIBLE && viewPager != null && pagerAdapter != null) {
            int position = viewPager.getCurrentItem();
            // The answer-card button is disabled only on the answer-card page. Scratch is enabled
            // only on question pages whose type is answerable.
            boolean isAnswerCard = !pagerAdapter.isAnswerCardPage(position);
            boolean isScratch = false;
            if (pagerAdapter.isQuestionPage(position)) {
                int arrayIndex = pagerAdapter.getQuestionIndex(position);
                int questionId = getSheetQuestionId(arrayIndex);
                int type = getQuestionType(questionId);

                isScratch = isAnswerable(type);
            }
            barScratchView.setEnabled(isScratch);
            barAnswerCardView.setEnabled(isAnswerCard);
            applyTheme();
        }
        // Download visibility is updated even when the bar is hidden.
        barDownloadView.setVisibility(isDownloadVisible() ? View.VISIBLE : View.GONE);
    }

    protected boolean isDownloadVisible() {
        return false;
    }

    protected boolean isAnswerable(int type) {
        return QuestionTypeUtils.isSupportedType(type);
    }

    private boolean isCollected(int arrayIndex) {
        int questionId = getQuestionIdAt(arrayIndex);
        return CollectManager.getInstance().isCollected(coursePrefix, questionId);
    }

    private void accumulateAnswerTime(UserAnswer userAnswer, Exercise exercise) {
        synchronized (exercise.getUserAnswers()) {
            // The timer's elapsed seconds are added to the answer's running total. The update time
            // is the local clock shifted by the server time offset.
            userAnswer.setTime(timer.getElapsedSeconds() + userAnswer.getTime());
            exercise.setUpdatedTime(System.currentTimeMillis()
                    + TipManager.getInstance().getServerTimeOffset());
        }
    }

    protected void applyAnswer(UserAnswer userAnswer, Exercise exercise) {
        accumulateAnswerTime(userAnswer, exercise);
        answers.put(userAnswer.getQuestionIndex(), userAnswer);
        trySaveAnswers();
    }

    private void trySaveAnswers() {
        saveIfNeeded(false);
    }

    /**
     * Uploads pending answers when they are due, and returns true when saveAnswers was called.
     * Flush skips the thresholds. On Wi-Fi a save is due after 30 s, or with 5 or more pending, or
     * after 10 s with at least 3 pending. Otherwise the limits are 180 s, 5 pending, and 60 s with
     * 3 pending. For example, off Wi-Fi with 3 pending and 70 s elapsed, 70000 > 60000 and 3 >= 3,
     * so it saves.
     */
    private boolean saveIfNeeded(boolean flush) {
        boolean isSaving = false;
        if (answerChanged && answers.size() != 0) {
            boolean isAddTime;
            if (flush) {
                isAddTime = true;
            } else {
                long currentTime = System.currentTimeMillis();
                if (lastSaveTime <= 0) {
                    lastSaveTime = currentTime;
                }
                long threshold = 180000L;
                if (DeviceInfo.getInstance().isWifi()) {
                    threshold = 30000L;
                }
                if (currentTime - lastSaveTime > threshold) {
                    isAddTime = true;
                } else if (answers.size() >= 5) {
                    isAddTime = true;
                } else {
                    threshold = 60000L;
                    if (DeviceInfo.getInstance().isWifi()) {
                        threshold = 10000L;
                    }
                    isAddTime = currentTime - lastSaveTime > threshold && answers.size() >= 3;
                }
            }

            if (isAddTime) {
                synchronized (answers) {
                    saveAnswers();
                    // saveAnswers has already copied the values into its request, so clearing the
                    // map does not drop the batch being sent.
                    answers.clear();
                    isSaving = true;
                }
            }
        }
        return isSaving;
    }

    private void saveAnswers() {
        // Only the newest batch is kept in flight: earlier save requests are cancelled before this
        // one is built. Nothing is sent once the exercise is submitted.
        lastSaveTime = System.currentTimeMillis();
        cancelSaveRequests();
        if (!exercise.isSubmitted()) {
            final UserAnswer[] answerValues = answers.values().toArray(new UserAnswer[0]);
            AbstractApi saveApi = createSaveApi(answerValues, new EmptyCallback<Void>() {
                @Override
                public void onFailed(ApiCallException error) {
                    AppLogger.error(this, error);
                    refreshSavedAnswers();
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    refreshSavedAnswers();
                }

                // Whether the request fails or completes, each sent answer's current object goes
                // back into the pending map so a later save sends it again. This happens only
                // while this activity is the current one and the exercise still exists.
                private void refreshSavedAnswers() {
                    // refresh saved answers if we are still in this activity
                    if (AppRuntime.getInstance().getActivity() != QuestionActivity.this) {
                        return;
                    }
                    if (exercise == null) {
                        return;
                    }
                    synchronized (answers) {
                        for (UserAnswer answer : answerValues) {
                            answers.put(answer.getQuestionIndex(),
                                    getOrCreateUserAnswer(answer.getQuestionIndex()));
                        }
                    }
                }

                @Override
                public void onStart() {
                    // If finish is waiting behind UpdatingAnswerDialog, starting the upload
                    // dismisses the dialog and closes the screen.
                    mContextDelegate.sendBroadcast("update.exercise");
                    if (mContextDelegate.isFragmentVisible(UpdatingAnswerDialog.class)) {
                        mContextDelegate.dismissDialogLater(UpdatingAnswerDialog.class);
                        exitActivity();
                    }
                }

                @Override
                public boolean onInterrupt(HttpStatusException exception) {
                    // A 409 response means the server's exercise has moved on. The exercise is
                    // fetched again in the background, the conflict dialog is shown, and the error
                    // is reported as handled.
                    if (exception.getStatusCode() == HttpURLConnection.HTTP_CONFLICT) {
                        reloadExerciseAfterConflict();
                        return true;
                    }
                    return false;
                }

                protected void reloadExerciseAfterConflict() {
                    mContextDelegate.postBackground(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                exercise = fetchExercise();
                            } catch (CancelException e) {
                                AppLogger.error(this, e);
                            } catch (ApiCallException e) {
                                AppLogger.error(this, e);
                            }
                        }
                    });
                    showSubmitted(true);
                }
            });
            saveApi.call(this);
        }
    }

    private void recordAnswer(int questionId, Answer answer) {
        // Locks the exercise's user-answer map for the whole update. The answer is flagged
        // overtime when total time exceeds the sheet's time limit. The broadcast carries the sheet
        // question index, and the exit prompt is armed.
        synchronized (exercise.getUserAnswers()) {
            answerChanged = true;
            UserAnswer userAnswer = getOrCreateUserAnswer(questionId);
            userAnswer.setAnswer(answer);
            if (exercise.getTotalTime() > exercise.getSheet().getTime()) {
                userAnswer.setOverTime(true);
            }
            applyAnswer(userAnswer, exercise);
            Intent intent = new Intent("update.answer");
            intent.putExtra("arrayIndex", questionId);
            AppSessionManager.getInstance().broadcast(intent);
            exitRequested = true;
        }
    }

    private UserAnswer getOrCreateUserAnswer(int questionId) {
        // A new answer is made when the stored one has no answer content. Its origin index comes
        // from the sheet's question id list. It is put into the exercise's map, and its time
        // starts at 0.
        synchronized (exercise.getUserAnswers()) {
            UserAnswer userAnswer = getUserAnswer(questionId);
            if (!QuestionTypeUtils.hasAnswer(userAnswer)) {
                int answerType = AnswerFormatter.getAnswerStatus(getQuestionType(questionId));
                int originIndex = exercise.getSheet().getQuestionIds()[questionId];
                userAnswer = new UserAnswer(answerType, originIndex, questionId);
                exercise.getUserAnswers().put(questionId, userAnswer);
                userAnswer.setTime(0);
            }
            return userAnswer;
        }
    }

    private synchronized void cancelSaveRequests() {
        // Cancels every queued or running answer-save request, not only the one from the last
        // saveAnswers call.
        getRequestManager().cancelByType(CourseSubmitAnswersRequest.class);
    }

    private void saveCurrentTime() {
        // Time is charged to a neighbouring question when the current page is not one. A chapter
        // page moves forward one position and the answer-card page moves back one.
        int position = viewPager.getCurrentItem();
        if (pagerAdapter.isChapterPage(position)) {
            position++;
        } else if (pagerAdapter.isAnswerCardPage(position)) {
            position--;
        }
        int questionId = pagerAdapter.getQuestionIndex(position);
        // Indexes at or past the question cache size get no time.
        if (questionId < questionData.size()) {
            UserAnswer userAnswer = getOrCreateUserAnswer(getSheetQuestionId(questionId));
            userAnswer.setTime(userAnswer.getTime() + timer.getElapsedSeconds());
            answers.put(userAnswer.getQuestionIndex(), userAnswer);
        }
    }

    protected void submitExercise() {
        submitAnswers(false);
    }

    protected void submitAnswers(final boolean auto) {
        // Does nothing once the exercise is submitted. The batch saves the pending answers with no
        // callback, updates the status only for a manual submit, then fetches the exercise.
        if (!exercise.isSubmitted()) {
            if (exerciseType == 10 && !auto) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_mkds_exam_submit");
            }

            prepareSubmit();

            lastSaveTime = System.currentTimeMillis();
            AbstractApi saveApi = createSaveApi(answers.values().toArray(new UserAnswer[0]), null);
            ApiBatch batch = new ApiBatch() {
                @Override
                protected Class<? extends FbProgressDialogFragment> getDialogClass() {
                    return getSubmitDialogClass(auto);
                }
            };
            batch.addApi(saveApi);
            if (!auto) {
                batch.addApi(createSubmitApi());
            }
            batch.addApi(createFetchApi());

            batch.execute(getActivity());
        }
    }

    protected Class<? extends FbProgressDialogFragment> getSubmitDialogClass(boolean auto) {
        return SubmitExerciseActivity.CommitExerciseDialog.class;
    }

    protected void prepareSubmit() {
        // The timer stops before saveCurrentTime adds its elapsed seconds, so the time charged is
        // fixed at this point. The status is set to 1 before the request, and onSubmitFailed puts
        // it back to 0.
        timer.stop();

        KeypointCache.getInstance().deleteTreeState("home_keypoint_tree_position");

        cancelSaveRequests();

        saveCurrentTime();

        if (ExerciseSheetUtils.isCompletionSheet(exercise)) {
            mContextDelegate.sendBroadcast(new DecreaseWrongQuestionEvent(
                    exercise.getSheet().getKeypointId()));
        }

        exercise.setStatus(1);
    }

    protected void onSubmitFailed() {
        exercise.setStatus(0);
        UiUtils.showToast(getActivity(), 2131429088);
    }

    protected void onSubmitSucceeded() {
        // Broadcasts success with the exercise type, clears pending answers, deletes local
        // exercise data and notes, and drops this exercise's unsure marks.
        Intent intent = new Intent("question.submit.succ");
        intent.putExtra("question.exercise.type", exerciseType);
        AppSessionManager.getInstance().broadcast(intent);
        answers.clear();
        UiUtils.showToast(getActivity(), 2131429089);
        ExerciseLocalManager.getInstance().deleteData(exerciseId);
        setHighlightIndex(exerciseId);
        QuestionUnsureCache.getInstance().clearUnsure(getCourseId(), exerciseId);
    }

    private void setHighlightIndex(int exerciseId) {
        QuestionCache.getInstance().deleteNotes(exerciseId);
    }

    private void showScratch() {
        // Only one scratch pad is added at a time, found by its class-name tag. The scratch tip
        // image is shown once, and TipManager records that it was shown.
        if (getSupportFragmentManager()
                .findFragmentByTag(ScratchFragment.class.getSimpleName()) == null) {
            ScratchFragment fragment = new ScratchFragment();
            fragment.setPosition(exerciseType);
            scratchListener.attach(fragment);
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.add(R.id.container_single_fragment, fragment,
                    ScratchFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        }
        if (!TipManager.getInstance().hasScratchTip()) {
            PopupImageTipFragment popupTipFragment = PopupImageTipFragment
                    .newInstance(2130839666);
            popupTipListener.bindTo(popupTipFragment);
            FragmentTransaction tran = getSupportFragmentManager()
                    .beginTransaction();
            tran.add(containerTip.getId(), popupTipFragment, PopupTipFragment.class
                    .getSimpleName());
            tran.commitAllowingStateLoss();
            TipManager.getInstance().markScratchTipShown();
        }
    }

    private void showAnswerCard() {
        // The overlay uses the parent class name as its tag. findFragment in the timer listener
        // and hideFragment both look it up by that tag.
        if (getSupportFragmentManager().findFragmentByTag(
                QuestionAnswerCardFragment.class.getSimpleName()) == null) {
            SingleQuestionAnswerCardFragment fragment = new SingleQuestionAnswerCardFragment();
            singleAnswerCardListener.bindTo(fragment);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container_single_fragment, fragment,
                    QuestionAnswerCardFragment.class.getSimpleName());
            transaction.commitAllowingStateLoss();
        }
    }

    private void hideFragment(Class fragmentClass) {
        // Removes the fragment tagged with the class's simple name, using a top-down exit
        // animation.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(0,
                R.anim.view_out_top_down, 0, 0);
        transaction.remove(
                getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName()));
        transaction.commitAllowingStateLoss();
    }

    private Fragment findFragment(Class fragmentClass) {
        return getSupportFragmentManager().findFragmentByTag(fragmentClass.getSimpleName());
    }

    private void showSubmitted(boolean reload) {
        // Local exercise data and notes are always deleted. With reload set, the conflict dialog
        // is shown and its button calls reloadExercise. Otherwise the report opens at once.
        ExerciseLocalManager.getInstance().deleteData(exerciseId);
        setHighlightIndex(exerciseId);

        if (reload) {
            mContextDelegate.showDialog(SubmitExerciseActivity.SubmitConflictedAlertDialog.class);
        } else {
            reloadExercise();
        }
    }

    private void autoAdvance(int arrayIndex) {
        int questionId = getSheetQuestionId(arrayIndex);
        int type = getQuestionType(questionId);
        // Only types matched by isTypeOneFourSix or isJudgment move on. The move is posted so it
        // happens after the current answer event, and it stops at the last page.
        if (QuestionTypeUtils.isTypeOneFourSix(type) || QuestionTypeUtils.isJudgment(type)) {
            final int nextPage = viewPager.getCurrentItem() + 1;
            if (nextPage < pagerAdapter.getCount()) {
                viewPager.post(new Runnable() {
                    @Override
                    public void run() {
                        viewPager.setCurrentItem(nextPage, true);
                    }
                });
            }
        }
    }

    protected Question getQuestion(int arrayIndex) {
        return questionData.getLoaded(arrayIndex);
    }

    protected void onQuestionsLoaded() {

    }

    protected Bundle buildMoreArgs(int courseId, int questionId, int positionInSheet,
                                   boolean isQuestionPage, int exerciseType) {
        return QuestionMoreDialogFragment.newCollectArgs(courseId, questionId, positionInSheet,
                isQuestionPage, exerciseType);
    }

    /**
     * Each call refreshes the cached cell's collected flag, type and unsure mark. Type 1 means
     * done, -1 means an unsupported type not answered, and 0 means anything else.
     */
    private AnswerItem.ChoiceAnswerState getAnswerItem(int arrayIndex) {
        if (answerItems == null) {
            buildAnswerItems();
        }
        boolean collected = isCollected(arrayIndex);
        answerItems[arrayIndex].setSelected(collected);

        int questionId = getSheetQuestionId(arrayIndex);
        int type = 0;
        UserAnswer userAnswer = getUserAnswer(questionId);
        if (userAnswer != null && userAnswer.isDone()) {
            type = 1;
        } else if (!QuestionTypeUtils.isSupportedType(getQuestionType(questionId))) {
            type = -1;
        }
        answerItems[arrayIndex].setType(type);
        boolean marked = QuestionUnsureCache.getInstance().isUnsure(
                getCourseId(), exerciseId, getQuestionIdAt(arrayIndex));

        answerItems[arrayIndex].setMarked(marked);
        return answerItems[arrayIndex];
    }

    private void buildAnswerItems() {
        int itemCount = getQuestionIds().length;
        answerItems = new AnswerItem.ChoiceAnswerState[itemCount];
        for (int i = 0; i < itemCount; i++) {
            answerItems[i] = new AnswerItem.ChoiceAnswerState(getSheetQuestionId(i));
        }
    }

    private void showFirstTimeTip(int index) {
        // The multiple-choice tip image is shown once, and TipManager records that it was shown.
        int type = questionData.getLoaded(index).getType();
        if (QuestionTypeUtils.isMultipleChoice(type) && !TipManager.getInstance().hasQuestionTip()) {
            PopupImageTipFragment tipFragment = PopupImageTipFragment
                    .newInstance(2130839665);
            popupTipListener.bindTo(tipFragment);
            FragmentTransaction tran = getSupportFragmentManager().beginTransaction();
            tran.add(containerTip.getId(), tipFragment, PopupTipFragment.class
                    .getSimpleName());
            tran.commitAllowingStateLoss();
            TipManager.getInstance().markQuestionTipShown();
        }
    }

    protected void setCollected(boolean isCollected) {
        // Applies to the question id at the current page's array index, under the current course
        // prefix.
        int questionId = getQuestionIdAt(getCurrentQuestionId());
        if (isCollected) {
            CollectManager.getInstance().addCollect(coursePrefix, questionId);
        } else {
            CollectManager.getInstance().removeCollect(coursePrefix, questionId);
        }
    }

    protected boolean isSyncEnabled() {
        return true;
    }

    private boolean isCreatingExercise() {
        // Once an exercise exists, for example after restoreState, a form in the intent no longer
        // leads to creating a new one.
        return createExerciseForm != null && exercise == null;
    }

    protected AbstractApi createExerciseApi() {
        return new CreateExerciseApi(getCourseId(), createExerciseForm) {

            @Override
            protected boolean onHttpStatusException(HttpStatusException exception) {
                // For a 412 response while the prefix is "sikao", a toast is shown and the error
                // is reported as handled. Other errors go to the default handling.
                if (exception.getStatusCode() == HttpURLConnection.HTTP_PRECON_FAILED && TikuCourseSetManager.getInstance()
                        .currentPrefix().equals("sikao")) {
                    UiUtils.showToast(QuestionActivity.this.getActivity(), "所选出题年份过少，无法完成组卷");
                    return true;
                }
                return super.onHttpStatusException(exception);
            }
        };
    }

    protected AbstractApi createSaveApi(UserAnswer[] answerValues, ApiCallback callback) {
        // Every save request built here, including the one inside a submit batch, raises the
        // exercise's version first.
        exercise.increaseVersion();
        return new CourseSubmitAnswersRequest(getCourseId(), exerciseId, answerValues, callback);
    }

    /**
     * This callback's onSuccess runs the post-submit steps: it clears local state, refreshes
     * course data and opens the report. A 409 means the exercise is already submitted, so it goes
     * straight to the report.
     */
    protected AbstractApi createSubmitApi() {
        EmptyCallback callback = new EmptyCallback() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);

                onSubmitSucceeded();
                loadCourseCategories();
                reloadExercise();
                // Adds one to a per-user count of submitted exercises.
                KvStore.getDefault().increment(KvStore.getUserScopedKey("exercise.submit.num"));
            }

            @Override
            public void onFailed(ApiCallException error) {
                AppLogger.error(this, error);
                onSubmitFailed();
            }

            @Override
            public boolean onInterrupt(HttpStatusException exception) {
                if (exception.getStatusCode() == HttpURLConnection.HTTP_CONFLICT) {
                    showSubmitted(false);
                    return true;
                }
                return false;
            }
        };
        return new UpdateStatusRequest(getCourseId(), exerciseId, callback);
    }

    protected AbstractApi createFetchApi() {
        EmptyCallback callback = new EmptyCallback() {
            @Override
            public void onCanceled(Object data) {
                // The fetched exercise arrives in this callback and is cached in the repository
                // only if it is submitted.
                onExerciseResult((Exercise) data);
            }

            private void onExerciseResult(Exercise exercise) {
                super.onCanceled(exercise);

                if (exercise != null && exercise.isSubmitted()) {
                    ExerciseRepository.getInstance().cacheExercise(coursePrefix, exercise);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // The onFetchDone hook is called when the fetch request starts.
                onFetchDone();
            }
        };
        return new ExerciseLoadRequest(getCourseId(), exerciseId, callback);
    }

    protected void onFetchDone() {

    }

    /**
     * Subclasses can return a different question loader for the given ids.
     */
    protected QuestionCacheLoader createQuestionData(int[] questionIds) {
        return new QuestionCacheLoader(getCourseId(), questionIds);
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    /**
     * Chooses each bar icon and the time text colour from the view's current enabled state, so it
     * must run after enabled states change.
     */
    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground(viewPager, R.color.bg_window);
        getThemePlugin().applyImage(barScratchView,
                barScratchView.isEnabled() ? 2130839257 : 2130839258);
        getThemePlugin().applyImage(barAnswerCardView,
                barAnswerCardView.isEnabled() ? 2130839249 : 2130839250);
        getThemePlugin().applyImage(barTimeImageView,
                barTimeImageView.isEnabled() ? 2130839261 : 2130839262);
        getThemePlugin().applyImage(barMoreView, R.drawable.title_bar_more);
        getThemePlugin().applyTextColor(barTimeTextView,
                barTimeTextView.isEnabled() ? R.color.fb_black
                        : com.easemob.helpdeskdemo.R.color.fb_gray);
    }

    @Override
    protected int getLayoutId() {
        return 2130968702;
    }

    /**
     * Shown by finish while a forced save is pending. Cancelling it closes the screen at once.
     */
    public static class UpdatingAnswerDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return "正在保存答案";
        }
    }

    public static class QuestionExitTipDialog extends AlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        protected String getMessageText() {
            return getString(2131429069);
        }
    }

    public static class CreatingIntelligenceExerciseDialog extends ProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(2131427919);
        }
    }

    /**
     * Confirmation dialog for submitting with unanswered questions. Its positive button submits
     * through onBroadcast.
     */
    public static class SubmitExerciseConfirmDialog extends AlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveLabelText();
        }

        protected String getMessageText() {
            return getString(R.string.alert_submit_exercise_message);
        }

        protected String getPositiveLabelText() {
            return getString(R.string.do_submit_exercise);
        }
    }

    public static class QuestionOutRangeTipDialog extends AlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        protected String getMessageText() {
            return "\u56e0\u4e3a\u6240\u8003\u67e5\u77e5\u8bc6\u70b9\u4e00\u81f4\uff0c\u5176\u4ed6\u7701\u4efd\u7684\u771f\u9898\u548c\u4f18\u8d28\u6a21\u62df\u9898\u4e5f\u4f1a\u51fa\u73b0\u5728\u4e00\u4e9b\u7ec3\u4e60\u4e2d\uff0c\u4f60\u53ef\u4ee5\u8fdb\u5165\u4e2a\u4eba\u4e2d\u5fc3\u8bbe\u7f6e\u51fa\u9898\u8303\u56f4";
        }

        protected String getNegativeLabelText() {
            return null;
        }
    }

    public static class LoadingQuestionDialog extends ProgressDialogFragment {
    }

    /**
     * Extends the card callback with the remaining time, which the overlay card shows.
     */
    public static abstract class AnswerCardCallback extends
            QuestionAnswerCardFragment.ChapterAnswerCardAdapter {
        public abstract int getRemainingTime();

    }

    public static class SingleQuestionAnswerCardFragment extends QuestionAnswerCardFragment {
        @Override
        protected void setupCard() {
            super.setupCard();
            // The commit button shows when there is no callback or the callback allows committing.
            // The time row shows only when the callback reports finished.
            boolean handlesCommit = answerCardCallback != null ? ((ChapterAnswerCardAdapter) answerCardCallback).isCommittable()
                    : true;
            if (handlesCommit) {
                commitBtn.setVisibility(View.VISIBLE);
            } else {
                commitBtn.setVisibility(View.GONE);
            }
            if (answerCardCallback != null) {
                if (((ChapterAnswerCardAdapter) answerCardCallback).isFinished()) {
                    timeContainer.setVisibility(View.VISIBLE);
                    updateTime(((QuestionActivity.AnswerCardCallback) answerCardCallback).getRemainingTime());
                } else {
                    timeContainer.setVisibility(View.GONE);
                }
            }
        }
    }
}
