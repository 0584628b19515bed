/*
 * Shows one paper's detail page: title, answer and buyer counts, a description image, and buttons
 * to buy, answer or share. Each onResume starts an AsyncTask that fetches the paper info in the
 * background. It then fetches pay info, but only for the pay-check status, and preloads the image.
 * onPostExecute updates every view from the two fields this fills. Until a load succeeds, the
 * views stay in the hidden or disabled state set by initViews. The click handlers read mijuanInfo
 * without a null check.
 */
package com.vallenix.android.uni.feature.mijuan;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.ServerUrls;
import unnamed.BitmapLoader;
import unnamed.CancelException;
import unnamed.CourseManager;
import unnamed.KeCourseSetManager;
import unnamed.MijuanInfoRequest;
import unnamed.MijuanNavigator;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

public class MijuanDetailActivity extends BaseActivity {

    @ViewId(R.id.title_bar)
    TitleBar titleBar;
    @ViewId(R.id.title_view)
    TextView titleView;
    @ViewId(R.id.buy_num_view)
    TextView buyNumView;
    @ViewId(R.id.desc_image_view)
    ImageView descImageView;
    @ViewId(R.id.buy_button)
    View buyBtn;
    @ViewId(R.id.answer_button)
    TextView answerBtn;
    @ViewId(R.id.answer_num_view)
    TextView answerNumView;

    /**
     * Written by the background task and read on the UI thread in onPostExecute and the click
     * handlers.
     */
    private MijuanInfo mijuanInfo;
    /**
     * Set only when the paper's status is STATUS_CHECK_PAY. Otherwise it keeps whatever an earlier
     * load stored, which starts as null.
     */
    private MijuanPayInfoApi.MijuanPayInfo payInfo;

    /**
     * Kept so that a new load or onDestroy can cancel the task in flight.
     */
    private AsyncTask loadTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume means that coming back from the pay, answer or report screens
        // refreshes the counts and the button states.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onPostExecute from touching the views of a finished activity.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mijuan_detail;
    }

    /**
     * Every data view starts hidden or disabled, and only a successful load reveals it. The title
     * bar's right text mode is turned back on in onPostExecute.
     */
    private void initViews() {
        buyNumView.setVisibility(View.GONE);
        descImageView.setVisibility(View.GONE);
        buyBtn.setVisibility(View.GONE);
        setAnswerButtonState(false);
        answerNumView.setVisibility(View.GONE);

        titleBar.setRightTextMode(false);

        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buy button only becomes visible after a load in which payInfo was non-null.
                // By then mijuanInfo is set.
                MijuanNavigator.openPayPage(
                        (Context) getActivity(), (long) mijuanInfo.getClassId(),
                        "secretPaper");
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_mijuan_pay");
            }
        });

        answerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An exerciseStatus above 0 opens the report for the existing exercise. Anything
                // else opens the answer screen with the paper id, or 0 when there is no paper
                // meta.
                if (mijuanInfo.getExerciseStatus() > 0) {
                    int courseId = CourseManager.getInstance().getCurrentCourseId();
                    MijuanNavigator.openReport(getActivity(), courseId, mijuanInfo.getExerciseId());
                    UmengStatistics.getInstance().onEvent(getActivity(), "fb_mijuan_enter_report");
                } else {
                    int paperId = mijuanInfo.getPaperMeta() == null
                            ? 0 : mijuanInfo.getPaperMeta().getId();
                    MijuanNavigator.openAnswer(
                            getActivity(), mijuanInfo.getExerciseId(), paperId);
                    UmengStatistics.getInstance().onEvent(getActivity(), "fb_mijuan_answer");
                }
            }
        });

        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                ShareInfo info = new ShareInfo();
                // An empty or null title falls back to a default share title string.
                info.setTitle(StringUtils2.isEmpty(mijuanInfo.getTitle())
                        ? getString(R.string.share_default_title_mijuan)
                        : mijuanInfo.getTitle());
                info.setDescription(mijuanInfo.getShareText());
                info.setJumpUrl(ServerUrls.getJiaoxiaoUrl());
                // The share text is the share text with the jump URL appended directly, with no
                // separator.
                info.setText(mijuanInfo.getShareText() + ServerUrls.getJiaoxiaoUrl());
                Bundle bundle = new Bundle();
                bundle.putSerializable(ShareInfo.class.getName(), info);
                mContextDelegate.showDialog(ShareFragment.class, bundle);
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_mijuan_share");
            }
        });
    }

    /**
     * Derives both the enabled flag and the label from the current mijuanInfo and payInfo.
     */
    private void updateAnswerButton() {
        boolean enabled = isAnswerEnabled();
        setAnswerButtonState(enabled);
    }

    private void setAnswerButtonState(boolean enabled) {
        // The label comes from the data alone, whatever the enabled flag is. For example, a
        // paid-for paper with a started exercise reads "continue" even if the button is disabled.
        answerBtn.setText(getAnswerButtonText());
        if (enabled) {
            answerBtn.setEnabled(true);
            answerBtn.setBackgroundResource(R.drawable.button_general_exercise_enter_selector);
            answerBtn.setTextColor(getResources().getColor(R.color.text_white));
        } else {
            answerBtn.setEnabled(false);
            answerBtn.setBackgroundResource(R.drawable.button_general_disable);
            answerBtn.setTextColor(getResources().getColor(R.color.text_gray));
        }
    }

    private void updateAnswerCount() {
        // The answer count is shown only when paper meta exists. It uses that meta's
        // exerciseCount.
        if (mijuanInfo != null && mijuanInfo.getPaperMeta() != null) {
            answerNumView.setVisibility(View.VISIBLE);
            setCountText(answerNumView,
                    mijuanInfo.getPaperMeta().getExerciseCount(),
                    R.string.answer_count);
        } else {
            answerNumView.setVisibility(View.GONE);
        }
    }

    /**
     * Worked cases. With no paper id, or with status DISABLE, the label is "not start". With a
     * valid id and exerciseStatus 2, it is "continue". With a valid id and exerciseStatus 0, it is
     * "start".
     */
    private int getAnswerButtonText() {
        boolean hasPaperId = mijuanInfo != null
                && mijuanInfo.getPaperMeta() != null
                && mijuanInfo.getPaperMeta().getId() > 0;
        if (!hasPaperId || mijuanInfo.getStatus() == MijuanInfo.STATUS_DISABLE) {
            return R.string.exercise_enter_button_not_start;
        } else if (mijuanInfo.getExerciseStatus() > 0) {
            return R.string.exercise_enter_button_continue;
        } else {
            return R.string.exercise_enter_button_start;
        }
    }

    /**
     * Answering requires a paper id above 0. STATUS_CHECK_PAY also requires pay info saying the
     * user has paid. STATUS_ENABLE always allows it. STATUS_DISABLE and any unknown status block
     * it.
     */
    private boolean isAnswerEnabled() {
        boolean hasPaperId = mijuanInfo != null
                && mijuanInfo.getPaperMeta() != null
                && mijuanInfo.getPaperMeta().getId() > 0;
        if (!hasPaperId) {
            return false;
        }

        switch (mijuanInfo.getStatus()) {
            case MijuanInfo.STATUS_CHECK_PAY:
                // payInfo is null when its fetch never ran, so a pay-check paper stays disabled in
                // that case.
                return payInfo != null && payInfo.getIsPaid();
            case MijuanInfo.STATUS_ENABLE:
                return true;
            case MijuanInfo.STATUS_DISABLE:
                return false;
            default:
                return false;
        }
    }

    private void updateBuyViews() {
        // With no pay info, as for any status other than STATUS_CHECK_PAY, both the buyer count
        // and the buy button are hidden.
        if (payInfo == null) {
            buyNumView.setVisibility(View.GONE);
            buyBtn.setVisibility(View.GONE);
        } else {
            buyNumView.setVisibility(View.VISIBLE);
            setCountText(buyNumView, payInfo.getStudentCount(), R.string.buy_student_count);
            // The buy button shows only for an unpaid paper whose sale status is neither -1 nor 1.
            // For example, isPaid false with saleStatus 0 shows it, and saleStatus 1 hides it.
            boolean showBuyButton = !payInfo.getIsPaid()
                    && payInfo.getSaleStatus() != -1 && payInfo.getSaleStatus() != 1;
            if (showBuyButton) {
                buyBtn.setVisibility(View.VISIBLE);
            } else {
                buyBtn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Colours part of the formatted string yellow, assuming the number starts at index 2 of that
     * string.
     */
    private void setCountText(TextView textView, int num, int stringResId) {
        SpannableStringBuilder builder = new SpannableStringBuilder(
                getString(stringResId, num)
        );
        int start = 2;
        // Example: num 125 has 3 digits, so end = 3 + 2 + 1 = 6, and characters 2 to 5 are
        // coloured. SPAN_EXCLUSIVE_INCLUSIVE means text inserted at the end would also take the
        // colour.
        int end = String.valueOf(num).length() + start + 1;
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_yellow)),
                start, end,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(builder);
    }

    private void updateDescImage() {
        if (mijuanInfo == null) {
            descImageView.setVisibility(View.GONE);
        } else {
            // Reads the bitmap that the background task already loaded through the same loader
            // with loadBitmapOrThrow.
            Bitmap bitmap = BitmapLoader.getInstance().getBitmap(mijuanInfo.getImage());
            descImageView.setImageBitmap(bitmap);
            descImageView.setVisibility(View.VISIBLE);
        }
    }

    private void showLoadFailed() {
        UiUtils.showToast(com.easemob.helpdeskdemo.R.string.failed_to_load_data);
    }

    private void loadData() {
        // Cancels any load still running, so that two tasks do not both write the shared fields.
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }

        mContextDelegate.showDialog(LoadingDataDialog.class);
        loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Runs off the UI thread. The results go into the activity fields that
                    // onPostExecute then reads.
                    mijuanInfo = fetchMijuanInfo();
                    if (mijuanInfo.getStatus()
                            == MijuanInfo.STATUS_CHECK_PAY) {
                        // The pay request runs only for pay-check papers, so its result is what
                        // gates answering in isAnswerEnabled.
                        MijuanPayInfoApi.ApiResult result = fetchPayInfo(mijuanInfo.getClassId());
                        payInfo = result.getData();
                    }
                    String imageUrl = mijuanInfo.getImage();
                    if (!StringUtils2.isEmpty(imageUrl)) {
                        // A failed image preload throws, and that fails the whole load, not just
                        // the image.
                        preloadImage(imageUrl);
                    }
                } catch (Exception e) {
                    // Any exception from the three fetches makes onPostExecute show the failure
                    // toast and leave the views in their previous state.
                    return false;
                }
                return true;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                if (result) {
                    updateAnswerButton();
                    updateAnswerCount();
                    updateBuyViews();
                    updateDescImage();
                    // Turned on only after the info has loaded, since the share handler reads
                    // mijuanInfo.
                    titleBar.setRightTextMode(true);
                    titleView.setText(mijuanInfo.getTitle());
                } else {
                    showLoadFailed();
                }
                // The loading dialog is dismissed on both success and failure. onCancelled covers
                // the cancelled case.
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.execute();
    }

    private MijuanInfo fetchMijuanInfo() throws CancelException, ApiCallException {
        return new MijuanInfoRequest().syncCall(getActivity());
    }

    private MijuanPayInfoApi.ApiResult fetchPayInfo(long classId)
            throws CancelException, ApiCallException {
        // The prefix comes from KeCourseSetManager, not CourseManager, unlike the course id used
        // elsewhere on this screen.
        String prefix = KeCourseSetManager.getInstance().getPrefix();
        return (MijuanPayInfoApi.ApiResult) new MijuanPayInfoApi(prefix, classId).syncCall(getActivity());
    }

    private void preloadImage(String url) throws CancelException, ApiCallException {
        BitmapLoader.getInstance().loadBitmapOrThrow(url);
    }
}
