/*
 * Carries two counts, total papers and quiz papers, with getters only; both stay 0 unless their
 * fields are filled by other means.
 */
package com.vallenix.android.uni.data.paper;

import com.vallenix.android.common.data.BaseData;

public class PaperCount extends BaseData {
    private int paperCount;
    private int quizPaperCount;

    public int getPaperCount() {
        return paperCount;
    }

    public int getQuizPaperCount() {
        return quizPaperCount;
    }
}
