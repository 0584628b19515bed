/*
 * Renders one question of an exercise inside a scrollable page: an optional shared material block,
 * the question stem panel, option panels built from the question's accessories, a
 * fill-in-the-blank panel, and a hint for unsupported types. All question data and answer storage
 * goes through a QuestionDataProvider, which newInstance attaches before returning the fragment,
 * and each item is addressed by arrayIndex. bindQuestion builds the views in a fixed order and
 * then hands every collected formatted-text view to a LaTeX image loader. Broadcasts keep
 * fragments in step: material height changes are sent and matched by a hash of the material, and
 * text-size, highlight, question-arrival and answer-enable events refresh or rebind the views.
 */
package com.vallenix.android.uni.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.data.IQuestion;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.BlankFillingAnswer;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.OptionAccessory;
import com.vallenix.android.uni.data.question.Question;
import com.vallenix.android.uni.data.question.RichOptionAccessory;
import com.vallenix.android.uni.data.question.Sheet;
import com.vallenix.android.uni.data.question.UserAnswer;
import com.vallenix.android.uni.fragment.base.BaseQuestionFragment;
import com.vallenix.android.uni.ui.question.BlankFillingPanel;
import com.vallenix.android.uni.ui.question.MaterialWrapper;
import com.vallenix.android.uni.ui.question.OptionPanel;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.vallenix.android.uni.ui.question.UniQuestionScrollView;
import com.live.puzzle.R;
import com.tencent.bugly.crashreport.BuglyLog;

import unnamed.AccessoryUtil;
import unnamed.ArrayUtil;
import unnamed.BatchLatexImageLoader;
import unnamed.BitmapConfig;
import unnamed.BroadcastRegistry;
import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.CurrentViewHolder;
import unnamed.DimensionConfig;
import unnamed.ExerciseQuestionList;
import unnamed.GotQuestionEvent;
import unnamed.IdListUtils;
import unnamed.IntentHolder;
import unnamed.KeyboardUtils;
import unnamed.QuestionTypeUtils;
import unnamed.StringUtils2;
import unnamed.UiUtils;

public class UniQuestionFragment extends BaseQuestionFragment {
    @ViewId(R.id.container) private ViewGroup container;
    @ViewId(R.id.questionScrollView) private UniQuestionScrollView scrollView;
    @ViewId(R.id.materialLayout)private ViewGroup questionContainer;
    @ViewId(R.id.linearContainer)private ViewGroup linearContainer;
    @ViewId(R.id.questionPanel)private QuestionPanel questionPanel;

    private MaterialWrapper materialWrapper;
    private OptionPanel optionPanel;
    private BlankFillingPanel blankFillingPanel;
    private TextView hintView;
    private QuestionDataProvider dataProvider;
    /**
     * Holds the hash of the trimmed material text, set in bindMaterial, and stays 0 until a
     * material is bound. Fragments whose questions share the same material text get the same
     * value, and the update.material.ui broadcast matches on it.
     */
    private int materialId = 0; // hash of content

    /**
     * Updated by the global layout listener in onViewsInflated; only a change of value triggers
     * onKeyboardChanged.
     */
    private boolean keyboardVisible = false;

    /**
     * Lets the material block size itself against this fragment's containers and store its heights
     * in the provider under materialId. When updatePosition is set, it broadcasts the change with
     * this fragment's arrayIndex and materialId, so other fragments showing the same material can
     * remeasure; the sender skips its own broadcast in onBroadcast.
     */
    private MaterialWrapper.HeightController materialCallback = new MaterialWrapper.HeightController() {
        @Override
        public int getAvailableHeight() {
            return linearContainer.getMeasuredHeight();
        }

        @Override
        public int getPanelHeightLimit() {
            return questionContainer.getMeasuredHeight();
        }

        @Override
        public int[] getHeightRange() {
            return dataProvider.getChoiceSelection(materialId);
        }

        @Override
        public void updateLayout(int materialHeight, int panelHeight, boolean updatePosition) {
            dataProvider.updateMaterialPosition(materialId, materialHeight, panelHeight);
            if(updatePosition) {
                IntentHolder holder = new IntentHolder("update.material.ui");
                holder.getIntent().putExtra("arrayIndex", arrayIndex);
                holder.getIntent().putExtra("material_id", materialId);
                lifecycleDelegate.sendBroadcast(holder);
            }
        }
    };

    /**
     * Routes the question panel's section state to the provider: setOptionSelected stores the
     * expanded flag for each section, and shouldIntercept reads it back.
     */
    private QuestionPanel.Delegate questionPanelCallback = new QuestionPanel.Delegate() {
        @Override
        public boolean canShowAnswer() {
            return dataProvider.hasPrevious();
        }

        @Override
        public boolean shouldIntercept(int sectionIndex) {
            return dataProvider.isOptionSelected(sectionIndex);
        }

        @Override
        public boolean isEnabled() {
            return dataProvider.hasNext();
        }

        @Override
        public void onSectionChanged(int sectionIndex, boolean expanded) {
            dataProvider.setOptionSelected(sectionIndex, expanded);
        }
    };

    /**
     * Each change to the excluded option set is saved at once as a ChoiceAnswer under this
     * fragment's arrayIndex.
     */
    private OptionPanel.SelectionListener optionPanelCallback = new OptionPanel.SelectionListener() {
        @Override
        public void onExcludesChanged(int[] excludes) {
            dataProvider.saveAnswer(arrayIndex, new ChoiceAnswer(excludes));
        }
    };

    @Override
    protected void onQuestionLoaded(int urlPrefix, IQuestion question) {
        bindQuestion(urlPrefix, (Question) question);
    }

    @Override
    protected void onQuestionReady(IQuestion question) {
        renderAccessories((Question) question);
    }

    @Override
    protected IQuestion getQuestion() {
        return getCurrentQuestion();
    }

    /**
     * Only the three ids go into the arguments. The provider is not put in the Bundle; attach sets
     * it directly on the fragment field.
     */
    public static UniQuestionFragment newInstance(int questionId, int arrayIndex, int exerciseId, QuestionDataProvider dataProvider) {
        UniQuestionFragment questionFragment = new UniQuestionFragment();
        Bundle args = new Bundle();
        args.putInt("questionId", questionId);
        args.putInt("arrayIndex", arrayIndex);
        args.putInt("exerciseId", exerciseId);
        questionFragment.setArguments(args);
        dataProvider.attach(questionFragment);
        return questionFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When scrolling stops, the selection popup is re-enabled and the current formatted-text
        // view is released.
        scrollView.setScrollChangedListener(new UniQuestionScrollView.ScrollChangedListener() {
            @Override
            public void onScrollStopped() {
                UbbSelectorPair.getInstance(getActivity()).setPopupDisabled(false);
                CurrentViewHolder.getInstance().releaseUbb();
            }
        });
        questionPanel.setScrollView(scrollView);
        // With a visible material block, the selection helper's scroll offset base is set to the
        // material's content height.
        if (materialWrapper != null && materialWrapper.getVisibility() == View.VISIBLE) {
            UbbSelectorPair.getInstance(getActivity()).setScrollOffsetBase(materialWrapper.getContentHeight());
        }
    }

    @Override
    public void onDestroyView() {
        // The panels are dropped together with the view hierarchy, so the next bind creates fresh
        // ones. Pending LaTeX image requests are cancelled, and the loader is cleared.
        super.onDestroyView();
        materialWrapper = null;
        optionPanel = null;
        blankFillingPanel = null;
        hintView = null;
        ubbViews = null;
        if (contentHolder != null) {
            contentHolder.cancelRequests();
            contentHolder = null;
        }
    }

    /**
     * A null question is logged and nothing is bound. The order matters: the material, question
     * panel, options and blank panel each register their formatted-text views into ubbViews, and
     * the LaTeX loader starts only after all of them are collected.
     */
    protected void bindQuestion(int urlPrefix, Question question) {
        if(question != null) {
            BuglyLog.d("UniQuestionFragment", String.format("exerciseId:%s, questionId:%s", urlPrefix, question.getId()));
        } else {
            BuglyLog.d("UniQuestionFragment", String.format("empty question, exerciseId:%s", urlPrefix));
            return;
        }

        bindMaterial(urlPrefix, question);
        bindQuestionPanel(urlPrefix, question);
        renderAccessories(question);
        addBlankFilling(question);
        addHintView(question);

        contentHolder = ensureRenderer(getCurrentSessionId());
        contentHolder.loadLatexImages(ubbViews);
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
     * Reuses one loader per fragment and changes its font size only when the passed value differs.
     * Pending requests are cancelled before the loader is returned, so a rebind does not mix old
     * loads with new ones.
     */
    private BatchLatexImageLoader ensureRenderer(int fontSize) {
        if (contentHolder == null) {
            contentHolder = new BatchLatexImageLoader(fontSize);
        } else if (contentHolder.getFontSize() != fontSize) {
            contentHolder.setFontSize(fontSize);
        }
        contentHolder.cancelRequests();
        return contentHolder;
    }

    /**
     * Without an exercise or sheet, the panel gets an empty type name and a question count of 0.
     * The displayed index is looked up from the exercise data by arrayIndex.
     */
    private void bindQuestionPanel(int urlPrefix, Question question) {
        String qTypeName = "";
        int questionCount = 0;
        ExerciseQuestionList exerciseData = dataProvider.getExerciseData();
        Exercise exercise = exerciseData.getExercise();
        if (exercise != null && exercise.getSheet() != null) {
            Sheet sheet = exercise.getSheet();
            qTypeName = sheet.getName();
            questionCount = sheet.getQuestionCount();
        }
        int index = exerciseData.getQuestionIndex(arrayIndex);
        questionPanelCallback.attach(questionPanel);
        questionPanel.bind(getCurrentSessionId(), urlPrefix, question, qTypeName, index, questionCount,
                QuestionPanel.Mode.QUESTION, dataProvider.isAnswered(arrayIndex));
        addUbbView(questionPanel.getUbbView());
    }

    /**
     * A question without material hides the wrapper. Otherwise, materialId is recomputed before
     * binding, so the height callbacks and broadcasts use the current material's hash.
     */
    private void bindMaterial(int urlPrefix, Question question) {
        if(question.getMaterial() == null) {
            UiUtils.hideView((View) materialWrapper);
        }else {
            UiUtils.showView((View) materialWrapper);
            materialId = question.getMaterial().getContent().trim().hashCode();
            materialWrapper = ensureMaterialWrapper();
            materialCallback.attach(materialWrapper);
            materialWrapper.bindQuestion(getCurrentSessionId(), urlPrefix, question, QuestionPanel.Mode.QUESTION,
                    arrayIndex);
            addUbbView(materialWrapper.getUbbView());
        }
    }

    /**
     * The wrapper is created lazily and inserted at position 0 of linearContainer, which places
     * the material above the other children.
     */
    private MaterialWrapper ensureMaterialWrapper() {
        if(materialWrapper == null) {
            materialWrapper = new MaterialWrapper(getActivity());
            linearContainer.addView(materialWrapper, 0);
        }
        return materialWrapper;
    }

    /**
     * Called from bindQuestion, from onQuestionReady and on the answer-enable broadcast. Plain and
     * rich option accessories both feed the single option panel, and any other accessory type is
     * ignored.
     */
    protected void renderAccessories(Question question) {
        Accessory[] accessories = AccessoryUtil.getAccessories(question);
        if (ArrayUtil.isEmpty(accessories)) {
            return;
        }
        int type = question.getType();
        for (Accessory accessory : accessories) {
            if (accessory instanceof OptionAccessory) {
                addOptions(question.getId(), (OptionAccessory)accessory, type);
            } else if (accessory instanceof RichOptionAccessory) {
                addRichOptions(question.getId(), (RichOptionAccessory) accessory, type);
            }
        }
    }

    private void addRichOptions(int questionId, RichOptionAccessory accessory, int qType) {
        addOptionPanel(questionId, accessory.getOptions(), qType);
    }

    private void addOptions(int questionId, OptionAccessory accessory, int qType) {
        addOptionPanel(questionId, accessory.getOptions(), qType);
    }

    /**
     * The panel is created and added once, then rebound on every call. The saved choice string is
     * parsed into sorted ids that form the excluded set, which is empty when no answer is saved.
     * The cast expects the stored answer of an option question to be a ChoiceAnswer.
     */
    private void addOptionPanel(int questionId, String[] options, int qType) {
        if (optionPanel == null) {
            optionPanel = OptionPanel.createPanel(getActivity(), qType);
            questionContainer.addView(optionPanel, createMatchWidthParams());
        }
        ChoiceAnswer choiceAnswer = (ChoiceAnswer) getUserAnswer();
        int[] excludes = choiceAnswer == null ? new int[0] : IdListUtils.parseSortedIds(choiceAnswer.getChoice());
        optionPanelCallback.attach(optionPanel);
        optionPanel.bindOptions(getCurrentSessionId(), getExerciseId(), questionId, options, excludes, false,
                dataProvider.isLastQuestion(), null);
        addUbbViews(optionPanel.getUbbViews());
    }

    /**
     * The hint is non-blank only for types that QuestionTypeUtils reports as unsupported, so
     * supported questions get no hint view. The hint is inflated from its own layout and themed
     * here, and it is themed again in applyTheme.
     */
    private void addHintView(Question question) {
        String hint = "";
        if (!QuestionTypeUtils.isSupportedType(question.getType())) {
            hint = getResources().getString(2131428115);
        }
        if (!StringUtils2.isBlank(hint)) {
            inflateQuestionLayout();
            hintView = (TextView) LayoutInflater.from(getActivity()).
                    inflate(2130969173, null).
                    findViewById(R.id.questionTip);
            getThemePlugin().applyTextColor(hintView, 2131690244);
            hintView.setText(hint);
            questionContainer.addView(hintView);
        }
    }

    /**
     * The blank array is sized by the correct answer's blank count, and saved blanks are copied up
     * to the shorter of the two lengths. For example, with 3 blanks and 2 saved values, the panel
     * gets [a, b, null]; with 2 blanks and 3 saved values, the third is dropped.
     */
    private void addBlankFilling(Question question) {
        if (QuestionTypeUtils.isType61(question.getType())) {
            if (blankFillingPanel == null) {
                inflateQuestionLayout();
                blankFillingPanel = new BlankFillingPanel(getActivity());
                questionContainer.addView(blankFillingPanel, createMatchWidthParams());
            }
            BlankFillingAnswer answer = (BlankFillingAnswer) getUserAnswer();
            String[] qAnswers = new String[((BlankFillingAnswer)question.getCorrectAnswer()).getBlankCount()];
            if (answer != null && answer.getBlanks() != null) {
                for (int i = 0; i < Math.min(qAnswers.length, answer.getBlanks().length); i++) {
                    qAnswers[i] = answer.getBlanks()[i];
                }
            }
            blankFillingPanel.setBlanks(qAnswers);
        }
    }

    /**
     * Hides the keyboard first when it is shown, then saves the panel's blanks unless the array is
     * empty. Does nothing for questions without a blank panel.
     */
    public void commitBlanks() {
        if (blankFillingPanel != null) {
            if (keyboardVisible) {
                KeyboardUtils.hideKeyboard(getActivity(), blankFillingPanel);
            }
            String[] blanks = blankFillingPanel.getBlanks();
            if (!CollectionUtil.isEmpty((Object[]) blanks)) {
                dataProvider.saveAnswer(arrayIndex, new BlankFillingAnswer(blanks));
            }
        }
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // Keyboard visibility is inferred from height: the root view's height minus the sum of the
        // container height and the bar height. For example, a 1920 root with a 1000 container and
        // an 80 bar gives 840, which is above 200, so the keyboard counts as shown; a difference
        // of 150 counts as hidden.
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View rootView = container.getRootView();
                int heightDiff = rootView.getHeight() - (container.getHeight() + DimensionConfig.barHeight);
                boolean vibisable = heightDiff > 200;
                if (keyboardVisible != vibisable) {
                    keyboardVisible = vibisable;
                    onKeyboardChanged();
                }
            }
        });
    }

    /**
     * When the keyboard hides, the material wrapper remeasures and the blank panel loses focus.
     * When it shows, and only when the provider's question count equals arrayIndex, the material
     * height is set to the container height minus the blank panel height, or to 0 when there is no
     * blank panel.
     */
    private void onKeyboardChanged() {
        if (materialWrapper != null) {
            if (!keyboardVisible) {
                materialWrapper.remeasure();
            } else {
                if (dataProvider.getQuestionCount() == arrayIndex) {
                    if (blankFillingPanel != null) {
                        int targetHeight = container.getHeight() - blankFillingPanel.getBlankHeight();
                        materialWrapper.updateHeight(targetHeight);
                    } else {
                        materialWrapper.updateHeight(0);
                    }
                }
            }
        }
        if (blankFillingPanel != null && !keyboardVisible) {
            blankFillingPanel.clearFocus();
        }
    }

    /**
     * Inflates a layout into questionContainer; it is called before the hint view is built and
     * before the blank panel is first added.
     */
    private void inflateQuestionLayout() {
        LayoutInflater.from(getActivity()).inflate(2130969172, questionContainer);
    }

    private LinearLayout.LayoutParams createMatchWidthParams() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The current course id serves as the session id in every bind call and is the value passed to
     * ensureRenderer.
     */
    private int getCurrentSessionId() {
        return CourseManager.getInstance().getCurrentCourseId();
    }

    private int getExerciseId() {
        return dataProvider.getExerciseData().getExercise().getId();
    }

    /**
     * Returns null both when no user answer is stored and when the stored one has no answer, so
     * callers treat the two cases alike.
     */
    private Answer getUserAnswer() {
        UserAnswer userAnswer = dataProvider.getExerciseData().getUserAnswer(arrayIndex);
        return QuestionTypeUtils.hasAnswer(userAnswer) ? userAnswer.getAnswer() : null;
    }

    public void setDataProvider(QuestionDataProvider dataProvider) {
        this.dataProvider = dataProvider;
    }

    protected Question getCurrentQuestion() {
        return dataProvider.getQuestion(arrayIndex);
    }

    @Override
    protected int getLayoutId() {
        return 2130969045;
    }

    /**
     * On error, the provider is asked to make this fragment's question the current one.
     */
    @Override
    protected void showError() {
        dataProvider.setCurrentQuestion(arrayIndex);
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig()
                .addReceiver("got.question", this)
                .addReceiver("highlight.ubbview", this)
                .addReceiver("update.material.ui", this)
                .addReceiver("update.text.size", this)
                .addReceiver("question.answer.enable", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // The highlight refresh is ignored once the view is gone. The material's selection is
        // refreshed only when the current question has material and a wrapper exists.
        if(intent.getAction().equals("highlight.ubbview")) {
            if(getView() == null) {
                return;
            }
            questionPanel.getUbbView().refreshSelection();
            if (getCurrentQuestion() != null && getCurrentQuestion().getMaterial() != null
                    && materialWrapper != null) {
                materialWrapper.getUbbView().refreshSelection();
            }

        } else if(intent.getAction().equals("update.material.ui")) {
            int index = intent.getIntExtra("arrayIndex", -1);
            int mid = intent.getIntExtra("material_id", 0);
            // The sender's own index is skipped, so only other fragments whose materialId equals
            // the sent hash remeasure. Missing extras default to -1 and 0.
            if(arrayIndex != index && materialWrapper != null && materialId == mid) {
                materialWrapper.remeasure();
            }
        }else if(intent.getAction().equals("update.text.size")) {
            setFontScale(BitmapConfig.getInstance().getQuality());
        }else if(intent.getAction().equals("got.question")) {
            GotQuestionEvent event = new GotQuestionEvent(intent);
            int questionId = event.getQuestionId();
            // An arriving question is reloaded only while this fragment is still loading that same
            // question id.
            if (isLoading() && questionId == this.questionId) {
                reloadQuestion();
            }
        }else if(intent.getAction().equals("question.answer.enable")){
            // Accessories are re-rendered for the current question before the event is also passed
            // to the base class.
            Question question = getCurrentQuestion();
            if(question != null) {
                renderAccessories(question);
            }
            super.onBroadcast(intent);
        }else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(linearContainer, 2131689587);
        if (hintView != null) {
            getThemePlugin().applyTextColor(hintView, 2131690244);
        }
    }

    @Override
    public void setFontScale(int scale) {
        if(materialWrapper != null) {
            materialWrapper.setFontScale(scale);
        }
        questionPanel.setFontScale(scale);
        if (optionPanel != null) {
            optionPanel.setFontScale(scale);
        }
        if(blankFillingPanel != null) {
            blankFillingPanel.setFontScale(scale);
        }
        // Once contentHolder has been set by bindQuestion, this reloads LaTeX images at the new
        // scale.
        if (contentHolder != null) {
            contentHolder.loadLatexImages(ubbViews);
        }
    }

    /**
     * Supplies question data and stores answers and layout state for these fragments, keyed by
     * arrayIndex or materialId. attach sets the provider on a fragment, and newInstance calls it
     * for every fragment it creates.
     */
    public static abstract class QuestionDataProvider {
        public abstract Question getQuestion(int arrayIndex);
        public abstract boolean hasPrevious();
        public abstract boolean isOptionSelected(int arrayIndex);
        public abstract boolean hasNext();
        public abstract void updateMaterialPosition(int materialId, int materialHeight, int panelHeight);
        public abstract void saveAnswer(int arrayIndex, Answer answer);
        public abstract void setOptionSelected(int arrayIndex, boolean selected);
        public abstract boolean isAnswered(int arrayIndex);
        public abstract void setCurrentQuestion(int arrayIndex);
        public abstract int getQuestionCount();
        public abstract ExerciseQuestionList getExerciseData();
        public abstract int[] getChoiceSelection(int materialId);
        public abstract boolean isLastQuestion();

        public void attach(UniQuestionFragment fragment) {
            fragment.setDataProvider(this);
        }
    }
}
