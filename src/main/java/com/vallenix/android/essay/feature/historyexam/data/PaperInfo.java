package com.vallenix.android.essay.feature.historyexam.data;

import com.vallenix.android.common.data.BaseData;

/**
 * A paper of the paper library.
 */
public class PaperInfo extends BaseData {
    private long id;
    private String name;

    /**
     * How often the paper has been done (SmartCheckPaper keeps one).
     */
    public static class PaperMeta extends BaseData {
        private int exerciseCount;

        public int getExerciseCount() {
            return exerciseCount;
        }
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
