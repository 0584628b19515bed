package com.live.puzzle.model;

/**
 * Describes one share request: whether it is a picture or a web share, where it came from, an
 * optional share code, and the details for the chosen kind. The type and source are set in the
 * constructor; imageInfo or webInfo is filled in afterwards.
 */
public class ShareBean {
    public static final int SHARE_TYPE_PIC = 0;
    public static final int SHARE_TYPE_WEB = 1;

    //分享来源
    public static final String HOME_SHARE = "homeshare";
    public static final String GAME_POP = "gamepop";
    public static final String LEAD_POP = "leadpop";

    public ImageInfo imageInfo;
    public WebInfo webInfo;
    /**
     * Starts at -1 but the only constructor always overwrites it with the given type.
     */
    public int type = -1;
    public String from;//分享来源
    public String shareCode;

    public ShareBean(int type, String from) {
        this.type = type;
        this.from = from;
    }

    /**
     * Image share details; resultType picks one of the four scene constants, and -1 means none was
     * chosen.
     */
    public static class ImageInfo {
        public static final int NORMAL_SHARE = 0;//正常场景的分享
        public static final int FAIL_SHARE = 1;//答题失败场景的分享
        public static final int RECORD_SHARE = 2;//领取记录场景的分享
        public static final int WINNER_SHARE = 3;//中奖结果场景的分享
        public int resultType = -1;//分享结果的类型
        public String avatarPath;//头像
        /**
         * -1 marks no score; bonus starts at 0 and myBonus as an empty string.
         */
        public int scoreNum = -1;//分数
        public float bonus = 0f;//奖金
        public String myBonus = "";//我的总奖金
        public String zxingUrl;//二维码图片
    }

    public static class WebInfo {
        public String title;
        public String url;
    }
}
