/*
 * Shows the mini mock exam report through the shared ReportActivity, with ExerciseReportApi as its
 * data source and MiniMkdsReportFragment as the view. It logs an event on open, accepts empty
 * reports and adds the course id and a report URL to the fragment arguments. It also logs an extra
 * event when analysis is opened with from 21.
 */
package com.vallenix.android.uni.feature.miniMkds.activity;

import android.os.Bundle;

import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.feature.miniMkds.ui.MiniMkdsReportFragment;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;

import java.util.Locale;

import unnamed.ExerciseReportApi;
import unnamed.QuestionCache;
import unnamed.Statistics2;

@Route({"/{coursePrefix}/report/minimkds"})
public class MiniMkdsReportActivity extends ReportActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Statistics2.onEventWithId(10012609);
    }

    @Override
    protected QuestionCache getReportService() {
        return ExerciseReportApi.getInstance();
    }

    @Override
    protected BaseExerciseReportFragment createReportFragment() {
        return new MiniMkdsReportFragment();
    }


    @Override
    protected boolean allowEmptyReport() {
        // Lets the report open even when it has no content.
        return true;
    }


    @Override
    protected void prepareFragmentArguments(BaseExerciseReportFragment fragment) {
        super.prepareFragmentArguments(fragment);
        Bundle args = fragment.getArguments();
        // Keeps any arguments the base class set and adds to them, creating a bundle only when
        // none exists.
        if (args == null) {
            args = new Bundle();
        }
        args.putInt("course_id", getCourseId());
        // For prefix "abc", course 5, exercise 42 and from 21, the URL is
        // "/abc/report/minimkds?courseId=5&exerciseId=42&from=21".
        args.putString("url", String.format(Locale.getDefault(), "/%s/report/minimkds?courseId=%d&exerciseId=%d&from=%d",
                coursePrefix, getCourseId(), exerciseId, from));
        fragment.setArguments(args);
    }

    @Override
    protected void startAnalysis(int courseId, int id, int sheetId, int type, int from) {
        super.startAnalysis(courseId, id, sheetId, type, from);
        // Only a from value of 21 logs the extra event, labelled by whether type is 1 or any other
        // value.
        if (from == 21) {
            Statistics2.onEventWithId(10012611, "type", type == 1 ? "错题解析" : "全部解析");
        }
    }
}
