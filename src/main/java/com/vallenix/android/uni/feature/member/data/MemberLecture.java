/*
 * Public-field record of a course's member lectures: a qualification flag plus lecture sets, each
 * grouping the card summaries that MemberLectureSetCardView renders.
 */
package com.vallenix.android.uni.feature.member.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.feature.member.ui.MemberLectureSetCardView;

public class MemberLecture extends BaseData {
    public int courseId;
    public boolean qualified;
    public MemberLectureSet[] memberLectureSets;

    public static class MemberLectureSet extends BaseData {
        public int id;
        public String title;
        public String brief;
        public MemberLectureSetCardView.LectureSetSummary[] memberLectures;
    }
}
