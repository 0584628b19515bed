package com.vallenix.android.essay.feature.exercise.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.member.buy.BuyCorrectActivity;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseHistoryActivity;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseReportActivity;
import com.vallenix.android.essay.feature.smartcheck.activity.PaperPdfListActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CacheVersionProvider;
import unnamed.PaperPdfCacheHelper;
import unnamed.PaperPdfDownloader;
import unnamed.R;
import unnamed.Router;

/** Around an essay paper: its solution and downloaded PDF, the exercise history, buying corrections. */
public class EssaySmartCheckTest extends EssayApp {
    private <T extends Activity> T open(String url, Class<T> type) {
        Router.getInstance().open(app, url);
        return started(type);
    }

    private <T extends Activity> T started(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().visible().get();
    }

    /** The list of a pager's tab, shown. */
    private static <T extends View> T list(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView().findViewById(R.id.list_view);
    }

    @Test
    public void solutionIsShownAndItsPdfListed() throws Exception {
        // The solution route, as a paper of the paper library opens it.
        EssaySolutionActivity solution = open("/essay/solution?paperId=101", EssaySolutionActivity.class);
        awaitTrue(() -> solution.questionSolutions != null);
        assertEquals(2, solution.questionSolutions.size());
        solution.findViewById(R.id.question_view).performClick();
        assertEquals(View.VISIBLE, solution.findViewById(R.id.essay_question_page).getVisibility());
        // The question page's pager gets the screen's width.
        awaitTrue(() -> solution.findViewById(R.id.question_view_pager).getWidth() == solution.getWindow().getDecorView().getWidth());

        // The download button saves the paper's PDF to the sd card; the PDF list then shows it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        solution.findViewById(R.id.download_view).performClick();
        awaitTrue(() -> PaperPdfDownloader.getInstance().isDownloaded(101, "zhenti", false));
        PaperPdfListActivity pdfs = Robolectric.buildActivity(PaperPdfListActivity.class,
                new Intent(app, PaperPdfListActivity.class)).setup().visible().get();
        ListView list = pdfs.findViewById(R.id.report_pdf_list);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void changedPaperIsListedAgainOnceDownloadedAnew() throws Exception {
        // An exercise paper's PDF saved before the paper changed, at an older version than the current one.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        long version = CacheVersionProvider.getInstance().currentVersion().getGlobalVersion();
        PaperPdfCacheHelper.savePaperPdf(101, version - 1, "paper", "exercise", false, "type_paper");
        awaitTrue(() -> PaperPdfDownloader.getInstance().isDownloaded(101, "exercise", false));
        PaperPdfListActivity pdfs = Robolectric.buildActivity(PaperPdfListActivity.class,
                new Intent(app, PaperPdfListActivity.class)).setup().visible().get();
        ListView list = pdfs.findViewById(R.id.report_pdf_list);

        // Its row asks to download it anew; the old file goes, leaving the list empty until the new one is in.
        list.performItemClick(null, 0, 0);
        awaitTrue(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive_btn).performClick();
        awaitTrue(() -> PaperPdfDownloader.getInstance().isDownloaded(101, "exercise", false));
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("action.download.paper.pdf.succ"));
        shadowOf(Looper.getMainLooper()).idle();

        // The list is shown again, with no empty view over it, and can be edited.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, ((ViewGroup) pdfs.findViewById(R.id.main_container)).getChildCount());
        assertEquals(View.VISIBLE, pdfs.findViewById(R.id.title_bar_right_text).getVisibility());
    }

    @Test
    public void submittedExerciseIsInTheHistory() throws Exception {
        EssayExerciseActivity exercise = open("/essay/exercise?paperId=102&from=paper", EssayExerciseActivity.class);
        awaitTrue(() -> exercise.viewModel != null && exercise.viewModel.getExerciseLiveData().getValue() != null);
        exercise.submitAnswers();
        awaitTrue(exercise::isFinishing);
        shadowOf(app).clearNextStartedActivities();   // the report the submit opens

        EssayExerciseHistoryActivity history = open("/essay/exercise/history", EssayExerciseHistoryActivity.class);
        ListView list = list(history.findViewById(R.id.view_pager), 1);   // the smart check (paper) tab
        awaitTrue(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() > 0);
        assertEquals(1, list.getCount() - list.getFooterViewsCount());

        // Its row opens the report, which lists the analysis of the paper's question.
        list.performItemClick(null, 0, 0);
        ListView analyses = started(EssayExerciseReportActivity.class).findViewById(R.id.list_view);
        awaitTrue(() -> analyses.getAdapter() != null);
    }

    @Test
    public void buyingACorrectionStaysUnpaid() throws Exception {
        BuyCorrectActivity buy = open("/essay/buy/correct", BuyCorrectActivity.class);
        buy.findViewById(R.id.add_paper).performClick();
        assertEquals("9", ((TextView) buy.findViewById(R.id.pay_total_money)).getText().toString());
        buy.findViewById(R.id.pay_btn).performClick();
        // The Alipay stand-in answers unpaid: cancelled, and the screen stays without a result.
        awaitTrue(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(buy.isFinishing());
    }
}
