/*
 * Holds two read-only flags, hasInterview and hasHidden, with no setter or constructor to change
 * them.
 */
package com.vallenix.truman.data;

import com.vallenix.android.common.data.BaseData;

public class LectureMyEntrance extends BaseData {
    private boolean hasInterview;
    private boolean hasHidden;

    public boolean isHasInterview() {
        return hasInterview;
    }

    public boolean isHasHidden() {
        return hasHidden;
    }
}
