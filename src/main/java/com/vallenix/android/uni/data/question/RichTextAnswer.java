/*
 * An Answer whose value is a single free-text string.
 */
package com.vallenix.android.uni.data.question;

import com.blankj.utilcode.util.ObjectUtils;

/**
 * 富文本作答（主观题）。
 */
public class RichTextAnswer extends Answer {
    private String answer;

    {
        // The instance initializer sets the type before either constructor body runs.
        this.type = RICH_TEXT_TYPE;
    }

    public RichTextAnswer() {
    }

    public RichTextAnswer(String answer) {
        this.answer = answer;
    }

    @Override
    public boolean isDone() {
        // Done only when the string is neither null nor empty.
        return !ObjectUtils.isEmpty(answer);
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
