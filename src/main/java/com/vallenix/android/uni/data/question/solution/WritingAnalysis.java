/*
 * Holds a scored writing review for one question: a score out of a full mark, an overall comment
 * and a list of suggestions. Each suggestion is classed as an error, a success or a tip and is
 * tied to a character range of the text by its start and end offsets.
 */
package com.vallenix.android.uni.data.question.solution;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class WritingAnalysis extends BaseData {

    public int questionId;
    public double score;
    public double fullMark;
    public String comment;
    public List<Suggestion> suggestionLabels;

    public static class Suggestion extends BaseData {
        public static final int TYPE_ERROR = 1;
        public static final int TYPE_SUCC = 2;
        public static final int TYPE_TIP = 3;

        public int type;
        public String title;
        public String suggestion;
        public String explains;
        /**
         * The constructor stores the offsets as given, without checking their order or range.
         */
        public int startCharOffset;
        public int endCharOffset;

        public Suggestion(int type, String title, String suggestion, String explains, int startCharOffset, int endCharOffset) {
            this.type = type;
            this.title = title;
            this.suggestion = suggestion;
            this.explains = explains;
            this.startCharOffset = startCharOffset;
            this.endCharOffset = endCharOffset;

        }
    }

}
