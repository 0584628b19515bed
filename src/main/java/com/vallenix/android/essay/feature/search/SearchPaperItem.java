/*
 * Holds one paper search hit: course and paper ids, a markup snippet of the paper name, and a
 * video status that hasVideo treats as a flag, where any nonzero value means the paper has video.
 */
package com.vallenix.android.essay.feature.search;

import com.vallenix.android.common.data.BaseData;

public class SearchPaperItem extends BaseData {

    private int courseId;
    private int paperId;

    private String paperNameSnippet;
    private int videoStatus;

    public int getCourseId() {
        return courseId;
    }

    public int getPaperId() {
        return paperId;
    }

    public String getPaperSnippet() {
        return paperNameSnippet;
    }

    public boolean hasVideo() {
        return videoStatus != 0;
    }
}
