package com.vallenix.android.module.pk.data;

/**
 * 计分响应
 */
public class PkScoreInfo extends PkRspInfo {
    // 是否正确
    public boolean correct;
    // 原积分
    public int oldScore;
    // 新积分
    public int newScore;
    // 增加积分
    public int addScore;
}
