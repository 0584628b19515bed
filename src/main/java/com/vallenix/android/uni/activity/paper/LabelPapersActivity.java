/*
 * Lists the papers tagged with one label, using the paper list handling of BasePapersActivity and
 * adding a long-press menu for getting a paper's PDF. The label arrives as JSON in the launching
 * intent and is parsed in setupListView, so createPaperListApi relies on that having run first. On
 * a long press the code checks the local PaperPdfBean table and the downloader to decide which
 * menu item to add. Choosing the download item fetches exercise info, starts the download, stores
 * a record and shows a tip dialog. Download outcomes come back as broadcasts registered in
 * onCreateBroadcastConfig and are shown as toasts.
 */
package com.vallenix.android.uni.activity.paper;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.vallenix.android.uni.data.paper.ExerciseInfo;
import com.vallenix.android.uni.data.paper.Label;
import com.vallenix.android.uni.data.paper.Paper;
import com.vallenix.android.uni.fragment.dialog.PaperPdfTipDialog;
import com.vallenix.android.uni.storage.table.PaperPdfBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.List;

import unnamed.ApiCallback;
import unnamed.ApiCallException;
import unnamed.AppDbHelper;
import unnamed.BroadcastRegistry;
import unnamed.CacheVersionManager;
import unnamed.TikuCourseSetManager;
import unnamed.ExerciseInfoByIdRequest;
import unnamed.GsonUtils;
import unnamed.KeCourseSetManager;
import unnamed.PaperListRequest;
import unnamed.CoursePaperPdfDownloader;
import unnamed.UiUtils;

public class LabelPapersActivity extends BasePapersActivity {

    /**
     * Parsed from the intent's "label" extra and null until setupListView runs; both the title and
     * every list request read it.
     */
    private Label label;

    @Override
    protected void setupListView() {
        super.setupListView();

        // The next line dereferences the result, so the "label" extra must hold label JSON when
        // this activity starts.
        label = GsonUtils.fromJson(getIntent().getStringExtra("label"), Label.class);
        titleBar.setTitle(label.getName());
    }

    @Override
    protected PaperListRequest createPaperListApi(int listSize, ApiCallback<List<Paper>> callback) {
        int id = label.getId();
        // Filters the course's papers by the "labelId" key set to this label's id; listSize is
        // passed through unchanged from the base class.
        return new PaperListRequest(getCourseId(), "labelId", id, listSize, callback) {
        };
    }

    @Override
    protected void onItemClickPrepare() {
    }

    @Override
    protected int getPageSize() {
        // Fixed number of rows per page, handed to the base class's paging.
        return 14;
    }

    @Override
    protected CreateExerciseApi.CreateExerciseForm createExerciseForm(int paperId) {
        return CreateExerciseApi.CreateExerciseForm.genPaperForm(paperId);
    }

    @Override
    protected boolean isContextMenuEnabled() {
        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu is registered on an AdapterView, so menuInfo carries the long-pressed row
        // position used to find the paper.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        Paper paper = adapter.getItem(info.position);

        QueryBuilder<PaperPdfBean, Object> queryBuilder = AppDbHelper.getRuntimeDao(PaperPdfBean.class).queryBuilder();
        PaperPdfBean paperPdf = null;
        // A SQLException is only printed here, which leaves paperPdf null, so the menu then offers
        // the download item.
        try {
            paperPdf = queryBuilder.where().eq("paper_id", paper.getId()).queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        // Item 2 is added only when a record exists and the downloader finds the file under the
        // course-set prefix, the record's PDF id and the paper name. Otherwise item 1, the
        // download action, is added, so a stored record whose file is gone leads back to
        // downloading.
        if (paperPdf != null && CoursePaperPdfDownloader.getInstance().isPdfExists(KeCourseSetManager.getInstance().getPrefix(), paperPdf.getPaperPdf().getId(), paper.getName())) {
            menu.add(0, 2, 0, getString(2131428596));
        } else {
            menu.add(0, 1, 0, getString(2131428595));
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        Paper paper = adapter.getItem(info.position);

        // Only item 1 is acted on here; every selection is still passed on to the superclass.
        switch (item.getItemId()) {
            case 1:// download
                if (paper != null) {
                    downloadPaperPdf(paper.getId());
                }
                break;
        }

        return super.onContextItemSelected(item);
    }

    private void downloadPaperPdf(final int paperId) {
        // Exercise info is fetched first because the download and the stored record both need its
        // exercise id and sheet name.
        new ExerciseInfoByIdRequest(getCourseId(), paperId) {
            @Override
            protected void onSuccess(Object result) {
                // onSuccess receives an untyped result, so it casts it and hands off to
                // onExerciseInfo, which calls the base onSuccess itself.
                onExerciseInfo((ExerciseInfo) result);
            }

            protected void onExerciseInfo(final ExerciseInfo exerciseInfo) {
                super.onSuccess(exerciseInfo);

                String courseSet = TikuCourseSetManager.getInstance().currentPrefix();
                // The download is started before the record is written, so the tip dialog and the
                // database row come after the downloader already has the job.
                CoursePaperPdfDownloader.getInstance().startDownload(getCourseId(), courseSet, exerciseInfo.getExerciseId(), exerciseInfo.getSheetName());
                RuntimeExceptionDao<PaperPdfBean, Integer> dao = AppDbHelper.getRuntimeDao(PaperPdfBean.class);
                PaperPdfBean paperPdfBean = new PaperPdfBean();
                // The record keeps exercise id, sheet name, global cache version, course set,
                // course id, the constant 1, paper id and the current time in milliseconds.
                paperPdfBean.setPaperPdf(new DownloadPaperPdf(exerciseInfo.getExerciseId(), exerciseInfo.getSheetName(), CacheVersionManager.getInstance().getCacheVersion().getGlobalVersion(), courseSet, getCourseId(), 1, paperId, System.currentTimeMillis()));
                paperPdfBean.setCourseSet(courseSet);
                paperPdfBean.setPaperId(paperId);
                // ORMLite's createOrUpdate inserts the bean, or updates it when its id already
                // exists.
                dao.createOrUpdate(paperPdfBean);
                mContextDelegate.showDialog(PaperPdfTipDialog.class);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // Only failures of the info request reach this toast; failures after the download
                // has started arrive as the fail broadcast.
                UiUtils.showToast("下载失败");
            }
        }.call(getActivity());
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds three download-status actions to the base receivers, so onBroadcast must tell them
        // apart by action.
        return super.onCreateBroadcastConfig()
                .addReceiver("action.download.paper.pdf.fail", this)
                .addReceiver("action.download.paper.pdf.exist", this)
                .addReceiver("action.download.paper.pdf.in.progress", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);

        // The PDF name is read from this extra before branching and put in front of each toast
        // text; actions from the base registry fall through without a toast.
        String paperPdfName = intent.getStringExtra("key.paper.pdf.name");
        if ("action.download.paper.pdf.fail".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), paperPdfName + "下载失败");
        } else if ("action.download.paper.pdf.exist".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), paperPdfName + "已存在");
        } else if ("action.download.paper.pdf.in.progress".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), paperPdfName + "正在下载中");
        }
    }
}
