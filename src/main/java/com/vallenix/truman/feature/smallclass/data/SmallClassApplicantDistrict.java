/*
 * Read-only holder for one position entry, its id, name and quiz id, filled by Gson from the
 * applicant list response.
 */
package com.vallenix.truman.feature.smallclass.data;

import com.vallenix.android.common.data.BaseData;

public class SmallClassApplicantDistrict extends BaseData {
    private int positionId;
    private String positionName;
    private int quizId;

    public int getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public int getQuizId() {
        return quizId;
    }
}
