/*
 * Holds one question search hit: course and question ids, a source label, markup snippets of the
 * material and of the question stem, and a video status. getQuestionSnippet returns the stem
 * snippet, and hasVideo counts any nonzero status as having video.
 */
package com.vallenix.android.essay.feature.search;

import com.vallenix.android.common.data.BaseData;

public class SearchQuestionItem extends BaseData {

    private int courseId;
    private int questionId;

    private String source;
    private String materialSnippet;
    private String stemSnippet;

    private int videoStatus;

    public int getCourseId() {
        return courseId;
    }

    public int getQuestionId() {
        return questionId;
    }

    public String getMaterialSnippet() {
        return materialSnippet;
    }

    public String getQuestionSnippet() {
        return stemSnippet;
    }

    public boolean hasVideo() {
        return videoStatus != 0;
    }

    public String getSource() {
        return source;
    }
}
