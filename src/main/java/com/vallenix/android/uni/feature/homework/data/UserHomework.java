package com.vallenix.android.uni.feature.homework.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.Sheet;

/**
 * A homework handed to the user and the user's state of it (-1 not started, 0 started, else
 * submitted), with the exercise made for it and the count of correct answers.
 */
public class UserHomework extends BaseData {
    private Homework homework;
    private int status;
    private long exerciseId;
    private int correctCount;

    public Homework getHomework() {
        return homework;
    }

    public int getStatus() {
        return status;
    }

    public long getExerciseId() {
        return exerciseId;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public static class Homework extends BaseData {
        private long id;
        private String teacherName;
        private long publishTime;
        private Sheet sheet;

        public long getId() {
            return id;
        }

        public String getTeacherName() {
            return teacherName;
        }

        public long getPublishTime() {
            return publishTime;
        }

        public Sheet getSheet() {
            return sheet;
        }
    }
}
