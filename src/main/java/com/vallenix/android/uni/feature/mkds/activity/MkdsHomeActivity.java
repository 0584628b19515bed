/*
 * Shows a history of scored reports for the current course as a chart with a detail panel. A
 * background task reads running-jam data from a cache, refreshes the cached report briefs when the
 * versions differ, merges in waiting reports and derives a label list. The UI thread then fills in
 * the banner, the label menu and the graph. Choosing a label rebuilds the graph from the briefs
 * carrying that label, and focusing a point shows that report and starts a second task that
 * decides whether the final-report entry appears. reports, labels, runningJams and selectedJam are
 * written on background threads and read on the UI thread.
 */
package com.vallenix.android.uni.feature.mkds.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.vallenix.android.uni.feature.mkds.data.Jam;
import com.vallenix.android.uni.feature.mkds.data.JamReportBrief;
import com.vallenix.android.uni.feature.mkds.data.MkdsReportBrief;
import com.vallenix.android.uni.feature.mkds.data.RunningJam;
import com.vallenix.android.uni.feature.mkds.data.RunningJams;
import com.vallenix.android.uni.ui.chart.SeriesLinearView;
import com.live.puzzle.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.CourseManager;
import unnamed.DateTimeUtil;
import unnamed.UmengStatistics;
import unnamed.JamManager;
import unnamed.JamReportBriefRequest;
import unnamed.MkdsExerciseLoader;
import unnamed.MkdsNavigator;
import unnamed.MkdsReportBriefCache;
import unnamed.MkdsRunningJamsCache;
import unnamed.UiUtils;
import unnamed.ViewUtil;
import unnamed.WaitingReportListRequest;

public class MkdsHomeActivity extends BaseActivity {

    /**
     * Dialog listing the labels, placed at margins computed by the activity. It reads its list,
     * the current id and both margins from its arguments in onCreate, so the caller must supply
     * all four keys, as createLabelMenu does.
     */
    public static class MenuFragment extends FbDialogFragment{
        public static String KEY_MENU_DATA = "menu.data";
        /**
         * Sent on every dismissal, whether the menu closes through an item click, the root view,
         * an outside touch or cancel.
         */
        public static String DISMISS_ACTION = "MkdsHome.munu.dissmiss";
        public static String KEY_CURRENT_ID = "menu.data.id.curr";
        public static String KEY_MARGIN_RIGHT = "margin.right";
        public static String KEY_MARGIN_TOP = "margin.top";
        @ViewId(R.id.menu_items_container)
        private ViewGroup menuContainer;
        private List<IdName> menuItems;
        private int currentId;
        private int marginRight;
        private int marginTop;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // An int key that is absent reads as 0, so the margins become 0 and only an item whose
            // id is 0 is shown as selected.
            menuItems = getArguments().getParcelableArrayList(KEY_MENU_DATA);
            currentId = getArguments().getInt(KEY_CURRENT_ID);
            marginRight = getArguments().getInt(KEY_MARGIN_RIGHT);
            marginTop = getArguments().getInt(KEY_MARGIN_TOP);
        }

        @Override
        protected Dialog innerCreateDialog(Bundle savedInstanceState) {
            final Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
            View view = LayoutInflater.from(getFbActivity()).inflate(R.layout.dialog_mkds_home_menu, null);
            dialog.setContentView(view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            // A click that reaches the root view rather than an item view closes the menu, in
            // addition to the cancel-on-outside-touch setting.
            dialog.findViewById(R.id.container_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            return dialog;
        }

        @Override
        protected void afterViewsInflate(Dialog dialog) {
            super.afterViewsInflate(dialog);
            // Clearing first keeps items from being added twice if this runs again for the same
            // container.
            menuContainer.removeAllViews();
            for (int i = 0; i < menuItems.size(); ++i) {
                // Only the final index passes true, so that item's divider is hidden; with three
                // labels only index 2 loses its divider.
                View view = createMenuItemView(menuItems.get(i), i == menuItems.size() - 1);
                // Every item whose id equals currentId is marked selected, so duplicate ids would
                // all be highlighted.
                if (menuItems.get(i).getId() == currentId) {
                    view.setSelected(true);
                }
                // The index is stored as the tag so that the click handler can map the clicked
                // view back to its menuItems entry.
                view.setTag(Integer.valueOf(i));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (Integer) v.getTag();
                        // The activity attaches the listener only after showDialog returns, so a
                        // click that happens before then just dismisses the menu.
                        if(listener != null){
                            listener.onItemSelected(menuItems.get(position));
                        }
                        dismiss();
                    }
                });
                menuContainer.addView(view);
            }
            // The existing params are changed in place, which places the menu relative to the top
            // and right of its RelativeLayout parent; the cast requires that parent type.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) menuContainer.getLayoutParams();
            lp.rightMargin = marginRight;
            lp.topMargin = marginTop;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            mContextDelegate.sendBroadcast(DISMISS_ACTION);
        }

        public static interface MenuItemListener{
            public void onItemSelected(IdName item);
        }
        private MenuItemListener listener;
        public void setListener(MenuItemListener listener){
            this.listener = listener;
        }

        /**
         * The view is inflated without a parent, so layout attributes on the item's root are
         * ignored and addView applies default params.
         */
        private View createMenuItemView(IdName item, boolean isLast){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_mkds_home_menu_item, null);
            ((TextView)view.findViewById(R.id.title_view)).setText(item.getName());
            if (isLast) {
                view.findViewById(R.id.divider_view).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.divider_view).setVisibility(View.VISIBLE);
            }
            return view;
        }
    }

    @ViewId(R.id.main_wrapper)
    ViewGroup mainWrapper;
    @ViewId(R.id.banner)
    ViewGroup banner;
    @ViewId(R.id.label_menu_container)
    ViewGroup labelContainer;
    @ViewId(R.id.label_view)
    TextView labelView;
    @ViewId(R.id.label_menu)
    ImageView labelMenuView;
    @ViewId(R.id.report_view_area)
    ViewGroup reportArea;
    @ViewId(R.id.series_view)
    SeriesLinearView graphView;
    @ViewId(R.id.attend_view)
    TextView attendView;
    @ViewId(R.id.beat_view)
    TextView defeatView;
    @ViewId(R.id.view_report_btn)
    View reportBtn;
    @ViewId(R.id.report_title_view)
    TextView reportTitleView;
    @ViewId(R.id.score_value_view)
    TextView scoreView;
    @ViewId(R.id.scrollView)
    ScrollView scrollView;
    @ViewId(R.id.tip_area)
    ViewGroup tipArea;
    @ViewId(R.id.tip_title_view)
    TextView tipTitleView;
    @ViewId(R.id.tip_content_wrapper)
    ViewGroup tipContentWrapper;

    @ViewId(R.id.layout_enter_final_repot)
    ViewGroup enterFinalReportContainer;
    @ViewId(R.id.pull_refresh_container)
    PtrFrameLayout pullRefreshContainer;
    /**
     * Set by the exercise-report task for the focused report and read when the final-report entry
     * is clicked.
     */
    private Jam selectedJam;


    private final int historyLimit = 30;

    /**
     * Cancelled before being replaced, so only the newest load reaches onPostExecute; AsyncTask
     * skips onPostExecute once a task is cancelled.
     */
    private AsyncTask loadTask;
    private IdName selectedLabel;
    private ArrayList<IdName> labels = new ArrayList<IdName>();
    /**
     * The briefs from the cache plus any merged waiting briefs, sorted by start time whenever
     * waiting briefs were merged.
     */
    private List<MkdsReportBrief> reports = new ArrayList<MkdsReportBrief>();
    /**
     * The subset of reports that carry the selected label; an index into it matches the same index
     * in both chart series.
     */
    private List<MkdsReportBrief> courseReports = new ArrayList<MkdsReportBrief>();
    private AsyncTask reportTask;
    /**
     * Reset in setupGraph so that only the first draw after new data scrolls the chart to its end.
     */
    private boolean graphTouched = false;
    private RunningJams runningJams;
    /**
     * True only during a pull-to-refresh, so onPostExecute knows to end the refresh animation.
     */
    private boolean refreshing = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main wrapper is hidden here before the first load, so nothing shows until a load
        // succeeds.
        setupListeners();
        loadData();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes to the submit action; onBroadcast reloads everything when it arrives.
        return super.onCreateBroadcastConfig().addReceiver("mkds.action.submit", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if("mkds.action.submit".equals(intent.getAction())){
            loadData();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // Cancelling with interrupt stops onPostExecute from touching this activity's views
            // after it is destroyed.
            loadTask.cancel(true);
        }
    }

    private void loadData() {
        // Shown on every load, including pull-to-refresh, and dismissed at the end of
        // onPostExecute.
        mContextDelegate.showDialog(LoadingDataDialog.class);
        if(loadTask != null){
            loadTask.cancel(true);
        }
        loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean loaded = false;
                try {
                    // A null result leaves loaded false, which takes the failure path: a toast,
                    // then finish.
                    runningJams = MkdsRunningJamsCache.getInstance().getRunningJams(getActivity());
                    if(runningJams != null) {
                        syncReportVersions();
                        buildLabels();
                        // The load counts as successful only when at least one label exists, so an
                        // empty history also closes the activity.
                        loaded = labels.size() > 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loaded = false;
                }
                return loaded;
            }

            private void syncReportVersions() throws ApiCallException, CancelException {
                MkdsReportBriefCache reportCache = MkdsReportBriefCache.getInstance();
                // sendBroadcastSync runs the receivers of "label.version.change" before this
                // method carries on.
                if (runningJams.getLabelVersion() != reportCache.getLabelVersion()) {
                    LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).sendBroadcastSync(
                            new Intent("label.version.change"));
                }
                // The list is fetched only when the user version differs from the cached list
                // version. The briefs are saved under the new user version, so the next load with
                // matching versions skips the request.
                if (runningJams.getUserVersion() != reportCache.getListVersion()) {
                    JamReportBrief jamReport = new JamReportBriefRequest(reportCache.getListVersion()).syncCall(getActivity());
                    reportCache.saveReportBriefs(jamReport.getJamBriefReports(),
                            jamReport.getUserVersion(),
                            runningJams.getLabelVersion());
                }
                reports = reportCache.getReportBriefs();
                boolean fetchWaiting = false;

                // Waiting reports are requested only when some running jam has status 22 or 1022.
                for (RunningJam runningJam : runningJams.getRunning()) {
                    if (runningJam.getStatus() == 22
                            || runningJam.getStatus() == 1022) {
                        fetchWaiting = true;
                        break;
                    }
                }
                if (fetchWaiting) {
                    WaitingReportListRequest request = new WaitingReportListRequest();
                    List<MkdsReportBrief> waitingReports = (List) request.syncCall(getActivity());
                    int currCourseId = CourseManager.getInstance().getCurrentCourseId();
                    if (!CollectionUtil.isEmpty(waitingReports)) {
                        for (MkdsReportBrief waitingBrief : waitingReports) {
                            // Only waiting briefs for the current course are merged; the others
                            // are ignored.
                            if (waitingBrief.getCourseId() == currCourseId) {
                                boolean exist = false;
                                // A matching id updates the existing brief rather than adding a
                                // second copy. Example: a waiting brief with id 7 whose running
                                // jam has status 22 gets score -1, which is later drawn as a "?"
                                // point. With status 1022 its score is left as it is.
                                for (MkdsReportBrief brief : reports) {
                                    if (brief.getId() == waitingBrief.getId()) {
                                        if (!isJamRunning(brief.getId())) {
                                            brief.setScore(-1);
                                        }
                                        exist = true;
                                        break;
                                    }
                                }
                                if (!exist) {
                                    if (!isJamRunning(waitingBrief.getId())) {
                                        waitingBrief.setScore(-1);
                                    }
                                    reports.add(waitingBrief);
                                }
                            }
                        }
                        // Sorting happens only when the waiting list was non-empty, which keeps
                        // any merged brief in start-time order.
                        sortReports(reports);
                    }
                }
            }

            // The first running jam with this id and status 1022 yields true, and one with status
            // 22 yields false. A matching jam with any other status does not end the search. If no
            // jam decides, the result is false.
            private boolean isJamRunning(long jamId) {
                for (RunningJam runningJam : runningJams.getRunning()) {
                    if (jamId == runningJam.getId()) {
                        if (runningJam.getStatus() == 1022) {
                            return true;
                        } else if (runningJam.getStatus() == 22) {
                            return false;
                        }
                    }
                }
                return false;
            }

            // Each new label is inserted at the front and duplicates are skipped by id. Labels
            // first seen in the order A, B, A, C therefore give [C, B, A].
            private void buildLabels() {
                labels = new ArrayList<IdName>();
                Map<Integer, IdName> labelsMap = new HashMap<Integer, IdName>();
                for (MkdsReportBrief brief : reports) {
                    IdName labelItem = brief.getJamLabel();
                    if (labelItem != null
                            && !labelsMap.containsKey(labelItem.getId())) {
                        labels.add(0,labelItem);
                        labelsMap.put(labelItem.getId(), labelItem);
                    }
                }
            }

            @Override
            protected void onPostExecute(Boolean data) {
                super.onPostExecute(data);
                // The refresh animation is ended whether or not the load succeeded.
                if(refreshing) {
                    stopRefresh();
                }

                if(data){
                    renderContent();
                }else{
                    UiUtils.showToast(getActivity(), "加载数据失败,请重试");
                    // On failure the activity closes rather than showing stale or empty content.
                    finish();
                }
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.execute();
    }

    private void setupListeners() {
        mainWrapper.setVisibility(View.GONE);
        // Pull-to-refresh sets the refreshing flag and then runs the same load as startup.
        ViewUtil.setupPtrLayout(getActivity(),pullRefreshContainer, new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                refreshData();
            }
        });
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MkdsNavigator.openEntry((Context) getActivity(), "from.mkds.home.banner");
            }
        });
    }

    private void refreshData(){
        refreshing = true;
        loadData();
    }

    private void stopRefresh(){
        refreshing = false;
        pullRefreshContainer.refreshComplete();
    }

    private void renderContent() {
        updateBannerVisibility();
        setupLabelMenu();
        setupGraph();
        mainWrapper.setVisibility(View.VISIBLE);
    }

    /**
     * The banner shows if any running jam has a status other than 14, 21, 22 or 51. An empty
     * running list keeps it hidden.
     */
    private void updateBannerVisibility() {
        boolean visible = false;
        for (RunningJam runningJam : runningJams.getRunning()) {
            if (runningJam.getStatus() != 14
                    && runningJam.getStatus() != 21
                    && runningJam.getStatus() != 22
                    && runningJam.getStatus() != 51) {
                visible = true;
                break;
            }
        }
        if (visible) {
            banner.setVisibility(View.VISIBLE);
        } else {
            banner.setVisibility(View.GONE);
        }
    }

    private void openReportByScore(double score) {
        // Nothing happens until the exercise-report task has found a jam for the focused report.
        if (selectedJam != null) {
            MkdsNavigator.openGeneralReport(getActivity(),
                    CourseManager.getInstance().getCurrentCourseId(), selectedJam.getHeadJamId(), score, 10);
        }
    }

    /**
     * Rebuilds the series from the selected label and then hands them to the chart. graphTouched
     * is reset just before setData, so the next onChartDrawn scrolls to the newest point once.
     */
    private void setupGraph() {
        buildGraphData();
        graphView.setSelectListener(new SeriesLinearView.SelectListener() {
            @Override
            public void onFocusChanged(int index) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_mkds_history_change");
                showReport(index);
            }

            @Override
            public void onTouchStateChanged(boolean touched){
                if(touched) {
                    // While a finger is on the chart, the scroll view is told not to intercept
                    // touches, so drags stay inside the chart.
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }else {
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
            }

            @Override
            public void onChartDrawn() {
                if (!graphTouched) {
                    graphTouched = true;
                    graphView.scrollToEnd();
                }
            }
        });
        graphTouched = false;
        graphView.setData(scoreScales, scoreSeries, avgSeries);
        // Shows whichever report the chart focuses after the new data is set.
        showReport(graphView.getFocusIndex());
    }

    private void setupLabelMenu() {
        // The click listener is attached again on every render; picking a label stores it, updates
        // the text and rebuilds the graph.
        labelContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuFragment menu = createLabelMenu();
                menu.setListener(new MenuFragment.MenuItemListener() {
                    @Override
                    public void onItemSelected(IdName item) {
                        UmengStatistics.getInstance().onEvent(getActivity(), "fb_mkds_history_type_change");
                        selectedLabel = item;
                        labelView.setText(selectedLabel.getName());
                        // report list change
                        setupGraph();
                    }
                });
            }
        });

        // A label picked earlier is kept across reloads while it is still among the labels;
        // otherwise the selection defaults to labels.get(0).
        if((this.selectedLabel == null || !hasLabel(this.selectedLabel.getId())) && labels.size() > 0){
            this.selectedLabel = labels.get(0);
        }
        if (selectedLabel != null) {
            labelView.setText(selectedLabel.getName());
        }
    }

    /**
     * Linear search by id, used to check whether the previous selection survived a reload.
     */
    private boolean hasLabel(int id) {
        for (IdName label : labels) {
            if (label.getId() == id) {
                return true;
            }
        }
        return false;
    }

    private List<SeriesLinearView.ChartPoint> scoreSeries = new ArrayList<SeriesLinearView.ChartPoint>();
    private List<SeriesLinearView.ChartPoint> avgSeries = new ArrayList<SeriesLinearView.ChartPoint>();

    /**
     * Y-axis marks in percent, matching the 0–100 percentages computed in buildGraphData.
     */
    private static int[] scoreScales= new int[]{0, 20, 40,60,80, 100};

    /**
     * Positions the menu under the menu icon. The top margin is the icon's screen y minus the top
     * of the visible frame, plus the icon height, minus the bottom-margin dimen, plus the graph
     * header height. Example: y 300, frame top 60, height 60, dimen 10 and header 40 give 330. The
     * right margin is the wrapper width minus the icon's right edge minus the right-margin dimen:
     * 1080 − (900 + 60) − 20 = 100.
     */
    private MenuFragment createLabelMenu() {
        int[] xy = new int[]{0, 0};
        labelMenuView.getLocationOnScreen(xy);
        final Rect rect = new Rect();
        Window w = getWindow();
        w.getDecorView().getWindowVisibleDisplayFrame(rect);
        int statusBarOffsetY = rect.top;
        int menuBottomOffsetY = getResources().getDimensionPixelSize(R.dimen.mkds_home_menu_margin_bottom);
        int marginTop = (xy[1] - statusBarOffsetY + labelMenuView.getHeight())
                - menuBottomOffsetY
                + getResources().getDimensionPixelSize(R.dimen.report_graph_header_height);
        int marginRight=getResources().getDimensionPixelSize(R.dimen.mkds_home_menu_margin_right);
        int menuViewCenterOffset=(xy[0]+labelMenuView.getWidth());
        int rightMargin=mainWrapper.getWidth()-menuViewCenterOffset-marginRight;
        Bundle args = new Bundle();
        args.putParcelableArrayList(MenuFragment.KEY_MENU_DATA, labels);
        // selectedLabel is non-null here because a load succeeds only when labels exist, and
        // setupLabelMenu then picks one.
        args.putInt(MenuFragment.KEY_CURRENT_ID,selectedLabel.getId());
        args.putInt(MenuFragment.KEY_MARGIN_RIGHT, rightMargin);
        args.putInt(MenuFragment.KEY_MARGIN_TOP, marginTop);
        // showDialog returns the fragment so that the caller can attach its item listener.
        return mContextDelegate.showDialog(MenuFragment.class, args);
    }

    /**
     * A score of -1 shows the tip area with the subject and the upcoming banner in place of the
     * report, and hides the final-report entry. Any other score fills in the report values and
     * starts the exercise-report lookup.
     */
    private void showReport(int index) {
        final MkdsReportBrief report = courseReports.get(index);
        if (report.getScore() == -1) {
            setFinalReportVisible(false);
            reportArea.setVisibility(View.GONE);
            tipArea.setVisibility(View.VISIBLE);
            tipTitleView.setText(report.getSubject());
            // Cleared before inflating, so repeated focus changes do not stack several banners.
            tipContentWrapper.removeAllViews();
            getLayoutInflater().inflate(R.layout.mkds_course_upcoming_banner_small,
                    tipContentWrapper);
        } else {
            reportArea.setVisibility(View.VISIBLE);
            tipArea.setVisibility(View.GONE);
            reportTitleView.setText(report.getSubject());

            attendView.setText(String.format("共%s人参加", report.getTotalUser()));
            scoreView.setText(String.format("%s分",
                    ViewUtil.formatDouble(report.getScore())));
            // The rank is multiplied by 100 before formatting, and %% prints a literal percent
            // sign after it.
            defeatView.setText(String.format("%s%%",
                    ViewUtil.formatDouble(report.getScoreRank() * 100)));

            // Both click listeners capture this report and replace those set for the previously
            // focused report.
            reportBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengStatistics.getInstance().onEvent(getActivity(), "fb_mkds_history_report");
                    int courseId = CourseManager.getInstance().getCurrentCourseId();
                    MkdsNavigator.openReport(getActivity(), courseId, report.getId());
                }
            });

            enterFinalReportContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openReportByScore(report.getScore());
                }
            });

            // The final-report entry keeps its current visibility until this task finishes.
            loadExerciseReport(index);
        }
    }
    private void loadExerciseReport(final int index) {
        // Cancelling the previous task means only the newest focus change updates the entry's
        // visibility.
        if (reportTask != null) {
            reportTask.cancel(true);
        }
        reportTask = new AsyncTask<Void, Void, Void>() {

            ExerciseReport exerciseReport = null;

            @Override
            protected Void doInBackground(Void... v) {
                try {
                    int jamId = courseReports.get(index).getId();
                    // 如果有历史的jamId, 则查看是否有应用在使用
                    selectedJam = JamManager.getInstance().getCurrentJam(jamId,
                            runningJams.getJamVersion());
                    if (selectedJam != null
                            && selectedJam.getHeadJamId() != 0) {
                        boolean working = false;
                        for (RunningJam runningJam : runningJams.getRunning()) {
                            if (runningJam.getId() == selectedJam.getHeadJamId()
                                    && runningJam.getStatus() == 51) {
                                working = true;
                                break;
                            }
                        }
                        if (!working) {
                            exerciseReport = MkdsExerciseLoader.getInstance().loadExerciseReport(
                                    CourseManager.getInstance().getCurrentCourseId(),
                                    selectedJam.getHeadJamId(),
                                    runningJams.getLabelVersion(), true);
                        }
                    }
                    return null;
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                // The entry is shown only when an exercise report was loaded.
                setFinalReportVisible(exerciseReport != null);
            }
        }.execute();
    }
    private void setFinalReportVisible(boolean visible){
        if(visible){
            enterFinalReportContainer.setVisibility(View.VISIBLE);
        }else{
            enterFinalReportContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 准备"图"上的数据, 数据来自courseReports，而其数据又来自reports
     */
    private void buildGraphData() {
        // With no label available, labelId stays 0, and only briefs whose label id is 0 are kept.
        int labelId = 0;
        if (selectedLabel == null && labels.size() > 0) {
            selectedLabel = labels.get(0);
        }
        if (selectedLabel != null) {
            labelId = selectedLabel.getId();
        }
        // A new list keeps the order of reports, so chart indices follow the sorted start times.
        courseReports = new ArrayList<MkdsReportBrief>();
        for (MkdsReportBrief brief : reports) {
            if (brief.getJamLabel() != null &&
                    brief.getJamLabel().getId() == labelId) {
                courseReports.add(brief);
            }
        }

        // Both series are refilled in the same order as courseReports, so one index refers to the
        // same brief everywhere; showReport relies on this.
        scoreSeries.clear();
        avgSeries.clear();
        for (MkdsReportBrief mkdsReportBrief : courseReports) {
            if (mkdsReportBrief.getScore() == -1) {
                // A score of -1 adds empty-value points labelled "本期" and "?" to both series.
                scoreSeries.add(new SeriesLinearView.ChartPoint(SeriesLinearView.ChartPoint.EMPTY_VALUE, "本期", "?"));
                avgSeries.add(new SeriesLinearView.ChartPoint(SeriesLinearView.ChartPoint.EMPTY_VALUE, "本期", "?"));
            } else {
                String time = DateTimeUtil.formatTime(mkdsReportBrief.getStartTime());
                // The percentage is score divided by full mark times 100: 72 out of 120 gives 60.
                // A full mark of 0 gives 0.
                float percent = mkdsReportBrief.getFullMark() == 0 ? 0 :
                        (float) mkdsReportBrief.getScore() /
                                (float) mkdsReportBrief.getFullMark() * 100.0f;
                String value = formatScore(mkdsReportBrief.getScore());
                scoreSeries.add(new SeriesLinearView.ChartPoint(percent, time, value));

                percent = mkdsReportBrief.getFullMark() == 0 ? 0 :
                        (float) mkdsReportBrief.getAvgScore() /
                                (float) mkdsReportBrief.getFullMark() * 100.0f;
                value = formatScore(mkdsReportBrief.getAvgScore());
                avgSeries.add(new SeriesLinearView.ChartPoint(percent, time, value));
            }
        }
    }

    /**
     * Sorts in place by start time, ascending. The comparator returns 1 when lhs starts at or
     * after rhs and -1 otherwise.
     */
    private void sortReports(List<MkdsReportBrief> reports) {
        Collections.sort(reports, new Comparator() {
            @Override
            public int compare(Object lhs, Object rhs) {
                return compareBriefs((MkdsReportBrief) lhs, (MkdsReportBrief) rhs);
            }
            public int compareBriefs(MkdsReportBrief lhs, MkdsReportBrief rhs) {
                if (lhs.getStartTime() >= rhs.getStartTime()) {
                    return 1;
                } else {
                    return -1;
                }
            }
        });
    }

    private static String formatScore(double score) {
        // Appends the unit "分" to the formatted number; used for the labels of both the score and
        // the average points.
        return String.format("%s分", ViewUtil.formatDouble(score));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mkds_home;
    }
}
