/*
 * Free-text writing answer of type 204 that counts as done once its text is neither null nor
 * empty.
 */
package com.vallenix.android.uni.data.question;

import com.blankj.utilcode.util.ObjectUtils;

public class WritingAnswer extends Answer{
    String answer;

    {
        // An instance initializer runs before either constructor body, so both constructors get
        // type 204.
        this.type = 204;
    }

    public WritingAnswer() {
    }

    public WritingAnswer(String answer) {
        this();
        this.answer = answer;
    }

    @Override
    public boolean isDone() {
        return !ObjectUtils.isEmpty(answer);
    }

    public String getAnswer() {
        return answer;
    }

    public WritingAnswer answer(String answer) {
        this.answer = answer;
        return this;
    }
}
