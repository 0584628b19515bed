/*
 * Base activity for home screens. On a new intent with reload_flag set to true, it resets the
 * current user's cache and then refreshes courses. On every resume it calls the refreshData hook
 * and may show a rating prompt that cannot be cancelled. Subclasses supply the hook and may
 * replace the course manager or the prompt's text.
 */
package com.vallenix.android.uni.activity.portal;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;

import unnamed.CacheVersionManager;
import unnamed.CourseManager;
import unnamed.DefaultApplication;
import unnamed.AppLogger;
import unnamed.TipManager;
import unnamed.AppConfig;
import unnamed.UserManager2;

public abstract class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (null != intent) {
            // Both conditions are required: the extra must exist and be true.
            if (intent.hasExtra("reload_flag")) {
                boolean flag = intent.getBooleanExtra("reload_flag", false);
                if (flag) {
                    AppLogger.debug("course", "onNewIntent RELOAD");
                    try {

                        // If getUserIdOrThrow throws, the DefaultApplication is logged, and both
                        // the cache reset and the course refresh are skipped.
                        int uid = UserManager2.getInstance().getUserIdOrThrow();
                        CacheVersionManager.getInstance().resetCache(uid);
                        getAccountManager().refreshCourses();
                    } catch (DefaultApplication e) {
                        AppLogger.error(this, e);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
        // tryShowQuickGuide is only evaluated when promotion is not hidden, and the dialog opens
        // only when it returns true.
        if (!AppConfig.currentInstance().isPromotionHidden() && TipManager.getInstance().tryShowQuickGuide()) {
            mContextDelegate.showDialog(PromotionDialog.class);
        }
    }

    protected CourseManager getAccountManager(){
        return CourseManager.getInstance();
    }

    /**
     * Empty by default. Subclasses put the reload they need on each resume here.
     */
    protected void refreshData(){
    }

    public static class LoadingDataDialog extends ProgressDialogFragment {
    }

    public static class LoadingCourseDialog extends ProgressDialogFragment {
        /**
         * Returns false, so this loading dialog reports itself as not cancelable.
         */
        @Override
        protected boolean cancelable() {
            return false;
        }
    }

    /**
     * Its message and button texts come from overridable methods, so subclasses can change the
     * wording and keep the behaviour.
     */
    public static class PromotionDialog extends AlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeText();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getPositiveText();
        }

        protected String getMessageText(){
            return getString(R.string.prompt_appraise);
        }

        protected String getPositiveText(){
            return "给阿喵好评 (๑> ₃ <)";
        }

        protected String getNegativeText(){
            return "下次吧";
        }

        @Override
        protected boolean cancelable() {
            return false;
        }
    }
}
