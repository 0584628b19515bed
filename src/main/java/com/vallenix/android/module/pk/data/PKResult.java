/*
 * Describes the outcome of one pk. It holds a status whose known values are the PK_STATUS
 * constants 2001 to 2005, and the rival's rank together with the user's rank before and after. It
 * also holds each side's time used, correct count, score, nick and head image URL, plus a wait
 * time and a share URL. The fields have only getters and there is no constructor, so they can only
 * be set by reflection, such as Gson field mapping, where renaming a field changes the JSON key it
 * reads.
 */
package com.vallenix.android.module.pk.data;

import com.vallenix.android.common.data.BaseData;

/**
 * PK结果
 */
public class PKResult extends BaseData {

    /**
     * 对手没有完成答题
     */
    public final static int PK_STATUS_RIVAL_NOT_FINISH = 2001;
    /**
     * 赢
     */
    public final static int PK_STATUS_WIN = 2002;
    /**
     * 输
     */
    public final static int PK_STATUS_DEFEAT = 2003;
    /**
     *  放弃
     */
    public final static int PK_STATUS_GIVE_UP = 2004;
    /**
     * 平局
     */
    public final static int PK_STATUS_DEUCE = 2005;

    private int  pkId;
    /**
     * Compare it against the PK_STATUS constants, e.g. 2002 is PK_STATUS_WIN; codes outside 2001
     * to 2005 have no constant here.
     */
    private int status ;
    private long pkTime;

    private JamEnrollPosition pkPosition;
    private int rivalRank;
    /**
     * Together with myNewRank it gives the rank shift: for example, an old rank of 12 and a new
     * rank of 9 differ by 3 places.
     */
    private int myOldRank;
    private int myNewRank;

    // pk对手用时
    private long rivalUseTime;
    // 我的用时
    private long myUseTime;

    private int myCorrectCount;
    private int rivalCorrectCount;
    /**
     * Unlike the long scores in PKHistoryInfo, the scores here are int.
     */
    private int myScore;
    private int rivalScore;

    private String myNick;
    private String myHeadUrl;
    private String rivalNick;
    private String rivalHeadUrl;

    private int waitTime;
    /**
     * Null when the reply has no shareUrl key.
     */
    private String shareUrl;

    public int getPkId() {
        return pkId;
    }

    public int getStatus() {
        return status;
    }

    public long getPkTime() {
        return pkTime;
    }

    public JamEnrollPosition getPkPosition() {
        return pkPosition;
    }

    public int getRivalRank() {
        return rivalRank;
    }

    public int getMyOldRank() {
        return myOldRank;
    }

    public int getMyNewRank() {
        return myNewRank;
    }

    public long getRivalUseTime() {
        return rivalUseTime;
    }

    public long getMyUseTime() {
        return myUseTime;
    }

    public int getMyCorrectCount() {
        return myCorrectCount;
    }

    public int getRivalCorrectCount() {
        return rivalCorrectCount;
    }

    public int getMyScore() {
        return myScore;
    }

    public int getRivalScore() {
        return rivalScore;
    }

    public String getMyNick() {
        return myNick;
    }

    public String getMyHeadUrl() {
        return myHeadUrl;
    }

    public String getRivalNick() {
        return rivalNick;
    }

    public String getRivalHeadUrl() {
        return rivalHeadUrl;
    }

    public int getWaitTime() {
        return waitTime;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
