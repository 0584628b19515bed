/*
 * Holds a remote configuration payload: RemoteConfig wraps one nested ParamsEntity, which carries
 * on/off switches, integer delays and thresholds, a URL string and many lists of strings. Nothing
 * here fetches or interprets the values. Callers read them through the accessors once the object
 * has been filled, and each getter hands back the stored field as is.
 */
package com.vallenix.android.uni.data;

import com.vallenix.android.common.data.BaseData;

import java.util.List;

public class RemoteConfig extends BaseData {
    /**
     * Stays null until setParams is called, so callers of getParams must be ready for null.
     */
    private ParamsEntity params;

    public ParamsEntity getParams() {
        return params;
    }

    public void setParams(ParamsEntity params) {
        this.params = params;
    }

    /**
     * Every List and String field stays null unless it is set, so an absent list reads as null
     * rather than as an empty list.
     */
    public static class ParamsEntity extends BaseData {

        /**
         * Defaults to false; its getter uses the get prefix, not is.
         */
        private boolean disableEpisodeCode = false;
        /**
         * Both delay fields start at 0; this class gives them no unit and no range check.
         */
        private int hotSaleDelay = 0;
        private int hotSaleFailDelay = 0;
        private List<String> homework;
        private List<String> mkds;
        private List<String> forecast;
        private List<String> broadcast;
        private List<String> pk;
        private String broadcastUrl;
        private List<String> favoriteEpisode;

        private List<String> dujiaMijuan;
        private List<String> msfd;
        /**
         * The initial values 1 and 100 are kept whenever nothing overwrites these two fields.
         */
        private int mkdsEnrollRemindFirst = 1;
        private int mkdsEnrollRemindSecond = 100;
        private List<String> lectureFilter;
        private List<String> weekReport;

        /**
         * pk, positionInfo and wechatPayEnable have getters but no setters in this class, so they
         * keep null, null and false unless their fields are written some other way.
         */
        private List<String> positionInfo;
        private boolean wechatPayEnable;

        public void setDisableEpisodeCode(boolean disable) {
            disableEpisodeCode = disable;
        }

        public boolean getDisableEpisodeCode() {
            return disableEpisodeCode;
        }

        public int getHotSaleDelay() {
            return hotSaleDelay;
        }

        public void setHotSaleDelay(int delay) {
            this.hotSaleDelay = delay;
        }

        public int getHotSaleFailDelay() {
            return hotSaleFailDelay;
        }

        public void setHotSaleFailDelay(int delay) {
            this.hotSaleFailDelay = delay;
        }

        public List<String> getHomework() {
            return homework;
        }

        public void setHomework(List<String> homework) {
            this.homework = homework;
        }

        public List<String> getMkds() {
            return mkds;
        }

        public void setMkds(List<String> mkds) {
            this.mkds = mkds;
        }

        public List<String> getForecast() {
            return forecast;
        }

        public void setForecast(List<String> forecast) {
            this.forecast = forecast;
        }

        public List<String> getBroadcast() {
            return broadcast;
        }

        public void setBroadcast(List<String> broadcast) {
            this.broadcast = broadcast;
        }

        public String getBroadcastUrl() {
            return broadcastUrl;
        }

        public void setBroadcastUrl(String broadcastUrl) {
            this.broadcastUrl = broadcastUrl;
        }

        public List<String> getFavoriteEpisode() {
            return favoriteEpisode;
        }

        public void setFavoriteEpisode(List<String> favoriteEpisode) {
            this.favoriteEpisode = favoriteEpisode;
        }


        public List<String> getDujiaMijuan() {
            return dujiaMijuan;
        }

        public void setDujiaMijuan(List<String> dujiaMijuan) {
            this.dujiaMijuan = dujiaMijuan;
        }

        public List<String> getMsfd() {
            return msfd;
        }

        public void setMsfd(List<String> msfd) {
            this.msfd = msfd;
        }

        public int getMkdsEnrollRemindFirst() {
            return mkdsEnrollRemindFirst;
        }

        public void setMkdsEnrollRemindFirst(int mkdsEnrollRemindFirst) {
            this.mkdsEnrollRemindFirst = mkdsEnrollRemindFirst;
        }

        public int getMkdsEnrollRemindSecond() {
            return mkdsEnrollRemindSecond;
        }

        public void setMkdsEnrollRemindSecond(int mkdsEnrollRemindSecond) {
            this.mkdsEnrollRemindSecond = mkdsEnrollRemindSecond;
        }

        public List<String> getLectureFilter() {
            return lectureFilter;
        }

        public void setLectureFilter(List<String> lectureFilter) {
            this.lectureFilter = lectureFilter;
        }

        public List<String> getWeekReport() {
            return weekReport;
        }
        public void setWeekReport(List<String> weekReport) {
            this.weekReport = weekReport;
        }

        public List<String> getPositionInfo() {
            return positionInfo;
        }

        /**
         * Returns pk unchanged, which may be null because this class never assigns it.
         */
        public List<String> getPk() {
            return pk;
        }

        public boolean isWechatPayEnable() {
            return wechatPayEnable;
        }
    }
}
