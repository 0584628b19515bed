/*
 * Runs the offline-lecture registration page for one lecture. On every resume a background task
 * loads the lecture's offline info and, when the register status is 0, also fetches a Base64 QR
 * image and decodes it. The info then drives two panels: the arrangement text (time, address, and
 * a car-info link once the status is 1) and a QR area that shows the bitmap for status 0 or a
 * fixed image for -1 and 1. While the status is 0, a handler message with what 1 fires every 30
 * seconds to refetch the QR code and re-query the enrollment result. A positive result switches
 * the status to 1, shows a success dialog, sets RESULT_OK and stops the cycle. onPause cancels the
 * load task, the pending result query and the refresh message.
 */
package com.vallenix.android.uni.feature.xianxia.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.business.ke.data.LectureOfflineInfo;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.common.ui.ProfileItem;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.xianxia.api.RegisterQrCodeApi;
import com.vallenix.android.uni.feature.xianxia.api.RegisterResultApi;
import com.live.puzzle.R;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.DateTimeUtil;
import unnamed.LectureOfflineInfoRequest;
import unnamed.LectureRouter;
import unnamed.OfflineLectureApis;
import unnamed.PageNavigator;
import unnamed.RouteRequest;
import unnamed.Router;

@Route({"/{kePrefix}/lecture/{lectureId}/xianxia"})
public class LectureServiceActivity extends BaseActivity {
    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;
    @RequestParam
    private int labelId;
    @RequestParam
    private Lecture lecture;
    @ViewId(2131821033)
    private ViewGroup registerQrCodeContainer;
    @ViewId(2131821035)
    private ImageView qrCodeView;
    @ViewId(2131821026)
    private ViewGroup registerArrangementContainer;
    @ViewId(2131821027)
    private TextView registerInfoView;
    @ViewId(2131821028)
    private TextView registerTimeView;
    @ViewId(2131821029)
    private TextView registerAddressView;
    @ViewId(2131821030)
    private ProfileItem fillInRegistrationInfoCell;
    @ViewId(2131821031)
    private ProfileItem scanQrcodeCell;
    @ViewId(2131821032)
    private ProfileItem viewLectureDetailCell;
    // Written on the AsyncTask worker thread in runInBackground and read on the UI thread
    // afterwards; queryRegisterResult also changes its status in place.
    private LectureOfflineInfo offlineInfo;
    private AsyncTask loadTask;
    // Replaced by each decodeQrImage call, both from the initial background load and from every
    // periodic QR refresh; updateQrCodeView shows it only for status 0.
    private Bitmap qrBitmap;
    private RegisterQrCodeApi qrCodeApi;
    private RegisterResultApi registerResultApi;
    // Created on the UI thread with the no-argument constructor, so it uses that thread's Looper.
    // Each what-1 message refreshes the QR code, re-queries the result and schedules the next
    // message, so the cycle runs until cancelRefresh removes what 1.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                requestQrCode();
                queryRegisterResult();
                scheduleRefresh();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fill-in cell's listener calls lecture.getTitle(), so without a lecture the page
        // stops here and no listeners are bound.
        if (lecture == null) {
            illegalCall();
            return;
        }

        bindClickListeners();
    }

    @Override
    protected int getLayoutId() {
        return 2130968672;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume restarts the refresh cycle that onPause stopped, as long as
        // the status is still 0.
        loadData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (loadTask != null) {
            // After cancel the AsyncTask framework does not call onPostExecute, so onResult is
            // skipped for a cancelled load.
            loadTask.cancel(true);
        }
        if (registerResultApi != null) {
            registerResultApi.cancel();
        }
        // Removes any pending what-1 message so nothing refreshes while the page is paused.
        cancelRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    private void bindClickListeners() {
        fillInRegistrationInfoCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LectureRouter.openExamInfo(getActivity(),
                        kePrefix, lectureId, labelId,
                        lecture.getTitle(), ExamInfoActivity.fromEpisodeList);
            }
        });
        scanQrcodeCell.setOnClickListener(view -> {
            RouteRequest.Builder builder = new RouteRequest.Builder()
                    .setUrl("/browser")
                    .putParam("hasTitleBar", false)
                    .putParam("url", OfflineLectureApis.getAdviceLeaveUrl(kePrefix, lectureId));
            Router.getInstance().route(getActivity(), builder.build());
        });

        viewLectureDetailCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PageNavigator.openLectureDetailDefault(getActivity(), lectureId, "lectureService");
            }
        });
    }

    private void loadData() {
        // The progress dialog stays up until onResult dismisses it on the UI thread.
        mContextDelegate.showDialog(ProgressDialogFragment.class);
        // Returns true only when the info loaded and, for status 0, the QR image also decoded.
        // CancelException and ApiCallException are swallowed and give false.
        loadTask = new AsyncTask(){

            @Override
            protected Object doInBackground(Object[] objects) {
                // The cast works because execute is given a Void[] array, which arrives here as
                // the same array object.
                return runInBackground((Void[]) objects);
            }

            @Override
            protected void onPostExecute(Object object) {
                // runInBackground returns only true or false, never null, so the unboxing in
                // onResult has a value.
                onResult((Boolean) object);
            }

            protected Boolean runInBackground(Void... voids) {
                try {

                    // syncCall blocks the worker thread until the request completes or throws.
                    offlineInfo = new LectureOfflineInfoRequest(kePrefix, lectureId)
                            .syncCall(getActivity());
                    if (offlineInfo == null) {
                        return false;
                    }

                    // not registered yet: a QR code has to be shown
                    if (offlineInfo.getRegisterStatus() == 0) {
                        RegisterQrCodeApi.ApiResult qrCodeResult = new RegisterQrCodeApi(kePrefix, lectureId)
                                .syncCall(getActivity());
                        String imageData = qrCodeResult.getImageData();
                        decodeQrImage(imageData);
                        // BitmapFactory.decodeByteArray yields null for bytes it cannot decode,
                        // and that case counts as a failed load.
                        return qrBitmap != null;
                    }

                    // Statuses other than 0 need no bitmap, because updateQrCodeView shows fixed
                    // images for -1 and 1.
                    return true;
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }

                return false;
            }

            protected void onResult(Boolean loadSucc) {
                super.onPostExecute(loadSucc);
                mContextDelegate.dismissDialog(ProgressDialogFragment.class);

                if (!loadSucc) {
                    // Runs both when the info request failed and when only the QR image failed;
                    // showLoadFailure tells these apart by offlineInfo.
                    showLoadFailure();
                } else {
                    showRegisterState();

                    // Only the unregistered state starts polling: the result query runs at once
                    // and the first refresh comes 30 seconds later.
                    if (offlineInfo.getRegisterStatus() == 0) {
                        scheduleRefresh();
                        queryRegisterResult();
                    }
                }
            }

        }.execute(new Void[0]);
    }

    private void decodeQrImage(String imageData) {
        // The decoded bytes become the new qrBitmap, replacing the previous one.
        byte[] data = Base64.decode(imageData, Base64.DEFAULT);
        qrBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private void queryRegisterResult() {
        // Cancelling the previous query keeps only one result request in flight, including when
        // the -1 failure path calls this method again.
        if (registerResultApi != null) {
            registerResultApi.cancel();
        }
        registerResultApi = new RegisterResultApi(kePrefix, lectureId) {

            @Override
            protected void onSuccess(ApiResult result) {
                super.onSuccess(result);
                // Setting status 1 locally lets showRegisterState switch to the fixed image and
                // the car-info link without reloading the page.
                if (result.isEnrolled()) {
                    // mark as registered
                    offlineInfo.setRegisterStatus(1);
                    showRegisterState();

                    Bundle bundle = new Bundle();
                    // These keys must match the ones RegisterSuccDialog.onCreate reads, lecture_id
                    // and keCourseSetPrefix.
                    bundle.putLong("lecture_id", lectureId);
                    bundle.putString("keCourseSetPrefix", kePrefix);
                    mContextDelegate.showDialog(RegisterSuccDialog.class, bundle);

                    setResult(RESULT_OK);
                    cancelRefresh();
                } else {
                    // A response that is not enrolled goes to the error dialog, which also cancels
                    // the periodic refresh.
                    showErrorDialog();
                }
            }

            @Override
            public void onFailed(int failureCode, String failureMessage) {
                super.onFailed(failureCode, failureMessage);

                // Failure code -1 issues a new query right away; any other code shows the error
                // dialog and stops the refresh.
                switch (failureCode) {
                    case -1:
                        queryRegisterResult();
                        break;
                    default:
                        showErrorDialog();
                        break;
                }
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
            }
        };
        registerResultApi.call(getActivity());
    }

    private void requestQrCode() {
        // Cancelling the previous QR request keeps an older response from overwriting a newer
        // bitmap.
        if (qrCodeApi != null) {
            qrCodeApi.cancel();
        }
        qrCodeApi = new RegisterQrCodeApi(kePrefix, lectureId){
            @Override
            protected void onSuccess(ApiResult result) {
                super.onSuccess(result);
                // When the image data is present, the bitmap is replaced and redrawn. When it is
                // missing, the error dialog appears and the refresh stops.
                if (result != null && result.getImageData() != null) {
                    decodeQrImage(result.getImageData());
                    updateQrCodeView();
                } else {
                    showErrorDialog();
                }
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                showErrorDialog();
            }
        };
        qrCodeApi.call(getActivity());
    }

    private void showRegisterState() {
        updateRegisterInfo();
        updateQrCodeView();
    }

    private void updateRegisterInfo() {
        registerArrangementContainer.setVisibility(View.VISIBLE);
        // The car-info link is offered only after registration (status 1); the other statuses hide
        // it.
        if (offlineInfo.getRegisterStatus() == 1) {
            registerInfoView.setVisibility(View.VISIBLE);
            registerInfoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LectureRouter.openCarInfo(getActivity(), kePrefix, lectureId);
                }
            });
        } else {
            registerInfoView.setVisibility(View.GONE);
        }
        // Each line gets a fixed label prefix; the time line shows the range from register start
        // time to register end time, formatted by DateTimeUtil.
        registerTimeView.setText("时间：" +
                DateTimeUtil.formatFullRange(offlineInfo.getRegisterStartTime(), offlineInfo.getRegisterEndTime()));
        registerAddressView.setText("地点：" +
                offlineInfo.getRegisterAddress());
    }

    private void updateQrCodeView() {
        registerQrCodeContainer.setVisibility(View.VISIBLE);
        // For status -1 or 1 a fixed drawable is shown and 0 shows the decoded bitmap. Any other
        // status makes the container visible but leaves the image as it was.
        switch (offlineInfo.getRegisterStatus()) {
            case -1:
                qrCodeView.setImageResource(2130839244);
                break;
            case 0:
                qrCodeView.setImageBitmap(qrBitmap);
                break;
            case 1:
                qrCodeView.setImageResource(2130839245);
                break;
            default:
                break;
        }
    }

    private void showLoadFailure() {
        // A null offlineInfo means the info request itself failed, so there is nothing to show.
        // Otherwise only the QR step failed and the arrangement text is still shown.
        if (offlineInfo == null) {
            registerArrangementContainer.setVisibility(View.GONE);
        } else {
            updateRegisterInfo();
        }
        registerQrCodeContainer.setVisibility(View.GONE);
    }

    private void showErrorDialog() {
        // Stopping the refresh first keeps the 30-second cycle from running, and possibly raising
        // more errors, behind the dialog.
        cancelRefresh();
        mContextDelegate.showDialog(ErrorDialog.class);
    }

    private void scheduleRefresh() {
        // Posts what 1 after 30 * 1000 = 30000 ms; handleMessage calls this again each time, which
        // makes the refresh repeat.
        handler.sendMessageDelayed(handler.obtainMessage(1), 30 * 1000);
    }

    private void cancelRefresh() {
        handler.removeMessages(1);
    }

    // Alert dialog used for every QR and result error on this page: a fixed message, the confirm
    // string as the positive label, and null for the negative label.
    public static class ErrorDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return buildMessage();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return buildNegativeLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return buildPositiveLabel();
        }

        protected String buildMessage() {
            return "由于网络繁忙导致发生错误,请返回上一级页面并再次进入当前页面重新扫码";
        }

        protected String buildPositiveLabel() {
            return getString(R.string.confirm);
        }

        protected String buildNegativeLabel() {
            return null;
        }
    }

    // Shown after enrollment is confirmed. The confirm button dismisses the dialog and opens car
    // info for the lecture; cancel only dismisses it.
    public static class RegisterSuccDialog extends FbDialogFragment {
        private long lectureId;
        private String coursePrefix;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Requires the arguments bundle built in queryRegisterResult; getArguments returns
            // null when the dialog is shown without one.
            coursePrefix = getArguments().getString("keCourseSetPrefix");
            lectureId = getArguments().getLong("lecture_id");
        }

        @Override
        protected Dialog innerCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getFbActivity(), R.style.Fb_Dialog);
            View root = LayoutInflater.from(getFbActivity()).inflate(2130968831, null);
            dialog.setContentView(root);
            // The fragment's current cancelable flag is applied both to the Dialog and to the
            // fragment, so the two stay consistent.
            dialog.setCancelable(isCancelable());
            setCancelable(isCancelable());

            TextView confirm = ((TextView) root.findViewById(R.id.confirm));
            confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    LectureRouter.openCarInfo(getActivity(), coursePrefix, lectureId);
                }
            });

            root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            return dialog;
        }
    }
}
