package com.vallenix.android.essay.feature.smartcheck.data;

import com.vallenix.android.common.data.BaseData;

/**
 * Corrections the user has left. globalLeft is negative when the user has none to speak of.
 */
public class LeftCount extends BaseData {
    private int globalLeft;

    public int getGlobalLeft() {
        return globalLeft;
    }
}
