/*
 * Shows one PK-mode question and sends the player's choice to the server for scoring. The host
 * must set a Callback before the activity is created. onActivityCreated reads the ids from the
 * arguments and takes the question from the host's QuestionCacheLoader. If the question is cached
 * it renders at once; otherwise it shows loading, asks the loader to prefetch and waits for a
 * "got.question" broadcast carrying this questionId. Rendering fills the question panel and one
 * option panel. Types 1 and 5 submit on selection and type 2 submits through the next button. A
 * successful PkScoreInfoRequest sets answered, renders the question again and passes the result to
 * the callback.
 */
package com.vallenix.android.uni.feature.pk.question;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.pk.data.PkScoreInfo;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.OptionAccessory;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.RichOptionAccessory;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.ui.question.OptionPanel;
import com.vallenix.android.uni.ui.question.QuestionPanel;

import unnamed.AccessoryUtil;
import unnamed.AnswerFormatter;
import unnamed.ApiCallException;
import unnamed.ArrayUtil;
import unnamed.BroadcastRegistry;
import unnamed.CourseManager;
import unnamed.IdListUtils;
import unnamed.JsonUtils;
import unnamed.LogCollector;
import unnamed.AppLogger;
import unnamed.PkScoreInfoRequest;
import unnamed.QuestionCacheLoader;

public class PkQuestionFragment extends FbFragment implements BroadcastRegistry.OnBroadcastListener {
    private static final String TAG = PkQuestionFragment.class.getName();
    @BindView(R.id.fragment_question_panel)
    QuestionPanel questionPanel;
    @BindView(R.id.option_container)
    ViewGroup optionContainer;
    @BindView(R.id.next_question)
    View nextQuestionView;
    /**
     * Must be set through setCallback before onActivityCreated. Without it the fragment logs a
     * warning and renders nothing.
     */
    Callback callback;
    /**
     * Loader owned by the host and obtained from the callback. Positions in it are looked up by
     * question id.
     */
    QuestionCacheLoader questionStore;
    OptionPanel.SelectionListener optionPanelListener;
    private OptionPanel optionPanel;

    private String coursePrefix;
    private int exerciseId;
    private int questionId;
    /**
     * Overwritten in onActivityCreated with the loader's index for questionId, so the argument
     * value is only an initial value.
     */
    private int arrayIndex;
    private Question question;

    /**
     * Set to true only after a submission succeeds. showOptionPanel passes both it and its
     * negation to bindOptions, so the panel is bound differently once the question is answered.
     */
    private boolean answered = false;
    /**
     * Last submitted choice, kept so that a later render passes it back to the panel. A failed
     * request resets it to an empty choice string.
     */
    private ChoiceAnswer choiceAnswer;
    /**
     * Marks when the question began loading and is used to report whole seconds spent answering.
     */
    private long startTime;


    /**
     * The values go into the arguments Bundle rather than fields, so they survive the fragment
     * being recreated from saved state.
     */
    public static PkQuestionFragment newInstance(String coursePrefix, int exerciseId,
                                                 int questionId, int arrayIndex) {
        PkQuestionFragment pkQuestionFragment = new PkQuestionFragment();
        Bundle args = new Bundle();
        args.putString("coursePrefix", coursePrefix);
        args.putInt("exerciseId", exerciseId);
        args.putInt("questionId", questionId);
        args.putInt("arrayIndex", arrayIndex);
        pkQuestionFragment.setArguments(args);
        return pkQuestionFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {
            Bundle args = getArguments();
            coursePrefix = args.getString("coursePrefix");
            exerciseId = args.getInt("exerciseId", 0);
            questionId = args.getInt("questionId", 0);
            arrayIndex = args.getInt("arrayIndex", 0);
        }
        // With no callback there is no loader to read from. A non-positive id means the argument
        // was missing, because getInt falls back to 0.
        if (callback == null || exerciseId <= 0 || questionId <= 0) {
            AppLogger.warn(TAG, "Illegal param");
            return;
        }
        startTime = System.currentTimeMillis();
        questionStore = callback.getQuestionStore();
        // The index stored in the arguments is replaced by the loader's own position for this
        // question.
        arrayIndex = questionStore.indexOf(questionId);
        question = questionStore.getLoaded(arrayIndex);
        if (question != null) {
            showQuestion();
        } else {
            // The question is not loaded yet. The loader is asked to fetch this position, and
            // onBroadcast finishes rendering when it arrives.
            showLoading();
            questionStore.prefetch(arrayIndex);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pk_question, container, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        nextQuestionView.setOnClickListener(view -> {
            // 多选题通过“下一题”按钮提交
            if (question.getType() == 2) {
                // Whatever is currently selected, possibly nothing, is submitted.
                submitAnswer(optionPanel.getSelectedIndexes(null));
            }
        });
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds the loader's "got.question" broadcast to the receivers set up by the base class.
        return super.onCreateBroadcastConfig().addReceiver("got.question", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if ("got.question".equals(intent.getAction())) {
            int qid = intent.getIntExtra("questionId", 0);
            // Broadcasts for other questions, or with no id (0), are ignored.
            if (qid > 0 && qid == questionId) {
                question = questionStore.getLoaded(arrayIndex);
                if (question != null) {
                    hideLoading();
                    showQuestion();
                } else {
                    // Still not cached, so the fetch is requested again and the next broadcast is
                    // awaited.
                    questionStore.prefetch(arrayIndex);
                }
            }
        }
    }

    private int getUserId() {
        // Returns the current course id, which the panels receive as their first argument.
        return CourseManager.getInstance().getCurrentCourseId();
    }

    public void setCallback(PkQuestionFragment.Callback callback) {
        this.callback = callback;
    }

    /**
     * Runs on first display and again after a successful submission, when answered is true.
     */
    private void showQuestion() {
        // Only type 2, which submits through the next button, needs the button shown.
        nextQuestionView.setVisibility(
                question.getType() == 2 ? View.VISIBLE : View.GONE);
        showQuestionPanel(exerciseId, question);
        showAccessories(question);
    }

    private void showQuestionPanel(int exerciseId, Question question) {
        // The delegate stops the question panel from revealing the answer.
        new QuestionPanel.Delegate() {
            @Override
            public boolean canShowAnswer() {
                return false;
            }
        }.attach(questionPanel);
        questionPanel.bindDetailed(getUserId(), exerciseId, question, "", arrayIndex,
                0, QuestionPanel.Mode.QUESTION, false,
                false);
    }

    private void showAccessories(Question question) {
        Accessory[] accessories = AccessoryUtil.getAccessories(question);
        // With no accessories there is nothing to answer. The user gets a toast, the question's
        // JSON goes to the log collector, and no options are shown.
        if (ArrayUtil.isEmpty(accessories)) {
            ToastUtils.showShort("选项为空");
            LogCollector.getInstance().log("pk", null, "Warning: pk question empty accessories, " +
                    "question:" + JsonUtils.toJson(question));
            return;
        }
        int questionType = question.getType();
        // Each option-type accessory binds into the same option panel. Any other accessory type is
        // reported and skipped, and the loop continues.
        for (Accessory accessory : accessories) {
            if (accessory instanceof OptionAccessory) {
                showOptions(question.getId(), ((OptionAccessory) accessory), questionType);
            } else if (accessory instanceof RichOptionAccessory) {
                showRichOptions(question.getId(), ((RichOptionAccessory) accessory), questionType);
            } else {
                ToastUtils.showShort("非法题型" + accessory.getType());
                AppLogger.error(TAG, "Illegal accessory:" + accessory.getClass().getName());
                LogCollector.getInstance().log("pk", null, "Warning: pk question illegal accesory, " +
                        "accesory:" + JsonUtils.toJson(accessory));
            }
        }
    }

    private void showRichOptions(int questionId, RichOptionAccessory accessory, int questionType) {
        showOptionPanel(questionId, accessory.getOptions(), questionType);
    }

    private void showOptions(int questionId, OptionAccessory accessory, int questionType) {
        showOptionPanel(questionId, accessory.getOptions(), questionType);
    }

    private void showOptionPanel(int questionId, String[] options, int questionType) {
        // The panel is built once, for the question type seen on the first call. Later calls reuse
        // it, including renders after answering.
        if (optionPanel == null) {
            optionPanel = OptionPanel.createPanel(getActivity(), questionType);
            optionContainer.addView(optionPanel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // A new listener replaces the previous one on every bind. Only types 1 and 5 submit when
        // the selection changes.
        optionPanelListener = new OptionPanel.SelectionListener() {
            @Override
            public void onExcludesChanged(int[] excludes) {
                if (isChoiceQuestion()) {
                    submitAnswer(excludes);
                }
            }
        };
        optionPanelListener.attach(optionPanel);
        // Before any submission nothing is preset. Afterwards the stored choice string is parsed
        // back into sorted indexes.
        int[] excludes =
                choiceAnswer == null ? new int[0] : IdListUtils.parseSortedIds(choiceAnswer.getChoice());
        Answer correctAnswer = question.getCorrectAnswer();
        // The correct choice is extracted, and the cast to ChoiceAnswer made, only when the answer
        // type passes isStatus201. Otherwise the panel gets null.
        int[] correctExcludes =
                AnswerFormatter.isStatus201(correctAnswer.getType()) ? AnswerFormatter.parseSortedIds(((ChoiceAnswer) correctAnswer)
                        .getChoice()) : null;
        optionPanel.bindOptions(getUserId(), exerciseId, questionId, options, excludes,
                answered, !answered, correctExcludes);
    }


    private void submitAnswer(int[] indexes) {
        // The loading dialog opens before the request and is dismissed in the request's onFinish.
        lifecycleDelegate.showDialog(BaseActivity.LoadingDataDialog.class);
        if (callback != null) {
            callback.onSubmit();
        }
        // choiceAnswer is recorded before the result is known, so the render that follows a
        // successful submission shows this choice.
        choiceAnswer = new ChoiceAnswer(indexes);
        final UserAnswer userAnswer = new UserAnswer(question.getType(), question.getId(), arrayIndex);
        userAnswer.setAnswer(new ChoiceAnswer(indexes));
        userAnswer.setAnswer(choiceAnswer);
        // Elapsed whole seconds since onActivityCreated. For example, 12,800 ms gives 12, because
        // integer division truncates.
        userAnswer.setTime((int) ((System.currentTimeMillis() - startTime) / 1000L));
        UserAnswer[] answers = new UserAnswer[] {userAnswer};
        new PkScoreInfoRequest(coursePrefix, exerciseId, answers) {
            @Override
            protected void onSuccess(Object data) {
                onScoreInfo(((PkScoreInfo) data));
            }

            protected void onScoreInfo(PkScoreInfo data) {
                // answered is set before showQuestion so the panel is rebound in its answered
                // form. The callback is told only after that.
                PkQuestionFragment.this.answered = true;
                PkQuestionFragment.this.showQuestion();
                if (PkQuestionFragment.this.callback != null) {
                    PkQuestionFragment.this.callback.onAnswered(userAnswer, data);
                }
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                // On failure the stored choice is emptied and answered stays false.
                PkQuestionFragment.this.choiceAnswer.setChoice("");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                PkQuestionFragment.this.lifecycleDelegate.dismissDialog(BaseActivity.LoadingDataDialog.class);
            }
        }.call(getFbActivity());
    }

    // 单选类题型选中即提交
    private boolean isChoiceQuestion() {
        // Type 2 is left out here because it submits through the next button instead.
        return 5 == question.getType() ||
                1 == question.getType();
    }

    /**
     * Host hooks. onSubmit fires as each submission starts. onAnswered fires only after the server
     * returns a score. getQuestionStore is read once, in onActivityCreated.
     */
    public interface Callback {

        void onSubmit();

        void onAnswered(UserAnswer answer, PkScoreInfo data);

        QuestionCacheLoader getQuestionStore();
    }
}
