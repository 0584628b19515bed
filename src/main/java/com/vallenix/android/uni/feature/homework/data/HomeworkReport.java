/*
 * Plain data holder for a homework's class-wide statistics, filled through setters. ScoreChartView
 * reads correctStat: it sums the values as the head-count total and sorts the keys to form score
 * bands, so each key is a number of correct answers and each value a head count.
 */
package com.vallenix.android.uni.feature.homework.data;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.uni.data.question.solution.QuestionMeta;

import java.util.HashMap;

public class HomeworkReport extends BaseData {

    private QuestionMeta[] questionMetas;
    private int attendCount;
    private HashMap<Integer, Integer> correctStat;//答对题数 -> 人数

    public QuestionMeta[] getQuestionMetas() {
        return questionMetas;
    }

    public void setQuestionMetas(QuestionMeta[] questionMetas) {
        this.questionMetas = questionMetas;
    }

    public int getAttendCount() {
        return attendCount;
    }

    public void setAttendCount(int attendCount) {
        this.attendCount = attendCount;
    }

    public HashMap<Integer, Integer> getCorrectStat() {
        return correctStat;
    }

    public void setCorrectStat(HashMap<Integer, Integer> correctStat) {
        this.correctStat = correctStat;
    }
}
