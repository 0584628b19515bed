/*
 * Gates the weekly-report page behind membership. openWeeklyReports checks the cached member state
 * with the argument 2 and routes members to the reports path. Non-members instead get
 * MemberFeatureDialog, whose positive button routes to the member center and then dismisses the
 * dialog.
 */
package com.vallenix.android.uni.feature.member;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;

import unnamed.MemberStateCache;
import unnamed.Router;

public class MemberFeatureUtils {

    /**
     * Returns the router's result only for members. In every other case it returns true, including
     * when the activity is stopped and no dialog is shown.
     */
    public static boolean openWeeklyReports(FbActivity activity) {
        boolean result = true;
        if (MemberStateCache.getInstance().isMember(2)) {
            result = Router.getInstance().open(activity, "/xingce/member/weekly-reports");
        } else if (!activity.isStopped()) {
            activity.getContextDelegate().showDialog(MemberFeatureDialog.class);
        }
        return result;
    }

    public static class MemberFeatureDialog extends FbAlertDialogFragment {

        @Override
        protected String getTitle() {
            return "会员周报";
        }

        @Override
        protected CharSequence getMessage() {
            return getMemberDescription();
        }

        protected String getMemberDescription() {
            return "会员周报是会员专属权益\n开通会员，享受会员专属权益";
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getMemberButtonText();
        }

        protected String getMemberButtonText() {
            return "了解会员";
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabelText();
        }

        /**
         * No negative label text is supplied, so how a null label is shown is left to the base
         * dialog.
         */
        protected String getNegativeLabelText() {
            return null;
        }

        @Override
        protected void onPositiveButtonClick() {
            Router.getInstance().open(this, "/xingce/member/center");
            dismissAllowingStateLoss();
        }
    }
}
