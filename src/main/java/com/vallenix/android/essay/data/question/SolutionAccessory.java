package com.vallenix.android.essay.data.question;

import com.vallenix.android.common.data.BaseData;

/**
 * A UBB text attached to a question's solution, named by label ("reference", "demonstrate",
 * "thought", "process").
 */
public class SolutionAccessory extends BaseData {
    private String label;
    private String content;

    public String getLabel() {
        return label;
    }

    public String getContent() {
        return content;
    }
}
