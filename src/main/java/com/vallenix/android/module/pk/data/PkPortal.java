/*
 * Describes one pk entry: its titles, pk type, validity flag, exercise and sheet ids, position
 * rank and total, and position info. It has only getters, so values arrive by reflection-based
 * filling. A static SparseArray maps each of the four pk type constants, 0 to 3, to its label
 * string.
 */
package com.vallenix.android.module.pk.data;

import android.util.SparseArray;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.module.account.data.PKPositionInfo;

public class PkPortal extends BaseData {

    /**
     * A SparseArray keyed by int avoids boxing; get returns null for any type with no entry here,
     * such as 4.
     */
    public final static SparseArray<String> PK_TYPE_NAME = new SparseArray<>();
    public final static int PK_TYPE_GUOZHAN = 0;
    public final static int PK_TYPE_RANDOM = 1;
    public final static int PK_TYPE_POSITION = 2;
    public final static int PK_TYPE_FRIEND = 3;

    static {
        PK_TYPE_NAME.put(PK_TYPE_GUOZHAN, "国战PK");
        PK_TYPE_NAME.put(PK_TYPE_RANDOM, "随机PK");
        PK_TYPE_NAME.put(PK_TYPE_POSITION, "职位PK");
        PK_TYPE_NAME.put(PK_TYPE_FRIEND, "好友PK");
    }


    private String mainTitle;

    private String subTitle;

    /**
     * PK_TYPE_NAME.get(pkType) gives its label when the value is one of the constants 0 to 3.
     */
    private int pkType;

    private int valid;

    private int exerciseId;

    private int sheetId;

    /**
     * Read together with positionTotal, e.g. rank 5 out of a total of 120.
     */
    private int positionRank;

    private int positionTotal;

    private PKPositionInfo positionVO;

    public String getMainTitle() {
        return mainTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public int getPkType() {
        return pkType;
    }

    public int getValid() {
        return valid;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getSheetId() {
        return sheetId;
    }

    public int getPositionRank() {
        return positionRank;
    }

    public int getPositionTotal() {
        return positionTotal;
    }

    public PKPositionInfo getPositionVO() {
        return positionVO;
    }
}
