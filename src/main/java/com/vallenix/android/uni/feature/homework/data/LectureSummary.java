package com.vallenix.android.uni.feature.homework.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A lecture of the user, as listed by LectureSummaryApi; its id filters the homework list.
 */
public class LectureSummary extends BaseData {
    private long id;

    public long getId() {
        return id;
    }
}
