/*
 * Homework report screen. Before loading, it fetches the homework report synchronously by id; the
 * screen counts as ready, and the fragment is created with the report attached, only when that
 * fetch has produced a report. The fragment arguments also receive the course id and a route url
 * built from the prefix, course, exercise, origin and homework ids.
 */
package com.vallenix.android.uni.feature.homework.activity;

import android.os.Bundle;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.question.ReportActivity;
import com.vallenix.android.uni.feature.homework.data.HomeworkReport;
import com.vallenix.android.uni.feature.homework.fragment.HomeworkReportFragment;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;

import java.util.Locale;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.HomeworkReportRequest;

@Route("/{coursePrefix}/report/homework")
public class HomeworkReportActivity extends ReportActivity {
    @RequestParam
    private long homeworkId;
    private HomeworkReport report;

    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        if (getIntent() != null) {
            // The intent extra replaces the routed value; -1 means there is no homework id, and
            // beforeLoad then skips the request.
            homeworkId = getIntent().getLongExtra("id.homework", -1);
        }
    }

    @Override
    protected boolean isReady() {
        // Stays false while the report is null, for example when the request was skipped or
        // failed.
        return report != null && super.isReady();
    }


    @Override
    protected BaseExerciseReportFragment createReportFragment() {
        HomeworkReportFragment f=new HomeworkReportFragment();
        f.setHomeworkReport(report);
        return f;
    }

    @Override
    protected void beforeLoad() throws Exception {
        super.beforeLoad();
        // Cancelled or failed calls are only logged, which leaves report null, so isReady returns
        // false.
        if (-1 != homeworkId) {
            try {
                report = (HomeworkReport)new HomeworkReportRequest(homeworkId).syncCall(this.getActivity());
            } catch (CancelException eventBundle) {
                eventBundle.printStackTrace();
            } catch (ApiCallException apiException) {
                apiException.printStackTrace();
            }
        }
    }

    @Override
    protected void prepareFragmentArguments(BaseExerciseReportFragment fragment) {
        super.prepareFragmentArguments(fragment);
        Bundle bundle = fragment.getArguments();
        // Keeps any arguments already set on the fragment and creates a bundle only when there are
        // none.
        if (bundle == null) {
            bundle = new Bundle();
        }
        bundle.putInt("course_id", getCourseId());
        // With prefix abc, course 5, exercise 7, from 11 and homework 9, this gives
        // /abc/report/homework?courseId=5&exerciseId=7&from=11&homeworkId=9.
        bundle.putString("url", String.format(Locale.getDefault(), "/%s/report/homework?courseId=%d&exerciseId=%d&from=%d&homeworkId=%d", coursePrefix, getCourseId(), this.exerciseId, this.from, this.homeworkId));
        fragment.setArguments(bundle);
    }
}
