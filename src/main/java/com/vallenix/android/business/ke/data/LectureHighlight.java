/*
 * Holds highlight ranges for a lecture title as an array of Highlight entries, each with an int
 * start and end, exposed through getters only.
 */
package com.vallenix.android.business.ke.data;

import com.vallenix.android.common.data.BaseData;

public class LectureHighlight extends BaseData {

    public static class Highlight extends BaseData {
        private int start;
        private int end;

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }
    }

    private Highlight[] title;

    public Highlight[] getTitle() {
        return title;
    }
}
