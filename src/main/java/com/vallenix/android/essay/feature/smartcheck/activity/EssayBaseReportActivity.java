/*
 * Base screen for an exercise report: subclasses load the report, and this class turns it into a
 * list of per-question items with a score header and an optional video card. onCreate shows a
 * failure view for a negative exerciseId, and onPostCreate calls the loadData hook for a positive
 * one. setupReportList picks the diagnose or analysis adapter from the report type and must
 * succeed before showScoreView adds its header to that adapter. loadVideo fetches one episode,
 * stores it on the report, then builds the list.
 */
package com.vallenix.android.essay.feature.smartcheck.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.ui.magic.MagicListView;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseReport;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionAnalysis;
import com.vallenix.android.essay.feature.smartcheck.data.QuestionDiagnose;
import com.vallenix.android.essay.feature.smartcheck.ui.report.EssayReportQuestionItemView;
import com.vallenix.android.essay.feature.smartcheck.ui.report.EssayReportScoreView;
import com.vallenix.android.module.vip.ui.VipVideoView;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.ui.ExpandableCardView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import unnamed.PaperEpisodesRequest;
import unnamed.ViewListAdapter;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.Router;
import unnamed.CollectionUtil;

public abstract class EssayBaseReportActivity extends BaseActivity {
    /**
     * Both adapters build the same item view class and differ only in which bind method receives
     * the item; shouldShowAnalysis is asked for each bound row, so a subclass override applies to
     * every row.
     */
    public class AnalysisAdapter extends ViewListAdapter<QuestionAnalysis> {
        public AnalysisAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.essay_report_question_item_view;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View view, ViewGroup group) {
            // The item view is built in code from the activity; the inflater and parent arguments
            // go unused here.
            return new EssayReportQuestionItemView(EssayBaseReportActivity.this.getActivity());
        }

        @Override
        protected void bindItemView(int pos, View view) {
            ((EssayReportQuestionItemView) view).bindAnalysis(getItem(pos), EssayBaseReportActivity.this.shouldShowAnalysis());
        }
    }

    class DiagnoseAdapter extends ViewListAdapter<QuestionDiagnose> {
        public DiagnoseAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.essay_report_question_item_view;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View view, ViewGroup group) {
            return new EssayReportQuestionItemView(EssayBaseReportActivity.this.getActivity());
        }

        @Override
        protected void bindItemView(int pos, View view) {
            ((EssayReportQuestionItemView) view).bindDiagnose(getItem(pos), EssayBaseReportActivity.this.shouldShowAnalysis());
        }
    }

    @BindView(R.id.content_container)
    protected ViewGroup contentContainer;
    /**
     * Copies of the report's arrays, filled by setupReportList for type 1 (diagnoses) or type 2
     * (analyses); the list for the other type is left untouched.
     */
    protected ArrayList<QuestionAnalysis> analyses;
    protected ArrayList<QuestionDiagnose> diagnoses;
    @RequestParam
    protected long exerciseId;
    @RequestParam
    protected String from;
    @BindView(R.id.list_view)
    protected MagicListView listView;
    @BindView(R.id.report_detail_btn)
    protected View reportDetailBtn;
    @RequestParam
    protected String reportType;
    /**
     * Null until setupReportList creates one; showScoreView calls addHeaderView on it, so it must
     * be set first.
     */
    protected ViewListAdapter adapter = null;
    protected ExerciseReport report;
    @BindView(R.id.title_bar)
    protected TitleBar titleBar;

    protected boolean setupReportList() {
        // The detail button is shown and wired before any check on the report, so it appears even
        // when the method goes on to return false.
        if (this.reportDetailBtn != null) {
            this.reportDetailBtn.setVisibility(View.VISIBLE);
            this.reportDetailBtn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    EssayBaseReportActivity.this.onReportDetailClick();
                }
            });
        }
        if (this.report == null) {
            return false;
        }
        // Type 1 means diagnoses and type 2 means analyses; for example, a type 1 report with
        // empty diagnoses returns false without touching the adapter.
        int type = this.report.getReportType();
        // A report whose items for its own type are empty shows no list
        if ((type == 1 && CollectionUtil.isEmpty(this.report.getDiagnoses())) || (type == 2 && CollectionUtil.isEmpty(this.report.getAnalyses()))) {
            return false;
        }
        switch (type) {
            case 1:
                this.diagnoses = new ArrayList();
                this.diagnoses.addAll(Arrays.asList(this.report.getDiagnoses()));
                this.adapter = new DiagnoseAdapter(getActivity());
                this.adapter.replaceItems(this.diagnoses);
                this.listView.setAdapter(this.adapter);
                break;
            case 2:
                this.analyses = new ArrayList();
                this.analyses.addAll(Arrays.asList(this.report.getAnalyses()));
                this.adapter = new AnalysisAdapter(getActivity());
                this.adapter.replaceItems(this.analyses);
                this.listView.setAdapter(this.adapter);
                break;
        }
        // A type other than 1 or 2 skips the switch, so the result depends on whether an earlier
        // call already created an adapter; on a first call with type 3 it returns false.
        return this.adapter != null;
    }

    protected void showScoreView() {
        EssayReportScoreView header = new EssayReportScoreView(getActivity());
        // The score header gets a flag that is true only when reportType equals "type.jam";
        // reportType must be set, since equals is called on it here and in the video listeners.
        header.setReport(this.report, this.reportType.equals("type.jam"));
        final ExpandableCardView videoCardView = (ExpandableCardView) header.findViewById(R.id.video_card_view);
        // The video card stays hidden unless the report both says it has a video and already holds
        // one, as loadVideo can set.
        if (!this.report.hasVideo() || this.report.getVideo() == null) {
            videoCardView.setVisibility(View.GONE);
        } else {
            videoCardView.setVisibility(View.VISIBLE);
            videoCardView.setTitle("试卷分析");
            VipVideoView.VideoInfo videoInfo = new VipVideoView.VideoInfo("gwy", this.report.getVideo());
            final VipVideoView vipVideoView = new VipVideoView(getActivity());
            // Buy and claim clicks both route to the member center and log the same event; each
            // callback logs one extra event when reportType is "type.mini.jam".
            vipVideoView.setVideo(videoInfo, 1, new VipVideoView.Listener() {
                @Override
                public void onBuyClicked() {
                    Router.getInstance().open(EssayBaseReportActivity.this.getActivity(), "/shenlun/member/center");
                    Statistics2.onEventWithId(10020521L, new Object[0]);
                    if (EssayBaseReportActivity.this.reportType.equals("type.mini.jam")) {
                        Statistics2.onEventWithId(10021212L, new Object[0]);
                    }
                }

                @Override
                public void onClaimClicked() {
                    Router.getInstance().open(EssayBaseReportActivity.this.getActivity(), "/shenlun/member/center");
                    Statistics2.onEventWithId(10020521L, new Object[0]);
                    if (EssayBaseReportActivity.this.reportType.equals("type.mini.jam")) {
                        Statistics2.onEventWithId(10021212L, new Object[0]);
                    }
                }

                @Override
                public void onPlayStarted() {
                    Statistics2.onEventWithId(10020520L, new Object[0]);
                    if (EssayBaseReportActivity.this.reportType.equals("type.mini.jam")) {
                        Statistics2.onEventWithId(10021211L, new Object[0]);
                    }
                }
            });
            videoCardView.setContent(vipVideoView);
            videoCardView.expand();
            videoCardView.setExpandable(false);
            Statistics2.onEventWithId(10020519L, new Object[0]);
            if (this.reportType.equals("type.mini.jam")) {
                Statistics2.onEventWithId(10021210L, new Object[0]);
            }
        }
        // Requires a non-null adapter, that is, a prior setupReportList call that returned true.
        this.adapter.addHeaderView(header);
    }

    protected void showLoadFailure() {
        // contentContainer is null after unbind, so this check skips the empty view once bindings
        // are cleared.
        if (this.contentContainer != null) {
            this.contentContainer.removeAllViews();
            UiUtils.showEmptyView(this.contentContainer, (CharSequence) getString(R.string.load_data_fail));
        }
    }

    protected void onReportDetailClick() {
    }

    protected int getLayoutId() {
        return R.layout.essay_exercise_report_activity;
    }

    /**
     * While the currently registered video is in full screen, back leaves full screen instead of
     * closing the screen.
     */
    public void onBackPressed() {
        VipVideoView videoView = VipVideoView.PlayerRegistry.getInstance().getCurrent();
        if (videoView == null || !videoView.isFullScreen()) {
            super.onBackPressed();
        } else {
            videoView.exitFullScreen();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An exerciseId of exactly 0 matches neither this branch nor the one in onPostCreate, so
        // the screen gets neither a load nor a failure view.
        if (this.exerciseId < 0L) {
            showLoadFailure();
        }
    }

    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (this.exerciseId > 0L) {
            loadData();
        }
    }

    protected void loadData() {
    }

    protected void loadVideo(int episodeId) {
        // Requests one episode id. handleEpisodes writes into report whichever value the map's
        // values() yields first, so report must already be set. onFinish then calls
        // setupReportList, so the list is built after the lookup.
        new PaperEpisodesRequest("gwy", 2, new int[]{episodeId}) {
            @Override
            protected void onSuccess(Object result) {
                handleEpisodes((HashMap) result);
            }

            protected void handleEpisodes(HashMap<Integer, Episode> episodeHashMap) {
                super.onSuccess(episodeHashMap);
                if (episodeHashMap.size() > 0) {
                    EssayBaseReportActivity.this.report.setVideo((Episode) episodeHashMap.values().toArray()[0]);
                }
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                EssayBaseReportActivity.this.setupReportList();
            }
        }.call(getActivity());
    }

    protected boolean shouldShowAnalysis() {
        return false;
    }
}
