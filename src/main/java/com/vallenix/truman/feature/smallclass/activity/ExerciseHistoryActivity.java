/*
 * Shows one lecture's exercise history as a paged list and lets the user download an exercise's
 * PDF. The activity checks the lecture id from its route and adds ExerciseHistoryFragment. The
 * fragment pages exercises through ExerciseHistoryApi. On long press it builds a context menu from
 * a stored PaperPdfBean and a check for the file on disk, and it starts downloads. It also shows a
 * toast for each download broadcast. When the list finishes loading, the fragment calls back into
 * the activity to show a guide overlay once. The fragment reads the activity's static kePrefix for
 * the PDF existence check.
 */
package com.vallenix.truman.feature.smallclass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.feature.exercise.history.activity.BaseHistoryFragment;
import com.vallenix.android.uni.fragment.dialog.PaperPdfTipDialog;
import com.vallenix.android.uni.storage.table.PaperPdfBean;
import com.vallenix.truman.feature.smallclass.api.ExerciseHistoryApi;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.live.puzzle.R;

import java.sql.SQLException;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.AppDbHelper;
import unnamed.BroadcastRegistry;
import unnamed.CacheVersionManager;
import unnamed.CancelException;
import unnamed.CourseManager;
import unnamed.TikuCourseSetManager;
import unnamed.HostPreferences;
import unnamed.CoursePaperPdfDownloader;
import unnamed.UiUtils;

/**
 * The two placeholders in this route correspond to the kePrefix and lectureId fields marked as
 * path variables.
 */
@Route("/{kePrefix}/lecture/{lectureId}/smallclass/exercise/history")
public class ExerciseHistoryActivity extends BaseActivity {
    /**
     * Static, so one value is shared by every instance of this activity and by the nested
     * fragment, whose context menu reads it directly.
     */
    @PathVariable
    private static String kePrefix;

    @ViewId(R.id.root_container)
    private ViewGroup rootContainer;

    @PathVariable
    private long lectureId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-positive lecture id ends setup through illegalCall, so no fragment is
        // added.
        if (lectureId <= 0) {
            illegalCall();
            return;
        }

        // The fragment goes into content_container, tagged with its class name.
        // commitAllowingStateLoss lets the add go ahead even after state has been saved, but the
        // transaction may then be lost on restore.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ExerciseHistoryFragment historyFragment = ExerciseHistoryFragment.newInstance(lectureId);
        ft.add(R.id.content_container, historyFragment, ExerciseHistoryFragment.class.getName());
        ft.commitAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_history;
    }

    /**
     * The guide shows only once. The preference flag is set before the overlay is inflated, so
     * later calls skip everything here.
     */
    private void showOverlayTip(int listviewHeight) {
        if (!HostPreferences.getInstance().isDownloadSmallClassExercisePdfGuideShown()) {
            HostPreferences.getInstance().setDownloadSmallClassExercisePdfGuideShown();

            final View overlayView = LayoutInflater.from(this).inflate(R.layout.include_exercise_history_guide, null);
            LinearLayout linearLayout = (LinearLayout) overlayView.findViewById(R.id.linearLayout);
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The overlay's inner layout takes the full width and the height passed in, so it
            // spans that area of the screen.
            layoutParams1.height = listviewHeight;
            linearLayout.setLayoutParams(layoutParams1);

            ImageView imageView = (ImageView) overlayView.findViewById(R.id.imageView);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            // The image sits 44dp down plus the passed height minus 22dp. For example, with
            // dpToPx(44)=88, dpToPx(22)=44 and a height of 300, topMargin = 88 + 300 - 44 = 344
            // px.
            layoutParams.topMargin = UiUtils.dpToPx(44) + (listviewHeight - UiUtils.dpToPx(22));
            imageView.setLayoutParams(layoutParams);

            rootContainer.addView(overlayView);

            // Any tap on the overlay removes it. Nothing adds it back, because the flag is already
            // set.
            overlayView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rootContainer.removeView(overlayView);
                }
            });
        }
    }

    public static class ExerciseHistoryFragment extends BaseHistoryFragment {
        /**
         * Kept both in the arguments and in saved state under the key lecture_id.
         */
        private long lectureId;
        /**
         * The last API issued, kept so that a new page load can cancel one still running.
         */
        private AbstractApi currentApi;

        public static ExerciseHistoryFragment newInstance(long lectureId) {
            ExerciseHistoryFragment fragment = new ExerciseHistoryFragment();
            Bundle b = new Bundle();
            b.putLong("lecture_id", lectureId);
            fragment.setArguments(b);
            return fragment;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Arguments take precedence, and saved state is read only when there are none. A
            // missing key gives 0.
            Bundle args = getArguments() != null ? getArguments() : savedInstanceState;
            lectureId = args.getLong("lecture_id", 0);
        }

        @Override
        public void onViewsInflated() {
            super.onViewsInflated();
            // Registering the list for a context menu, together with the long-click filter below,
            // decides which rows open the download menu.
            registerForContextMenu(listView);

            bindOnItemLongClick();
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putLong("lecture_id", lectureId);
        }

        @Override
        public int loadExercises(int cursor, int count, List<Exercise> result) throws ApiCallException, CancelException {
            // Any earlier request is cancelled before a new one is made, so only one page request
            // runs through currentApi at a time.
            if (currentApi != null) {
                currentApi.cancel();
            }

            currentApi = new ExerciseHistoryApi(lectureId, cursor, count);
            ExerciseHistoryApi.ApiResult apiResult = (ExerciseHistoryApi.ApiResult) currentApi.syncCall(getFbActivity());

            if (apiResult != null && apiResult.datas != null) {
                for (ExerciseHistoryApi.ExerciseWrapper exerciseWrapper : apiResult.datas) {
                    result.add(exerciseWrapper.exercise);
                }
                return apiResult.cursor;
            }
            return cursor;
        }

        @Override
        public int getExerciseType() {
            return 0;
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
            // Looks up a stored PDF record whose id column equals the exercise id. A query error
            // is printed and treated as no record.
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
            Exercise exercise = adapter.getItem(info.position);
            QueryBuilder queryBuilder = AppDbHelper.getRuntimeDao(PaperPdfBean.class)
                    .queryBuilder();
            PaperPdfBean paperPdfBean = null;
            try {
                paperPdfBean = (PaperPdfBean) queryBuilder.where()
                        .eq("id", exercise.getId())
                        .queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            // With no record, only Download (item id 1) is offered.
            if(paperPdfBean == null){
                menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.download));
                return;
            }
            // With a record, Delete (item id 2) replaces Download only when the PDF file already
            // exists. The check uses kePrefix, the record's paper PDF id and the sheet name, which
            // is empty when there is no sheet.
            String name = exercise.getSheet() == null ? "" : exercise.getSheet().getName();
            boolean exists = CoursePaperPdfDownloader.getInstance().isPdfExists(kePrefix, paperPdfBean.getPaperPdf().getId(), name);
            if (exists) {
                menu.add(Menu.NONE, 2, Menu.NONE, getString(R.string.del));
            } else {
                menu.add(Menu.NONE, 1, Menu.NONE, getString(R.string.download));
            }
        }

        @Override
        public boolean onContextItemSelected(MenuItem item) {
            AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            final Exercise exercise = adapter.getItem(menuInfo.position);
            // Only item id 1 is acted on here, and every item then still goes to the superclass
            // handler.
            switch (item.getItemId()) {
                case 1:
                    if (exercise != null) {
                        downloadPaperPdf(exercise);
                    }
                    break;
            }
            return super.onContextItemSelected(item);
        }

        /**
         * Starts the download, then stores or replaces a PaperPdfBean for the exercise and shows
         * the tip dialog. The bean holds the current course id, course-set prefix, global cache
         * version and the current time. onCreateContextMenu later finds this record by exercise
         * id.
         */
        private void downloadPaperPdf(Exercise exercise) {
            int courseId = CourseManager.getInstance().getCurrentCourseId();
            String courseSet2 = TikuCourseSetManager.getInstance().currentPrefix();
            // If there is no sheet, an empty name is used, as in the existence check.
            String name = exercise.getSheet() == null ? "" : exercise.getSheet().getName();
            CoursePaperPdfDownloader.getInstance().startDownload(courseId, courseSet2, exercise.getId(), name);
            RuntimeExceptionDao runtimeExceptionDao = AppDbHelper.getRuntimeDao(PaperPdfBean.class);
            PaperPdfBean paperPdfBean = new PaperPdfBean();
            paperPdfBean.setPaperPdf(new DownloadPaperPdf(exercise.getId(), name, CacheVersionManager.getInstance().getCacheVersion().getGlobalVersion(), courseSet2, courseId, 3, System.currentTimeMillis()));
            paperPdfBean.setCourseSet(courseSet2);
            runtimeExceptionDao.createOrUpdate(paperPdfBean);
            lifecycleDelegate.showDialog(PaperPdfTipDialog.class);
        }

        @Override
        public BroadcastRegistry onCreateBroadcastConfig() {
            // Adds the three download-result actions on top of the base receivers, and onBroadcast
            // handles each of them.
            return super.onCreateBroadcastConfig()
                    .addReceiver("action.download.paper.pdf.fail", this)
                    .addReceiver("action.download.paper.pdf.exist", this)
                    .addReceiver("action.download.paper.pdf.in.progress", this);
        }


        @Override
        public void onBroadcast(Intent intent) {
            super.onBroadcast(intent);
            // Each of the three actions shows a toast with the paper name from the intent,
            // followed by a failed, already-exists or in-progress message. Other actions are only
            // handled by the superclass.
            final String paperName = intent.getStringExtra("key.paper.pdf.name");
            if ("action.download.paper.pdf.fail".equals(intent.getAction())) {
                UiUtils.showToast(getActivity(), paperName + "下载失败");
            } else if ("action.download.paper.pdf.exist".equals(intent.getAction())) {
                UiUtils.showToast(getActivity(), paperName + "已存在");
            } else if ("action.download.paper.pdf.in.progress".equals(intent.getAction())) {
                UiUtils.showToast(getActivity(), paperName + "正在下载中");
            }
        }

        /**
         * After the list loads, asks the host activity to show the guide, passing the adapter's
         * item width as the overlay height. The cast requires the host to be
         * ExerciseHistoryActivity.
         */
        @Override
        public void onLoadFinished() {
            ((ExerciseHistoryActivity) getActivity()).showOverlayTip(adapter.getItemWidth());
        }

        /**
         * A long press on an unsubmitted exercise shows a toast and returns true, which consumes
         * the press so no context menu opens. For a submitted one it returns false, so the list
         * goes on to show the registered context menu.
         */
        private void bindOnItemLongClick(){
            listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    Exercise exercise = adapter.getItem(position);
                    if(!exercise.isSubmitted()) {
                        UiUtils.showToast("请完成练习后再下载PDF版本");
                        return true;
                    }
                    return false;
                }
            });
        }
    }
}
