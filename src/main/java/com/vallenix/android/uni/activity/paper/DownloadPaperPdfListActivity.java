/*
 * Lists the paper PDFs downloaded for the current course set, lets the user check and delete them
 * in an edit mode, and opens or redownloads one when tapped. Each onResume builds a fresh adapter
 * and rebuilds the list from the downloader's size map joined with stored PaperPdfBean rows. It
 * then refreshes the empty view, edit bar, space line and title bar. checkedCount mirrors the
 * items' checked flags and is kept in step by the selection, deletion and reload paths. Opening a
 * paper compares its stored version with the global cache version. On a mismatch,
 * PaperChangeRemindDialog is shown, and its click broadcast deletes the local file and restarts
 * the download through the type-specific branch of redownloadPaper.
 */
package com.vallenix.android.uni.activity.paper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.vallenix.android.uni.data.paper.ExerciseInfo;
import com.vallenix.android.uni.storage.table.PaperPdfBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import unnamed.ApiCallException;
import unnamed.AppDbHelper;
import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.CacheVersionManager;
import unnamed.TikuCourseSetManager;
import unnamed.DialogButtonClickIntent;
import unnamed.DownloadPaperPdfAdapter;
import unnamed.ExerciseInfoByIdRequest;
import unnamed.ExerciseInfoRequest;
import unnamed.FileUtils2;
import unnamed.NoSdcardException;
import unnamed.PageNavigator;
import unnamed.CoursePaperPdfDownloader;
import unnamed.StorageUtil2;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

@Route(value = {"/download/paper/pdf"})
public class DownloadPaperPdfListActivity extends BaseActivity {

    @ViewId(R.id.list_view)
    protected ListViewWithLoadMore listView;

    @ViewId(R.id.main_container)
    protected ViewGroup mainContainer;

    @ViewId(R.id.download_container)
    protected ViewGroup downloadContainer;

    @ViewId(R.id.edit_delete_bar)
    protected ViewGroup editBar;
    @ViewId(R.id.edit_delete_btn)
    protected TextView editDeleteView;
    @ViewId(R.id.edit_delete_select)
    protected TextView editSelectView;

    @ViewId(R.id.space_container)
    protected ViewGroup spaceContainer;
    @ViewId(R.id.space)
    protected TextView spaceView;

    @ViewId(R.id.title_bar)
    protected TitleBar titleBar;

    // Number of items whose checked flag is set; updateEditButtons compares it with getCount() to
    // choose the delete and select labels.
    protected int checkedCount;
    // True while items can be checked for deletion; it hides the space line and shows the delete
    // bar.
    protected boolean editMode;
    // Course-set prefix read once in onCreate; it filters the downloaded-size map and the
    // PaperPdfBean query, while redownloads read the prefix afresh.
    protected String courseSet;

    // Built by the last loadDownloadedPapers and handed to the adapter; toggleSelectAll counts and
    // flags its entries.
    private ArrayList<DownloadPaperPdf> downloadedPapers;
    private DownloadPaperPdfAdapter adapter;

    // Paper whose version mismatch opened the remind dialog; the dialog's click broadcast later
    // acts on it.
    private DownloadPaperPdf pendingPaper;

    // Refreshes the title bar whenever a load finishes while the activity is resumed, for example
    // the reload after a download-success broadcast.
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction()
                    .equals("action.download.load.end")) {
                updateTitleBar();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        courseSet = TikuCourseSetManager.getInstance().currentPrefix();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initTitleBar also creates the adapter, so it must run before loadDownloadedPapers, which
        // fills it, and before refreshView, which reads its count.
        initTitleBar();
        loadDownloadedPapers();
        refreshView();
        updateTitleBar();
        // The receiver is registered last, after the load has already sent its end broadcast,
        // which is why updateTitleBar is called directly on the line above.
        registerDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with registerDownloadReceiver in onResume, so load-end broadcasts are handled only
        // while the screen is resumed.
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(downloadReceiver);
    }

    private void registerDownloadReceiver() {
        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("action.download.load.end");
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(downloadReceiver, intentFilter);
    }

    protected void refreshView() {
        // With no items, the list area and edit bar are hidden and the empty text is shown; the
        // edit bar's visibility is then set again from editMode alone.
        if (getCount() == 0) {
            downloadContainer.setVisibility(View.GONE);
            editBar.setVisibility(View.GONE);

            UiUtils.showEmptyView(mainContainer, getEmptyText());
        } else {
            downloadContainer.setVisibility(View.VISIBLE);
        }
        spaceContainer.setVisibility(editMode ? View.GONE
                : View.VISIBLE);
        editBar.setVisibility(!editMode ? View.GONE : View.VISIBLE);

        updateEditButtons();
        updateSpaceText();

        adapter.notifyDataSetChanged();
    }

    protected void updateEditButtons() {
        // Example: with 3 items and 2 checked, the delete label carries the number 2 and the
        // select label reads select_all; checking the third switches it to select_none. With 0
        // items and 0 checked the counts also match, so select_none shows.
        if (checkedCount == 0) {
            editDeleteView.setText(getString(R.string.delete));
        } else {
            editDeleteView.setText(getString(R.string.delete_num, checkedCount));
        }

        if (checkedCount == getCount()) {
            editSelectView.setText(R.string.select_none);
        } else {
            editSelectView.setText(R.string.select_all);
        }
    }

    protected void updateSpaceText() {
        // Fills the two %s slots of getSpaceFormat with the summed size of the listed PDFs and the
        // free storage, both formatted by StorageUtil2.
        spaceView.setText(String.format(getSpaceFormat(),
                StorageUtil2.formatSize(getTotalSize()),
                StorageUtil2.formatSize(StorageUtil2.availableStorage())));
    }

    protected void toggleSelectAll() {
        // Selects all unless every item is already checked, in which case all are cleared; a
        // statistics event is logged for each direction. Example: 4 items with 4 checked give
        // select false and a count of 0.
        boolean select = checkedCount != downloadedPapers.size();
        if (select) {
            UmengStatistics.getInstance()
                    .onEvent(getActivity(), "fb_handouts_download_check_all");
        } else {
            UmengStatistics.getInstance()
                    .onEvent(getActivity(), "fb_handouts_download_uncheck_all");
        }

        checkedCount = select ? downloadedPapers.size() : 0;

        for (DownloadPaperPdf handout : downloadedPapers) {
            handout.setChecked(select);
        }
        refreshView();
    }

    public void toggleEditMode() {
        setEditMode(!editMode);
    }

    public void setEditMode(boolean editMode) {
        // This tests the old value. Leaving edit mode, or calling this while already in it, clears
        // every checked flag and resets the count, so the next session starts with nothing
        // checked.
        if (this.editMode) {
            for (DownloadPaperPdf handout : adapter.getItems()) {
                handout.setChecked(false);
            }
            checkedCount = 0;
        }

        this.editMode = editMode;

        // The adapter gets the new mode before refreshView redraws the rows.
        adapter.setEditable(this.editMode);
        refreshView();
    }

    protected void loadDownloadedPapers() {
        // Keys are paper ids and values are downloaded sizes for this course set; only ids with a
        // matching PaperPdfBean row and a non-null PaperPdf end up in the list.
        HashMap<Long, Long> papers = CoursePaperPdfDownloader.getInstance()
                .getDownloadedSizes(courseSet);
        downloadedPapers = new ArrayList<DownloadPaperPdf>();
        // Reloaded items start unchecked.
        checkedCount = 0;
        QueryBuilder qb = AppDbHelper.getRuntimeDao(PaperPdfBean.class).queryBuilder();

        for (long paperId : papers.keySet()) {
            long fileSize = papers.get(paperId);
            PaperPdfBean bean = null;
            try {
                // Looks up the row by id and course_set; a SQLException is printed and leaves bean
                // null, so that paper is skipped instead of the whole load failing.
                bean = (PaperPdfBean) qb.where().eq("id", paperId).and().eq("course_set", courseSet).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (bean != null) {
                DownloadPaperPdf paperPdf = bean.getPaperPdf();
                if (paperPdf != null) {
                    // The size comes from the downloader's map, not from the stored row.
                    paperPdf.setSize(fileSize);
                    downloadedPapers.add(paperPdf);
                }
            }
        }
        // newest first
        Collections.sort(downloadedPapers, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {
                DownloadPaperPdf pdf0 = (DownloadPaperPdf) arg0;
                DownloadPaperPdf pdf1 = (DownloadPaperPdf) arg1;
                long lastModified0 = pdf0.getLastModified();
                long lastModified1 = pdf1.getLastModified();
                // Sorts by descending lastModified: 2000 against 1000 returns -1, so the 2000 item
                // comes first; equal times return 0.
                return lastModified0 > lastModified1 ? -1 : (lastModified0 < lastModified1 ? 1 : 0);
            }
        });
        adapter.replaceItems(downloadedPapers);

        // Clears any empty view left by an earlier refreshView; refreshView shows it again if this
        // load found nothing.
        UiUtils.removeEmptyView(mainContainer);

        adapter.notifyDataSetChanged();
        updateSpaceText();
        // Announces the end of the load; the activity's own receiver answers by updating the title
        // bar if it is registered.
        LocalBroadcastManager.getInstance(AppRuntime.getInstance()
                .getApplication()).sendBroadcast(new Intent("action.download.load.end"));

    }

    protected long getTotalSize() {
        // Sums the sizes of the adapter's current items; an empty list gives 0.
        long total = 0;
        for (DownloadPaperPdf handout : adapter.getItems()) {
            total += handout.getSize();
        }
        return total;
    }

    protected String getSpaceFormat() {
        // The first %s is the space used by cached papers and the second is the space remaining.
        return "试卷缓存占用空间%s/剩余空间%s";
    }

    protected String getEmptyText() {
        return getString(R.string.please_download_first);
    }

    protected void onItemClick(int position) {
        DownloadPaperPdf item = adapter.getItem(position);

        if (editMode) {
            // In edit mode, a tap flips the item's check and moves checkedCount by one in the same
            // direction, then relabels the buttons.
            if (item.isChecked()) {
                checkedCount--;
                item.setChecked(false);
            } else {
                checkedCount++;
                item.setChecked(true);
            }
            refreshView();
        } else {
            // Outside edit mode, the tap opens the PDF, subject to the version check in openPaper.
            openPaper(adapter.getItem(position));

        }
    }

    protected void deleteSelected() {
        ArrayList<String> pathsToBeDelete = new ArrayList<String>();
        // Walks from the last index down so that removing item i does not shift the indices still
        // to be visited.
        for (int i = adapter.getDataCount() - 1; i >= 0; i--) {
            if (adapter.getItem(i).isChecked()) {
                DownloadPaperPdf paperPdf = adapter.getItem(i);
                adapter.removeItem(i);
                try {
                    // If no SD card is present, the path cannot be built: the item still leaves
                    // the list, but its file is not deleted.
                    pathsToBeDelete.add(CoursePaperPdfDownloader.getInstance()
                            .buildPdfPath(paperPdf.getTrumanCourse(),
                                    paperPdf.getId(), paperPdf.getName()));
                } catch (NoSdcardException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every checked item has been removed, so the count drops to 0.
        checkedCount = 0;
        // the files are deleted after all checked items have been removed
        for (String path : pathsToBeDelete) {
            FileUtils2.delete(new File(path));
        }
        refreshView();
        updateTitleBar();
    }

    public boolean isEditMode() {
        return this.editMode;
    }

    public int getCount() {
        return adapter.getDataCount();
    }

    private void showChangeRemindDialog(DownloadPaperPdf pdf) {
        // Stored before the dialog appears, because the answer comes back later as a broadcast
        // handled in onBroadcast.
        pendingPaper = pdf;
        mContextDelegate.showDialog(PaperChangeRemindDialog.class);
    }

    private void openPaper(DownloadPaperPdf pdf) {
        // A download is recorded with the global cache version of that moment, so any difference
        // means the cached PDF predates the current version and must be fetched again before
        // opening.
        long version = CacheVersionManager.getInstance().getCacheVersion()
                .getGlobalVersion();
        if (pdf.getVersion() != version) {
            showChangeRemindDialog(pdf);
        } else {
            try {
                PageNavigator.openFile(getActivity(),
                        CoursePaperPdfDownloader.getInstance().buildPdfPath(
                                pdf.getTrumanCourse(), pdf.getId(),
                                pdf.getName()));
            } catch (NoSdcardException e) {
                // Without an SD card the file path cannot be built, so only a toast is shown.
                Toast.makeText(getActivity(), R.string.no_sdcard_toast,
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Besides dialog clicks, it listens for the download-success broadcast that triggers a
        // reload.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver("action.download.paper.pdf.succ", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            // Acts only when the click came from a PaperChangeRemindDialog shown by this activity
            // and a paper is pending; the old file is deleted before the new download starts.
            if (new DialogButtonClickIntent(intent)
                    .isShownBy(this, PaperChangeRemindDialog.class)) {
                if (pendingPaper != null) {
                    deleteLocalPaper(pendingPaper);
                    redownloadPaper(pendingPaper);
                }
            }
        } else if (intent.getAction().equals(
                "action.download.paper.pdf.succ")) {
            // The key.paper.pdf.name extra supplies the name in the success toast; the items are
            // then cleared and rebuilt so the new download shows with its size and in sorted
            // order.
            String paperName = intent
                    .getStringExtra("key.paper.pdf.name");
            UiUtils.showToast(getActivity(), paperName + "下载成功");
            adapter.clearItems();
            loadDownloadedPapers();
        }
    }

    private void deleteLocalPaper(DownloadPaperPdf paper) {
        try {
            // Removes the file and the list row; without an SD card the path cannot be built and
            // neither happens.
            String path = CoursePaperPdfDownloader.getInstance().buildPdfPath(
                    paper.getTrumanCourse(), paper.getId(), paper.getName());
            // delete file
            FileUtils2.delete(new File(path));
            adapter.removeItem(paper);
            refreshView();
        } catch (NoSdcardException e) {
            e.printStackTrace();
        }
    }

    private void redownloadPaper(final DownloadPaperPdf paper) {
        // The type decides how the exercise id and sheet name for the new download are found: 1
        // asks the server by course and paper id, 2 by course alone, and 3 reuses the paper's own
        // id and name. Any other type does nothing.
        int type = paper.getType();
        switch (type) {
            case 1:
                new ExerciseInfoByIdRequest(paper.getCourseId(), paper.getPaperId()) {
                    @Override
                    protected void onSuccess(Object object) {
                        handleExerciseInfo((ExerciseInfo) object);
                    }

                    protected void handleExerciseInfo(ExerciseInfo exerciseInfo) {
                        super.onSuccess(exerciseInfo);
                        String currentPrefix = TikuCourseSetManager.getInstance()
                                .currentPrefix();
                        // Each branch starts the download and then stores the paper with the
                        // current global version and the current time, so the next open passes the
                        // version check and the paper sorts first.
                        CoursePaperPdfDownloader.getInstance().startDownload(
                                paper.getCourseId(), currentPrefix,
                                exerciseInfo.getExerciseId(),
                                exerciseInfo.getSheetName());
                        RuntimeExceptionDao dao = AppDbHelper.getRuntimeDao(PaperPdfBean.class);
                        PaperPdfBean paperPdfBean = new PaperPdfBean();

                        paper.setId(exerciseInfo.getExerciseId());
                        paper.setName(exerciseInfo.getSheetName());
                        paper.setVersion(CacheVersionManager.getInstance()
                                .getCacheVersion().getGlobalVersion());
                        paper.setLastModified(System.currentTimeMillis());
                        paperPdfBean.setPaperPdf(paper);
                        paperPdfBean.setCourseSet(currentPrefix);
                        // Only this branch also stores the paper id on the bean.
                        paperPdfBean.setPaperId(paper.getPaperId());
                        dao.createOrUpdate(paperPdfBean);
                    }

                    @Override
                    protected void onFailed(ApiCallException ex) {
                        super.onFailed(ex);
                        // By this point the local file has already been deleted, so a failed
                        // request leaves only this toast saying the redownload failed.
                        UiUtils.showToast("重新下载失败");
                    }

                }.call(null);
                break;
            case 2:
                new ExerciseInfoRequest(paper.getCourseId()) {
                    @Override
                    protected void onSuccess(Object object) {
                        handleExerciseInfo((ExerciseInfo) object);
                    }

                    protected void handleExerciseInfo(ExerciseInfo exerciseInfo) {
                        super.onSuccess(exerciseInfo);
                        String currentPrefix = TikuCourseSetManager.getInstance()
                                .currentPrefix();
                        CoursePaperPdfDownloader.getInstance().startDownload(
                                paper.getCourseId(), currentPrefix,
                                exerciseInfo.getExerciseId(),
                                exerciseInfo.getSheetName());
                        RuntimeExceptionDao dao = AppDbHelper.getRuntimeDao(PaperPdfBean.class);
                        PaperPdfBean paperPdfBean = new PaperPdfBean();

                        paper.setId(exerciseInfo.getExerciseId());
                        paper.setName(exerciseInfo.getSheetName());
                        paper.setVersion(CacheVersionManager.getInstance()
                                .getCacheVersion().getGlobalVersion());
                        paper.setLastModified(System.currentTimeMillis());
                        paperPdfBean.setPaperPdf(paper);
                        paperPdfBean.setCourseSet(currentPrefix);
                        dao.createOrUpdate(paperPdfBean);
                    }

                    @Override
                    protected void onFailed(ApiCallException ex) {
                        super.onFailed(ex);
                        UiUtils.showToast("重新下载失败");
                    }
                }.call(null);
                break;
            case 3:
                String currentPrefix = TikuCourseSetManager.getInstance()
                        .currentPrefix();
                // Type 3 needs no request: the download starts at once from the paper's stored id
                // and name.
                CoursePaperPdfDownloader.getInstance().startDownload(
                        paper.getCourseId(), currentPrefix, paper.getId(),
                        paper.getName());
                RuntimeExceptionDao dao = AppDbHelper.getRuntimeDao(PaperPdfBean.class);
                PaperPdfBean paperPdfBean = new PaperPdfBean();

                paper.setId(paper.getId());
                paper.setName(paper.getName());
                paper.setVersion(CacheVersionManager.getInstance()
                        .getCacheVersion().getGlobalVersion());
                paper.setLastModified(System.currentTimeMillis());
                paperPdfBean.setPaperPdf(paper);
                paperPdfBean.setCourseSet(currentPrefix);
                dao.createOrUpdate(paperPdfBean);
                break;
            default:
                break;
        }
    }

    // Called on every onResume, so each resume builds a new adapter with the current editMode and
    // an empty item list before loadDownloadedPapers fills it.
    protected void initTitleBar() {
        titleBar.setTitle(getString(R.string.title_exercise_download));
        titleBar.setRightText(getString(R.string.edit));
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // Switches edit mode, then relabels the right button to cancel or edit.
                toggleEditMode();
                updateTitleBar();
            }
        });

        adapter = new DownloadPaperPdfAdapter(getActivity());
        adapter.setEditable(editMode);
        adapter.replaceItems(new ArrayList<DownloadPaperPdf>());
        listView.setAdapter(adapter);
        listView.removeLoadMoreView();
        listView.setOnItemClickListener((AdapterView<?> parent, View view,
                                         int position, long id) -> DownloadPaperPdfListActivity.this
                .onItemClick(position));
        editSelectView.setOnClickListener(v -> toggleSelectAll());
        editDeleteView.setOnClickListener(v -> deleteSelected());
    }

    protected void updateTitleBar() {
        // With no items the edit button is disabled and reads edit whatever the mode; otherwise it
        // reads cancel in edit mode and edit outside it.
        if (getCount() == 0) {
            titleBar.setRightEnabled(false);
            titleBar.setRightText(getString(R.string.edit));
        } else {
            titleBar.setRightEnabled(true);
            if (isEditMode()) {
                titleBar.setRightText(getString(R.string.cancel));
            } else {
                titleBar.setRightText(getString(R.string.edit));
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_list;
    }

    // Declared public static so the system can recreate the dialog fragment. Its message says the
    // paper has changed and must be downloaded again, the positive button is redownload and the
    // negative one is cancel.
    public static class PaperChangeRemindDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getChangeRemindMessage();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getCancelLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getRedownloadLabel();
        }

        protected String getChangeRemindMessage() {
            return "本套试卷有更改，需重新下载";
        }

        protected String getRedownloadLabel() {
            return getString(R.string.redownload);
        }

        protected String getCancelLabel() {
            return getString(R.string.cancel);
        }
    }
}
