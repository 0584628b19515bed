/*
 * Shows shuttle details for a registered lecture. onCreate rejects a non-positive lectureId, then
 * sends one asynchronous RegisterInfoRequest for kePrefix and lectureId. On success the result is
 * stored and rendered as bus number with licence plate, seat number and staff phone. A failed
 * request or a null result hides both instruction containers and shows the error tip instead. No
 * retry is made.
 */
package com.vallenix.android.uni.feature.xianxia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.xianxia.data.RegisterInfo;

import unnamed.ApiCallException;
import unnamed.RegisterInfoRequest;

@Route({"/{kePrefix}/lecture/{lectureId}/xianxia/car/info"})
public class RegisterInfoActivity extends BaseActivity {
    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;

    @ViewId(2131821247)
    private TextView loadErrorTipView;
    @ViewId(2131821248)
    private ViewGroup instructionTitleContainer;
    @ViewId(2131821249)
    private ViewGroup instructionItemContainer;
    @ViewId(2131821250)
    private TextView busNumberView;
    @ViewId(2131821251)
    private TextView seatNumberView;
    @ViewId(2131821252)
    private TextView phoneNumberView;

    private RegisterInfo registerInfo;

    @Override
    protected int getLayoutId() {
        return 2130968705;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A lectureId of 0 or below stops the page through illegalCall before any request is sent.
        if (lectureId <= 0) {
            illegalCall();
            return;
        }

        loadRegisterInfo();
    }

    private void loadRegisterInfo() {
        new RegisterInfoRequest(kePrefix, lectureId) {

            @Override
            protected void onSuccess(RegisterInfo info) {
                super.onSuccess(info);
                registerInfo = info;
                showRegisterInfo();
            }

            @Override
            protected void onFailed(ApiCallException exception) {
                super.onFailed(exception);
                showLoadError();
            }
        }.call(getActivity());
    }

    private void showRegisterInfo() {
        // A successful call that returns null is shown the same way as a failed call.
        if (registerInfo == null) {
            showLoadError();
        } else {
            loadErrorTipView.setVisibility(View.GONE);
            instructionTitleContainer.setVisibility(View.VISIBLE);
            instructionItemContainer.setVisibility(View.VISIBLE);
            // For example, bus number 12 and licence A1 give the text 12号车（A1）.
            busNumberView.setText(registerInfo.getShuttleBusNumber() + "号车" + "（"
                    + registerInfo.getShuttleBusLicenseNumber() + "）");
            // String.valueOf turns the seat and phone values into text before they are set.
            seatNumberView.setText(String.valueOf(registerInfo.getShuttleBusSeatNumber()));
            phoneNumberView.setText(String.valueOf(registerInfo.getAcademicStaffPhone()));
        }
    }

    private void showLoadError() {
        loadErrorTipView.setVisibility(View.VISIBLE);
        instructionTitleContainer.setVisibility(View.GONE);
        instructionItemContainer.setVisibility(View.GONE);
    }
}
