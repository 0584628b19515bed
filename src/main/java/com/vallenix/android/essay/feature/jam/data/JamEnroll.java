package com.vallenix.android.essay.feature.jam.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

/**
 * The mock exams open for enrolment, one meta each.
 */
public class JamEnroll extends BaseData {
    private List<JamEnrollMeta> metaVOs;

    public List<JamEnrollMeta> getJamEnrollMetas() {
        return metaVOs;
    }
}
