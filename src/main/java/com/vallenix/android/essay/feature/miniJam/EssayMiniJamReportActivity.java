/*
 * Report screen for a mini-jam exercise, built on the general exercise report activity. It adds a
 * share button that passes the report's share image URL to a share dialog, and swaps in a mini-jam
 * title view whose explanation link opens a dialog. It loads the report itself. On success it
 * stores the report and either loads the video or builds the report list; on failure it shows a
 * load error. The progress indicator is hidden in onFinish.
 */
package com.vallenix.android.essay.feature.miniJam;

import android.os.Bundle;
import android.view.View;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.essay.feature.miniJam.dialog.MiniJamExplainationDialog;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseReportActivity;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;
import com.vallenix.android.essay.feature.smartcheck.ui.report.EssayMiniJamReportTitleView;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.router.annotation.Route;

import unnamed.ApiCallException;
import unnamed.ExerciseReportRequest;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.UiUtils;

@Route(value = "/essay/minijam/report")
public class EssayMiniJamReportActivity extends EssayExerciseReportActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The share listener reads report only when it is clicked, so it shares whatever loadData
        // has stored by then.
        titleBar.setRightImage(R.drawable.title_bar_share);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                Statistics2.onEventWithId(10021207L,new Object[0]);
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setImageUrl(report.getShareUrl());
                Bundle bundle = new Bundle();
                bundle.putSerializable(ShareInfo.class.getName(), shareInfo);
                mContextDelegate.showDialog(ShareFragment.class, bundle);
            }
        });
        // Logged once for each creation of the screen.
        Statistics2.onEventWithId(10021208L,new Object[0]);
    }

    @Override
    protected void loadData() {
        UiUtils.showProgress(this.contentContainer);
        new ExerciseReportRequest(this.exerciseId) {
            @Override
            protected void onSuccess(Object result) {
                super.onSuccess(result);
                ExerciseReport report = (ExerciseReport) result;
                // Stored on the activity's field so the share button and title view can read it
                // later.
                EssayMiniJamReportActivity.this.report = report;
                // The video path needs a report type, a video and a positive paper id; the long
                // paper id is cast to int for loadVideo. Otherwise the list is built directly.
                if (EssayMiniJamReportActivity.this.reportType != null && report.hasVideo() && report.getPaperId() > 0L) {
                    EssayMiniJamReportActivity.this.loadVideo((int) report.getPaperId());
                } else {
                    EssayMiniJamReportActivity.this.setupReportList();
                }
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                EssayMiniJamReportActivity.this.showLoadFailure();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                // Progress is hidden here rather than in onSuccess or onFailed, so one place
                // covers both outcomes.
                UiUtils.hideProgress(EssayMiniJamReportActivity.this.contentContainer);
            }
        }.call(getActivity());
    }

    @Override
    protected View createTitleView() {
        EssayMiniJamReportTitleView view = new EssayMiniJamReportTitleView(getActivity());
        // The view gets whatever report the field holds when this method runs.
        view.setReport(report);
        view.findViewById(R.id.explaination_view)
                .setOnClickListener(v -> mContextDelegate.showDialog(MiniJamExplainationDialog.class));
        return view;
    }
}
