/*
 * Shows one question of a paged exercise together with its solution, reading and writing all page
 * state through a SolutionDataSource that must be set before binding. When a QuestionWithSolution
 * arrives, onQuestionLoaded fills the material wrapper, question panel, option panel and solution
 * view, collects their ubb views, and then starts latex image loading on them. Option selections
 * become pendingAnswer. For type 1 or 5 questions they are submitted at once; otherwise the commit
 * button submits them. submitAnswer saves the UserAnswer, rebinds the panel and reveals the
 * solution. Broadcasts keep the material height, text size, statistics and note in step with other
 * pages and with cached data.
 */
package com.vallenix.android.uni.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.data.IQuestion;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.NameDesc;
import com.vallenix.android.uni.data.question.OptionAccessory;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.RichOptionAccessory;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.data.question.note.Note;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.data.question.solution.QuestionMeta;
import com.vallenix.android.uni.data.question.solution.QuestionWithSolution;
import com.vallenix.android.uni.data.sikao.LawAccessory;
import com.vallenix.android.uni.fragment.base.BaseQuestionFragment;
import com.vallenix.android.uni.fragment.dialog.NameDescDialogFragment;
import com.vallenix.android.uni.fragment.loaddata.KeypointFragment;
import com.vallenix.android.uni.fragment.loaddata.LawFragment;
import com.vallenix.android.uni.fragment.loaddata.TagFragment;
import com.vallenix.android.uni.ui.UniUbbView;
import com.vallenix.android.uni.ui.question.MaterialWrapper;
import com.vallenix.android.uni.ui.question.OptionPanel;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.vallenix.android.uni.ui.question.SolutionView;
import com.vallenix.android.uni.ui.question.UniQuestionScrollView;
import com.live.puzzle.R;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.Collection;
import java.util.List;

import unnamed.AccessoryUtil;
import unnamed.AnswerFormatter;
import unnamed.AppSessionManager;
import unnamed.ArrayUtil;
import unnamed.BatchLatexImageLoader;
import unnamed.BitmapConfig;
import unnamed.BroadcastRegistry;
import unnamed.CollectionUtil;
import unnamed.CurrentViewHolder;
import unnamed.GotSolutionEvent;
import unnamed.GsonUtils;
import unnamed.IntentHolder;
import unnamed.PageNavigator;
import unnamed.MediaPlayControl;
import unnamed.QuestionCache;
import unnamed.QuestionTypeUtils;
import unnamed.StatusBarUtils;
import unnamed.UiUtils;

/**
 * Uses arrayIndex, exerciseId, questionId, ubbViews, contentHolder and lifecycleDelegate from
 * BaseQuestionFragment. arrayIndex is the page position used as the key for nearly every
 * dataSource call, so dataSource must be set before any question is bound.
 */
public class UniSolutionFragment extends BaseQuestionFragment {

    @ViewId(R.id.linear_container)
    private ViewGroup linearContainer;
    @ViewId(R.id.question_container)
    private ViewGroup questionContainer;

    @ViewId(R.id.scroll_view)
    private UniQuestionScrollView scrollView;
    @ViewId(R.id.question_panel)
    private QuestionPanel questionPanel;
    @ViewId(R.id.solution_view)
    private SolutionView solutionView;

    @ViewId(R.id.commit_answer_container)
    private ViewGroup commitAnswerContainer;
    @ViewId(R.id.commit_answer_button)
    private TextView commitAnswerBtn;
    @ViewId(R.id.view_solution_container)
    private ViewGroup viewSolutionContainer;
    @ViewId(R.id.view_solution_button)
    private TextView viewSolutionBtn;

    /**
     * Created lazily by ensureMaterialWrapper only when a question has material, so it stays null
     * for pages without material and is cleared again in onDestroyView.
     */
    private MaterialWrapper materialWrapper;
    /**
     * Created on the first option accessory, using the question type of that moment, and reused by
     * later rebinds such as revealSolution.
     */
    private OptionPanel optionPanel;
    /**
     * Ubb views of the solution view, loaded for latex separately from the inherited ubbViews
     * list.
     */
    private List<UniUbbView> solutionUbbViews;
    private SolutionDataSource dataSource;

    /**
     * Hash of the trimmed material text, so " abc " and "abc" give the same key. It is the key for
     * the data source's stored material size and is matched against "material_id" in
     * update.material.ui broadcasts. Stays 0 until material is shown.
     */
    private int materialContentHash = 0;
    /**
     * Latest selection from the option panel, held until it is submitted. The commit button
     * submits it even when it is still null, and getUserChoices seeds a new UserAnswer from it.
     */
    private Answer pendingAnswer = null;

    /**
     * Attached to the option panel only in commit mode; each change of selection replaces
     * pendingAnswer with the new choices.
     */
    OptionPanel.SelectionListener optionListener = new OptionPanel.SelectionListener() {
        @Override
        public void onExcludesChanged(int[] choices) {
            pendingAnswer = new ChoiceAnswer(choices);
            // 选择题直接提交
            if (isChoiceQuestion((Question) getCurrentSolution())) {
                submitAnswer(pendingAnswer);
            } else {
                Intent intent = new Intent("update.answer");
                intent.putExtra("arrayIndex", UniSolutionFragment.this.arrayIndex);
                AppSessionManager.getInstance().broadcast(intent);
            }
        }
    };

    /**
     * Lets the material wrapper size itself against this page's containers and store its height
     * and scroll per material hash.
     */
    private MaterialWrapper.HeightController materialListener = new MaterialWrapper.HeightController() {
        @Override
        public int getAvailableHeight() {
            return linearContainer.getMeasuredHeight();
        }

        @Override
        public int getPanelHeightLimit() {
            // Upper bound for the material panel: measured question container height plus measured
            // solution view height.
            return questionContainer.getMeasuredHeight() + solutionView.getMeasuredHeight();
        }

        @Override
        public int[] getHeightRange() {
            return dataSource.getMaterialLocation(materialContentHash);
        }

        @Override
        public void updateLayout(int height, int scroll, boolean persistent) {
            dataSource.setMaterialSize(materialContentHash, height, scroll);
            // The size is always stored; only persistent changes are broadcast, so other pages
            // showing the same material remeasure in onBroadcast.
            if (persistent) {
                final IntentHolder holder = new IntentHolder("update.material.ui");
                holder.getIntent().putExtra("arrayIndex", arrayIndex);
                holder.getIntent().putExtra("material_id", materialContentHash);
                lifecycleDelegate.sendBroadcast(holder);
            }
        }
    };

    /**
     * Answer display in the panel follows analysis mode; expanding the panel scrolls back to the
     * top so the expanded content starts in view.
     */
    private QuestionPanel.Delegate questionPanelListener = new QuestionPanel.Delegate() {
        @Override
        public boolean canShowAnswer() {
            return dataSource.isAnalysisMode();
        }

        @Override
        public void onDescClick(NameDesc nameDesc) {
            final Bundle bundle = NameDescDialogFragment.createArguments(nameDesc);
            lifecycleDelegate.showDialog(NameDescDialogFragment.class, bundle);
        }

        @Override
        public void onExpand() {
            scrollView.scrollTo(0, 0);
        }
    };

    private SolutionView.SolutionViewDelegate solutionViewListener = new SolutionView.SolutionViewDelegate() {

        // Each navigation below opens a fragment through lifecycleDelegate and then switches the
        // status bar to the light style.
        @Override
        public void onKeypointClick(IdName item) {
            final Bundle bundle = new Bundle();
            bundle.putString("idName", item.writeJson());
            lifecycleDelegate.showFragment(KeypointFragment.class, KeypointFragment.buildArguments(item));
            StatusBarUtils.setStatusBarLight(getActivity());
        }

        @Override
        public void onTagClick(IdName item) {
            final Bundle bundle = new Bundle();
            // Tag arguments are the item serialized to JSON under "idName", while keypoints and
            // laws use their fragment's own buildArguments.
            bundle.putString("idName", GsonUtils.toJsonOrNull((Object) item));
            lifecycleDelegate.showFragment(TagFragment.class, bundle);
            StatusBarUtils.setStatusBarLight(getActivity());
        }

        @Override
        public void onLawClick(LawAccessory law) {
            lifecycleDelegate.showFragment(LawFragment.class, LawFragment.buildArguments(law));
            StatusBarUtils.setStatusBarLight(getActivity());
        }

        @Override
        public void onNoteClick() {
            final int noteId = dataSource.getNoteId(arrayIndex);
            final Note note = QuestionCache.getInstance().getNote(getCourseId(), noteId);

            // A missing cached note, or one whose id is -1, opens the editor for a new note on
            // this question's noteId; otherwise the cached note is edited.
            if (note == null || note.getId() == -1) {
                PageNavigator.openNoteEditForQuestion(getActivity(), getCourseId(), noteId, null);
            } else {
                PageNavigator.openNoteEdit(getActivity(), getCourseId(), note, null);
            }
        }

        @Override
        public int getCurrentPosition() {
            return arrayIndex;
        }

        @Override
        public boolean isAnswerVisible() {
            return dataSource.isFavorite();
        }

        @Override
        public boolean isStatisticsEnabled() {
            return dataSource.hasSolution();
        }
    };

    /**
     * Must be called before the question loads, because the listeners and bind methods dereference
     * dataSource without a null check.
     */
    public void setDataSource(SolutionDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.uni_solution_layout;
    }

    @Override
    protected void onQuestionLoaded(int exerciseId, IQuestion question) {
        // The loaded question must be a QuestionWithSolution; any other IQuestion fails the cast.
        onQuestionLoaded(exerciseId, (QuestionWithSolution) question);
    }

    @Override
    protected void onQuestionReady(IQuestion question) {
        // Only refreshes the option accessories; material, question panel and solution view keep
        // their earlier binding.
        bindSolution((QuestionWithSolution) question);
    }

    @Override
    protected IQuestion getQuestion() {
        return getCurrentSolution();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The listener is attached here as well as in bindSolutionView, so clicks work even before
        // a question has been bound.
        solutionViewListener.attach(solutionView);
        scrollView.setScrollChangedListener(new UniQuestionScrollView.ScrollChangedListener() {
            // 滚动后关闭ubb菜单
            @Override
            public void onScrollStopped() {
                // Re-enables the ubb selection popup and releases the held ubb view once scrolling
                // has come to rest.
                UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(false);
                CurrentViewHolder.getInstance().releaseUbb();
            }
        });
        questionPanel.setScrollView(scrollView);
        solutionView.setScrollView(scrollView);
        // Only applies when a material wrapper already exists and is visible, so its content
        // height becomes the selector's scroll offset base.
        if (materialWrapper != null && materialWrapper.getVisibility() == View.VISIBLE) {
            UbbSelectorPair.getInstance(getActivity()).setScrollOffsetBase(
                    materialWrapper.getContentHeight()
            );
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping these view-bound references makes the next view creation build a new material
        // wrapper and option panel and collect fresh ubb lists instead of reusing detached views.
        materialWrapper = null;
        optionPanel = null;
        ubbViews = null;
        solutionUbbViews = null;
        if (contentHolder != null) {
            // Pending latex requests are cancelled before the loader is released so they do not
            // finish against destroyed views.
            contentHolder.cancelRequests();
            contentHolder = null;
        }
    }

    /**
     * The order matters: material, question panel and options add their ubb views to ubbViews, and
     * the solution view fills solutionUbbViews. Only after that is the latex loader started on both
     * lists.
     */
    protected void onQuestionLoaded(int exerciseId, QuestionWithSolution question) {
        // A null question is only logged and the views are left unbound; the question can be
        // filled in later through onQuestionReady or reloadQuestion.
        if (question != null) {
            BuglyLog.d("UniQuestionFragment", String.format(
                    "exerciseId:%s, questionId:%s", exerciseId, question.getId()));
        } else {
            BuglyLog.d("UniQuestionFragment", String.format("empty question, exerciseId:%s", exerciseId));
            return;
        }
        // 到这里作用是为了把question填充进去，进行渲染。
        showMaterial(exerciseId, question);
        showSolution(exerciseId, question);
        bindSolution(question);
        bindSolutionView(question);
        // Returns the shared loader with its outstanding requests cancelled, so only the loads
        // started below are active.
        contentHolder = getUbbSelector(getCourseId());
        contentHolder.loadLatexImages(ubbViews);
        contentHolder.loadLatexImages(solutionUbbViews);
    }

    protected void bindSolution(QuestionWithSolution question) {
        // Options count as enabled only while the page is not submitted; in non-commit mode this
        // decides whether the user's choices are drawn.
        final boolean answerShown = dataSource.isAnswerShown(arrayIndex);
        final boolean optionAccessEnabled = !dataSource.isSubmitted(arrayIndex);
        showAccessories(question, answerShown, optionAccessEnabled);
    }

    @Override
    public void onEnter() {
        stopAudioViews(materialWrapper, questionPanel);
    }

    @Override
    public void onLeave() {
        pauseAudioViews(materialWrapper, questionPanel);
    }

    /**
     * Creates the loader with courseId on first use; later calls compare getFontSize() with
     * courseId and call setFontSize when they differ. Outstanding requests are cancelled in both
     * cases before the loader is returned.
     */
    private BatchLatexImageLoader getUbbSelector(int courseId) {
        if (contentHolder == null) {
            contentHolder = new BatchLatexImageLoader(courseId);
        } else if (contentHolder.getFontSize() != courseId) {
            contentHolder.setFontSize(courseId);
        }
        contentHolder.cancelRequests();
        return contentHolder;
    }

    // question panel 显示的逻辑
    private void showSolution(int exerciseId, QuestionWithSolution question) {
        // Always passes true, so the panel's ubb view joins ubbViews for the initial latex load.
        showQuestion(exerciseId, question, true);
    }

    /**
     * submitAnswer passes false, so rebinding the panel after an answer does not call addUbbView
     * again.
     */
    private void showQuestion(int exerciseId, QuestionWithSolution question, boolean showRegularUbb) {
        questionPanelListener.attach(questionPanel);

        final int courseId = getCourseId();
        final String mode = dataSource.getSolutionTitle();
        // State, panel mode and correctness are all read per arrayIndex, so the panel reflects
        // this page's saved answer.
        final int state = dataSource.getQuestionState(arrayIndex);
        final int solutionExerciseId = dataSource.getExerciseId();
        QuestionPanel.Mode panelMode = dataSource.getPanelMode(arrayIndex);
        questionPanel.bind(courseId, exerciseId, question, mode, state, solutionExerciseId, panelMode, dataSource.isAnswerCorrect(arrayIndex));
        if (showRegularUbb) {
            addUbbView(questionPanel.getUbbView());
        }
    }

    private void showMaterial(int exerciseId, QuestionWithSolution question) {
        if (question.getMaterial() == null) {
            UiUtils.hideView((View) materialWrapper);
        } else {
            UiUtils.showView((View) materialWrapper);
            // Computed before binding so that materialListener, attached next, already reads and
            // writes the size stored under this material's key.
            materialContentHash = question.getMaterial().getContent().trim().hashCode();
            materialWrapper = ensureMaterialWrapper();
            materialListener.attach(materialWrapper);
            materialWrapper.bindQuestion(getCourseId(), exerciseId, question, dataSource.getPanelMode(arrayIndex),
                    arrayIndex);
        }
    }

    private MaterialWrapper ensureMaterialWrapper() {
        if (materialWrapper == null) {
            materialWrapper = new MaterialWrapper(getActivity());
            // Inserted at index 0 so the material sits above the question content in
            // linearContainer.
            linearContainer.addView(materialWrapper, 0);
        }
        return materialWrapper;
    }

    /**
     * A null or empty accessory array does nothing. Only OptionAccessory and RichOptionAccessory
     * are handled; both rebind the same single optionPanel, and any other accessory type is
     * skipped.
     */
    protected void showAccessories(QuestionWithSolution question, boolean showAnswer, boolean optionEnabled) {
        final Accessory[] accessories = AccessoryUtil.getAccessories(question);

        if (!ArrayUtil.isEmpty(accessories)) {
            final int questionType = question.getType();
            for (Accessory accessory : accessories) {
                if (accessory instanceof OptionAccessory) {
                    showOptionAccessory((OptionAccessory) accessory, questionType, showAnswer, optionEnabled);
                } else if (accessory instanceof RichOptionAccessory) {
                    showRichOptionAccessory((RichOptionAccessory) accessory, questionType, showAnswer, optionEnabled);
                }
            }
        }
    }

    // 显示选择题 bindOptions
    private void showOptionAccessory(OptionAccessory accessory, int questionType, boolean showAnswer,
            boolean optionEnabled) {
        showOptionPanel(accessory.getOptions(), questionType, showAnswer, optionEnabled);
    }

    private void showRichOptionAccessory(RichOptionAccessory accessory,
            int questionType, boolean showAnswer, boolean optionEnabled) {
        showOptionPanel(accessory.getOptions(), questionType, showAnswer, optionEnabled);
    }

    // 选择题
    private void showOptionPanel(String[] options, int type, boolean showAnswer, boolean optionEnabled) {
        if (optionPanel == null) {
            optionPanel = OptionPanel.createPanel(getActivity(), type);
            questionContainer.addView(optionPanel, createOptionLayoutParams());
        }

        final int exerciseId = this.exerciseId;
        // Correct choices are computed only when the answer is to be shown; null leaves the
        // options unmarked.
        final int[] answer = showAnswer ? getCorrectChoices() : null;

        // In commit mode the user's choices are bound without a correct answer and optionListener
        // receives new selections; otherwise the user's choices appear only while options are
        // enabled and the correct answer appears only when shown.
        if (dataSource.isCommitMode(arrayIndex)) {
            final int[] userAnswer = getUserChoices();
            optionPanel.bindOptions(getCourseId(), exerciseId, dataSource.getNoteId(arrayIndex),
                    options, userAnswer, false, true, null);
            optionListener.attach(optionPanel);
        } else {
            final int[] userAnswer = optionEnabled ? getUserChoices() : null;
            optionPanel.bindOptions(getCourseId(), exerciseId, dataSource.getNoteId(arrayIndex),
                    options, userAnswer, true, false, answer);
        }
        // Runs on every bind of the options, including the rebinds from revealSolution and
        // onQuestionReady.
        addUbbViews(optionPanel.getUbbViews());
    }

    /**
     * Sets the initial button and solution visibility from the submitted flag, then wires the
     * commit button to submit pendingAnswer and the view-solution button to reveal the solution.
     */
    private void bindSolutionView(QuestionWithSolution question) {
        applyThemeIfEnabled(dataSource.isSubmitted(arrayIndex));
        commitAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAnswer(pendingAnswer);
            }
        });
        viewSolutionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing false shows the solution view and hides both buttons before
                // revealSolution redraws the options with the answer.
                applyThemeIfEnabled(false);
                solutionView.setVisibility(View.VISIBLE);
                revealSolution();
            }
        });
        solutionViewListener.attach(solutionView);
        solutionView.setQuestion(getCourseId(), question);
        // solutionUbbViews is taken only once, from the first solution view that has ubb views. Later
        // rebinds keep that list for latex loading.
        if (!CollectionUtil.isEmpty((Collection) solutionView.getUbbViews())) {
            if (CollectionUtil.isEmpty((Collection) solutionUbbViews)) {
                solutionUbbViews = solutionView.getUbbViews();
            }
        }
        // The note entry in the solution view is shown only when the data source reports the
        // solution as ready.
        solutionView.setNoteVisible(dataSource.isSolutionReady());
    }

    private void applyThemeIfEnabled(boolean submitted) { // true，还在做题
        // Example with submitted true in commit mode: a type 1 question hides both buttons because
        // selection submits at once, while any other type shows the commit button. Outside commit
        // mode the view-solution button shows instead. In every submitted case the solution view
        // is hidden.
        if (submitted) {
            solutionView.setVisibility(View.GONE);
            if (dataSource.isCommitMode(arrayIndex)) {
                if (isChoiceQuestion((Question) getCurrentSolution())) {
                    commitAnswerContainer.setVisibility(View.GONE);
                } else {
                    commitAnswerContainer.setVisibility(View.VISIBLE);
                }
                viewSolutionContainer.setVisibility(View.GONE);
            } else {
                commitAnswerContainer.setVisibility(View.GONE);
                viewSolutionContainer.setVisibility(View.VISIBLE);
            }
        } else {
            commitAnswerContainer.setVisibility(View.GONE);
            viewSolutionContainer.setVisibility(View.GONE);
            solutionView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isChoiceQuestion(Question question) {
        // Only types 1 and 5 are treated as submit-on-select; every other type goes through the
        // commit button.
        return 1 == question.getType()
                || 5 == question.getType();
    }


    private void revealSolution() {
        // Marks the page as having its solution viewed, then rebinds the options with the answer
        // shown and options enabled.
        dataSource.setSolutionViewed(arrayIndex, true);
        showAccessories(dataSource.getSolution(arrayIndex), true, true);
    }

    private void submitAnswer(Answer answer) {
        QuestionWithSolution question = getCurrentSolution();
        UserAnswer userAnswer = new UserAnswer(question.getType(), question.getId(), arrayIndex);
        userAnswer.setAnswer(answer);
        // The user answer is attached to the question before isCorrect() is read, and that result
        // is what the data source saves.
        question.setUserAnswer(userAnswer);
        dataSource.saveUserAnswer(arrayIndex, userAnswer, question.isCorrect());

        showQuestion(exerciseId, question, false);
        solutionView.setQuestion(getCourseId(), question,
                question.isCorrect() ? "做对题目将从错题本移除。" : "");
        applyThemeIfEnabled(false);
        revealSolution();
    }

    public void resumeMedia() {
        solutionView.setMediaPlayerControl(dataSource.getMediaPlayerControl());
        solutionView.pauseAudio();
    }

    public void pauseMedia() {
        solutionView.playAudio();
    }

    private LinearLayout.LayoutParams createOptionLayoutParams() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }

    // 正确答案
    private int[] getCorrectChoices() {
        Answer answer = getCurrentSolution().getCorrectAnswer();
        // Only an answer whose type passes isStatus201 is cast to ChoiceAnswer and parsed into
        // sorted choice ids; any other type gives null.
        return AnswerFormatter.isStatus201(answer.getType()) ? AnswerFormatter
                .parseSortedIds(((ChoiceAnswer) answer).getChoice()) :
                null;
    }

    private int[] getUserChoices() {
        QuestionWithSolution solution = getCurrentSolution();

        UserAnswer userAnswer = null;
        // When the question has no stored answer, a new UserAnswer is built from pendingAnswer and
        // attached to the question, so this read also changes the question.
        if (solution.getUserAnswer() == null || solution.getUserAnswer().getAnswer() == null) {
            userAnswer = new UserAnswer(solution.getType(), solution.getId(), arrayIndex);
            userAnswer.setAnswer(pendingAnswer);
            solution.setUserAnswer(userAnswer);
        } else {
            userAnswer = solution.getUserAnswer();
        }

        // Returns sorted choice ids only when an answer exists and its type passes isStatus201;
        // otherwise returns null.
        return QuestionTypeUtils.hasAnswer(userAnswer)
                && AnswerFormatter.isStatus201(userAnswer.getAnswer().getType()) ? AnswerFormatter
                .parseSortedIds(((ChoiceAnswer) userAnswer.getAnswer()).getChoice()) : null;
    }

    private int getCourseId() {
        // Taken from a BaseCourseActivity host, otherwise from the host intent's "course_id"
        // extra, which falls back to 0 when the extra is absent.
        return getActivity() instanceof BaseCourseActivity ?
                ((BaseCourseActivity) getActivity()).getCourseId()
                : getActivity().getIntent().getIntExtra("course_id", 0);
    }

    protected QuestionWithSolution getCurrentSolution() {
        // Null when the data source has nothing at arrayIndex; both cases are logged so the empty
        // case can be traced.
        QuestionWithSolution question = dataSource.getSolution(arrayIndex);
        if (question != null) {
            BuglyLog.d("solution", String.format(
                    "exerciseId:%s, questionId:%s", question.getExerciseId(), question.getId()));
        } else {
            BuglyLog.d("solution", String.format(
                    "empty question, exerciseId:%s, arrayIndex:%s", exerciseId, arrayIndex));
        }
        return question;
    }

    @Override
    protected void showError() {
        // On a load error the data source's entry for this page is reset.
        dataSource.resetQuestion(arrayIndex);

    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds five actions on top of the base class's receivers; actions not handled in
        // onBroadcast go to super.
        return super.onCreateBroadcastConfig().
                addReceiver("update.material.ui", this).
                addReceiver("update.text.size", this).
                addReceiver("update.question.meta", this).
                addReceiver("update.note", this).
                addReceiver("got.solution", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("update.material.ui")) {
            final int arrayIndex = intent.getIntExtra("arrayIndex", -1);
            final int materialContentHash = intent.getIntExtra("material_id", 0);
            // Only a different page that shows the same material remeasures. For example, if page
            // 3 resizes shared material and broadcasts arrayIndex 3, page 4 with the same hash
            // remeasures while page 3 ignores its own broadcast.
            if (this.arrayIndex != arrayIndex && materialWrapper != null && this.materialContentHash == materialContentHash) {
                materialWrapper.remeasure();
            }
        } else if (intent.getAction().equals("update.text.size")) {
            setFontScale(BitmapConfig.getInstance().getQuality());
        } else if (intent.getAction().equals("update.question.meta")) {
            QuestionWithSolution question = getCurrentSolution();
            // Statistics are refreshed from the cached meta only when a question is present and
            // its type is supported.
            if (question != null && QuestionTypeUtils.isSupportedType(question.getType())) {
                QuestionMeta meta = QuestionCache.getInstance().getQuestionMeta(getCourseId(), question.getId());
                solutionView.updateStatistics(question, meta);
            }
        } else if (intent.getAction().equals("update.note")) {
            final Note note = QuestionCache.getInstance().getNote(getCourseId(), dataSource.getNoteId(arrayIndex));
            solutionView.setNote(note);
        } else if (intent.getAction().equals("got.solution")) {
            final GotSolutionEvent event = new GotSolutionEvent(intent);
            // Reloads only while this page is still loading and the solution event is for this
            // page's questionId.
            if (isLoading() && event.getQuestionId() == questionId) {
                reloadQuestion();
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(linearContainer, R.color.bg_content);

        //提交按钮的逻辑
        getThemePlugin().applyTextColor(commitAnswerBtn, R.color.text_emph);
        getThemePlugin().applyTextColor(viewSolutionBtn, R.color.text_emph).applyBackground(viewSolutionBtn, R.drawable.btn_bg_1dc793);
    }

    @Override
    public void setFontScale(int fontSize) {
        // The material wrapper and option panel exist only for some questions, so they are
        // null-checked; the question panel and solution view come from the layout.
        if (materialWrapper != null) {
            materialWrapper.setFontScale(fontSize);
        }
        questionPanel.setFontScale(fontSize);
        solutionView.setFontScale(fontSize);
        if (optionPanel != null) {
            optionPanel.setFontScale(fontSize);
        }

        // Once contentHolder has been set by onQuestionLoaded, this re-runs latex loading for both
        // ubb lists at the new font scale.
        if (contentHolder != null) {
            contentHolder.loadLatexImages(ubbViews);
            contentHolder.loadLatexImages(solutionUbbViews);
        }
    }

    /**
     * Per-page state supplied by the host. Index parameters are page positions (arrayIndex), and
     * the material methods are keyed by the trimmed material content hash, with
     * getMaterialLocation providing the wrapper's height range.
     */
    public static abstract class SolutionDataSource {

        public abstract void saveUserAnswer(int index, UserAnswer answer, boolean correct);

        public abstract int[] getMaterialLocation(int hashcode);

        public abstract void setMaterialSize(int hashcode, int height, int scrollY);

        public abstract int getNoteId(int index);

        public abstract void resetQuestion(int index);

        public abstract QuestionWithSolution getSolution(int index);

        public abstract boolean isFavorite();

        public abstract boolean isSubmitted(int index);

        public abstract boolean isAnswerCorrect(int index);

        public abstract boolean isCommitMode(int index);

        public abstract boolean hasSolution();

        public abstract boolean isSolutionReady();

        public abstract int getExerciseId();

        public abstract boolean isAnalysisMode();

        public abstract void setSolutionViewed(int index, boolean viewed);

        public abstract boolean isAnswerShown(int index);

        public abstract int getQuestionState(int index);

        public abstract String getSolutionTitle();

        public abstract QuestionPanel.Mode getPanelMode(int index);

        public abstract MediaPlayControl getMediaPlayerControl();
    }
}
