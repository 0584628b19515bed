/*
 * Shows the report for a paper-style exercise as a tree list of keypoints. A title view and a
 * report header sit above it, and a chapter answer-card footer below. bindReport adds the header
 * and footer views only once but replaces the keypoint adapter on every call. The footer reads
 * chapters from the listener's report helper through answerCardListener. A title bar action shares
 * the report, and an update.collect broadcast rebinds the footer at once when resumed, or on the
 * next onResume otherwise.
 */
package com.vallenix.android.uni.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;
import com.vallenix.android.uni.ui.question.AnswerItem;
import com.vallenix.android.uni.ui.question.ChapterAnswerCard;
import com.vallenix.android.uni.ui.report.PaperReportFooter;
import com.vallenix.android.uni.ui.report.PaperReportHeader;
import com.vallenix.android.uni.ui.report.ReportHeader;
import com.vallenix.android.uni.ui.report.ReportTitleView;
import com.vallenix.android.uni.ui.treeview.TreeViewList;

import unnamed.ApiCallException;
import unnamed.ArrayUtil;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.ChapterUtils;
import unnamed.CollectionUtil;
import unnamed.ColorResolver;
import unnamed.CourseApiUrls;
import unnamed.KeypointTreeAdapter;
import unnamed.ShareInfoRequest;

public class ExerciseReportPaperFragment extends BaseExerciseReportFragment {
    /**
     * Lets the footer's answer card read chapter data from the report helper and pass item clicks
     * to the listener.
     */
    private ChapterAnswerCard.ChapterDelegate answerCardListener = new ChapterAnswerCard.ChapterDelegate() {
        @Override
        public void onItemClick(int questionIndex) {
            ExerciseReportPaperFragment.this.listener.onItemClick(questionIndex);
        }

        @Override
        public boolean isTitleVisible() {
            return ChapterUtils.isTypeOneOrTwo(ExerciseReportPaperFragment.this.listener.getExercise().getSheet().getType());
        }

        @Override
        public int getQuestionCount(int position) {
            // position indexes getChapters() directly, so it must be below the chapter count given
            // to the footer.
            return ExerciseReportPaperFragment.this.listener.getReportHelper().getChapters()[position].getQuestionCount();
        }

        @Override
        public String getChapterTitle(int position) {
            return ExerciseReportPaperFragment.this.listener.getReportHelper().getChapters()[position].getName();
        }

        @Override
        public AnswerItem.AnswerState getItemState(int questionIndex) {
            return ExerciseReportPaperFragment.this.listener.getAnswerItem(questionIndex);
        }
    };
    @ViewId(2131822099)
    private TreeViewList capacityTree;
    protected PaperReportFooter footerView;
    protected ReportHeader headerView;
    /**
     * Set when a collect update arrives while not resumed; cleared and acted on in onResume.
     */
    private boolean pendingRefresh;
    @ViewId(2131821301)
    protected TitleBar reportBar;
    @ViewId(2131822098)
    protected FrameLayout reportContainer;
    protected ReportTitleView titleView;

    @Override
    protected int getLayoutId() {
        return 2130969031;
    }

    @Override
    protected void bindReport(ExerciseReport report) {
        super.bindReport(report);
        this.reportBar.setTitle("练习报告");
        this.reportBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                ExerciseReportPaperFragment.this.shareReport();
            }
        });
        // Header views stay in the list across calls, so a rebind reuses them instead of adding
        // duplicates. The title view ends up at position 0 and the report header at 1.
        if (this.capacityTree.getHeaderViewsCount() == 0) {
            this.titleView = new ReportTitleView(getFbActivity());
            this.titleView.setReport(report);
            this.capacityTree.addHeaderView(this.titleView, null, false);
            this.headerView = createReportHeader();
            this.capacityTree.addHeaderView(this.headerView, null, false);
            // The trend label from the arguments is set on the report before the header is bound
            // to it.
            report.setTrendLabel(getArguments().getString("trend.label"));
            this.headerView.setReport(report);
        }
        if (this.capacityTree.getFooterViewsCount() == 0) {
            this.footerView = new PaperReportFooter(getFbActivity());
            this.capacityTree.addFooterView(this.footerView, null, false);
            // The chapter count falls back to 0 when there is no report helper or it has no
            // chapters.
            int length = (this.listener.getReportHelper() == null || this.listener.getReportHelper().getChapters() == null) ? 0 : this.listener.getReportHelper().getChapters().length;
            this.footerView.bind(report, length, this.answerCardListener);
        }
        // A new adapter replaces the old one on each bind; keypoints are loaded only when the
        // report has any.
        final KeypointTreeAdapter adapter = new KeypointTreeAdapter(getActivity());
        this.capacityTree.setAdapter(adapter);
        if (!ArrayUtil.isEmpty(report.getKeypoints())) {
            adapter.setData(CollectionUtil.toArrayList(report.getKeypoints()));
        }
        adapter.notifyDataSetChanged();
        // Position 1 is the report header, so the list starts scrolled past the title view.
        this.capacityTree.setSelection(1);
        // refreshTree is posted so it runs after this bind returns, once the new adapter is in
        // place.
        this.capacityTree.post(new Runnable() {
            @Override
            public void run() {
                ExerciseReportPaperFragment.this.capacityTree.refreshTree();
            }
        });
        this.capacityTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Click positions count the header views, so these are subtracted: with two
                // headers, position 2 maps to node 0.
                adapter.toggle(adapter.getNode(position - ExerciseReportPaperFragment.this.capacityTree.getHeaderViewsCount()));
            }
        });
    }

    protected ReportHeader createReportHeader() {
        // Overridable; whatever it returns is given the report through setReport in bindReport.
        return new PaperReportHeader(getFbActivity());
    }

    @Override
    protected ShareInfo getShareInfo(int index) throws CancelException, ApiCallException {
        // Blocks until the share info request for this exercise completes.
        return (ShareInfo) ShareInfoRequest.createForAltTypeAndId(getCourseId(), this.report.getExerciseId()).syncCall(getFbActivity());
    }

    @Override
    protected String getShareText(ShareInfo shareInfo) {
        return CourseApiUrls.getShareUrl(getCourseId(), shareInfo.getSharedId());
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().addReceiver("update.collect", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("update.collect")) {
            if (isResumed()) {
                refreshReport();
            } else {
                this.pendingRefresh = true;
            }
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.pendingRefresh) {
            this.pendingRefresh = false;
            refreshReport();
        }
    }

    /**
     * Rebinds only the footer with the listener's current report; footerView must already exist
     * from bindReport.
     */
    private void refreshReport() {
        ExerciseReport report = this.listener.getReport();
        int length = (this.listener.getReportHelper() == null || this.listener.getReportHelper().getChapters() == null) ? 0 : this.listener.getReportHelper().getChapters().length;
        this.footerView.bind(report, length, this.answerCardListener);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The null checks cover a theme pass that runs before bindReport has created these views.
        if (this.headerView != null) {
            ColorResolver.applyColors(this.headerView);
        }
        if (this.footerView != null) {
            ColorResolver.applyColors(this.footerView);
        }
    }
}
