/*
 * Drives clearing the user's data in two phases. checkPasswordAndClear shows a loading dialog and,
 * if no password is stored locally, asks the server in the background whether the account has one.
 * It then shows a failure toast, a no-password warning or the clear confirmation dialog.
 * requestClearData sends a password to the clear API, wipes local cached data on a 200 response,
 * and reopens the confirmation dialog on a wrong password or a failed precondition.
 */
package com.vallenix.android.uni.activity.profile;

import android.os.AsyncTask;

import com.easemob.helpdeskdemo.R;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.module.account.api.CheckPasswordApi;
import com.vallenix.android.uni.api.sikao.ClearDataApi;
import com.vallenix.android.uni.fragment.dialog.AlertDialogFragment;
import com.vallenix.android.uni.ui.sikao.ClearDataConfirmDialog;

import java.net.HttpURLConnection;

import okhttp3.Response;

import unnamed.ApiCallException;
import unnamed.CacheVersionManager;
import unnamed.HttpStatusException;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UserManager2;

public class ClearDataHelper {

    private FbActivity activity;
    private boolean hasPassword;

    public ClearDataHelper(FbActivity activity) {
        // Computed once from the locally stored password; a successful server check later flips it
        // to true for the rest of this helper's life.
        this.hasPassword = !StringUtils2.isEmpty(UserManager2.getInstance().getPassword());
        this.activity = activity;
    }

    public void checkPasswordAndClear() {
        new AsyncTask<Void, Void, Void>() {

            // Set only in the background step and read in onPostExecute, which AsyncTask runs on
            // the main thread after doInBackground.
            private boolean passwordCheckFailed = false;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                activity.getContextDelegate().showDialog(LoadingDialog.class);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The server is asked only when no password is stored locally. A call that returns
                // normally means the account has a password, while the tolerated 404 leaves
                // hasPassword false so the warning dialog appears.
                if (!hasPassword) {
                    try {
                        new CheckPasswordApi() {
                            @Override
                            protected void onCheckResult(boolean correct) {

                            }
                        }.syncCall(activity);
                        hasPassword = true;

                    } catch (Exception e) {
                        // a 404 response is tolerated, any other failure aborts
                        if (!(e instanceof HttpStatusException) || ((HttpStatusException) e).getStatusCode() != HttpURLConnection.HTTP_NOT_FOUND) {
                            passwordCheckFailed = true;
                            return null;
                        }

                    }
                }
                if (!hasPassword) {
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                onCheckFinished(aVoid);
            }

            protected void onCheckFinished(Void unused) {
                super.onPostExecute(unused);
                // The loading dialog is dismissed before the outcome is chosen; a failed check
                // takes priority over the no-password warning.
                activity.getContextDelegate().dismissDialog(LoadingDialog.class);
                if (passwordCheckFailed) {
                    UiUtils.showToast("清空数据失败");
                } else if (!hasPassword) {
                    activity.getContextDelegate().showDialog(NoPasswordWarningDialog.class);
                } else {
                    showClearConfirmDialog();
                }
            }
        }.execute();
    }

    private void showClearConfirmDialog() {
        activity.getContextDelegate().showDialog(ClearDataConfirmDialog.class);
    }



    /**
     * The server decides whether the given password is correct; the outcome arrives through the
     * overridden callbacks below.
     */
    public void requestClearData(String password) {
        new ClearDataApi(password) {
            @Override
            protected void onPostProcess(Response response, Void data) {
                onClearResponse(response, data);
            }

            @Override
            protected void onSuccess(Void data) {
                onClearSucceeded(data);
            }

            protected void onClearResponse(Response response, Void unused) {
                super.onPostProcess(response, unused);
                // Local cache is wiped only on a 200 status, separately from the toast shown by
                // onSuccess.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    CacheVersionManager.getInstance().clearAllData();
                }
            }

            protected void onClearSucceeded(Void unused) {
                super.onSuccess(unused);
                UiUtils.showToast("数据已清空");
            }

            @Override
            protected void onFailed(ApiCallException cause) {
                super.onFailed(cause);
                UiUtils.showToast("清空数据失败");
            }

            @Override
            protected void onForbidden() {
                // The password was rejected, so a wrong-password toast is shown and the
                // confirmation dialog is reopened for another attempt.
                UiUtils.showToast("密码错误");
                showClearConfirmDialog();
            }

            @Override
            protected void onPreconditionFailed() {
                showClearConfirmDialog();
            }
        }.call(activity);
    }

    public static class LoadingDialog extends ProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return null;
        }
    }


    public static class NoPasswordWarningDialog extends AlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        protected String getMessageText() {
            // The message embeds the app name from a string resource.
            return "你尚未设置过" + getString(R.string.app_name_resource) + "密码，无法执行清空做题记录的操作";
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getChangePasswordText();
        }

        protected String getChangePasswordText() {
            return "修改密码";
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getCancelText();
        }

        protected String getCancelText() {
            // The label is padded with an ideographic space on each side.
            return "\u3000取消\u3000";
        }
    }

}
