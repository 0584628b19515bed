/*
 * Holds one entry of a follow list: a user, their post count, a paging score and the viewer's
 * relation to them.
 */
package com.vallenix.android.moment.homepage.follow;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.homepage.post.UserInfoRet;

public class FollowItem extends BaseData {
    private int postNum;
    private UserInfoRet userInfoRet;
    private long score;
    private UserRelationRet userRelationRet;

    FollowItem() {}

    public int getPostNum() {
        return postNum;
    }

    public UserInfoRet getUserInfoRet() {
        return userInfoRet;
    }

    public long getScore() {
        return score;
    }

    public UserRelationRet getUserRelationRet() {
        // Stamps the user's id on the relation as its target every time the relation is read, so
        // follow requests built from it address this user. Without user info the target is left
        // unchanged.
        if (userRelationRet != null && userInfoRet != null) {
            userRelationRet.setTargetId(userInfoRet.getUserId());
        }
        return userRelationRet;
    }

    public boolean isFan() {
        return userRelationRet != null && userRelationRet.isFan();
    }

    public boolean isFollow() {
        return userRelationRet != null && userRelationRet.isFollow();
    }
}
