/*
 * Shows a combined report for a joint exam, splitting the overall score into a xingce part passed
 * in by the caller and an essay part derived from the report. newInstance stores the xingce score,
 * Jam, position report and origin code in the arguments, and onActivityCreated copies them into
 * fields before the inherited lifecycle runs. bindReport is the main entry: it records the report,
 * fills the title bar, title block and MkdsReportHeader, and scrolls past the title. If the report
 * or Jam is missing, it shows an empty view instead. getShareInfo later reads the same report, Jam
 * and both scores to build share content for each channel.
 */
package com.vallenix.android.uni.feature.mkds.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.magic.MagicScrollView;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.JamPositionReport;
import com.vallenix.android.uni.feature.mkds.view.MkdsReportHeader;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;
import com.vallenix.android.uni.ui.report.ReportTitleView;
import com.vallenix.android.uni.util.ShareUtils;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.ColorResolver;
import unnamed.ShareConfigs;
import unnamed.UiUtils;
import unnamed.ViewUtil;

public class UnionJamReportFragment extends BaseExerciseReportFragment {

    /**
     * bindReport stores the total minus xingceScore in essayScore; both stay 0 until then and are
     * read only when sharing.
     */
    private double xingceScore = 0;
    private double essayScore = 0;

    @ViewId(R.id.report_bar)
    private TitleBar reportBar;
    @ViewId(R.id.scroll_view)
    private MagicScrollView scrollView;
    @ViewId(R.id.report_title)
    protected ReportTitleView titleView;
    @ViewId(R.id.header)
    private MkdsReportHeader header;
    @ViewId(R.id.report_container)
    private FrameLayout reportContainer;

    private Jam jam;
    private JamPositionReport positionReport;

    public static UnionJamReportFragment newInstance(double xingceScore, Jam jam,
                                                     JamPositionReport positionReport, int from) {
        UnionJamReportFragment fragment = new UnionJamReportFragment();
        Bundle args = new Bundle();
        args.putDouble("xingceScore", xingceScore);
        args.putParcelable("mkds.data", jam);
        args.putParcelable("mkds.position.score", positionReport);
        args.putInt("from", from);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        xingceScore = getArguments().getDouble("xingceScore");
        jam = getArguments().getParcelable("mkds.data");
        positionReport = getArguments().getParcelable("mkds.position.score");
        // Fields are filled before super.onActivityCreated, so they are set when the inherited
        // setup runs.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return 2130969035;
    }

    @Override
    protected void bindReport(ExerciseReport report) {
        // The report is stored before the null check, so the field reflects the latest call even
        // when the error view is shown.
        this.report = report;
        if (report == null || jam == null) {
            showLoadError();
            return;
        }

        // Example: a report score of 130 with xingceScore 70 gives essayScore 60; the result is
        // not clamped, so a total below xingceScore gives a negative value.
        essayScore = report.getScore() - xingceScore;

        reportBar.setTitle("行测申论总体情况");
        // This is turned on here and then set again at the end from shouldShowShareButton, so
        // origin 21 ends with the right action hidden.
        reportBar.setRightTextMode(true);
        reportBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                shareReport();
            }
        });

        String subject = jam.getSubject();
        String enrollShareText = jam.getEnrollShareText();
        // The title block shows only when both subject and enrollShareText are non-empty;
        // enrollShareText fills the time slot.
        if (TextUtils.isEmpty(subject) || TextUtils.isEmpty(enrollShareText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.getTitleLabelView().setText(2131428504);
            titleView.getTimeLabelView().setText(2131428503);
            titleView.setTitleAndTime(subject, enrollShareText);
        }
        // Posted so it runs after layout, when titleView has a measured height; scrolling by that
        // height starts the view just below the title, and otherwise the scroll view is only
        // notified.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                if (titleView.getVisibility() == View.VISIBLE) {
                    scrollView.scrollTo(0, titleView.getHeight());
                } else {
                    scrollView.notifyScrolled();
                }
            }
        });

        header.setReport(report);
        header.bindPosition(positionReport, new MkdsReportHeader.HelpClickListener() {
            @Override
            public void onHelpClick() {
                lifecycleDelegate.showDialog(MkdsReportHeader.InterviewLineHelpDialog.class);
            }
        });
        // Exam status is bound with null rather than with the report.
        header.bindExamStatus(null);
        // Scores always bind as a full report; the share handler is attached only when the origin
        // allows sharing.
        header.bindScores(report, true, shouldShowShareButton() ? v -> shareReport() : null);

        reportBar.setRightTextMode(shouldShowShareButton());
    }

    private boolean shouldShowShareButton() {
        // from 为 21 时不显示分享
        return getArguments() == null || getArguments().getInt("from") != 21;
    }

    private void showLoadError() {
        // Unlike the success path, this forces the title bar action off.
        UiUtils.showEmptyView(reportContainer, getString(R.string.load_data_fail));
        reportBar.setRightTextMode(false);
    }

    @Override
    protected ShareInfo getShareInfo(int type) throws ApiCallException {
        String title = String.format("%s－做题上课一站式服务平台", getString(R.string.app_name));
        // The description uses the Jam subject, both split scores and the report's rank; %% prints
        // a literal percent sign.
        String description = String.format("我在%s中行测%s分，申论%s分，击败%s%%考生。",
                jam.getSubject(), ViewUtil.formatDouble(xingceScore), ViewUtil.formatDouble(essayScore),
                ViewUtil.formatDouble(report.getScoreRank()));

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setTitle(title);
        shareInfo.setDescription(description);
        // Types 0 to 3 share one fixed jump URL. Type 4 gets a text body of '#subject#', the
        // description and a fixed page URL, which also becomes its jump URL. Other types get no
        // jump URL from this switch.
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                shareInfo.setJumpUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.example" +
                        ".android.app");
                break;
            case 4:
                shareInfo.setText(String.format("#%s#", jam.getSubject()) + description
                        + "http://share.example/xingce?url_type=39&object_type=webpage&pos=1");
                shareInfo.setJumpUrl("http://share.example/xingce?url_type=39&object_type=webpage&pos=1");
                break;
            default:
                break;

        }

        shareInfo.setImageUrl(
                ShareUtils.appendShowQr(report.getShareUrl(), true)
        );

        // Type 5 swaps in the image URL built with the QR flag false and attaches a share token
        // built from the report's jamId and the "coursePrefix" argument.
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

    @Override
    protected String getShareText(ShareInfo shareInfo) {
        return null;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The null check skips header theming when the header view does not exist yet.
        if (header != null) {
            ColorResolver.applyTheme(header);
        }
    }

    @Override
    protected int[] getShareTypes() {
        return ShareConfigs.getDefault().getItemOrder();
    }
}
