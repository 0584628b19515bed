/*
 * Shows the solutions of a finished exercise page by page, on top of BaseSolutionActivity's pager.
 * fetchQuestionIds loads the exercise, its report, the writing analyses, the per-question type
 * codes and whether more practice remains, and onSaveInstanceState and loadQuestionIds carry the
 * same values across recreation. hasData waits until all of them are set. A question list is built
 * lazily, holding every question or, in mode 1, a filtered set, and it maps pager positions to
 * exercise indexes for all later lookups. The title bar opens an answer card fragment, toggles the
 * favorite state or opens a more-options dialog, and on the last page a sliding panel may offer a
 * follow-up exercise.
 */
package com.vallenix.android.uni.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.ActionBar;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.data.question.Chapter;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.Sheet;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.report.AnswerReport;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.data.question.solution.WritingAnalysis;
import com.vallenix.android.uni.fragment.SolutionAnswerCardFragment;
import com.vallenix.android.uni.fragment.dialog.QuestionMoreDialogFragment;
import com.vallenix.android.uni.ui.question.AnswerItem;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.vallenix.android.uni.ui.question.SolutionSlidingView;
import com.live.puzzle.R;
import com.slidingmenu.lib.SlidingMenu;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ArrayUtil;
import unnamed.AnimationHelper;
import unnamed.AnswerFormatter;
import unnamed.ApiCallException;
import unnamed.ApiIoException;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CurrentViewHolder;
import unnamed.DialogCanceledIntent;
import unnamed.ExerciseQuestionList;
import unnamed.ExerciseRepository;
import unnamed.ExerciseSheetUtils;
import unnamed.GsonUtils;
import unnamed.KeypointCache;
import unnamed.KillActivityIntent;
import unnamed.AppLogger;
import unnamed.PageNavigator;
import unnamed.QuestionTypeUtils;
import unnamed.LabelTextUtils;
import unnamed.UserManager2;
import unnamed.WrongAnswerFilter;

public class SolutionActivity extends BaseSolutionActivity implements BroadcastRegistry.OnBroadcastListener {
    @BindView(2131823374)
    ImageView barAnswerCardView;
    @BindView(2131823376)
    ImageView barMoreView;

    /**
     * Volatile so that values written by fetchQuestionIds are seen by other threads that read them
     * later.
     */
    private volatile Exercise exercise;
    private volatile ExerciseReport exerciseReport;
    private volatile ExerciseQuestionList solutionProvider;
    /**
     * Null means not yet computed or restored, and hasData treats null as missing data.
     */
    private Boolean hasRemainedQuestions;
    /**
     * Start page, taken from the "questionIndex" intent extra; the pager is moved to it once it is
     * set up.
     */
    private int questionIndex;
    /**
     * Taken from the "mode" extra; 1 selects the filtered question list in getDataProvider.
     */
    private int mode;
    private SlidingMenu slidingMenu;
    private SolutionSlidingView slidingView;
    /**
     * Writing analyses from the report, keyed by question id and attached to solutions as they
     * load.
     */
    private Map<Integer, WritingAnalysis> writingAnalyses = new HashMap<Integer, WritingAnalysis>();
    /**
     * Built once on first use and indexed by pager position rather than by exercise index.
     */
    private AnswerItem.OtherAnswerState[] answerItems;

    @BindView(2131820859)
    ActionBar solutionBar;

    @BindView(2131823380)
    ImageView barfavoriteView;

    public static class LoadingSolutionDialog extends ProgressDialogFragment {
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getSolutionContainer();
        startMediaService();
    }

    /**
     * Despite its name, this only configures the title bar: it hides the favorite button when
     * progress is not saved and routes clicks on the three bar buttons.
     */
    protected void startMediaService() {
        if (!shouldSaveProgress()) {
            barfavoriteView.setVisibility(View.GONE);
        }
        solutionBar.setListener(new ActionBar.EmptyListener() {
            @Override
            public void onMenuItemClick(int id) {
                switch (id) {
                    case R.id.bar_answer_card_view:
                        showAnswerCard();
                        // Resets any text selection and releases the held Ubb view once the card
                        // is shown.
                        UbbSelectorPair.getInstance(getActivity()).resetSelection();
                        CurrentViewHolder.getInstance().releaseUbb();
                        break;
                    case R.id.barfavorite_view:
                        // Flips the current page's favorite state; the icon is switched first,
                        // then setCollected stores the new state.
                        boolean now = isCollected(viewPager.getCurrentItem());
                        pauseMedia(!now);
                        setCollected(!now);
                        break;
                    case R.id.bar_more_view:
                        int questionId = getQuestionIdAt(getCurrentIndex());
                        // Selection popups are disabled before the dialog opens; question type 0
                        // is passed to the dialog.
                        UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(true);
                        Bundle args = buildMoreDialogArgs(0, questionId);
                        mContextDelegate.showDialog(QuestionMoreDialogFragment.class, args);
                        break;
                }
            }

        });
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyImage(barAnswerCardView, 2130839249);
        if (shouldSaveProgress()) {
            // The favorite icon follows the page shown whenever the theme is applied again.
            pauseMedia(isCollected(viewPager.getCurrentItem()));
        }
        getThemePlugin().applyImage(barMoreView, R.drawable.title_bar_more);

    }

    /**
     * Despite its name, this only swaps the favorite icon: true shows the favorited drawable and
     * false the plain one. Nothing happens when progress is not saved.
     */
    protected void pauseMedia(boolean stopService) {
        if (shouldSaveProgress()) {
            getThemePlugin().applyImage(barfavoriteView, stopService ? R.drawable.title_bar_favorited : R.drawable.title_bar_favorite);
        }
    }

    /**
     * Builds the sliding menu attached to this activity that hosts the follow-up panel. Selection
     * popups are disabled while it is open and re-enabled, with any held selection released, once
     * it closes. Its touch mode is changed later only by selectPosition, getFlagMap and
     * showRemainedPanel.
     */
    private void getSolutionContainer() {
        slidingView = new SolutionSlidingView(this);
        slidingMenu = new SlidingMenu(this);
        slidingMenu.setMode(1);
        slidingMenu.setTouchModeAbove(2);
        slidingMenu.setBehindOffsetRes(2131362164);
        slidingMenu.setFadeDegree(0.6f);
        slidingMenu.attachToActivity(this, 1);
        slidingMenu.setMenu(slidingView);
        slidingMenu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            @Override
            public void onOpened() {
                UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(true);
            }
        });
        slidingMenu.setOnClosedListener(new SlidingMenu.OnClosedListener() {
            @Override
            public void onClosed() {
                UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(false);
                CurrentViewHolder.getInstance().releaseUbb();
            }
        });
    }

    @Override
    public void onRestoreFragmentState(final Fragment fragment, Bundle savedInstanceState) {
        // A recreated answer card is reconnected to this instance's delegate so that its callbacks
        // reach this activity.
        if (fragment instanceof SolutionAnswerCardFragment) {
            answerCardListener.attachTo((SolutionAnswerCardFragment) fragment);
        } else {
            super.onRestoreFragmentState(fragment, savedInstanceState);
        }
    }

    @Override
    protected void setupViewPager() {
        super.setupViewPager();
        // Deferred with post so that the jump to the start page happens after the current setup
        // call returns.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(questionIndex);
            }
        });
        // selectPosition only runs on page changes, so this covers starting directly on the last
        // page.
        ensureContainer();
    }

    @Override
    protected void selectPosition(int position) {
        super.selectPosition(position);
        // On the last page getFlagMap decides whether the sliding panel can be opened; any other
        // page resets the touch mode.
        if (position == viewPager.getAdapter().getCount() - 1) {
            getFlagMap();
        } else {
            slidingMenu.setTouchModeAbove(2);
        }
    }

    @Override
    protected int getStartIndex() {
        return questionIndex;
    }

    @Override
    protected boolean hasData() {
        // All four fields come from fetchQuestionIds or from the saved state; cachedIds stays null
        // when the exercise had no sheet.
        return super.hasData() && exercise != null && exerciseReport != null && cachedIds != null && hasRemainedQuestions != null;
    }

    @Override
    protected int mapPosition(int position) {
        // Converts a pager position to the exercise-wide question index through the question list.
        return getDataProvider().getQuestionIndex(position);
    }

    @Override
    protected boolean isSolutionLocked(int index) {
        return getDataProvider().isOptional(index);
    }

    private void ensureContainer() {
        // Acts only when the pager already has an adapter and the start index is its last
        // position.
        if (viewPager.getAdapter() != null &&
                questionIndex == viewPager.getAdapter().getCount() - 1) {
            getFlagMap();
        }
    }

    private void getFlagMap() {
        // The panel is offered only for sheets accepted by isTypeThreeOrFour that belong to the
        // user's current quiz; otherwise the touch mode is reset.
        boolean hasRemained = (LabelTextUtils.isTypeThreeOrFour(exercise.getSheet().getType()) && isCurrentQuiz());
        if (hasRemained) {
            showRemainedPanel();
        } else {
            slidingMenu.setTouchModeAbove(2);
        }
    }

    /**
     * Handles the panel's continue action. Sheet type 3 requests a keypoint exercise limited to
     * the sheet's request count, and type 4 requests a wrong-question exercise. It then opens the
     * new exercise, broadcasts a kill request for ReportActivity and finishes this screen, while
     * any other type is only logged.
     */
    private SolutionSlidingView.ActionListener panelListener = new SolutionSlidingView.ActionListener() {
        @Override
        public void onContinue() {
            Sheet sheet = exercise.getSheet();
            int keypointId = sheet.getKeypointId();
            if (sheet.getType() == 3 || sheet.getType() == 4) {
                CreateExerciseApi.CreateExerciseForm form = sheet.getType() == 3 ?
                        CreateExerciseApi.KeypointExerciseApi.keypointFormWithLimit(keypointId, sheet.getRequestNum()) :
                        CreateExerciseApi.WrongExerciseApi.wrongForm(keypointId, sheet.getRequestNum());
                PageNavigator.openCreateExercise(getActivity(), getCourseId(),
                        form);
                KillActivityIntent killIntent = new KillActivityIntent(ReportActivity.class);
                mContextDelegate.sendBroadcast(killIntent);
                finish();
            } else {
                AppLogger.error(this, "error sheet type = " + sheet.getType());
            }
        }
    };

    // Opens the sliding panel offered after the last question
    private void showRemainedPanel() {
        slidingMenu.setTouchModeAbove(1);
        panelListener.attach(slidingView);
        // With nothing left, the panel shows a fixed string in mode NONE; otherwise it shows the
        // sheet name in PRACTICE mode. Both pass the "from" extra, which defaults to 0.
        if (!hasRemainedQuestions) {
            slidingView.setup(getString(2131429051),
                    SolutionSlidingView.Mode.NONE,
                    getIntent().getIntExtra("from", 0));
        } else {
            slidingView.setup(getSessionKey(), SolutionSlidingView.Mode.PRACTICE,
                    getIntent().getIntExtra("from", 0));
        }
    }

    private boolean isCurrentQuiz() {
        // Compares the exercise's quiz id with the current quiz id held by UserManager2.
        return UserManager2.getInstance().getQuizId() == exercise.getQuizId();
    }

    /**
     * Any sheet that isCompletionSheet rejects counts as having more questions. For the rest, the
     * course's keypoints are fetched with the ERROR filter and the result depends on the sheet's
     * keypoint having a positive count. It can throw when the fetch is cancelled or fails.
     */
    private boolean hasRemainedQuestions() throws CancelException, ApiCallException {
        if (!ExerciseSheetUtils.isCompletionSheet(exercise)) {
            return true;
        }
        List<QKeypoint> keypoints = KeypointCache.getInstance().fetchKeypoints(getCourseId(),
                ListCategoriesApi.Filter.ERROR);
        return hasWrongKeypoint(keypoints);
    }

    private boolean hasWrongKeypoint(List<QKeypoint> keypoints) {
        // A null list yields false. The top-level entries are searched in order and the first tree
        // holding the id wins: if the sheet's keypoint 12 is found with count 3 the result is
        // true, and with count 0 or not found it is false.
        if (keypoints != null) {
            int keypointId = exercise.getSheet().getKeypointId();
            QKeypoint keypoint = null;
            for (QKeypoint k : keypoints) {
                keypoint = findKeypoint(k, keypointId);
                if (keypoint != null) {
                    break;
                }
            }
            return keypoint != null && keypoint.getCount() > 0;
        }
        return false;
    }

    /**
     * Depth-first search that returns this node if its id matches, otherwise the first match among
     * its children in order. It returns null when nothing matches or the node has no children.
     */
    private QKeypoint findKeypoint(QKeypoint keypoint, int keypointId) {
        if (keypoint.getId() == keypointId) {
            return keypoint;
        } else {
            QKeypoint ret = null;
            if (keypoint.getChildren() != null) {
                for (QKeypoint k : keypoint.getChildren()) {
                    ret = findKeypoint(k, keypointId);
                    if (ret != null) {
                        break;
                    }
                }
            }
            return ret;
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds this activity as a receiver for dialog-cancel broadcasts on top of the base
        // configuration.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_CANCELED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogCanceledIntent dialogCanceled = new DialogCanceledIntent(intent);
            // Only the cancelling of the loading dialog shown by this activity aborts pending
            // requests and closes the screen; other cancel broadcasts are ignored.
            if (dialogCanceled.isShownBy(this, LoadingSolutionDialog.class)) {
                mContextDelegate.cancelHttpRequests();
                finish();
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130968717;
    }

    @Override
    protected int[] fetchQuestionIds(String key) throws CancelException, ApiCallException {
        // Order matters: the exercise and report must be set before the type codes, the
        // remaining-question check and getDataProvider, which all read them. The type codes load
        // only when the exercise has a sheet. The returned ids come from the question list, so in
        // mode 1 they are the filtered ones.
        exercise = fetchExercise(key);
        exerciseReport = getNoteManager().getExerciseReport(getCourseId(), initialIndex, key);
        writingAnalyses = ExerciseReport.processWritingAnalysisList(exerciseReport.getAnalysis());
        if (exercise != null && exercise.getSheet() != null) {
            cachedIds = getNoteManager().getQuestionTypes(getCourseId(), exercise.getId(),
                    exercise.getSheet().getQuestionIds());
        }
        hasRemainedQuestions = hasRemainedQuestions();
        return getDataProvider().getQuestionIds();
    }

    protected Exercise fetchExercise(String key) throws CancelException, ApiCallException {
        ExerciseRepository repo = ExerciseRepository.getInstance();
        // Looks up the exercise by course prefix, the exercise id from the intent and the given
        // key.
        return repo.getExercise(coursePrefix, initialIndex, key);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Each loaded value is saved only when present, under the same keys that loadQuestionIds
        // reads.
        super.onSaveInstanceState(outState);
        if (exercise != null) {
            outState.putString("exercise", exercise.writeJson());
        }
        if (exerciseReport != null) {
            outState.putString("exerciseReport", exerciseReport.writeJson());
        }
        if (hasRemainedQuestions != null) {
            outState.putBoolean("has_remained_questions", hasRemainedQuestions);
        }
        if (cachedIds != null) {
            outState.putString("exerciseQuestionType", GsonUtils.toJsonOrNull(cachedIds));
        }
    }

    @Override
    protected int[] loadQuestionIds(Bundle savedInstanceState) {
        // Intent extras are read on every call and default to 0. Saved values are restored only
        // for keys that exist, so missing ones stay unset and keep hasData false.
        this.initialIndex = getIntent().getIntExtra("exerciseId", 0);
        this.questionIndex = getIntent().getIntExtra("questionIndex", 0);
        this.mode = getIntent().getIntExtra("mode", 0);
        int[] ret = null;
        if (savedInstanceState != null) {
            try {
                if (savedInstanceState.containsKey("exercise")) {
                    exercise = GsonUtils.parseJson(savedInstanceState.getString("exercise"), Exercise.class);
                }
                if (savedInstanceState.containsKey("exerciseReport")) {
                    exerciseReport = GsonUtils.parseJson(savedInstanceState.getString("exerciseReport"), ExerciseReport.class);
                    writingAnalyses = ExerciseReport.processWritingAnalysisList(exerciseReport.getAnalysis());
                }
                if (savedInstanceState.containsKey("has_remained_questions")) {
                    hasRemainedQuestions = savedInstanceState.getBoolean("has_remained_questions", false);
                }
                if (savedInstanceState.containsKey("exerciseQuestionType")) {
                    cachedIds = GsonUtils.fromJson(savedInstanceState.getString("exerciseQuestionType"), int[].class);
                }
            } catch (ApiIoException e) {
                AppLogger.error(this, e);
                finish();
            }
        }
        // Returns null in every case; this method only restores the fields above.
        return ret;
    }

    @Override
    protected QuestionPanel.Mode getPanelMode(int index) {
        QuestionWithSolution questionWithSolution = null;
        // Errors while reading the solution are logged and treated like a missing solution.
        try {
            questionWithSolution = solutionSet.getData(index);
        } catch (Exception e) {
            AppLogger.error(this, e);
        }
        // Without a solution the screen is closed, but plain SOLUTION mode is still returned to
        // the caller.
        if (questionWithSolution == null) {
            finish();
            return QuestionPanel.Mode.SOLUTION;
        }
        // Correct maps to SOLUTION_RIGHT, wrong to SOLUTION_WRONG, and anything else to SOLUTION.
        if (questionWithSolution.isCorrect()) {
            return QuestionPanel.Mode.SOLUTION_RIGHT;
        } else if (questionWithSolution.isWrong()) {
            return QuestionPanel.Mode.SOLUTION_WRONG;
        } else {
            return QuestionPanel.Mode.SOLUTION;
        }
    }

    @Override
    protected void refreshContent() {
        // Keeps the favorite icon in step with the current page after a refresh.
        pauseMedia(isCollected(viewPager.getCurrentItem()));
    }

    @Override
    public String getSessionKey() {
        // Logs and returns an empty key while the exercise is not loaded; otherwise the sheet name
        // serves as the key.
        if (exercise == null) {
            AppLogger.error(this, new Exception("exercise is null"));
            return "";
        } else {
            return exercise.getSheet().getName();
        }
    }

    @Override
    public int getPageType() {
        // Returns the number of questions in the list.
        return getDataProvider().getQuestionCount();
    }

    @Override
    protected boolean getDefaultFlag() {
        return false;
    }

    @Override
    protected boolean isSubjective() {
        return true;
    }

    @Override
    protected boolean isDirectlyPlayable() {
        // True for every sheet except single-choice sheets.
        return !ExerciseSheetUtils.isSingleChoiceSheet(exercise);
    }

    @Override
    protected UserAnswer getUserAnswer(int index) {
        // Null until the exercise is loaded; answers are looked up through the question list.
        return exercise == null ? null : getDataProvider().getUserAnswer(index);
    }

    @Override
    protected QuestionWithSolution onSolutionLoaded(int index, QuestionWithSolution questionWithSolution) {
        int questionId = questionWithSolution.getId();
        // Attaches the report's writing analysis when one exists for this question id; the
        // solution object is changed in place and returned.
        if (writingAnalyses.containsKey(questionId)) {
            questionWithSolution.setWritingAnalysis(writingAnalyses.get(questionId));
        }
        return questionWithSolution;
    }

    /**
     * Built on the first call after the exercise is set, and returns null before that. Mode 1 uses
     * WrongAnswerFilter, which also takes the report, and any other mode lists every question of
     * the exercise. Once built it is kept, even if the exercise field changes later.
     */
    private ExerciseQuestionList getDataProvider() {
        if (solutionProvider == null) {
            if (exercise == null) {
                return null;
            }

            if (mode == 1) {
                solutionProvider = new WrongAnswerFilter(exercise, exerciseReport);
            } else {
                solutionProvider = new ExerciseQuestionList(exercise);
            }
            solutionProvider.buildQuestions();
        }
        return solutionProvider;
    }

    private ViewGroup getFragmentContainer() {
        return (ViewGroup) findViewById(R.id.container);
    }

    protected Bundle buildMoreDialogArgs(int questionType, int questionId) {
        return QuestionMoreDialogFragment.newBasicArgs(getCourseId(),
                questionId, questionType);

    }

    private void showAnswerCard() {
        // Adds the card only when no fragment with its tag exists, so repeated taps do not stack
        // cards. commitAllowingStateLoss lets the commit go through even after state has been
        // saved.
        if (getSupportFragmentManager()
                .findFragmentByTag(SolutionAnswerCardFragment.class.getSimpleName()) == null) {
            SolutionAnswerCardFragment answerCardFragment = new SolutionAnswerCardFragment();
            answerCardListener.attachTo(answerCardFragment);
            FragmentTransaction t = getSupportFragmentManager().beginTransaction();
            t.add(R.id.container, answerCardFragment, SolutionAnswerCardFragment.class.getSimpleName());
            t.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the fragment tagged with the class's simple name and plays an exit animation for it.
     */
    private void removeFragment(Class clazz) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        t.setCustomAnimations(0, R.anim.view_out_top_down, 0, 0);
        t.remove(getSupportFragmentManager()
                .findFragmentByTag(clazz.getSimpleName()));
        t.commitAllowingStateLoss();
    }

    /**
     * Connects the answer card to this activity's question list, favorite state and pager.
     */
    private SolutionAnswerCardFragment.ChapterCardDelegate answerCardListener = new SolutionAnswerCardFragment.ChapterCardDelegate() {

        @Override
        public void refresh() {
            AnimationHelper.startViewAnimation(getFragmentContainer(), 1);

        }

        @Override
        public void onQuestionSelected(int position) {
            // Leaves the card first, then moves the pager to the chosen position.
            onBackPressed();
            AppLogger.debug(SolutionActivity.this, " press index " + position);
            viewPager.setCurrentItem(position);
        }

        @Override
        public Chapter[] getChapters() {
            return getDataProvider().getChapters();
        }

        @Override
        public Exercise getExercise() {
            return exercise;
        }

        @Override
        public boolean canExit() {
            // Removes the card itself and always allows leaving it.
            removeFragment(SolutionAnswerCardFragment.class);
            return true;
        }

        @Override
        public boolean isShowAnswer() {
            return true;
        }

        @Override
        public AnswerItem.AnswerState getAnswerItem(int index) {
            return getAnswerState(index);
        }

    };

    /**
     * Items are built once, but the selected flag is refreshed from the favorite state on each
     * call so that later toggles show up.
     */
    private AnswerItem.AnswerState getAnswerState(int index) {
        if (answerItems == null) {
            answerItems = buildAnswerItems();
        }
        boolean now = isCollected(index);
        answerItems[index].setSelected(now);
        return answerItems[index];
    }

    /**
     * Each page gets a status code, 11 unless its question type is supported. For supported types
     * the code is 10 when there is no answer or the status passes isCode10, 1 when correct, 5 when
     * the status passes isCode5, and otherwise -1. For example, a supported question answered
     * correctly gets 1.
     */
    private AnswerItem.OtherAnswerState[] buildAnswerItems() {
        answerItems = new AnswerItem.OtherAnswerState[getDataProvider().getQuestionIds().length];
        for (int i = 0; i < answerItems.length; i++) {
            int index = mapPosition(i);
            answerItems[i] = new AnswerItem.OtherAnswerState(index);
            // Answer card status code; only supported question types take it from the report
            int type = 11;
            if (QuestionTypeUtils.isSupportedType(getQuestionType(i))) {
                // Answers are indexed by exercise-wide index, so the mapped index is used here and
                // not the page position i; an empty answer array counts as no answer.
                AnswerReport answer = ArrayUtil.isEmpty(exerciseReport.getAnswers()) ? null : exerciseReport.getAnswers()[index];
                if (answer == null || AnswerFormatter.isCode10(answer.getStatus())) {
                    type = 10;
                } else if (answer.isCorrect()) {
                    type = 1;
                } else if (AnswerFormatter.isCode5(answer.getStatus())) {
                    type = 5;
                } else {
                    type = -1;
                }
            }
            answerItems[i].setType(type);
        }
        return answerItems;
    }

    private int getQuestionType(int index) {
        // Type codes are stored per exercise index, so the page position is mapped first; the
        // result is 0 when no codes were loaded.
        return ArrayUtil.isEmpty(cachedIds) ? 0 : cachedIds[mapPosition(index)];
    }
}
