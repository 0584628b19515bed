/*
 * Shows one question row on an answer sheet: a 1-based number, then either a grid of letter
 * buttons for a choice answer or a text box for a fill-in answer, and writes each edit straight
 * back into the bound ScanAnswerData. bind stores the data in the view's tag, so the listeners
 * built here read the current data through getData rather than a captured copy. A choice click
 * rebuilds the answer's choice from every button's checked state. The row background is recomputed
 * after each change from the question index and the delegate's read-only flag. The delegate must
 * be set before bind, since bind and every edit call it.
 */
package com.vallenix.android.uni.ui.answer;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.business.question.data.OptionType;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.activity.scan.SubmitExerciseActivity.ScanAnswerData;
import com.vallenix.android.uni.data.question.BlankFillingAnswer;
import com.vallenix.android.uni.data.question.ChoiceAnswer;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.IdListUtils;
import unnamed.UiUtils;
import unnamed.UserDataManager;
import unnamed.QuestionTypeUtils;

public class ScanAnswerItem extends FbLinearLayout {
    /**
     * Callbacks from the host: onAnswerChanged fires on each edit, and isReadOnly decides whether
     * an unanswered row gets its own separate colour.
     */
    public static interface AnswerItemDelegate {
        public void onAnswerChanged();

        public boolean isReadOnly();
    }
    private TextView indexView;
    private LinearLayout optionContainer;
    private AnswerItemDelegate delegate;

    public ScanAnswerItem(Context context) {
        super(context);
    }

    public ScanAnswerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScanAnswerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(HORIZONTAL);
        // The inflated layout supplies index_tv and option_container, which bind relies on.
        inflater.inflate(2130969466, this);
        indexView = (TextView) findViewById(R.id.index_tv);
        optionContainer = (LinearLayout) findViewById(R.id.option_container);
    }

    public void bind(ScanAnswerData data) {
        // Clearing first lets a reused row be rebound without stacking option rows from the
        // previous question.
        optionContainer.removeAllViews();
        setData(data);

        int index = data.getQuestionIndex();
        // Indices are 0-based, so question index 0 is labelled "1".
        indexView.setText(String.valueOf(index + 1));
        if (data.getAnswer() instanceof ChoiceAnswer) {
            bindChoiceAnswer(data);
        } else if (data.getAnswer() instanceof BlankFillingAnswer) {
            bindBlankFillingAnswer(data);
        }

        updateBackground(index, data.getAnswer().isDone());
    }

    private void bindChoiceAnswer(ScanAnswerData data) {
        final int index = data.getQuestionIndex();
        final OptionType type = getOptionType(data.getAnswerStatus());
        // The gap splits what is left of the screen width, after 60 dp and five button widths,
        // into the four spaces between five buttons; e.g. a 1080 px screen, 60 dp as 180 px and
        // 150 px buttons give (1080 - 180 - 750) / 4 = 37 px.
        int itemWidth = getResources()
                .getDrawable(2130839055).getIntrinsicWidth();
        int gap = (UserDataManager.getInstance().getPrefs().getScreenWidth()
                - UiUtils.dpToPx(60) - itemWidth * 5) / 4;
        int verticalMargin = UiUtils.dpToPx(10);
        // Five buttons per row, so 7 options give ceil(7 / 5) = 2 rows, and the inner break leaves
        // the second row holding buttons 5 and 6.
        int rows = (int) Math.ceil(data.getDisplayStatus() / (float) 5);

        for (int i = 0; i < rows; i += 1) {
            FbLinearLayout group = new FbLinearLayout(getContext());
            for (int j = 0; j < 5; j += 1) {
                final int optionIndex = i * 5 + j;
                if (optionIndex >= data.getDisplayStatus()) {
                    break;
                }

                ScanOptionButton btn = new ScanOptionButton(getContext());
                // A button starts checked when its index is among the ids parsed from the stored
                // choice.
                btn.bindOption(optionIndex, type, CollectionUtil.contains(optionIndex,
                        IdListUtils.parseSortedIds(((ChoiceAnswer) data.getAnswer()).getChoice())));
                btn.setOnCheckedChangeListener(new ScanOptionButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(ScanOptionButton view, boolean checked) {
                        // The delegate hears of the change before the choice below is rebuilt.
                        delegate.onAnswerChanged();

                        ScanAnswerData data = getData();
                        ChoiceAnswer answer = (ChoiceAnswer) data.getAnswer();
                        List<Integer> checkedList = new ArrayList<Integer>();

                        // Walks all buttons rather than trusting the click, so the stored choice
                        // matches what is on screen; setChoose does not fire this listener, so
                        // unchecking others here does not recurse.
                        for (int k = 0; k < data.getDisplayStatus(); k += 1) {
                            ScanOptionButton btn = getOptionButton(k);
                            // 单选和判断需要取消上一个选择
                            if ((type == OptionType.SINGLE || type == OptionType.TRUE_OR_FALSE)
                                    && k != optionIndex) {
                                // For single and true-or-false, every other button is cleared,
                                // leaving at most the clicked one checked; unchecking the clicked
                                // one leaves none.
                                btn.setChoose(false);
                            }

                            if (btn.isChecked()) {
                                checkedList.add(k);
                            }
                        }

                        // Checked indices are collected in ascending order, e.g. buttons 0 and 2
                        // checked give the list [0, 2] for joinSortedIds.
                        answer.setChoice(IdListUtils.joinSortedIds(CollectionUtil.toIntArray(checkedList)));
                        updateBackground(index, answer.isDone());
                    }
                });

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Only the spaces between buttons get the gap, and only rows after the first get
                // the top margin, so the grid adds no outer margins of its own.
                if (j > 0) {
                    params.leftMargin = gap;
                }
                if (i > 0) {
                    params.topMargin = verticalMargin;
                }
                group.addView(btn, params);
            }

            optionContainer.addView(group, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Maps the answer status to a button style: judgment types give TRUE_OR_FALSE,
     * isTypeOneFourSix types give SINGLE, and all others MULTI.
     */
    private OptionType getOptionType(int type) {
        OptionType optionType = OptionType.MULTI;
        if (QuestionTypeUtils.isJudgment(type)) {
            optionType = OptionType.TRUE_OR_FALSE;
        } else if (QuestionTypeUtils.isTypeOneFourSix(type)) {
            optionType = OptionType.SINGLE;
        } else {
            optionType = OptionType.MULTI;
        }
        return optionType;
    }

    private void bindBlankFillingAnswer(ScanAnswerData data) {
        final int index = data.getQuestionIndex();
        EditText editText = null;
        // One EditText is kept as the container's only child; it is created and given its watcher
        // only when the container is empty, and otherwise reused.
        if (optionContainer.getChildCount() == 0) {
            editText = new EditText(getContext());
            optionContainer.addView(editText, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                        int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                        int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ScanAnswerData data = getData();
                    BlankFillingAnswer answer = (BlankFillingAnswer) data.getAnswer();
                    // The trimmed text replaces the stored blank, and the row background is
                    // refreshed from the answer's done state.
                    answer.setBlank(s.toString().trim());
                    delegate.onAnswerChanged();

                    updateBackground(index, answer.isDone());
                }
            });
        } else {
            editText = (EditText) optionContainer.getChildAt(0);
        }
        // Only the first blank is shown; setText here also fires afterTextChanged, which writes
        // the trimmed text back and notifies the delegate.
        String[] blanks = ((BlankFillingAnswer) data.getAnswer()).getBlanks();
        if (blanks != null && blanks.length > 0) {
            editText.setText(blanks[0]);
        }
    }

    /**
     * A read-only row that is still unanswered takes its own colour; otherwise rows alternate in
     * bands of five by index, so 0-4 and 10-14 share one colour and 5-9 another.
     */
    private void updateBackground(int index, boolean answered) {
        if (delegate.isReadOnly() && !answered) {
            setBackgroundColor(getResources().getColor(2131689617));
        } else if (index % 10 < 5) {
            setBackgroundColor(getResources().getColor(2131689618));
        } else {
            setBackgroundColor(getResources().getColor(2131689619));
        }
    }

    /**
     * Inverts the grid layout: index 7 is row floor(7 / 5) = 1, child 7 - 5 = 2.
     */
    private ScanOptionButton getOptionButton(int index) {
        int linePosition = (int) Math.floor(index / (float) (5));
        return  (ScanOptionButton) ((ViewGroup) optionContainer.getChildAt(linePosition))
                .getChildAt(index - linePosition * 5);
    }

    /**
     * The data lives in the view tag set by bind, so callbacks see whatever was bound last.
     */
    private ScanAnswerData getData() {
        return (ScanAnswerData) getTag();
    }

    private void setData(ScanAnswerData data) {
        setTag(data);
    }

    public void setDelegate(AnswerItemDelegate delegate) {
        this.delegate = delegate;
    }
}
