/*
 * Collects a lecture attendee's name, gender, phone, ID number, nation and, for template 2, a
 * ticket number. It saves them with SaveUserContentInfoRequest and returns the saved
 * LectureUserInfo to the caller as the "user_info" extra with RESULT_OK. The routed parameters
 * must supply a non-empty kePrefix and a positive lectureId, or the screen closes at once. The
 * nation list is fetched first, and only after it arrives are any passed-in values copied into the
 * form, so the spinner has options to select from. collectUserInfo writes the form into the shared
 * lectureUserInfo object, and validateUserInfo checks it both on submit and on back press; leaving
 * with incomplete data goes through LackUserInfoDialog.
 */
package com.vallenix.truman.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.pay.api.NationListApi;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.pay.dialog.LackUserInfoDialog;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.xianxia.view.NationSpinner;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.EditTextValidator;
import unnamed.SaveUserContentInfoRequest;
import unnamed.UiUtils;

@Route("/lecture/offline/user/info")
public class OfflineUserInfoActivity extends BaseActivity {
    @RequestParam
    private long lectureId;
    @RequestParam
    private String kePrefix;
    @RequestParam
    private int templateId;
    /**
     * Passed in by the caller when existing info is edited; otherwise collectUserInfo creates it.
     * The same instance is filled from the form, sent to the server and returned in the result
     * intent.
     */
    @RequestParam
    private LectureUserInfo lectureUserInfo;
    @BindView(R.id.submit_btn)
    TextView submitView;
    @BindView(R.id.user_name)
    EditText userNameView;
    @BindView(R.id.radio_group)
    RadioGroup genderGroupView;
    @BindView(R.id.gender_male)
    RadioButton genderMaleView;
    @BindView(R.id.gender_female)
    RadioButton genderFemaleView;
    @BindView(R.id.nation_spinner)
    NationSpinner nationSpinner;
    @BindView(R.id.user_phone)
    EditText userPhoneView;
    @BindView(R.id.ticket_container)
    ViewGroup tickerContainer;
    @BindView(R.id.user_ticket)
    EditText ticketView;
    @BindView(R.id.user_id)
    EditText idNumberView;
    /**
     * Replaced by the list that NationListApi returns and then handed to the spinner.
     */
    private List<String> nations = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return 2130968692;
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.white_default;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both routed values are needed to build the save request, so a zero or negative lectureId
        // or an empty prefix is treated as an illegal call and the screen closes.
        if (StringUtils.isEmpty(kePrefix) || lectureId <= 0) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
            return;
        }

        // Each watched field shows its text at 13sp while empty and at 16sp once it has text.
        addTextSizeWatcher(userNameView);
        addTextSizeWatcher(userPhoneView);
        addTextSizeWatcher(idNumberView);
        addTextSizeWatcher(ticketView);

        // Only template 2 shows the ticket-number row, and the same check decides whether the
        // ticket number is collected and validated.
        if (templateId == 2) {
            tickerContainer.setVisibility(View.VISIBLE);
        }
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // collectUserInfo returns the lectureUserInfo field itself, so the request built
                // below sends exactly the values validated here.
                LectureUserInfo userInfo = collectUserInfo();
                // Passing true makes validation show a toast for the first missing field.
                if (validateUserInfo(userInfo, true)) {
                    new SaveUserContentInfoRequest(kePrefix, lectureId, lectureUserInfo){
                        @Override
                        protected void onSuccess(Void result) {
                            super.onSuccess(result);
                            UiUtils.showToast("个人信息信息保存成功");
                            Intent resultIntent = new Intent();
                            // lectureUserInfo now holds the submitted values, so the caller
                            // receives what was saved.
                            resultIntent.putExtra("user_info", OfflineUserInfoActivity.this.lectureUserInfo);
                            setResult(Activity.RESULT_OK, resultIntent);
                            finish();
                        }

                        @Override
                        public void onFailed(int responseCode, String responseMsg) {
                            super.onFailed(responseCode, responseMsg);
                            // On failure the screen stays open with the form intact, so the user
                            // can submit again.
                            UiUtils.showToast("上传个人信息失败：" + responseMsg);
                        }
                    }.call(getActivity());
                }
            }
        });
        loadNations();
    }

    @Override
    public void onBackPressed() {
        // The return value is ignored because collectUserInfo updates the lectureUserInfo field in
        // place, and the next line validates that field. Validation runs without toasts here, and
        // an incomplete form opens LackUserInfoDialog instead of leaving.
        collectUserInfo();
        if (!validateUserInfo(lectureUserInfo, false)) {
            mContextDelegate.showDialog(LackUserInfoDialog.class);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_CANCELED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        String action = intent.getAction();
        // A cancel of the LackUserInfoDialog shown by this activity closes the screen without
        // saving or setting a result.
        if (action.equals("DIALOG_CANCELED")) {
            DialogButtonClickIntent dialogBtnClickIntent = new DialogButtonClickIntent(intent);
            if (dialogBtnClickIntent.isShownBy(this, LackUserInfoDialog.class)) {
                finish();
            }
        }
    }

    /**
     * Called only from loadNations, after the spinner has data and only when info was passed in.
     * Gender 0 checks the male button and 1 the female button; any other value leaves both
     * unchecked.
     */
    private void fillUserInfo() {
        userNameView.setText(lectureUserInfo.getName());
        userPhoneView.setText(lectureUserInfo.getPhone());
        idNumberView.setText(lectureUserInfo.getIdNumber());
        ticketView.setText(lectureUserInfo.getTicketNumber());

        if (lectureUserInfo.getGender() == 0) {
            genderMaleView.setChecked(true);
        } else if (lectureUserInfo.getGender() == 1) {
            genderFemaleView.setChecked(true);
        }

        nationSpinner.setSelected(lectureUserInfo.getNation());
    }

    private void loadNations() {
        new NationListApi(){
            @Override
            protected void onSuccess(NationListApi.ApiResult result) {
                super.onSuccess(result);
                // A null result is handled like a failed load: nation is a required field and no
                // options would be available, so the screen closes.
                if (result != null) {
                    nations = result.getDatas();
                    nationSpinner.setData(nations);

                    if (lectureUserInfo != null) {
                        fillUserInfo();
                    }
                } else {
                    UiUtils.showToast(R.string.load_data_fail);
                    finish();
                }
            }

            @Override
            protected void onFailed(ApiCallException error) {
                super.onFailed(error);
                UiUtils.showToast(R.string.load_data_fail);
                finish();
            }
        }.call(this);
    }

    /**
     * Checks fields in a fixed order (name, gender, phone, ID number, ticket number for template 2
     * only, nation) and stops at the first one that is empty or invalid, so each call shows at
     * most one toast. Gender must be exactly 0 or 1. Returns true only when every check passes;
     * null input returns false with no toast.
     */
    private boolean validateUserInfo(LectureUserInfo userInfo, boolean showToast) {
        boolean result = false;
        if (userInfo == null) {
            return false;
        }

        if (StringUtils.isEmpty(userInfo.getName())) {
            if (showToast) {
                UiUtils.showToast("请填写姓名");
            }
        } else if (userInfo.getGender() != 0 && userInfo.getGender() != 1) {
            if (showToast) {
                UiUtils.showToast("请选择性别");
            }
        } else if (StringUtils.isEmpty(userInfo.getPhone())) {
            if (showToast) {
                UiUtils.showToast("请输入手机号");
            }
        } else if (StringUtils.isEmpty(userInfo.getIdNumber())) {
            if (showToast) {
                UiUtils.showToast("请输入身份证号");
            }
        } else if (templateId == 2 && StringUtils.isEmpty(userInfo.getTicketNumber())) {
            if (showToast) {
                UiUtils.showToast("请输入准考证号");
            }
        } else if (StringUtils.isEmpty(userInfo.getNation())) {
            if (showToast) {
                UiUtils.showToast("请选择民族");
            }
        } else {
            result = true;
        }
        return result;
    }

    /**
     * Creates the target object if none was passed in, then overwrites it from the form. The
     * ticket number is read only for template 2, so other templates keep whatever value the object
     * already had. Gender is set only when a radio button is checked; with neither checked the
     * previous value stays, and validation decides whether it is 0 or 1.
     */
    private LectureUserInfo collectUserInfo() {
        if (lectureUserInfo == null) {
            lectureUserInfo = new LectureUserInfo();
        }
        lectureUserInfo.setName(EditTextValidator.getText(userNameView));
        lectureUserInfo.setPhone(EditTextValidator.getText(userPhoneView));
        lectureUserInfo.setIdNumber(EditTextValidator.getText(idNumberView));

        if (templateId == 2) {
            lectureUserInfo.setTicketNumber(EditTextValidator.getText(ticketView));
        }
        lectureUserInfo.setNation(nationSpinner.getCurrSelected());

        if (genderMaleView.isChecked()) {
            lectureUserInfo.setGender(0);
        } else if (genderFemaleView.isChecked()) {
            lectureUserInfo.setGender(1);
        }
        return lectureUserInfo;
    }

    private void addTextSizeWatcher(final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: typing a first character takes the length from 0 to 1 and grows the
                // text to 16sp; deleting the last character brings it back to 13sp.
                if (s.length() == 0) {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
