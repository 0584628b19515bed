/*
 * Specializes the quick exercise report screen. It drops the title view, supplies a custom header
 * and footer built from the report, logs events and builds the share info. refreshHeader casts
 * headerView and footerView back to MiniMkdsReportHeader and MiniMkdsReportFooter. Those casts
 * only hold while those fields contain the views made in createHeaderView and createFooterView.
 */
package com.vallenix.android.uni.feature.miniMkds.ui;

import android.view.View;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.fragment.ExerciseReportQuickFragment;
import com.vallenix.android.uni.util.ShareUtils;

import unnamed.CancelException;
import unnamed.ApiCallException;
import unnamed.ShareConfigs;
import unnamed.EventLogger;

public class MiniMkdsReportFragment extends ExerciseReportQuickFragment {
    @Override
    protected void bindReport(ExerciseReport report) {
        super.bindReport(report);
        // After the base binding, logs the report's answer count under a fixed event id.
        EventLogger.logEventWithId(10012607, "用户答题结果", report.getAnswerCount());
    }

    @Override
    protected String getReportTitle() {
        return "模考报告";
    }

    /**
     * Kept in a field so the same listener reaches the header both on creation and on refresh, and
     * it opens the explanation dialog through the lifecycle delegate.
     */
    private MiniMkdsReportHeader.ExplainationListener explainationListener =
            new MiniMkdsReportHeader.ExplainationListener() {
                @Override
                public void onExplainationClick() {
                    MiniMkdsReportFragment.this.lifecycleDelegate.showDialog(MiniMkdsExplainationDialog
                            .class);
                }
            };

    /**
     * Returning null leaves out a separate title view, and the header shows the report name
     * instead.
     */
    @Override
    protected View createTitleView(ExerciseReport report) {
        return null;
    }

    @Override
    protected View createHeaderView(ExerciseReport report) {
        MiniMkdsReportHeader header = new MiniMkdsReportHeader(getFbActivity());
        header.showReport(report, explainationListener);
        return header;
    }

    @Override
    protected View createFooterView(ExerciseReport report) {
        MiniMkdsReportFooter footer = new MiniMkdsReportFooter(getFbActivity());
        footer.showReport(report, answerCardListener);
        return footer;
    }

    @Override
    protected int getInitialSelection() {
        return 0;
    }

    @Override
    protected ShareInfo getShareInfo(int shareType) throws ApiCallException, CancelException {
        EventLogger.logEventWithId(10012606);
        final ShareInfo shareInfo = new ShareInfo();
        shareInfo.setImageUrl(ShareUtils.appendShowQr(report.getShareUrl(), true));
        if (shareType == 5) {
            shareInfo.setJumpText(Utils.getApp().getString(2131429214));
            if (getArguments() != null) {
                shareInfo.setNativeUrl(getArguments().getString("url"));
            }
            ShareUtils.attachShareToken(getArguments() != null ? getArguments().getString("coursePrefix") : null, shareInfo, new ShareUtils.RequestBody(2)
                    .add("sheetId", report.getSheetId())
                    .add("exerciseId", report.getExerciseId()));

            shareInfo.setImageUrl(ShareUtils.appendShowQr(report.getShareUrl(), false));
        }
        return shareInfo;
    }

    @Override
    protected String getShareTag() {
        return "MiniMkdsReport";
    }

    /**
     * Re-renders both the header and the footer from the listener's current report, fetching it
     * separately for each view.
     */
    @Override
    protected void refreshHeader() {
        ((MiniMkdsReportHeader)headerView).showReport(listener.getReport(), explainationListener);
        ((MiniMkdsReportFooter)footerView).showReport(listener.getReport(), answerCardListener);
    }

    /**
     * Share targets and their order come from the default share config.
     */
    @Override
    protected int[] getShareTypes() {
        return ShareConfigs.getDefault().getItemOrder();
    }
}
