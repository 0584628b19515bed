/*
 * Plain record of one pk user: nick, head image, ranks, user, exercise and sheet ids, win count,
 * status, standing and score. Some fields are public and read directly, while nickName, headUrl
 * and winCount are private and have getters.
 */
package com.vallenix.android.module.pk.data;

import com.vallenix.android.common.data.BaseData;

public class PKUser extends BaseData {

    private String nickName;
    private String headUrl;
    public int userId;
    public int rank;
    public int oldRank;
    public int sheetId;
    /**
     * Private with only a getter, unlike the public fields around it, so outside code can read it
     * but cannot set it.
     */
    private int winCount;
    public int exerciseId;
    /**
     * 用户状态
     */
    public int status;
    public int standing;
    /**
     * 本次pk分数
     */
    public int score;

    public String getNickName() {
        return nickName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getRank() {
        return rank;
    }

    public int getWinCount() {
        return winCount;
    }

    public int getUserId() {
        return userId;
    }
}
