/*
 * Holds the data for one paper as the detail screen reads it: class id, an availability status,
 * title, content, paper meta, the user's exercise id and status, share text and an image URL.
 * Plain setters and getters, with one nested type for the paper's own metadata.
 */
package com.vallenix.android.uni.feature.mijuan;

import com.vallenix.android.common.data.BaseData;

public class MijuanInfo extends BaseData {

    /**
     * The detail screen reads these values. STATUS_CHECK_PAY makes it fetch pay info and lets
     * answering depend on payment. STATUS_ENABLE allows answering, and STATUS_DISABLE blocks it.
     * Any other value is also treated as blocked.
     */
    public static final int STATUS_CHECK_PAY = 1;
    public static final int STATUS_ENABLE = 2;
    public static final int STATUS_DISABLE = 3;

    /**
     * The detail screen needs an id above 0 here before it enables answering, and it shows
     * exerciseCount as the answer count. The score and difficulty fields have no reader in this
     * code.
     */
    public static class PaperMeta extends BaseData {
        private int id;
        private int exerciseCount;
        private double averageScore;
        private double difficulty;

        public void setId(int id) {
            this.id = id;
        }

        public void setExerciseCount(int exerciseCount) {
            this.exerciseCount = exerciseCount;
        }

        public void setAverageScore(double averageScore) {
            this.averageScore = averageScore;
        }

        public void setDifficulty(double difficulty) {
            this.difficulty = difficulty;
        }

        public int getId() {
            return id;
        }

        public int getExerciseCount() {
            return exerciseCount;
        }

        public double getAverageScore() {
            return averageScore;
        }

        public double getDifficulty() {
            return difficulty;
        }
    }

    /**
     * Passed as the class id both to the pay info request and to the pay page.
     */
    private int classId;
    private int status;
    private String title;
    private String content;
    /**
     * May be null. Every reader checks for null before using it.
     */
    private PaperMeta paperMeta;

    /**
     * The exercise the report or answer screen opens, depending on exerciseStatus.
     */
    private int exerciseId;
    /**
     * A value above 0 makes the detail screen open the report and label the button "continue".
     */
    private int exerciseStatus;

    private String shareText;
    /**
     * The URL that the detail screen preloads in the background and then shows from the loader.
     */
    private String image;

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPaperMeta(PaperMeta paperMeta) {
        this.paperMeta = paperMeta;
    }

    public void setExerciseId(int exerciseId) {
        this.exerciseId = exerciseId;
    }

    public void setExerciseStatus(int exerciseStatus) {
        this.exerciseStatus = exerciseStatus;
    }

    public int getClassId() {
        return classId;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public PaperMeta getPaperMeta() {
        return paperMeta;
    }

    public int getExerciseId() {
        return exerciseId;
    }

    public int getExerciseStatus() {
        return exerciseStatus;
    }

    public String getShareText() {
        return shareText;
    }

    public void setShareText(String shareText) {
        this.shareText = shareText;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
