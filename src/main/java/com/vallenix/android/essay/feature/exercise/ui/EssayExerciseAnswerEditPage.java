/*
 * Provides the answer editor for one question: a text box with a live character count, an optional
 * length limit, a draft button and two sizes of bottom margin. The limit is held in two places:
 * wordLimit, used for counting and for programmatic edits, and WordLimitFilter, applied to every
 * change that passes through the EditText's filters. setWordLimit keeps the two equal. Each text
 * change reports emptiness to the delegate and refreshes the count, and the draft button forwards
 * clicks to the same delegate.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.IntParser;
import unnamed.R;
import unnamed.UiUtils;

public class EssayExerciseAnswerEditPage extends FbLinearLayout {

    @BindView(R.id.edit_container)
    ViewGroup editContainer;
    @BindView(R.id.question_number_view)
    TextView questionNumberView;
    @BindView(R.id.save_draft_view)
    TextView saveDraftView;
    @BindView(R.id.edit_text)
    EditText editText;
    @BindView(R.id.text_count_view)
    TextView textCountView;

    private WordLimitFilter wordLimitFilter;
    /**
     * Integer.MAX_VALUE means no limit. setWordLimit maps any value of 0 or below to it.
     */
    private int wordLimit = Integer.MAX_VALUE;

    protected AnswerEditDelegate delegate;

    public EssayExerciseAnswerEditPage(Context context) {
        super(context);
    }

    public EssayExerciseAnswerEditPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayExerciseAnswerEditPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_exercise_answer_edit_page, this);
        ButterKnife.bind(this);
        initListeners();
    }

    private void initListeners() {
        wordLimitFilter = new WordLimitFilter();
        editText.setFilters(new InputFilter[]{wordLimitFilter});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (delegate != null) {
                    // Called on every change, not only when emptiness flips, so the delegate may
                    // receive the same value several times in a row.
                    delegate.onEmptyChanged(StringUtils.isEmpty(s));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateTextCount();
            }
        });
        saveDraftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.onSaveDraft();
                }
            }
        });
    }

    private void updateTextCount() {
        int length = editText.getText().length();
        String text;
        // With no limit, only the typed length is shown. Otherwise the text reads length/limit,
        // for example 37/200.
        if (wordLimit == Integer.MAX_VALUE) {
            text = String.format("已输入%d字", length);
        } else {
            text = String.format(length + "/" + wordLimit);
        }
        textCountView.setText(text);
    }

    public void setQuestion(int questionIndex, String answer, int wordLimit) {
        questionNumberView.setText("问题" + IntParser.format(questionIndex + 1));
        // The limit is set before the text so the filter already applies it to the answer loaded
        // next.
        setWordLimit(wordLimit);
        editText.setText(answer);
    }

    public void focusEditText() {
        // The caret moves to the end of the text before the keyboard is requested.
        editText.setSelection(editText.getText().length());
        KeyboardUtils.showSoftInput(editText);
    }

    public void setWordLimit(int limit) {
        if (limit <= 0) {
            limit = Integer.MAX_VALUE;
        }
        wordLimit = limit;
        wordLimitFilter.setMaxLength(limit);
        updateTextCount();
    }

    public void insertText(String text) {
        int length = editText.getText().toString().length();
        // Pre-trims the inserted text to the remaining room. Example: with a limit of 100 and 95
        // chars present, inserting 10 keeps the first 5 and shows the over-limit toast.
        if (length + text.length() > wordLimit) {
            UiUtils.showToast("字数超过限制");
            text = text.substring(0, wordLimit - length);
        }
        // The text is inserted at the selection start, so with a range selected it goes in before
        // the range rather than replacing it.
        int i = editText.getSelectionStart();
        editText.getEditableText().insert(i, text);
    }

    public void setAnswer(String text) {
        // Text longer than the limit is cut to its first wordLimit chars with a toast, and the
        // caret then moves to the end.
        if (text.length() > wordLimit) {
            UiUtils.showToast("字数超过限制");
            text = text.substring(0, wordLimit);
        }
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public String getAnswer() {
        return editText.getText().toString();
    }

    public void expandEditContainer() {
        // The cast requires editContainer's parent to be a LinearLayout. Reassigning the params
        // makes the new 190dp bottom margin take effect.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editContainer.getLayoutParams();
        layoutParams.bottomMargin = ConvertUtils.dp2px(190f);
        editContainer.setLayoutParams(layoutParams);
    }

    public void collapseEditContainer() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editContainer.getLayoutParams();
        // Same steps as expandEditContainer, but with a 50dp bottom margin.
        layoutParams.bottomMargin = ConvertUtils.dp2px(50f);
        editContainer.setLayoutParams(layoutParams);
    }

    public void setDelegate(AnswerEditDelegate delegate) {
        this.delegate = delegate;
    }

    public interface AnswerEditDelegate {
        void onSaveDraft();

        void onEmptyChanged(boolean empty);
    }

    /**
     * Input filter that rejects any insertion containing symbol or surrogate characters and trims
     * other insertions so the text never exceeds maxLength chars.
     */
    class WordLimitFilter implements InputFilter {

        private int maxLength = Integer.MAX_VALUE;

        public void setMaxLength(int maxLength) {
            this.maxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // 0x2700-0x27bf 装饰符号
            // 0xd800-0xdbff
            // 0xdc00-0xdfff
            for (int i = start; i < end; i++) {
                // A single matching char drops the whole insertion, because returning an empty
                // string replaces the source with nothing.
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            // dlen is the text length once the replaced range is removed, and nlen is the room
            // left. Example: with maxLength 10, 8 chars in place and 5 typed with nothing
            // replaced, dlen is 8 and nlen is 2, so only the first 2 typed chars are kept.
            int dlen = dest.length() - (dend - dstart);
            int nlen = maxLength - dlen;
            if (nlen <= 0) {
                UiUtils.showToast("字数超过限制");
                return "";
            } else if (nlen >= end - start) {
                return null; // keep original
            } else {
                int keep = nlen + start;
                if (Character.isHighSurrogate(source.charAt(keep - 1))) {
                    --keep;
                    if (keep == start) {
                        return "";
                    }
                }
                return source.subSequence(start, keep);
            }
        }
    }
}
