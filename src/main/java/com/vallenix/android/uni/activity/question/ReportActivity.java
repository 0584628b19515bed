/*
 * Shows the result report for one exercise. It takes the exercise id, source type and token from
 * route parameters or intent extras. It restores a saved or cached report, then runs a loader that
 * fetches the report, the exercise and a type code per question. When loading ends, it chooses a
 * paper or quick report fragment from the sheet type, fills in its arguments, and adds it unless
 * one with the same tag already exists. The fragment reads its data and starts navigation through
 * fragmentCallback. Protected hooks (beforeLoad, isExerciseNeeded, loadExercise, allowEmptyReport,
 * createReportFragment) let subclasses change how loading works.
 */
package com.vallenix.android.uni.activity.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.module.vip.ui.VipVideoView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.report.AnswerReport;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.fragment.ExerciseReportPaperFragment;
import com.vallenix.android.uni.fragment.ExerciseReportQuickFragment;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;
import com.vallenix.android.uni.ui.question.AnswerItem;
import com.live.puzzle.R;

import java.util.Locale;

import unnamed.AppSessionManager;
import unnamed.BroadcastRegistry;
import unnamed.ComponentContext;
import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.CollectManager;
import unnamed.DataLoaderCallback;
import unnamed.DialogCanceledIntent;
import unnamed.ExerciseQuestionList;
import unnamed.ExerciseRepository;
import unnamed.ExerciseSheetUtils;
import unnamed.GsonUtils;
import unnamed.AppLogger;
import unnamed.PageNavigator;
import unnamed.QuestionCache;
import unnamed.QuestionTypeUtils;
import unnamed.AnswerFormatter;
import unnamed.Statistics2;
import unnamed.UmengStatistics;
import unnamed.ArrayUtil;

@Route("/{coursePrefix}/report")
public class ReportActivity extends BaseCourseActivity
        implements BroadcastRegistry.OnBroadcastListener {

    /**
     * Also accepted under the name "jamId"; onCreate falls back to the "exerciseId" intent extra
     * while this is zero or negative.
     */
    @RequestParam(alternate = {"jamId"})
    protected int exerciseId;

    /**
     * Source type. It is passed on as the solution page type, into the fragment arguments and the
     * URL, and in the destroy broadcast; it defaults to -1 when no extra is found.
     */
    @RequestParam
    protected int from;

    /**
     * When empty, restoreData first takes the report from the course cache; otherwise it is passed
     * to every report, exercise and solution request.
     */
    @RequestParam
    protected String token;

    protected ExerciseReport exerciseReport;

    private Exercise exercise;
    private ExerciseQuestionList answerSheet;

    /**
     * Type code for each answer position, as returned by getQuestionTypes. It stays null unless an
     * exercise with a sheet was loaded, which keeps isReady false.
     */
    private int[] sheetIndexes;

    // Card states.
    private AnswerItem.OtherAnswerState[] answerItems;
    /**
     * Set in onPostLoad before the fragment is created; true only for choice-category sheets,
     * selecting the paper fragment.
     */
    private boolean paperMode;

    /**
     * Passed only to the paper fragment, under "trend.label".
     */
    private String trendLabel = "得分分布图";
    /**
     * Connects the report fragment to this activity's data. It is attached both when the fragment
     * is first created and when a recreated fragment is restored, so either way the fragment can
     * read the exercise, report, sheet and card states. onItemClick opens the solution at the
     * clicked question with ordinal 0. onPrimaryClick and onSecondaryClick both open it at index
     * 0, with ordinal 1 and 0 respectively.
     */
    private BaseExerciseReportFragment.ReportListener fragmentCallback
            = new BaseExerciseReportFragment.ReportListener() {
        @Override
        public void onItemClick(int qid) {
            startAnalysis(getCourseId(), exerciseId, qid, 0, from);
        }

        @Override
        public void onPrimaryClick() {
            startAnalysis(getCourseId(), exerciseId, 0, 1, from);
        }

        @Override
        public void onSecondaryClick() {
            startAnalysis(getCourseId(), exerciseId, 0, 0, from);
        }

        @Override
        public Exercise getExercise() {
            return exercise;
        }

        @Override
        public ExerciseReport getReport() {
            return exerciseReport;
        }

        @Override
        public ExerciseQuestionList getReportHelper() {
            // Returns null while the exercise is not loaded.
            return getAnswerSheet();
        }

        @Override
        public AnswerItem.AnswerState getAnswerItem(int position) {
            return ReportActivity.this.getAnswerItem(position);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.debug(this, "enter report");
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_report_pageview");
        Statistics2.getInstance();
        Statistics2.onEventWithId(10012900L);

        // Route parameters take priority; intent extras are read only when the parameter did not
        // yield a positive value.
        if (exerciseId <= 0) {
            exerciseId = getIntent().getIntExtra("exerciseId", 0);
        }
        if (from <= 0) {
            from = getIntent().getIntExtra("from", -1);
        }
        // restoreData must run before the loader starts so getCachedData sees restored fields.
        // sheetIndexes is never saved, however, so after recreation isReady is false and the
        // cached lookup returns null.
        restoreData(savedInstanceState);
        initReportLoader(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        VipVideoView view = VipVideoView.PlayerRegistry.getInstance().getCurrent();
        // While a video is playing, Back only pauses it; a second press leaves the page.
        if (view != null && view.isPlaying()) {
            view.pause();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        VipVideoView.PlayerRegistry.getInstance().clear();
        // Tells other components the report closed, carrying the source type under
        // "question.exercise.type".
        Intent i = new Intent("report.destroy");
        i.putExtra("question.exercise.type", from);
        AppSessionManager.getInstance().broadcast(i);
    }

    protected void restoreData(Bundle savedInstanceState) {
        // The cached report is used only for token-less reports, and a report from the saved state
        // overwrites it.
        if (TextUtils.isEmpty(token)) {
            exerciseReport = getReportService().getCachedReport(getCourseId(), exerciseId);
        }
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("exercise")) {
                try {
                    exercise = GsonUtils.parseJson(savedInstanceState.getString("exercise"),
                            Exercise.class);
                } catch (Exception e) {
                    AppLogger.error(this, e);
                    // An unreadable saved exercise ends the activity. An unreadable report is only
                    // logged below, leaving any cached report in place.
                    finish();
                }
            }
            if (savedInstanceState.containsKey("exerciseReport")) {
                try {
                    exerciseReport = GsonUtils.parseJson(savedInstanceState.getString("exerciseReport"),
                            ExerciseReport.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    protected boolean isReady() {
        // All three must be present; a report without type codes counts as not ready.
        return sheetIndexes != null && exercise != null && exerciseReport != null;
    }

    @Override
    public void onRestoreFragmentState(Fragment fragment, Bundle savedFragmentState) {
        super.onRestoreFragmentState(fragment, savedFragmentState);
        if (fragment instanceof BaseExerciseReportFragment) {
            fragmentCallback.attachTo((BaseExerciseReportFragment) fragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The report is saved only together with the exercise, so a restored report always comes
        // with its exercise.
        if (exercise != null) {
            outState.putString("exercise", exercise.writeJson());
            if (exerciseReport != null) {
                outState.putString("exerciseReport", exerciseReport.writeJson());
            }
        }
    }

    private void initReportLoader(Bundle savedInstanceState) {
        // Loader id 6, with the saved state passed as the loader arguments.
        getSupportLoaderManager().initLoader(
                6,
                savedInstanceState,
                new DataLoaderCallback<ExerciseReport>() {

                    @Override
                    protected ExerciseReport getCachedData() {
                        return getReportOrNull();
                    }

                    @Override
                    protected ExerciseReport loadData() throws Exception {
                        return loadReport();
                    }

                    @Override
                    public void onLoadFinished(Loader<ExerciseReport> loader, ExerciseReport report) {
                        onReportLoaded(loader, report);
                    }

                    @Override
                    protected void onDataLoaded(ExerciseReport report) {
                        setReport(report);
                    }

                    /**
                     * 加载报告、习题信息
                     * @return 报告
                     * @throws Exception 异常
                     */
                    protected ExerciseReport loadReport()
                            throws Exception {
                        // Steps run in order: the subclass hook, then the report, then, if needed,
                        // the exercise and the type codes for its sheet's question ids. The type
                        // codes depend on the exercise id and sheet, so they must come last.
                        beforeLoad();
                        exerciseReport = getReportService().getExerciseReport(getCourseId(),
                                exerciseId, token);
                        if (isExerciseNeeded()) {
                            exercise = loadExercise(token);
                            if (exercise != null && exercise.getSheet() != null) {
                                sheetIndexes = getReportService().
                                        getQuestionTypes(getCourseId(), exercise.getId(),
                                                exercise.getSheet().getQuestionIds());
                            }
                        }
                        return exerciseReport;
                    }

                    @Override
                    protected ComponentContext getContext() {
                        return mContextDelegate;
                    }

                    @Override
                    protected Class<? extends FbDialogFragment> getDialogClass() {
                        // The same dialog class is checked in onBroadcast; cancelling this dialog
                        // closes the activity.
                        return BaseActivity.LoadingDataDialog.class;
                    }

                    protected void setReport(ExerciseReport report) {
                        exerciseReport = report;
                    }

                    protected ExerciseReport getReportOrNull() {
                        return isReady() ? exerciseReport : null;
                    }

                    @Override
                    protected void onPostLoad() {
                        // The tag lookup prevents a second fragment when the loader finishes
                        // again, for example after recreation, where the restored fragment is
                        // reused.
                        final BaseExerciseReportFragment reportFragment = (BaseExerciseReportFragment) getSupportFragmentManager()
                                .findFragmentByTag(BaseExerciseReportFragment.class.getSimpleName());
                        if (reportFragment == null) {
                            if (exercise != null
                                    && exercise.getSheet() != null) {
                                int exerciseType = exercise.getSheet().getType();
                                // Without an exercise or sheet, the quick fragment is used.
                                paperMode = ExerciseSheetUtils.isChoiceCategory(exerciseType);
                            } else {
                                paperMode = false;
                            }
                            BaseExerciseReportFragment fragment = createReportFragment();
                            prepareFragmentArguments(fragment);
                            fragmentCallback.attachTo(fragment);
                            FragmentManager manager = getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.container, fragment,
                                    BaseExerciseReportFragment.class.getSimpleName());
                            // commitAllowingStateLoss does not throw if the load finishes after
                            // the state was saved.
                            transaction.commitAllowingStateLoss();
                        }
                    }

                    public void onReportLoaded(Loader<ExerciseReport> loader, ExerciseReport data) {
                        super.onLoadFinished(loader, data);
                        // A null report adds the fragment here only when a subclass allows empty
                        // reports.
                        if (data == null && allowEmptyReport()) {
                            onPostLoad();
                        }
                    }
                });
    }

    protected void prepareFragmentArguments(BaseExerciseReportFragment fragment) {
        // Existing arguments are kept, so the paper fragment's "trend.label" survives alongside
        // the fields added below.
        Bundle bundle = fragment.getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putString("token", token);
        bundle.putInt("course_id", getCourseId());
        bundle.putString("coursePrefix", coursePrefix);
        bundle.putInt("from", from);
        // Example: prefix "abc", course 3, exercise 42, from 1 gives
        // "/abc/report?courseId=3&exerciseId=42&from=1".
        bundle.putString("url", String.format(Locale.getDefault(),
                "/%s/report?courseId=%d&exerciseId=%d&from=%d",
                coursePrefix, getCourseId(), exerciseId, from));
        fragment.setArguments(bundle);
    }

    /**
     * 重载此方法，以加载习题信息
     *
     * @param token 报告token
     * @return 习题
     */
    protected Exercise loadExercise(String token) throws CancelException, ApiCallException {
        // Default exercise source, keyed by course prefix, exercise id and token.
        return ExerciseRepository.getInstance().getExercise(coursePrefix, exerciseId, token);
    }

    /**
     * 是否需要请求习题，子类可重载
     */
    protected boolean isExerciseNeeded() {
        // Returning false skips both the exercise and the type-code requests, so isReady stays
        // false.
        return true;
    }

    /**
     * 数据加载前
     */
    protected void beforeLoad() throws Exception {
    }

    /**
     * 是否支持空的Report
     *
     * @return boolean
     */
    protected boolean allowEmptyReport() {
        // When true, a null report still leads to onPostLoad and a fragment being added.
        return false;
    }

    protected QuestionCache getReportService() {
        return QuestionCache.getInstance();
    }

    protected BaseExerciseReportFragment createReportFragment() {
        BaseExerciseReportFragment reportFragment;
        if (paperMode) {
            Bundle bundle = new Bundle();
            reportFragment = new ExerciseReportPaperFragment();
            bundle.putString("trend.label", trendLabel);
            reportFragment.setArguments(bundle);

        } else {
            reportFragment = new ExerciseReportQuickFragment();

        }
        return reportFragment;
    }

    protected void startAnalysis(int courseId, int exerciseId, int questionIndex, int ordinal, int type) {
        // The solution page uses getCourseId() and the activity's token; the type argument is the
        // source type.
        PageNavigator.openSolution(this, getCourseId(), exerciseId, questionIndex, ordinal, type, token);
    }

    private AnswerItem.OtherAnswerState getAnswerItem(int pageIndex) {
        // Card states are built once, but the collected flag is refreshed from CollectManager on
        // every call.
        if (answerItems == null) {
            buildAnswerItems();
        }
        int questionId = getQuestionId(pageIndex);
        boolean collected = CollectManager.getInstance().isCollected(coursePrefix, questionId);
        answerItems[pageIndex].setSelected(collected);
        return answerItems[pageIndex];
    }

    private AnswerItem.OtherAnswerState[] buildAnswerItems() {
        // Requires a loaded exercise and report. Display positions come from the sheet, while
        // answers and type codes are indexed by answer position.
        int questionCount = getAnswerSheet().getQuestionIds().length;
        AnswerReport[] answers = exerciseReport.getAnswers();
        answerItems = new AnswerItem.OtherAnswerState[questionCount];

        for (int i = 0; i < questionCount; i++) {
            int answerIndex = getAnswerPosition(i);
            answerItems[i] = new AnswerItem.OtherAnswerState(answerIndex);

            int answerItemType;
            int type = getMappedIndex(i);
            if (QuestionTypeUtils.isSupportedType(type)) {
                // Type codes: an unsupported question type gives 11. A supported type with no
                // answer or status code 10 gives 10. A correct answer gives 1, and a wrong one
                // gives 5 if its status is code 5, otherwise -1. For example, with an empty
                // answers array every supported question becomes 10.
                AnswerReport answer = ArrayUtil.isEmpty(answers) ? null : answers[answerIndex];
                if (answer != null && !AnswerFormatter.isCode10(answer.getStatus())) {
                    if (answer.isCorrect()) {
                        answerItemType = 1;
                    } else {
                        answerItemType = AnswerFormatter.isCode5(answer.getStatus())
                                ? 5
                                : -1;
                    }
                } else {
                    answerItemType = 10;
                }
            } else {
                answerItemType = 11;
            }
            answerItems[i].setType(answerItemType);
        }

        return answerItems;
    }

    private int getMappedIndex(int pos) {
        // Without type codes, every position maps to type 0, and isSupportedType(0) then decides
        // for all cards.
        return ArrayUtil.isEmpty(sheetIndexes) ? 0 : sheetIndexes[getAnswerPosition(pos)];
    }

    private int getQuestionId(int pos) {
        return getAnswerSheet().getQuestionIds()[pos];
    }

    private int getAnswerPosition(int pos) {
        // Maps a display position to its answer position in the report.
        return getAnswerSheet().getQuestionIndex(pos);
    }

    private ExerciseQuestionList getAnswerSheet() {
        // The sheet is cached only once built; while the exercise is missing this returns null and
        // retries on the next call.
        if (answerSheet == null) {
            if (exercise == null) {
                return null;
            }
            answerSheet = new ExerciseQuestionList(exercise);
            answerSheet.buildQuestions();
        }

        return answerSheet;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Listens for dialog cancellation in addition to the base receivers.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_CANCELED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogCanceledIntent i = new DialogCanceledIntent(intent);
            // Only the loading dialog shown by this activity closes it; other cancellations are
            // ignored.
            if (i.isShownBy(this, BaseActivity.LoadingDataDialog.class)) {
                finish();
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130968708;
    }

    @Override
    protected int getWindowBgResId() {
        return 2131689593;
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }
}
