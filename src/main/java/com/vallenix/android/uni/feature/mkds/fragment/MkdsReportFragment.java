/*
 * Shows a mock-exam report screen on top of the paper report fragment, adding an exam header, the
 * exam title and time, and share content. newInstance packs the Jam, its position report, a
 * full-report flag and an origin code into the arguments, and onActivityCreated unpacks them into
 * fields before the inherited setup runs. initReport then either fills the header and title block
 * from the listener's report or shows an empty view, and decides whether the title bar's right
 * action appears. getShareInfo builds the share payload from the Jam subject and the inherited
 * report.
 */
package com.vallenix.android.uni.feature.mkds.fragment;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.JamPositionReport;
import com.vallenix.android.uni.feature.mkds.view.MkdsReportHeader;
import com.vallenix.android.uni.fragment.ExerciseReportPaperFragment;
import com.vallenix.android.uni.ui.report.ReportHeader;
import com.vallenix.android.uni.util.ShareUtils;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.DateTimeUtil;
import unnamed.JamApiUrls;
import unnamed.ShareConfigs;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.AppConfig;
import unnamed.ViewUtil;

public class MkdsReportFragment extends ExerciseReportPaperFragment {

    /**
     * Read from the "is.full.report" argument; it is one of the conditions for the title bar
     * action and is passed on to the header's score binding.
     */
    protected boolean fullReport;
    private Jam jam;
    private JamPositionReport positionReport;

    /**
     * Keys written here must match those read back in onActivityCreated and shouldShowAction.
     */
    public static MkdsReportFragment newInstance(Jam jam, JamPositionReport positionReport,
                                                 boolean isFullReport, int from) {
        MkdsReportFragment fragment = new MkdsReportFragment();
        Bundle args = new Bundle();
        args.putParcelable("mkds.data", jam);
        args.putParcelable("mkds.position.score", positionReport);
        args.putBoolean("is.full.report", isFullReport);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        jam = getArguments().getParcelable("mkds.data");
        positionReport = getArguments().getParcelable("mkds.position.score");
        fullReport = getArguments().getBoolean("is.full.report");
        // Arguments are unpacked before super.onActivityCreated, so the fields already hold the
        // Jam, position report and flag when the inherited setup runs.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected ReportHeader createReportHeader() {
        return new MkdsReportHeader(getFbActivity());
    }

    @Override
    protected void initReport() {
        // A null report from the listener counts as a failed load: the header is left unbound and
        // an empty view replaces the report content.
        if (listener.getReport() != null) {
            fillReport(jam, listener.getReport(), positionReport);
        } else {
            showLoadFailure();
        }
        reportBar.setTitleRes(getBarTextRes());
        // The right action appears only when all three hold: a report exists, this is a full
        // report, and the origin is not 21. After a failure this keeps it off, as showLoadFailure
        // already did.
        reportBar.setRightTextMode(listener.getReport() != null && fullReport && shouldShowAction());
    }

    private boolean shouldShowAction() {
        // from 为 21 时不显示分享
        return getArguments() == null || getArguments().getInt("from") != 21;
    }

    /**
     * Overridable hook for the title bar text resource, so subclasses can change the title without
     * touching initReport.
     */
    protected int getBarTextRes() {
        return 2131428491;
    }

    private void showLoadFailure() {
        UiUtils.showEmptyView(reportContainer, getString(2131428492), true);
        reportBar.setRightTextMode(false);
        // Also hides the report button, since there is no report for it to act on.
        reportButton.setVisibility(View.GONE);
    }

    protected void fillReport(Jam jam, ExerciseReport report, JamPositionReport positionReport) {
        bindReport(report);
        ((MkdsReportHeader) headerView).bindExamStatus(report);
        ((MkdsReportHeader) headerView).bindPosition(positionReport, new MkdsReportHeader.HelpClickListener() {
            @Override
            public void onHelpClick() {
                lifecycleDelegate.showDialog(MkdsReportHeader.InterviewLineHelpDialog.class);
            }
        });
        ((MkdsReportHeader) headerView).bindScores(
                report,
                fullReport,
                !isReportButtonEnabled() || !shouldShowAction() ? null : v -> {
                    // Runs only if the header was given this handler, which needs
                    // isReportButtonEnabled true and a non-21 origin; the share is then logged
                    // under a fixed event id.
                    shareReport();
                    Statistics2.onEventWithId(10012602L);
                });
        fillJamInfo(jam);
        // The footer's capacity row is always hidden for this report.
        footerView.setCapacityVisible(false);
    }

    protected boolean isReportButtonEnabled() {
        return true;
    }

    protected void fillJamInfo(Jam jam) {
        // A missing title view or a null Jam leaves the title block untouched.
        if (titleView != null && jam != null) {
            titleView.getTitleLabelView().setText(2131428504);
            titleView.getTitleValueView().setText(jam.getSubject());
            titleView.getTimeLabelView().setText(2131428503);
            titleView.getTimeValueView().setText(
                    DateTimeUtil.formatDateTimeRangeDashed(jam.getStartTime(), jam.getEndTime()));
        }
    }

    @Override
    protected ShareInfo getShareInfo(int type) throws ApiCallException {
        ShareInfo shareInfo = new ShareInfo();
        // The description combines the app name, the Jam subject, the score and the rank (each via
        // ViewUtil.formatDouble) and AppConfig's title; %% prints a literal percent sign after the
        // rank.
        String shareDescription = String.format(
                "我参加了%s组织的%s，得%s分，击败了%s%%的模考考生（分享自@%s）",
                getString(R.string.app_name),
                jam.getSubject(),
                ViewUtil.formatDouble(report.getScore()),
                ViewUtil.formatDouble(report.getScoreRank()),
                AppConfig.getTitle()
        );

        String url = JamApiUrls.getSharesUrl(getCourseId(), report.getShareId());
        shareInfo.setJumpUrl(url);
        shareInfo.setDescription(shareDescription);
        shareInfo.setTitle(refreshReport());
        // Type 4 also gets a plain text body: the subject wrapped in '#', then the description,
        // then the jump URL, so subject "S" starts the text with "#S#".
        if (type == 4) {
            shareInfo.setText(String.format("#%s#", jam.getSubject()) + shareDescription + url);
        }
        shareInfo.setImageUrl(
                ShareUtils.appendShowQr(report.getShareUrl(), true)
        );

        // Type 5 replaces the image URL set above with one built with the QR flag false, and
        // attaches a share token built from the report's jamId and the "coursePrefix" argument.
        if (type == 5) {
            shareInfo.setJumpText(Utils.getApp().getString(2131429214));
            if (getArguments() != null) {
                shareInfo.setNativeUrl(getArguments().getString("url"));
            }
            ShareUtils.attachShareToken(getArguments().getString("coursePrefix"), shareInfo,
                    new ShareUtils.RequestBody(1).add("jamId", report.getJamStat().getJamId()));
            shareInfo.setImageUrl(ShareUtils.appendShowQr(report.getShareUrl(), false));
        }
        return shareInfo;
    }

    /**
     * Only formats the share title from the app name; no report is reloaded, and subclasses may
     * override it.
     */
    protected String refreshReport() {
        return String.format("我参加了%s模考大赛，晒晒我的模考报告", getString(R.string.app_name));
    }

    @Override
    protected int[] getShareTypes() {
        return ShareConfigs.getDefault().getItemOrder();
    }
}
