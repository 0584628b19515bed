/*
 * Shows a scanned exercise's answers as a list for a final check, then submits them to the server.
 * A loader fetches three things and wraps them in a FilteredQuestionList: the exercise, the
 * per-question type values (questionStates) and the option values (answerStates). Unless the
 * exercise is already submitted, the list then gets one ScanAnswerData row per allowed question.
 * Tapping the answer card submits at once when every question is done; otherwise a confirm dialog
 * appears and the rows turn read-only. Dialog buttons come back through onBroadcast, and both the
 * submitted path and a finished submission end in returnToCapture.
 */
package com.vallenix.android.uni.activity.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.ui.answer.ScanAnswerItem;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiBatch;
import unnamed.CollectionUtil;
import unnamed.BroadcastRegistry;
import unnamed.ComponentContext;
import unnamed.DataLoaderCallback;
import unnamed.DialogButtonClickIntent;
import unnamed.ApiCallException;
import unnamed.ExerciseLocalManager;
import unnamed.ExerciseIncrSubmitRequest;
import unnamed.ExerciseRepository;
import unnamed.ExerciseRequest;
import unnamed.FilteredQuestionList;
import unnamed.KillActivityIntent;
import unnamed.AppLogger;
import unnamed.OptionsRequest;
import unnamed.PageNavigator;
import unnamed.QuestionCache;
import unnamed.QuestionTypeUtils;
import unnamed.AnswerFormatter;
import unnamed.UmengStatistics;
import unnamed.SubmitExerciseEvent;
import unnamed.TipManager;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class SubmitExerciseActivity extends BaseCourseActivity {
    /**
     * Read from the intent extra with 0 as default, then overwritten with the loaded exercise's id
     * inside loadExerciseData, so the options request and later calls use the loaded id.
     */
    protected int exerciseId;
    @ViewId(R.id.list_view)
    private ListView listView;

    /**
     * Question type values indexed by question position on the exercise sheet, filled from
     * QuestionCache during loading. They are read by the all-done check, buildAnswerItem and
     * getUserAnswer.
     */
    private int[] questionStates;
    /**
     * Values returned by the OptionsRequest, indexed the same way as questionStates;
     * buildAnswerItem uses them as a row's display status unless the question type overrides it.
     */
    private int[] answerStates;

    /**
     * Set by the loader's onDataLoaded and null until then; the answer card click, submitAnswers
     * and buildAnswerItems all read it, so they depend on loading having finished.
     */
    private FilteredQuestionList exerciseData;
    /**
     * Set to true by any row edit through answerItemDelegate and never cleared here; while it is
     * true, pressing back asks before leaving.
     */
    private boolean answerChanged;

    /**
     * Turned on the first time submit is pressed with questions left undone and never turned off
     * here; from then on the delegate reports rows as read-only.
     */
    private boolean showUnansweredWarning;

    /**
     * 答案被修改的delegate
     */
    private ScanAnswerItem.AnswerItemDelegate answerItemDelegate = new ScanAnswerItem.AnswerItemDelegate() {
        // Every ScanAnswerItem built by AnswerAdapter shares this one delegate, so an edit in any
        // row marks the whole sheet as changed.
        @Override
        public void onAnswerChanged() {
            answerChanged = true;
        }

        // Follows showUnansweredWarning, so once the unanswered warning has been shown, rows that
        // consult this report themselves as read-only.
        @Override
        public boolean isReadOnly() {
            return showUnansweredWarning;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        exerciseId = getIntent().getIntExtra("exerciseId", 0);

        findViewById(R.id.answer_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The all-done check is made against the per-question types; when it passes there
                // is nothing to warn about and submission starts at once.
                if (exerciseData.getExercise().isAllQuestionsDone(getCourseId(),
                        questionStates)) {
                    UmengStatistics.getInstance().onEvent(getActivity(), "fb_sheet_submit");
                    submitAnswers();
                } else {
                    UmengStatistics.getInstance().onEvent(getActivity(),
                            "fb_sheet_submit_pageshow_alert");
                    // The previous flag value is kept so the list is redrawn only on the first
                    // switch to read-only, not on every later tap.
                    final boolean wasShowUnansweredWarning = showUnansweredWarning;
                    showUnansweredWarning = true;
                    // This dialog's submit button is handled in onBroadcast, which then calls
                    // submitAnswers.
                    mContextDelegate.showDialog(SubmitExerciseAnswercardConfirmDialog.class);
                    final AnswerAdapter adapter = (AnswerAdapter) (listView.getAdapter());
                    if ((null != adapter) && (showUnansweredWarning != wasShowUnansweredWarning)) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        // Loading starts after the click listener is set; the listener reads exerciseData, which
        // stays null until the loader delivers it.
        loadExercise(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        AppLogger.debug(this, "on back pressed");
        // Unsaved edits raise ExitWarningDialog; its button path in onBroadcast calls
        // super.onBackPressed to leave without saving.
        if (answerChanged) {
            // 丢失答案修改，做一个提示
            mContextDelegate.showDialog(ExitWarningDialog.class);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers for dialog button clicks so the three dialogs shown here can report back
        // through onBroadcast.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Each recognised dialog returns early; any other action, or a click from another dialog,
        // falls through to the base handler.
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            final DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(intent);
            if (dialogButtonClickIntent.isShownBy(this, SubmitExerciseAnswercardConfirmDialog.class)) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_sheet_confirm_submit");
                submitAnswers();
                return;
            } else if (dialogButtonClickIntent.isShownBy(this, SubmitConflictedAlertDialog.class)) {
                returnToCapture();
                return;
            } else if (dialogButtonClickIntent.isShownBy(this, ExitWarningDialog.class)) {
                UmengStatistics.getInstance().onEvent(getActivity(),
                        "fb_sheet_cancel_submit");
                // Calls the base back handling directly, skipping this class's answerChanged
                // check, so the warning dialog is not shown again.
                super.onBackPressed();
                return;
            }
        }
        super.onBroadcast(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_scan_submit;
    }

    /**
     * Hook the loader calls to obtain the exercise; it defaults to fetchExercise and subclasses
     * may override it.
     */
    protected Exercise getExercise() throws Exception {
        return fetchExercise();
    }

    private void submitAnswers() {
        final Exercise exercise = exerciseData.getExercise();
        // Status 1 is set before the request is built, so the request and the cached copy both
        // carry it; onFailed puts it back to 0.
        exercise.setStatus(1);
        // The local clock is shifted by the server time offset; for example, a local time of
        // 1000000 ms with an offset of -500 gives 999500.
        exercise.setUpdatedTime(System.currentTimeMillis() + TipManager.getInstance().getServerTimeOffset());
        ExerciseRequest.ConflictCallback callback = new ExerciseRequest.ConflictCallback() {

            @Override
            public void onSuccess(Object paramObject) {
                // The success payload is cast to ExerciseReport; a null report is allowed and
                // skipped when saving below.
                onReportReceived((ExerciseReport) paramObject);

            }

            public void onReportReceived(ExerciseReport paramExerciseReport) {
                UiUtils.showToast(getActivity(), R.string.submit_exercise_succeed);
                // The local cache is updated with the exercise as it was just sent, status 1
                // included.
                ExerciseRepository.getInstance().cacheExercise(coursePrefix, exercise);
                // 服务器返回的报告存储在本地
                if (paramExerciseReport != null) {
                    QuestionCache.getInstance().saveReport(getCourseId(), paramExerciseReport);
                }
                returnToCapture();
                mContextDelegate.sendBroadcast(new SubmitExerciseEvent());
            }

            @Override
            public void onFailed(ApiCallException paramEventBundle) {
                AppLogger.error(this, paramEventBundle);
                UiUtils.showToast(getActivity(), R.string.submit_exercise_failed);
                // 把exercise置回未提交状态
                exercise.setStatus(0);
            }

            /**
             * 提交冲突时提示并删除本地数据
             */
            @Override
            protected void onConflict() {
                // This dialog's button routes through onBroadcast to returnToCapture.
                mContextDelegate.showDialog(SubmitConflictedAlertDialog.class);
                ExerciseLocalManager.getInstance().deleteData(exerciseId);
            }
        };
        // The batch uses CommitExerciseDialog as its progress dialog. The request sends every
        // entry of the user-answer map, including the placeholders that getUserAnswer inserted for
        // unanswered rows, together with the exercise version and status.
        new ApiBatch() {

            @Override
            protected Class<? extends FbProgressDialogFragment> getDialogClass() {
                return CommitExerciseDialog.class;
            }
        }.addApi(new ExerciseIncrSubmitRequest(getCourseId(), exercise, exercise.getId(), exercise.getUserAnswers().values().toArray(new UserAnswer[0]), exercise.getVersion(), exercise.getStatus(), callback))
                .execute(getActivity());
    }

    private void returnToCapture() {
        // Closes any open CaptureActivity by broadcast, then opens the exercise report and
        // finishes this screen.
        mContextDelegate.sendBroadcast(new KillActivityIntent(CaptureActivity.class));
        openAnswerSheet();
        finish();
    }

    protected void openAnswerSheet() {
        PageNavigator.openExerciseReport(this, getCourseId(), exerciseId, false);
    }

    private void loadExercise(Bundle savedInstanceState) {
        // Loader id 11 on the support loader manager, with the saved state passed through.
        // onDataLoaded stores the result and onPostLoad builds the list from it.
        getSupportLoaderManager().initLoader(11, savedInstanceState,
                new DataLoaderCallback() {

                    @Override
                    public void onDataLoaded(Object data) {
                        FilteredQuestionList paramList = (FilteredQuestionList) data;
                        setExerciseData(paramList);
                    }

                    @Override
                    public Object getCachedData() {
                        // Hands back exerciseData, the same field that onDataLoaded sets.
                        return getCachedExerciseData();
                    }

                    @Override
                    public Object loadData() throws Exception {
                        return loadExerciseData();
                    }

                    @Override
                    protected ComponentContext getContext() {
                        return mContextDelegate;
                    }


                    @Override
                    protected Class<? extends FbDialogFragment> getDialogClass() {
                        return BaseActivity.LoadingDataDialog.class;
                    }

                    public FilteredQuestionList loadExerciseData() throws Exception {
                        Exercise exercise = getExercise();
                        // Replaces the intent's id with the loaded one before the options request
                        // uses it.
                        exerciseId = exercise.getId();
                        OptionsRequest optionsRequest = new OptionsRequest(getCourseId(), exerciseId);
                        // A synchronous call whose result list becomes answerStates, indexed by
                        // question position.
                        answerStates = CollectionUtil.toIntArray(optionsRequest.syncCall(SubmitExerciseActivity.this));

                        if (exercise != null && exercise.getSheet() != null) {
                            // Type values are looked up for every question id on the sheet, in
                            // sheet order, which gives questionStates its indexing.
                            questionStates = QuestionCache.getInstance().getQuestionTypes(getCourseId(), exercise.getId(), exercise.getSheet().getQuestionIds());
                        }

                        // The filtered list is built from the exercise and the types; its allowed
                        // indexes decide which questions get a row.
                        FilteredQuestionList questionsList = new FilteredQuestionList(exercise, questionStates);
                        questionsList.buildQuestions();
                        return questionsList;
                    }

                    public FilteredQuestionList getCachedExerciseData() {
                        return exerciseData;
                    }

                    public void setExerciseData(FilteredQuestionList filteredquestionslist) {
                        exerciseData = filteredquestionslist;
                    }

                    @Override
                    protected void onPostLoad() {
                        // An exercise that is already submitted skips the list and goes straight
                        // to the report page.
                        if (exerciseData.getExercise().isSubmitted()) {
                            // 如果exercise已经提交, 直接打开报告页面.
                            returnToCapture();
                            finish();
                        } else {
                            AnswerAdapter answerAdapter = new AnswerAdapter(getActivity());
                            // Rows are built only here, after exerciseData is set, because
                            // buildAnswerItem reads it.
                            answerAdapter.replaceItems(buildAnswerItems());
                            listView.setAdapter(answerAdapter);
                        }
                    }
        });
    }

    protected Exercise fetchExercise() throws Exception {
        // Called from loadExerciseData before exerciseId is replaced, so it looks up the exercise
        // by the id from the intent.
        return ExerciseRepository.getInstance().getExercise(coursePrefix, exerciseId, null);
    }

    /**
     * Shown when the server reports a submit conflict; clicking its button makes onBroadcast call
     * returnToCapture.
     */
    public static class SubmitConflictedAlertDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeButtonText();
        }

        protected String getMessageText() {
            return getString(R.string.exercise_already_submited_somewhere);
        }

        protected String getNegativeButtonText() {
            return null;
        }
    }

    /**
     * Shown when submitting with undone questions; its positive button makes onBroadcast call
     * submitAnswers.
     */
    public static class SubmitExerciseAnswercardConfirmDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveButtonText();
        }

        protected String getMessageText() {
            return getString(R.string.alert_submit_exercise_message_answercard);
        }

        protected String getPositiveButtonText() {
            return getString(R.string.do_submit_exercise);
        }
    }

    /**
     * Progress dialog class that the ApiBatch in submitAnswers is given while sending the answers.
     */
    public static class CommitExerciseDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.sending_answers);
        }
    }

    /**
     * Shown on back press after edits; its positive button leaves through super.onBackPressed,
     * dropping the edits.
     */
    public static class ExitWarningDialog extends AlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveButtonText();
        }

        protected String getMessageText() {
            return getString(R.string.exit_warning_sat);
        }

        protected String getPositiveButtonText() {
            return "不保存";
        }

    }

    /**
     * Builds one row per allowed index in filtered order; the loop variable is a position in the
     * filtered list, not a question index.
     */
    private List<ScanAnswerData> buildAnswerItems() {
        List<ScanAnswerData> ans = new ArrayList<>();
        for (int i = 0; i < exerciseData.getAllowedIndexes().length; i++) {
            ans.add(buildAnswerItem(i));
        }
        return ans;
    }

    protected ScanAnswerData buildAnswerItem(int i) {
        // Maps the filtered position to the sheet's question index; both state arrays and the
        // user-answer map are keyed by that index.
        int j = exerciseData.getQuestionIndex(i);
        UserAnswer answer = getUserAnswer(j);
        int k = questionStates[j];
        int l = answerStates[j];
        // The display status normally comes from answerStates, but questions passing isType61
        // force it to 1 and judgment questions force it to 2, ignoring the option data.
        if (QuestionTypeUtils.isType61(k)) {
            l = 1;
        } else if (QuestionTypeUtils.isJudgment(k)) {
            l = 2;
        }
        // The arguments go in as the question index, the type value as answerStatus, the chosen
        // display status, and then the answer content.
        return new ScanAnswerData(j, questionStates[j], l, answer.getAnswer());
    }

    private UserAnswer getUserAnswer(int index) {
        Exercise exercise = exerciseData.getExercise();
        UserAnswer answer = exerciseData.getExercise().getUserAnswers().get(index);
        // An unanswered question gets a placeholder answer stored back into the exercise's map, so
        // every row has an answer object and the submit request includes it.
        if (!QuestionTypeUtils.hasAnswer(answer)) {
            int questionId = exercise.getSheet().getQuestionIds()[index];
            int answerType = AnswerFormatter.getAnswerStatus(questionStates[index]);
            answer = new UserAnswer(answerType, questionId, index);
            exercise.getUserAnswers().put(index, answer);
            answer.setTime(0);

        }
        return answer;
    }

    class AnswerAdapter extends ViewListAdapter<ScanAnswerData> {
        public AnswerAdapter(Context paramContext) {
            super(paramContext);
        }

        @Override
        protected int getItemViewId() {
            return R.id.scan_answer_item;
        }

        @Override
        protected View createItemView(LayoutInflater layoutinflater, View view, ViewGroup viewgroup) {
            // A new row view is built on each call and wired to the shared delegate, so edits and
            // the read-only state flow through the activity.
            ScanAnswerItem aScanAnswerItem = new ScanAnswerItem(
                    SubmitExerciseActivity.this);
            aScanAnswerItem.setDelegate(answerItemDelegate);
            return aScanAnswerItem;
        }

        @Override
        protected void bindItemView(int paramInt, View paramView) {
            ScanAnswerItem aScanAnswerItem = (ScanAnswerItem) paramView;
            ScanAnswerData aAnswerItem = getItem(paramInt);
            aScanAnswerItem.bind(aAnswerItem);
        }
    }

    /**
     * Per-row data passed from buildAnswerItem to ScanAnswerItem.bind.
     */
    public static class ScanAnswerData {
        private int questionIndex;
        /**
         * Receives the question's type value from questionStates.
         */
        private int answerStatus;
        /**
         * Holds either the option value from answerStates or the override chosen in
         * buildAnswerItem.
         */
        private int displayStatus;
        private Answer answer;

        public ScanAnswerData(int i, int j, int k, Answer answer) {
            this.questionIndex = i;
            this.answerStatus = j;
            this.displayStatus = k;
            this.answer = answer;
        }

        public int getQuestionIndex() {
            return questionIndex;
        }

        public int getAnswerStatus() {
            return answerStatus;
        }

        public int getDisplayStatus() {
            return displayStatus;
        }


        public Answer getAnswer() {
            return answer;
        }
    }
}
