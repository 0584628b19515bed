/*
 * Shows the report for a quick exercise as a keypoint tree list. An optional title view and a
 * QuickReportHeader holding the answer card sit above it, and a QuickReportFooter below. The
 * title, header, footer, title text, initial scroll position and close mode are protected hooks
 * for subclasses. bindReport adds header and footer views only the first time and installs a new
 * keypoint adapter on each call. An update.collect broadcast rebinds the header's answer card, at
 * once when resumed or on the next onResume.
 */
package com.vallenix.android.uni.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.fragment.base.BaseExerciseReportFragment;
import com.vallenix.android.uni.ui.question.AnswerItem;
import com.vallenix.android.uni.ui.report.AnswerCardQuick;
import com.vallenix.android.uni.ui.report.QuickReportFooter;
import com.vallenix.android.uni.ui.report.QuickReportHeader;
import com.vallenix.android.uni.ui.report.ReportTitleView;
import com.vallenix.android.uni.ui.treeview.TreeViewList;

import unnamed.ApiCallException;
import unnamed.ArrayUtil;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.ColorResolver;
import unnamed.CourseApiUrls;
import unnamed.KeypointTreeAdapter;
import unnamed.ShareInfoRequest;

public class ExerciseReportQuickFragment extends BaseExerciseReportFragment {
    /**
     * Forwards item clicks and per-question states between the header's answer card and the
     * listener.
     */
    protected AnswerCardQuick.Delegate answerCardListener = new AnswerCardQuick.Delegate() {
        @Override
        public void onItemClick(int questionIndex) {
            ExerciseReportQuickFragment.this.listener.onItemClick(questionIndex);
        }

        @Override
        public AnswerItem.AnswerState getAnswerItem(int questionIndex) {
            return ExerciseReportQuickFragment.this.listener.getAnswerItem(questionIndex);
        }
    };
    @ViewId(2131822099)
    private TreeViewList capacityTree;
    protected View footerView;
    /**
     * Typed as View, but refreshHeader casts it to QuickReportHeader, so an override of
     * createHeaderView must return that type or also override refreshHeader.
     */
    protected View headerView;
    private boolean pendingRefresh;
    @ViewId(2131821301)
    private TitleBar reportBar;

    @Override
    protected int getLayoutId() {
        return 2130969032;
    }

    @Override
    protected void bindReport(ExerciseReport report) {
        super.bindReport(report);
        this.reportBar.setTitle(getReportTitle());
        this.reportBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                ExerciseReportQuickFragment.this.shareReport();
            }
        });
        if (this.capacityTree.getHeaderViewsCount() == 0) {
            View titleView = createTitleView(report);
            // A subclass may return null to drop the title view; the header then sits at position
            // 0 instead of 1.
            if (titleView != null) {
                this.capacityTree.addHeaderView(titleView, null, false);
            }
            this.headerView = createHeaderView(report);
            this.capacityTree.addHeaderView(this.headerView, null, false);
        }
        if (this.capacityTree.getFooterViewsCount() == 0) {
            this.footerView = createFooterView(report);
            this.capacityTree.addFooterView(this.footerView, null, false);
        }
        final KeypointTreeAdapter adapter = new KeypointTreeAdapter(getActivity());
        this.capacityTree.setAdapter(adapter);
        if (!ArrayUtil.isEmpty(report.getKeypoints())) {
            adapter.setData(CollectionUtil.toArrayList(report.getKeypoints()));
        }
        adapter.notifyDataSetChanged();
        // With the default title view present, selection 1 is the header; without one, 1 is the
        // first row after the header.
        this.capacityTree.setSelection(getInitialSelection());
        this.capacityTree.post(new Runnable() {
            @Override
            public void run() {
                ExerciseReportQuickFragment.this.capacityTree.refreshTree();
            }
        });
        this.capacityTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Header views are subtracted from the click position to get the adapter node
                // index.
                adapter.toggle(adapter.getNode(position - ExerciseReportQuickFragment.this.capacityTree.getHeaderViewsCount()));
            }
        });
        // Close mode is set last, once the header, footer and adapter are in place.
        this.reportBar.setRightTextMode(shouldShowClose());
    }

    protected boolean shouldShowClose() {
        // True when there are no arguments or "from" is anything but 21; a bundle without "from"
        // reads as 0, so it also shows close.
        return getArguments() == null || getArguments().getInt("from") != 21;
    }

    protected String getReportTitle() {
        return "练习报告";
    }

    protected View createTitleView(ExerciseReport report) {
        ReportTitleView titleView = new ReportTitleView(getFbActivity());
        titleView.setReport(report);
        return titleView;
    }

    protected View createHeaderView(ExerciseReport report) {
        QuickReportHeader headerView = new QuickReportHeader(getFbActivity());
        headerView.bindAnswerCard(report, this.answerCardListener);
        return headerView;
    }

    protected View createFooterView(ExerciseReport report) {
        QuickReportFooter footerView = new QuickReportFooter(getFbActivity());
        footerView.bindReport(report);
        return footerView;
    }

    protected int getInitialSelection() {
        return 1;
    }

    @Override
    protected ShareInfo getShareInfo(int index) throws CancelException, ApiCallException {
        // Blocks on the share info request for this exercise; unlike the paper report, it uses
        // createForTypeAndId.
        return (ShareInfo) ShareInfoRequest.createForTypeAndId(getCourseId(), this.report.getExerciseId()).syncCall(getFbActivity());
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
            // Refreshes at once when resumed; otherwise the refresh waits for onResume through
            // pendingRefresh.
            if (isResumed()) {
                refreshHeader();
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
            refreshHeader();
        }
    }

    /**
     * Rebinds the answer card with the listener's current report; headerView must already be set
     * by bindReport.
     */
    protected void refreshHeader() {
        ((QuickReportHeader) this.headerView).bindAnswerCard(this.listener.getReport(), this.answerCardListener);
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
