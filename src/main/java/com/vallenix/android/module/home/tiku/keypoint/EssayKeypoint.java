/*
 * Extends Keypoint with a single extra field, an EssayCategory, exposed through a plain getter and
 * setter with no checks or default value.
 */
package com.vallenix.android.module.home.tiku.keypoint;

import com.vallenix.android.essay.feature.home.EssayCategory;
import com.vallenix.android.uni.data.Keypoint;

public class EssayKeypoint extends Keypoint {

    private EssayCategory essayCategory;

    public EssayCategory getEssayCategory() {
        return essayCategory;
    }

    public void setEssayCategory(EssayCategory essayCategory) {
        this.essayCategory = essayCategory;
    }
}
