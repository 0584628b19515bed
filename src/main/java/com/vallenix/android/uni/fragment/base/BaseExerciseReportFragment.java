/*
 * A base for exercise report screens that takes its report and button actions from a
 * ReportListener and can open a share dialog for the report. The listener must be attached before
 * onActivityCreated, because initReport asks it for the report then. The report button's two
 * clicks go to the listener's primary and secondary handlers. shareReport opens
 * ExerciseReportShareFragment and hands it this fragment, which then builds the share content
 * through getShareInfo and getShareText.
 */
package com.vallenix.android.uni.fragment.base;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.ui.question.AnswerItem;
import com.vallenix.android.uni.ui.report.ReportButton;
import com.live.puzzle.R;

import java.util.HashMap;

import unnamed.UmengStatistics;
import unnamed.DialogSizeUtils;
import unnamed.CancelException;
import unnamed.ApiCallException;
import unnamed.ExerciseQuestionList;
import unnamed.ShareDispatcher;
import unnamed.ShareHelper;
import unnamed.ShareListenerDelegate;

public abstract class BaseExerciseReportFragment extends BaseReportFragment<ExerciseReport> {
    protected ReportListener listener;
    @ViewId(R.id.report_title_button)
    protected ReportButton reportButton;
    /**
     * Maps the report button's wrong and all clicks to the listener's primary and secondary
     * actions; the listener is read at click time, so it may be replaced later.
     */
    private ReportButton.Delegate reportButtonListener = new ReportButton.Delegate() {
        @Override
        public void onWrongClick() {
            listener.onPrimaryClick();
        }

        @Override
        public void onAllClick() {
            listener.onSecondaryClick();
        }
    };

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        initReport();
    }

    protected void initReport() {
        bindReport(listener.getReport());
    }

    /**
     * Stores the report in the inherited field first, then connects the click delegate and fills
     * the button from the report.
     */
    protected void bindReport(ExerciseReport report) {
        this.report = report;

        reportButtonListener.bind(reportButton);
        reportButton.bindReport(report);
    }

    /**
     * Share dialog for a report; setReportFragment must be called before a share is built, because
     * createShareParams reads reportFragment.
     */
    public static class ExerciseReportShareFragment extends ShareFragment {
        private BaseExerciseReportFragment reportFragment;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = super.onCreateDialog(savedInstanceState);
            // The dialog is resized to fit the screen after the parent has built it.
            DialogSizeUtils.sizeDialogToScreen(getActivity(), dialog, true);
            return dialog;
        }

        @Override
        protected int[] getShareTargets() {
            int[] sts = getArguments().getIntArray("key_share_types");
            // Share targets come from the "key_share_types" argument; when that array is null or
            // empty the parent's default targets are used.
            return ObjectUtils.isEmpty(sts) ? super.getShareTargets() : sts;
        }

        @Override
        protected ShareDispatcher.ShareInfoProvider createShareParams(int shareType) {
            // The provider runs later, when a share happens, and asks the report fragment for the
            // share info, which may throw ApiCallException or CancelException.
            return ShareHelper.wrapHandler(() -> {
                ShareInfo shareInfo = reportFragment.getShareInfo(shareType);
                // Only when the info has no image URL but does have a shared id is the text from
                // getShareText put in the image URL field, and only if that text is not empty.
                if (TextUtils.isEmpty(shareInfo.getImageUrl())
                        && !TextUtils.isEmpty(shareInfo.getSharedId())) {
                    String viewText = reportFragment.getShareText(shareInfo);
                    if (!TextUtils.isEmpty(viewText)) {
                        shareInfo.setImageUrl(viewText);
                    }
                }
                return shareInfo;
            }, shareType);
        }

        @Override
        protected ShareDispatcher.ShareListener createShareListener(final int shareType) {
            // Wraps the parent's listener so its normal error handling still runs before the extra
            // check below.
            return new ShareListenerDelegate((super.createShareListener(shareType))) {
                @Override
                public void onErrorCode(int type, String errorMsg) {
                    super.onErrorCode(type, errorMsg);
                    // Only errors whose message contains "MiniMkdsReport" are logged to Umeng,
                    // with the name that ShareHelper.shareNames gives for the share type.
                    if (errorMsg.contains("MiniMkdsReport")) {
                        HashMap<String, String> meta = new HashMap<String, String>();
                        meta.put("渠道", ShareHelper.shareNames.get(type));
                        UmengStatistics.getInstance().onEventWithMap(ExerciseReportShareFragment.this.getActivity(),
                                "10012607", meta);
                    }
                }
            };
        }

        public void setReportFragment(BaseExerciseReportFragment reportFragment) {
            this.reportFragment = reportFragment;
        }
    }

    protected String getShareTag () {
        return "ExerciseReport";
    }

    protected void shareReport() {
        Bundle argments = new Bundle();
        argments.putString("SHARE_TAG", getShareTag());
        argments.putIntArray("key_share_types", getShareTypes());
        // showDialog returns the created share dialog, which is then linked to this fragment so it
        // can build share content.
        lifecycleDelegate.showDialog(ExerciseReportShareFragment.class, argments)
                .setReportFragment(this);
    }

    public void setReportListener(ReportListener listener) {
        this.listener = listener;
    }

    protected int[] getShareTypes() {
        // Null here makes the share dialog fall back to its default targets.
        return null;
    }

    protected abstract ShareInfo getShareInfo(int shareType) throws ApiCallException, CancelException;

    protected abstract String getShareText(ShareInfo shareInfo);

    /****************************** report listener ***************************************/

    public static abstract class ReportListener {
        /**
         * Attaching registers the listener on the fragment; it has to happen before
         * onActivityCreated runs.
         */
        public void attachTo(BaseExerciseReportFragment fragment) {
            fragment.setReportListener(this);
        }

        public abstract AnswerItem.AnswerState getAnswerItem(int position);

        public abstract ExerciseReport getReport();

        public abstract Exercise getExercise();

        public abstract void onSecondaryClick();

        public abstract void onPrimaryClick();

        public abstract void onItemClick(int position);

        public abstract ExerciseQuestionList getReportHelper();
    }
}
