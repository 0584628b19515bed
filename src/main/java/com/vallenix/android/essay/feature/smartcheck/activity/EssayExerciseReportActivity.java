/*
 * Loads one exercise report and shows it as a list with a title header, a report footer and, for
 * non-members, an advert footer. loadData sends an ExerciseReportRequest for exerciseId and
 * categoryId, covers the content container with a progress view, and hides it again in onFinish.
 * On success the report is stored in the inherited report field. Paper and jam reports that have a
 * video and a positive paper id go to loadVideo; every other report goes straight to
 * setupReportList. The detail click opens the analysis screen and records statistics events.
 */
package com.vallenix.android.essay.feature.smartcheck.activity;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;
import com.vallenix.android.essay.feature.smartcheck.ui.ReportFooter;
import com.vallenix.android.essay.feature.smartcheck.ui.report.EssayReportTitleView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.UmengStatistics;
import unnamed.UiUtils;
import unnamed.ExerciseReportRequest;
import unnamed.R;
import unnamed.EssayRouter;
import unnamed.MemberStateCache;
import unnamed.ApiCallException;
import unnamed.Router;

@Route({"/essay/exercise/report"})
public class EssayExerciseReportActivity extends EssayBaseReportActivity {
    // Both ids are filled from the route's request parameters. paperId is used only when the
    // report itself has no positive paper id, and its sign picks the statistics label for the
    // advert click.
    @RequestParam
    private long categoryId;
    @RequestParam
    private long paperId;

    @Override
    protected void loadData() {
        // The base load runs first. The progress view goes up only after that.
        super.loadData();
        UiUtils.showProgress(this.contentContainer);
        new ExerciseReportRequest(this.exerciseId, this.categoryId) {
            @Override
            protected void onSuccess(Object report) {
                // The response arrives as Object and is cast here. A response of any other type
                // fails with ClassCastException.
                handleReport((ExerciseReport) report);
            }

            protected void handleReport(ExerciseReport report) {
                // Inside the anonymous request, super refers to ExerciseReportRequest.onSuccess.
                // Routing through handleReport keeps that base callback running.
                super.onSuccess(report);
                // The report must be stored before setupReportList runs, because createTitleView,
                // the footer and onReportDetailClick all read this field.
                EssayExerciseReportActivity.this.report = report;
                // Paper and jam reports with a video load the video before building the list
                if (EssayExerciseReportActivity.this.reportType == null || !(EssayExerciseReportActivity.this.reportType.equals("type.paper") || EssayExerciseReportActivity.this.reportType.equals("type.jam"))) {
                    EssayExerciseReportActivity.this.setupReportList();
                } else if (!EssayExerciseReportActivity.this.report.hasVideo() || EssayExerciseReportActivity.this.report.getPaperId() <= 0) {
                    EssayExerciseReportActivity.this.setupReportList();
                } else {
                    EssayExerciseReportActivity.this.loadVideo((int) EssayExerciseReportActivity.this.report.getPaperId());
                }
            }

            @Override
            protected void onFailed(ApiCallException data) {
                super.onFailed(data);
                // The progress view is not hidden here. onFinish below hides it.
                EssayExerciseReportActivity.this.showLoadFailure();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                UiUtils.hideProgress(EssayExerciseReportActivity.this.contentContainer);
            }
        }.call(getActivity());
    }

    // Reads this.report, so it may only be called after a report has been stored.
    protected View createTitleView() {
        EssayReportTitleView titleView = new EssayReportTitleView(getActivity());
        titleView.setTitleAndRank(this.report.getName(), this.report.getPaperScoreRank());
        return titleView;
    }

    @Override
    protected boolean setupReportList() {
        // When the base list setup fails, the failure view is shown and no header or footer is
        // added.
        if (!super.setupReportList()) {
            showLoadFailure();
            return false;
        }
        // The count checks keep the title, score view and report footer from being added twice if
        // setupReportList runs again on the same adapter.
        if (this.adapter.getHeaderCount() == 0) {
            this.adapter.addHeaderView(createTitleView());
            showScoreView();
        }
        if (this.adapter.getFooterCount() == 0) {
            ReportFooter footer = new ReportFooter(getActivity());
            footer.bindReport(this.report);
            this.adapter.addFooterView(footer);
        }
        // Non-members see an advert for the member center
        if (!MemberStateCache.getInstance().isMember(1)) {
            ImageView vipAdView = new ImageView(getActivity());
            vipAdView.setImageResource(R.drawable.essay_report_vip_ad);
            vipAdView.setOnClickListener(v -> {
                Router.getInstance().open(getActivity(), "/shenlun/member/center");
                // Label "套题" is sent when the route supplied a positive paperId, and "单题"
                // otherwise.
                UmengStatistics.onEventWithId(10020517L, "类型", this.paperId > 0L ? "套题" : "单题");
            });
            this.adapter.addFooterView(vipAdView);
        }
        this.adapter.notifyDataSetChanged();
        // The title header added above sits at position 0 when it is the only header. Selecting 1
        // therefore lands on the first row after it.
        this.listView.setSelection(1);
        // Posting defers notifyScrolled to the list's message queue, so it runs after the data
        // change and the selection have been applied.
        this.listView.post(new Runnable() {
            @Override
            public void run() {
                EssayExerciseReportActivity.this.listView.notifyScrolled();
            }
        });
        // The isEmpty check guards against a null from before equals is called.
        if (!StringUtils.isEmpty(this.from) && this.from.equals("question.smallclass")) {
            this.mContextDelegate.showDialog(SmallClassProposalDialog.class);
        }
        return true;
    }

    @Override
    protected void onReportDetailClick() {
        long paperId = this.report.getPaperId();
        // Example: a report whose getPaperId is 0, opened with route paperId 88, uses 88 for the
        // analysis call below.
        if (paperId <= 0) {
            paperId = this.paperId;
        }
        // For categoryId 26 the resolved paper id goes in the fourth argument with 0 in the third.
        // Every other category uses the reverse, and also gets the "套题" labels.
        if (this.categoryId == 26) {
            EssayRouter.openAnalysis(getActivity(), this.report.getReportType(), 0, paperId, this.exerciseId, this.diagnoses, this.report.getAnalyses());
            UmengStatistics.onEventWithId(10020516L, "类型", "单题");
            UmengStatistics.onEventWithId(10020800, "类型", "单题");
            return;
        }
        EssayRouter.openAnalysis(getActivity(), this.report.getReportType(), paperId, 0, this.exerciseId, this.diagnoses, this.report.getAnalyses());
        UmengStatistics.onEventWithId(10020516L, "类型", "套题");
        UmengStatistics.onEventWithId(10020800, "类型", "套题");
        // This extra event is sent only for categoryId 25, after the shared events.
        if (this.categoryId == 25) {
            UmengStatistics.onEventWithId(10021209, new Object[0]);
        }
    }

    // A dialog with a fixed title whose negative button label is null, so only the confirm label
    // is supplied.
    public static class SmallClassProposalDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getNegativeButtonLabel() {
            return cancelText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return confirmText();
        }

        @Override
        protected String getTitle() {
            return "本次提交将扣除智能批改1次";
        }

        protected String confirmText() {
            return "好的";
        }

        protected String cancelText() {
            return null;
        }
    }
}
