/*
 * Holds a parcel's tracking detail. The nested DataEntity is one tracking step, with its time and
 * its description text both kept as strings.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

public class LogisticsDetailKuaidi100 extends BaseData {

    public static class DataEntity extends BaseData {
        private String time;
        private String context;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContext() {
            return context;
        }

        public void setContext(String context) {
            this.context = context;
        }
    }
}
