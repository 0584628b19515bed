/*
 * bindOptions rebuilds the list, trimming and formatting each option text, and binds each row in
 * answer mode or result mode. Each item carries its index as a tag, which subclasses and
 * getExcludes read back. Excluded indexes are loaded from and saved to ExerciseLocalManager under
 * the pair of questionId and optionSetId. setScrollView, getUbbViews and setFontScale iterate the
 * list, so they need a prior bindOptions call.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.vallenix.android.business.question.data.OptionType;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.ui.UniUbbView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import unnamed.AnswerFormatter;
import unnamed.ArrayUtil;
import unnamed.CollectionUtil;
import unnamed.ExerciseLocalManager;
import unnamed.FontScalable;
import unnamed.QuestionTypeUtils;

/**
 * Container for options, for different question type display a different kind of option panel
 */
public abstract class OptionPanel extends FbLinearLayout implements FontScalable {

    private List<OptionItem> optionItems;
    private int questionId;
    private int optionSetId;
    protected SelectionListener listener;
    /**
     * Passed on as !excludeEnabled to configureItem; it also gates whether exclusion changes are
     * saved.
     */
    protected boolean excludeEnabled;

    public static abstract class SelectionListener {
        public void attach(OptionPanel optionPanel) {
            optionPanel.listener = this;
        }

        /**
         * Receives the full sorted set of checked indexes after each change, not just the one that
         * changed.
         */
        public abstract void onExcludesChanged(int[] selectedIndexes);
    }

    public OptionPanel(Context context) {
        super(context);
    }

    public OptionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null for any type none of the checks match, so callers must handle a missing panel.
     */
    public static OptionPanel createPanel(Context context, int type) {
        if (QuestionTypeUtils.isTypeOneFourSix(type)) {
            return new SingleOptionPanel(context);
        } else if (QuestionTypeUtils.isMultipleChoice(type) || QuestionTypeUtils.isUncertainChoice(type)) {
            return new MultiOptionPanel(context);
        } else if (type == 5) {
            return new TrueOrFalseOptionPanel(context);
        }
        return null;
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
    }

    public void setScrollView(ScrollView scrollView) {
        for (OptionItem item : optionItems) {
            item.getContentView().setScrollView(scrollView);
        }
    }

    /**
     * @param parentQuestionId Id of the whole question
     * @param questionId       Id of current sub question
     * @param optionSetId      Id of the option set
     * @param options          Option content
     * @param mySelectedIndexes    User selections
     * @param excluded         Whether the solution is shown
     * @param excludeEnabled      Whether answer exclude is enabled
     * @param solutionIndexes Solution indexes if any
     */
    public void bindOptions(int parentQuestionId, int questionId, int optionSetId,
                            String[] options, int[] mySelectedIndexes, boolean excluded,
                            boolean excludeEnabled, int[] solutionIndexes) {
        // Clears earlier rows and starts a new list, so rebinding never leaves stale items or
        // duplicate tags.
        removeAllViews();
        this.questionId = questionId;
        this.optionSetId = optionSetId;
        this.excludeEnabled = excludeEnabled;
        optionItems = new ArrayList<OptionItem>();
        boolean isCorrect = false;
        if (solutionIndexes != null) {
            isCorrect = Arrays.equals(solutionIndexes, mySelectedIndexes);
        }
        // Left null in result mode; it is only read in the answer-mode branch below.
        final Set<Integer> excludedIndexes = excluded ? null : ExerciseLocalManager.getInstance().getExcludedAnswers(questionId, optionSetId);
        for (int i = 0; i < options.length; i++) {
            String opt = "";
            if (!ArrayUtil.isEmpty(options)) {
                opt = options[i].trim();
            }
            opt = formatOption(i, opt);

            OptionItem item = new OptionItem(getContext());
            optionItems.add(item);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Called before addView and binding, so the index tag and listeners are in place
            // before the row can receive input.
            configureItem(item, i, !excludeEnabled);
            addView(item, lp);
            if (excluded) {
                final boolean checked = ArrayUtil.contains(mySelectedIndexes, i);
                final boolean correct = ArrayUtil.contains(solutionIndexes, i);
                item.bindExcludableOption(getOptionType(), parentQuestionId, opt, i, checked, correct);
            } else {
                final boolean checked = ArrayUtil.contains(mySelectedIndexes, i);
                final boolean isExcluded = excludedIndexes.contains(i);
                item.bindOption(getOptionType(), parentQuestionId, opt, i, checked, isExcluded);
            }
        }
    }

    protected void configureItem(OptionItem optionItem, int i, boolean enabled) {
        optionItem.setTag(i);
    }

    protected void notifyExcludesChanged() {
        // Exclusions are written only when exclusion is enabled, keyed by the same question and
        // option set they were loaded from.
        if (excludeEnabled) {
            ExerciseLocalManager.getInstance()
                    .setExcludedAnswers(questionId, optionSetId, getExcludes());
        }
    }

    /**
     * Sorted and deduplicated, so the stored set does not depend on the order of the rows.
     * Example: rows 3 and 1 excluded give {1, 3}.
     */
    private int[] getExcludes() {
        List<Integer> indexList = new ArrayList<Integer>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof OptionItem) {
                OptionItem optionItem = (OptionItem) view;
                if (optionItem.isExcluded()) {
                    indexList.add((Integer) optionItem.getTag());
                }
            }
        }
        return AnswerFormatter.sortedUnique(CollectionUtil.toIntArray(indexList));
    }

    public List<UniUbbView> getUbbViews() {
        List<UniUbbView> result = new LinkedList<UniUbbView>();
        // The list keeps the rows in option order.
        for (OptionItem item : optionItems) {
            result.add(item.getContentView());
        }
        return result;
    }


    protected abstract String formatOption(int index, String opt);

    public abstract int[] getSelectedIndexes(OptionItem item);

    protected abstract OptionType getOptionType();

    /**
     * Never intercepts, touches go to the options
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void setFontScale(int percent) {
        for (OptionItem item : optionItems) {
            item.setFontScale(percent);
        }
    }
}
