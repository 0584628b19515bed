package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

/**
 * One kind of synced data: either everything is to be discarded, or only the ids in diff.
 */
public class SyncItem extends BaseData {
    private boolean discard;
    private int[] diff;

    public boolean isDiscard() {
        return discard;
    }

    public void setDiscard(boolean discard) {
        this.discard = discard;
    }

    public int[] getDiff() {
        return diff;
    }

    public void setDiff(int[] diff) {
        this.diff = diff;
    }
}
