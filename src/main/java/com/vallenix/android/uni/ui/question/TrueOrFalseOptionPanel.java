/*
 * Single-choice option panel for true/false questions: it reports the TRUE_OR_FALSE option type
 * and shows a correctness label in place of each option's own text.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.business.question.data.OptionType;

import unnamed.AnswerFormatter;

public class TrueOrFalseOptionPanel extends SingleOptionPanel {
    public TrueOrFalseOptionPanel(Context context,
                                  AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    public TrueOrFalseOptionPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TrueOrFalseOptionPanel(Context context) {
        super(context);
    }

    @Override
    protected OptionType getOptionType() {
        return OptionType.TRUE_OR_FALSE;
    }

    /**
     * The option text is ignored; the label depends only on index, via
     * AnswerFormatter.getCorrectnessText.
     */
    @Override
    protected String formatOption(int index, String option) {
        return AnswerFormatter.getCorrectnessText(index);
    }
}
