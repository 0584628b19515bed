/*
 * The basic state of one PK match, with public fields and the list of players.
 */
package com.vallenix.android.module.pk.data;

import java.util.List;

/**
 * pk基本信息
 */
public class PkInfo extends PkRspInfo {
    public int pkId;
    public int sheetId;
    public int exerciseId;
    /**
     * Unlike the other ids this is a long, so wider values fit here.
     */
    public long positionId;
    public int pkType;
    // pk状态
    public int status;
    public List<PKUser> users;
}
