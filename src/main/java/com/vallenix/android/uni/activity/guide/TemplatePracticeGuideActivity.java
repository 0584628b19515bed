/*
 * One-page guide for template practice that offers either starting a template exercise or
 * downloading the paper as a PDF. A download first requests the exercise info for the course. It
 * then starts the PDF download, stores a record of it in the local database and shows a tip
 * dialog. Download status arrives as broadcasts that become toasts, and a dialog button click
 * closes the screen. A guide fragment restored after recreation gets the same arguments and
 * listener again.
 */
package com.vallenix.android.uni.activity.guide;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.paper.DownloadPaperPdf;
import com.vallenix.android.uni.data.paper.ExerciseInfo;
import com.vallenix.android.uni.fragment.GuideFragment;
import com.vallenix.android.uni.fragment.TemplatePaperGuideFragment;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.android.uni.fragment.dialog.PaperPdfTipDialog;
import com.vallenix.android.uni.storage.table.PaperPdfBean;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import unnamed.ApiCallException;
import unnamed.AppDbHelper;
import unnamed.BroadcastRegistry;
import unnamed.CacheVersionManager;
import unnamed.TikuCourseSetManager;
import unnamed.ExerciseInfoRequest;
import unnamed.PageNavigator;
import unnamed.CoursePaperPdfDownloader;
import unnamed.UiUtils;

public class TemplatePracticeGuideActivity extends BaseGuideActivity {
    @Override
    protected BaseFragment[] createGuideFragments() {
        return new GuideFragment[]{
                TemplatePaperGuideFragment.newInstance(0, 2131428112, 2131428969, 2131428970).setListener(
                        templateGuideListener)
        };
    }

    /**
     * Initialised as a field, so it exists before onCreate calls createGuideFragments and before
     * any fragment state is restored.
     */
    private TemplatePaperGuideFragment.GuideListener templateGuideListener = new TemplatePaperGuideFragment.GuideListener() {
        @Override
        public void onDownload() {
            downloadPaperPdf();
        }

        @Override
        public void onNext() {
            startTemplateExercise();
        }
    };

    private void startTemplateExercise() {
        PageNavigator.openCreateExerciseFrom(getActivity(), getCourseId(),
                CreateExerciseApi.TemplateExerciseApi.templateForm(), 13);
    }

    @Override
    public void onRestoreFragmentState(Fragment fragment, Bundle savedInstanceState) {
        super.onRestoreFragmentState(fragment, savedInstanceState);
        // The restored fragment gets the same arguments and listener as a newly created one, so
        // its download and next buttons still reach this activity.
        if (fragment instanceof TemplatePaperGuideFragment) {
            ((TemplatePaperGuideFragment) fragment).setArguments(TemplatePaperGuideFragment.createArguments(0, 2131428112, 2131428969, 2131428970));
            ((TemplatePaperGuideFragment) fragment).setListener(templateGuideListener);
        }
    }

    private void downloadPaperPdf() {
        new ExerciseInfoRequest(getCourseId()) {
            @Override
            protected void onSuccess(Object data) {
                downloadAndRecord((ExerciseInfo) data);
            }

            protected void downloadAndRecord(ExerciseInfo info) {
                // Runs the base request's success handling first, then does this screen's download
                // work with the returned info.
                super.onSuccess(info);
                // The course-set prefix is read once and used for both the download and the stored
                // record, so the two agree.
                String courseSetPrefix = TikuCourseSetManager.getInstance().currentPrefix();
                CoursePaperPdfDownloader.getInstance().startDownload(TemplatePracticeGuideActivity.this.getCourseId(), courseSetPrefix,
                        info.getExerciseId(), info.getSheetName());
                // createOrUpdate inserts the bean or updates an existing row with the same id,
                // then the tip dialog is shown only after the record is written.
                RuntimeExceptionDao dao = AppDbHelper.getRuntimeDao(PaperPdfBean.class);
                PaperPdfBean paperPdfBean = new PaperPdfBean();
                paperPdfBean.setPaperPdf(new DownloadPaperPdf(info.getExerciseId(), info.getSheetName(),
                        CacheVersionManager.getInstance().getCacheVersion().getGlobalVersion(),
                        courseSetPrefix, TemplatePracticeGuideActivity.this.getCourseId(), 2, System.currentTimeMillis()));
                paperPdfBean.setCourseSet(courseSetPrefix);
                dao.createOrUpdate(paperPdfBean);
                TemplatePracticeGuideActivity.this.mContextDelegate.showDialog(PaperPdfTipDialog.class);
            }

            @Override
            protected void onFailed(ApiCallException error) {
                super.onFailed(error);
                UiUtils.showToast("下载失败");
            }
        }.call(getActivity());
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds the three PDF status actions and dialog button clicks to whatever the parent
        // registers; onBroadcast below handles each of them.
        return super.onCreateBroadcastConfig().addReceiver("action.download.paper.pdf.fail", this)
                .addReceiver("action.download.paper.pdf.exist", this)
                .addReceiver("action.download.paper.pdf.in.progress", this)
                .addReceiver("DIALOG_BUTTON_CLICKED",this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        // The name extra matters only for the PDF actions; for DIALOG_BUTTON_CLICKED it is read
        // but never used.
        String name = intent.getStringExtra("key.paper.pdf.name");
        if ("action.download.paper.pdf.fail".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), name + "下载失败");
        } else if ("action.download.paper.pdf.exist".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), name + "已存在");
        } else if ("action.download.paper.pdf.in.progress".equals(intent.getAction())) {
            UiUtils.showToast(getActivity(), name + "正在下载中");
        }
        // Checked apart from the chain above; any DIALOG_BUTTON_CLICKED broadcast finishes the
        // activity, whatever dialog or extras came with it.
        if(intent.getAction().equals("DIALOG_BUTTON_CLICKED")){
            finish();
        }

    }
}
