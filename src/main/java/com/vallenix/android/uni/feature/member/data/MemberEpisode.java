/*
 * Read-only record of one member-lecture episode: ids, title, access flags and the full Episode.
 * MemberEpisodeItemView.bindEpisode skips the whole entry when getEpisodeDetail() returns null.
 */
package com.vallenix.android.uni.feature.member.data;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.data.BaseData;

public class MemberEpisode extends BaseData {
    private int episodeId;
    private Episode episodeDetail;
    private int id;
    private int memberLectureId;
    private String title;
    private boolean qualified;
    /**
     * Each string becomes one tag in MemberTagFlowLayout, and its adapter shows the string as it
     * is.
     */
    private String[] validMemberInfos;
    private String privilegePopInfo;

    public int getEpisodeId() {
        return episodeId;
    }

    public int getId() {
        return id;
    }

    public int getMemberLectureId() {
        return memberLectureId;
    }

    public String getTitle() {
        return title;
    }

    public boolean isQualified() {
        return qualified;
    }

    public String[] getValidMemberInfos() {
        return validMemberInfos;
    }

    public String getPrivilegePopInfo() {
        return privilegePopInfo;
    }

    public Episode getEpisodeDetail() {
        return episodeDetail;
    }
}
