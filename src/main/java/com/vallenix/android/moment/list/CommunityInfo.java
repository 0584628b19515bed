/*
 * Holds one community as shown at the head of the moment feed: join flags for the community and
 * its IM group, display fields and counters. Only the joined group id and the group-joined flag
 * can be changed through setters. Identity for equals is the numeric id alone, and copy refreshes
 * the join state and display fields from a newer instance of the same community.
 */
package com.vallenix.android.moment.list;

import com.vallenix.android.common.data.BaseData;

public class CommunityInfo extends BaseData {
    private boolean hasJoinCommunity;
    private boolean hasJoinIMGroup;
    private String icon;
    private int id;
    private String joinedIMGroupId;
    private String joinedIMGroupName;
    private String name;
    private int postNum;
    private int score;
    private int userNum;
    private String defaultIMGroupIcon;

    public boolean isHasJoinCommunity() {
        return hasJoinCommunity;
    }

    public boolean isHasJoinIMGroup() {
        return hasJoinIMGroup;
    }

    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public String getJoinedIMGroupId() {
        return joinedIMGroupId;
    }

    public void setJoinedIMGroupId(String joinedIMGroupId) {
        this.joinedIMGroupId = joinedIMGroupId;
    }

    public void setHasJoinIMGroup(boolean hasJoinIMGroup) {
        this.hasJoinIMGroup = hasJoinIMGroup;
    }

    public String getJoinedIMGroupName() {
        return joinedIMGroupName;
    }

    public String getName() {
        return name;
    }

    public int getPostNum() {
        return postNum;
    }

    public int getScore() {
        return score;
    }

    public int getUserNum() {
        return userNum;
    }

    public String getDefaultIMGroupIcon() {
        return defaultIMGroupIcon;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Two instances count as equal whenever their ids match, whatever their other fields hold,
        // and never when obj is null or of another class.
        return ((obj instanceof CommunityInfo)&& ((CommunityInfo) obj).id == id);
    }

    /**
     * Takes the join flags, icon, joined group id and name, name and userNum from another. id,
     * postNum, score and defaultIMGroupIcon keep their old values. A null argument throws
     * NullPointerException.
     */
    public void copy(CommunityInfo another) {
        this.hasJoinCommunity = another.hasJoinCommunity;
        this.hasJoinIMGroup = another.hasJoinIMGroup;
        this.icon = another.icon;
        this.joinedIMGroupId = another.joinedIMGroupId;
        this.joinedIMGroupName = another.joinedIMGroupName;
        this.name = another.name;
        this.userNum = another.userNum;
    }
}
