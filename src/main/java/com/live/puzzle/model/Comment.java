/*
 * Data object for one danmaku message, with a getter and setter per field. The nested DataBean
 * carries the message text. Field names match the JSON keys shown in the class comment, so a
 * rename breaks that match unless the mapping changes too.
 */
package com.live.puzzle.model;

/**
 * One danmaku message, as the barrage socket sends it: {"userId":..,"username":..,
 * "avatarUrl":..,"type":1,"time":..,"data":{"text":".."}}.
 */
public class Comment extends BaseModel {

    private int userId;
    private String username;
    private String avatarUrl;
    /**
     * The sample message has type 1, and no other values are used here.
     */
    private int type;
    /**
     * A long, so millisecond-sized values fit.
     */
    private long time;
    /**
     * Null until set or filled in, so getData().getText() needs a null check.
     */
    private DataBean data;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean extends BaseModel {

        private String text;

        /**
         * The only constructor, so building a DataBean in code always needs the text.
         */
        public DataBean(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }
    }
}
