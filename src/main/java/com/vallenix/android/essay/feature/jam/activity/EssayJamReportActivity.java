/*
 * Shows the report screen for one jam, loading its data off the main thread and then building the
 * report list. loadData shows a loading dialog and starts an AsyncTask. The task fetches the jam
 * and its report with blocking calls, keyed by exerciseId and the versions held by
 * RunningJamsManager, and may also fetch a position report and a video. onPostExecute dismisses
 * the dialog and then either shows the failure state or calls setupReportList, which adds a
 * header, a footer and, for non-members, an ad image to the base list. onDestroy cancels the task
 * so its results are not applied after the screen goes away.
 */
package com.vallenix.android.essay.feature.jam.activity;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.feature.jam.data.Jam;
import com.vallenix.android.essay.feature.jam.data.JamPositionReport;
import com.vallenix.android.essay.feature.jam.data.RunningJams;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayBaseReportActivity;
import com.vallenix.android.essay.feature.smartcheck.ui.ReportFooter;
import com.vallenix.android.essay.feature.smartcheck.ui.report.EssayReportTitleView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import unnamed.Statistics2;
import unnamed.EssayNavigator;
import unnamed.GetJamApi;
import unnamed.GetJamPositionReportApi;
import unnamed.GetJamReportApi;
import unnamed.RunningJamsManager;
import unnamed.R;
import unnamed.DateTimeUtils;
import unnamed.MemberStateCache;
import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.Router;

@Route("/essay/jam/report")
public class EssayJamReportActivity extends EssayBaseReportActivity {

    /**
     * Filled as a route request parameter; together with endTime it is formatted into the exam
     * time line of the header.
     */
    @RequestParam
    private long startTime;
    @RequestParam
    private long endTime;
    /**
     * Written by the background task and read on the main thread only after onPostExecute;
     * setupReportList and onReportDetailClick dereference it directly.
     */
    private Jam jam;
    /**
     * Fetched only when the jam's enroll mode is not 0; otherwise it stays null.
     */
    private JamPositionReport positionReport;

    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private AsyncTask loadTask;

    @Override
    protected void loadData() {
        // Dismissed again in onPostExecute, which both the success and the failure path reach.
        getContextDelegate().showDialog(BaseActivity.LoadingDataDialog.class);
        loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Both versions come from the same RunningJams: the jam call uses the jam
                    // version, and the report and position report calls use the label version.
                    RunningJams runningJams = RunningJamsManager.getInstance().getRunningJams(getActivity());
                    jam = new GetJamApi(exerciseId, runningJams.getJamVersion()).syncCall(null);
                    report = new GetJamReportApi(EssayJamReportActivity.this.exerciseId,
                            runningJams.getLabelVersion()).syncCall(null);
                    // A missing jam or report ends the load as a failure before the optional
                    // position report and video calls run.
                    if (report == null || jam == null) {
                        return false;
                    }
                    // Enroll mode 0, the same value as JamPositionReport.ENROLL_MODE_NO, skips the
                    // position report request.
                    if (jam.getEnrollMode() != 0) {
                        positionReport = new GetJamPositionReportApi(EssayJamReportActivity.this.exerciseId,
                                runningJams.getLabelVersion()).syncCall(null);
                    }
                    // paperId is narrowed to int for loadVideo, and only values above 0 start the
                    // video load.
                    if (report != null && report.hasVideo() && report.getPaperId() > 0) {
                        loadVideo((int) report.getPaperId());
                    }
                } catch (ApiCallException e) {
                    // API and cancel failures are logged and swallowed, so execution falls through
                    // to the same result check as a normal run.
                    ThrowableExtension.printStackTrace(e);
                } catch (CancelException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // Success depends only on the report and its jam stat. A report without stat data
                // therefore counts as a failure even when every call returned.
                return report != null && report.getJamStat() != null;

            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                getContextDelegate().dismissDialog(BaseActivity.LoadingDataDialog.class);
                if (!aBoolean) {
                    showLoadFailure();
                } else {
                    setupReportList();
                }
            }
        }.execute();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) may interrupt the background thread. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute, so the list is not built after destroy.
            loadTask.cancel(true);
        }
    }

    @Override
    protected boolean setupReportList() {
        titleBar.setTitle("模考报告");
        // When the base setup fails, the failure view is shown here as well, and no header or
        // footer is added.
        if (!super.setupReportList()) {
            showLoadFailure();
            return false;
        }

        // header
        if (adapter.getHeaderCount() == 0) {
            // Headers are built only when none exist yet, so repeated calls to setupReportList do
            // not stack duplicate headers.
            EssayReportTitleView header = new EssayReportTitleView(getActivity());

            TextView timeView = (TextView) header.findViewById(R.id.exam_time_view);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(getResources().getString(R.string.jam_exam_time) + DateTimeUtils.formatDateRange(startTime, endTime));

            // Without a jam stat, the participant count view keeps its default visibility from the
            // header layout.
            if (report.getJamStat() != null) {
                TextView countView = (TextView) header.findViewById(R.id.user_count_view);
                countView.setVisibility(View.VISIBLE);
                countView.setText("共" + report.getJamStat().getTotalUser() + "人参加模考");
            }

            header.setTitleAndRank(jam.getSubject(), report.getScoreRank());

            adapter.addHeaderView(header);
            // showScoreView runs only on the call that adds the header.
            showScoreView();
        }

        // footer
        if (adapter.getFooterCount() == 0) {
            // Like the header, the footer is created once and bound to the report current at that
            // time.
            ReportFooter footer = new ReportFooter(getActivity());
            footer.bindReport(report);
            adapter.addFooterView(footer);
        }

        // The ad image is added when isMember(1) returns false. Tapping it opens the member center
        // route and logs event 10020517 with a type label.
        if (!MemberStateCache.getInstance().isMember(1)) {
            ImageView imageView = new ImageView(getActivity());
            imageView.setImageResource(R.drawable.essay_report_vip_ad);
            imageView.setOnClickListener(v -> {
                Router.getInstance().open(getActivity(), "/shenlun/member/center");
                Statistics2.onEventWithId(10020517L,
                        new Object[]{"类型", "模考"});
            });
            adapter.addFooterView(imageView);
        }

        // One refresh after all header and footer changes, so the list picks them up together.
        adapter.notifyDataSetChanged();
        // Position 1 is selected first. notifyScrolled is posted so it runs after the list has
        // laid out the new items.
        listView.setSelection(1);
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.notifyScrolled();
            }
        });

        return true;
    }

    @Override
    protected void onReportDetailClick() {
        // Passes the jam id, the report type, the report's analyses and the diagnoses held by the
        // base class, then logs event 10020516.
        EssayNavigator.openAnalysis(getActivity(), jam.getId(), report.getReportType(), diagnoses, report.getAnalyses());
        Statistics2.onEventWithId(10020516L,
                new Object[]{"类型", "模考"});
    }

    @Override
    protected boolean shouldShowAnalysis() {
        // Returns a constant true, so the base class's analysis check always passes on this
        // screen.
        return true;
    }

    @Override
    protected int getLayoutId() {
        // Returns the base class layout unchanged.
        return    super.getLayoutId();
    }
}
