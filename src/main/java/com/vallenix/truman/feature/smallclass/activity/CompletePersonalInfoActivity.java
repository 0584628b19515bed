/*
 * A routed form page where a learner of one lecture enters name, gender, ethnic group, phone, ID
 * number and applicant district. If a personalInfo request parameter is passed, the page only
 * shows those values read-only. Otherwise it loads the nation and district lists in the
 * background, fills three spinners, and validates the form on submit before showing
 * ConfirmInfoDialog with the built record. The activity listens for the dialog's DIALOG_CANCELED
 * broadcast, and on that it sends the record with SmallClassInfoRequest and closes on success. The
 * static lists are shared by all instances: loadData replaces them, and initSpinners and
 * buildPersonalInfo read them.
 */
package com.vallenix.truman.feature.smallclass.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.module.pay.api.NationListApi;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.xianxia.view.NationSpinner;
import com.vallenix.truman.feature.smallclass.api.ApplicantDistrictListApi;
import com.vallenix.truman.feature.smallclass.data.SmallClassApplicantDistrict;
import com.vallenix.truman.feature.smallclass.data.SmallClassPersonalInfo;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CollectionUtil;
import unnamed.DialogButtonClickIntent;
import unnamed.EditTextValidator;
import unnamed.GsonUtils;
import unnamed.PageNavigator;
import unnamed.SmallClassInfoRequest;
import unnamed.SpanUtils2;
import unnamed.StringUtils2;
import unnamed.UiUtils;

/**
 * kePrefix and lectureId come from this path; lectureId is also checked in onCreate and sent as
 * the record's contentId.
 */
@Route("/{kePrefix}/lecture/{lectureId}/smallclass/complete/info")
public class CompletePersonalInfoActivity extends BaseActivity {
    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;

    @ViewId(R.id.scroll_view)
    private NestedScrollView scrollView;
    @ViewId(R.id.instruction)
    private TextView instructionView;
    @ViewId(R.id.name)
    private EditText userNameView;
    @ViewId(R.id.sex)
    private NationSpinner userSexSpinner;
    @ViewId(R.id.filled_sex)
    private TextView filledUserSexView;
    @ViewId(R.id.nation)
    private NationSpinner userNationSpinner;
    @ViewId(R.id.filled_nation)
    private TextView filledUserNationView;
    @ViewId(R.id.phone)
    private EditText userPhoneNumberView;
    @ViewId(R.id.id_number)
    private EditText userIdNumberView;
    @ViewId(R.id.applicant_district)
    private NationSpinner userApplicantDistrictSpinner;
    @ViewId(R.id.filled_applicant_district)
    private TextView filledUserApplicantDistrictView;
    @ViewId(R.id.submit)
    private Button submitBtn;

    /**
     * Static, so lists loaded by one instance remain for later instances until loadData replaces
     * them.
     */
    private static List<String> nationList = new ArrayList<String>();
    private static List<SmallClassApplicantDistrict> districtList = new ArrayList<SmallClassApplicantDistrict>();
    /**
     * Fixed order of the two gender labels; buildPersonalInfo maps the first to 0 and anything
     * else to 1.
     */
    private static List<String> sexList = new ArrayList<String>();
    @RequestParam
    private SmallClassPersonalInfo personalInfo;

    static {
        sexList.add("男");
        sexList.add("女");
    }

    static List getDistricts() {
        return districtList;
    }

    static List setNations(List nations) {
        nationList = nations;
        return nations;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or non-positive lecture id stops setup here, so no instruction text, no data
        // load and no spinners are prepared.
        if (lectureId <= 0) {
            illegalCall();
            return;
        }

        setupInstruction();
    }

    /**
     * Builds the instruction text from plain, clickable and red-colored parts. It then chooses
     * between read-only display and loading data for a fresh form.
     */
    private void setupInstruction() {
        // 设置instruction
        SpannableStringBuilder sb = new SpannableStringBuilder("填写说明：请笔试协议班学员认真填写如下个人信息，为保证");
        SpannableString agreementSpan = new SpannableString("《青禾笔试协议班退费协议》");
        // 精细部分定制，带下划线的链接，蓝色链接
        agreementSpan.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Opens the agreement page for the same kePrefix and lectureId.
                PageNavigator.openSmallClassAgreement(
                        getActivity(), kePrefix, lectureId, false, 0);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xff0099ff);
                ds.setUnderlineText(true);
            }
        }, 0, agreementSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        sb.append(agreementSpan);
        sb.append("正常生效，");
        sb.append(SpanUtils2.createColorResSpan(getBaseContext(), "请输入你真实、有效的个人信息，并且与参加的目标考试信息一致，" +
                "确认后不可修改。", R.color.red_default));
        sb.append("\n(说明：关于您的个人信息，将被严格保密，不会用于除青禾协议班之外的任何用途)");

        instructionView.setText(sb, TextView.BufferType.SPANNABLE);
        // A ClickableSpan only receives taps when the TextView has LinkMovementMethod set.
        instructionView.setMovementMethod(LinkMovementMethod.getInstance());

        // A passed-in record means the info was already filled, so no network load is needed.
        if (personalInfo != null) {
            fillPersonalInfo();
        } else {
            loadData();
        }
    }

    private void loadData() {
        // Both lists are fetched in sequence on a background thread. The nations are stored before
        // the district call, so a failed district load still leaves the new nation list in place.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    NationListApi.ApiResult result = new NationListApi().syncCall(getActivity());
                    if (result == null || CollectionUtil.isEmpty(result.getDatas())) {
                        return false;
                    }
                    CompletePersonalInfoActivity.setNations(result.getDatas());

                    ApplicantDistrictListApi.ApiResult result1 = new ApplicantDistrictListApi(kePrefix, lectureId)
                            .syncCall(getActivity());
                    if (result1 == null || CollectionUtil.isEmpty(result1.getDatas())) {
                        return false;
                    }
                    districtList = result1.getDatas();
                    // The district list was just checked as non-empty, so this returns true here.
                    return !CollectionUtil.isEmpty(getDistricts());

                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
                // After a CancelException or ApiCallException the task returns false, so the page
                // shows a toast and closes.
                return false;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                // doInBackground returns a non-null Boolean on every path, so unboxing here cannot
                // see null.
                if (!aBoolean) {
                    UiUtils.showToast("网络问题，请稍后再试");
                    finish();
                } else {
                    initSpinners();
                }
            }
        }.execute();
    }

    /**
     * Read-only mode: each text field is grayed and disabled, each spinner is swapped for its
     * "filled" TextView, and the submit button is removed. adjustSoftInput(true) sets the window
     * to keep the keyboard hidden.
     */
    private void fillPersonalInfo() {
        adjustSoftInput(true);

        userNameView.setText(personalInfo.getName());
        userNameView.setTextColor(getResources().getColor(R.color.text_gray_light));
        userNameView.setEnabled(false);

        userSexSpinner.setVisibility(View.GONE);
        filledUserSexView.setVisibility(View.VISIBLE);
        // Gender 0 shows the first label and 1 the second; any other value leaves the filled text
        // unset.
        if (personalInfo.getGender() == 0) {
            filledUserSexView.setText("男");
        } else if (personalInfo.getGender() == 1) {
            filledUserSexView.setText("女");
        }

        userNationSpinner.setVisibility(View.GONE);
        filledUserNationView.setVisibility(View.VISIBLE);
        filledUserNationView.setText(personalInfo.getNation());

        userPhoneNumberView.setText(personalInfo.getPhone());
        userPhoneNumberView.setTextColor(getResources().getColor(R.color.text_gray_light));
        userPhoneNumberView.setEnabled(false);

        userIdNumberView.setText(personalInfo.getIdNumber());
        userIdNumberView.setTextColor(getResources().getColor(R.color.text_gray_light));
        userIdNumberView.setEnabled(false);

        userApplicantDistrictSpinner.setVisibility(View.GONE);
        filledUserApplicantDistrictView.setVisibility(View.VISIBLE);
        // extraInfo holds the district as JSON, in the form written by
        // SmallClassApplicantDistrict.writeJson in buildPersonalInfo; only its position name is
        // shown.
        String s = personalInfo.getExtraInfo();
        SmallClassApplicantDistrict requestDistrict = GsonUtils
                .getGson().fromJson(s, SmallClassApplicantDistrict.class);
        filledUserApplicantDistrictView.setText(requestDistrict.getPositionName());

        submitBtn.setVisibility(View.GONE);
    }

    /**
     * Fills the spinners from sexList, nationList and the district position names in districtList
     * order, then wires popup behavior and submit validation.
     */
    private void initSpinners() {
        userSexSpinner.setHint("（请选择你的性别）");
        userSexSpinner.setData(sexList);

        userNationSpinner.setHint("（请选择你的民族）");
        userNationSpinner.setData(nationList);

        userApplicantDistrictSpinner.setHint("（选择报考省区，必选）");
        List<String> datas = new ArrayList<String>();
        for (SmallClassApplicantDistrict district : districtList) {
            datas.add(district.getPositionName());
        }
        userApplicantDistrictSpinner.setData(datas);

        // Each spinner's open callback closes the other two popups so only one is open at a time.
        // It also scrolls to the bottom and hides the keyboard.
        userSexSpinner.setPopupWindowStatusListener(new NationSpinner.NationPopupListener() {
            @Override
            public void onPopupOpened() {
                userNationSpinner.dismissPopup();
                userApplicantDistrictSpinner.dismissPopup();
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                hideKeyboard();
            }

            @Override
            public void onPopupClosed() {
            }
        });

        userNationSpinner.setPopupWindowStatusListener(new NationSpinner.NationPopupListener() {
            @Override
            public void onPopupOpened() {
                userSexSpinner.dismissPopup();
                userApplicantDistrictSpinner.dismissPopup();
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                hideKeyboard();
            }

            @Override
            public void onPopupClosed() {
            }
        });

        userApplicantDistrictSpinner.setPopupWindowStatusListener(new NationSpinner.NationPopupListener() {
            @Override
            public void onPopupOpened() {
                userSexSpinner.dismissPopup();
                userNationSpinner.dismissPopup();
                scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                hideKeyboard();
            }

            @Override
            public void onPopupClosed() {
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks short-circuit in on-screen order, so only the first failing field
                // gets its message. The dialog is shown only if every field passes.
                if (EditTextValidator.validateNickname(userNameView) &&
                        checkSpinner(userSexSpinner, "请选择你的性别") &&
                        checkSpinner(userNationSpinner, "请选择你的民族") &&
                        EditTextValidator.validatePhone(userPhoneNumberView) &&
                        EditTextValidator.validateIdCard(userIdNumberView) &&
                        checkSpinner(userApplicantDistrictSpinner, "请选择报考省区")) {

                    // show the filled data in a dialog for confirmation
                    Bundle data = new Bundle();
                    // buildPersonalInfo also overwrites the personalInfo field; the key must match
                    // the one ConfirmInfoDialog reads in onCreate.
                    data.putParcelable("personal.info.toConfirm", buildPersonalInfo());
                    mContextDelegate.showDialog(ConfirmInfoDialog.class, data);
                }
            }
        });
    }

    /**
     * An unselected spinner shows the given hint as a toast and takes focus; the method returns
     * true only when something is selected.
     */
    private static boolean checkSpinner(NationSpinner spinner, String hint) {
        if (!spinner.isSelected()) {
            UiUtils.showToast(hint);
            spinner.requestFocus();
            return false;
        }
        return true;
    }

    private void hideKeyboard() {
        adjustSoftInput(false);
    }

    /**
     * true switches the window's soft input mode to always-hidden. false hides the keyboard
     * through InputMethodManager with the name field's window token, but only while the input
     * method reports itself active.
     */
    private void adjustSoftInput(boolean hide) {
        if (hide) {
            //强制隐藏键盘
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (imm.isActive()) {
                    //强制隐藏键盘
                    imm.hideSoftInputFromWindow(userNameView.getWindowToken(), 0);
                }
            }
        }
    }

    /**
     * Rebuilds the record from the current form, not from the dialog's copy. Success closes the
     * page; failure shows the server message and leaves the form as it was.
     */
    private void submitInfo() {
        new SmallClassInfoRequest(kePrefix, buildPersonalInfo()) {
            @Override
            protected void onSuccess(Boolean msg) {
                boolean success = msg;
                super.onSuccess(success);
                finish();
            }

            @Override
            public void onFailed(int status, String msg) {
                super.onFailed(status, msg);
                UiUtils.showToast(msg);
            }
        }.call(getActivity());
    }

    /**
     * Example: selecting the second gender label gives gender 1, and no selection gives -1.
     * contentType is always 1 and contentId is lectureId as a string.
     */
    private SmallClassPersonalInfo buildPersonalInfo() {
        personalInfo = new SmallClassPersonalInfo();
        personalInfo.setContentId(String.valueOf(lectureId));
        personalInfo.setContentType(1);
        personalInfo.setName(EditTextValidator.getText(userNameView));
        personalInfo.setIdNumber(EditTextValidator.getText(userIdNumberView));
        personalInfo.setPhone(EditTextValidator.getText(userPhoneNumberView));
        personalInfo.setNation(userNationSpinner.getCurrSelected());
        if (StringUtils2.isEmpty(userSexSpinner.getCurrSelected())) {
            personalInfo.setGender(-1);
        } else {
            personalInfo.setGender(userSexSpinner.getCurrSelected().equals("男") ? 0 : 1);
        }

        final String s = userApplicantDistrictSpinner.getCurrSelected();
        SmallClassApplicantDistrict requestDistrict = null;
        // The selected name is matched back to a district by equality, and the first match wins if
        // names repeat. With no match, extraInfo is null.
        for (SmallClassApplicantDistrict district : districtList) {
            if (district.getPositionName().equals(s)) {
                requestDistrict = district;
                break;
            }
        }
        personalInfo.setExtraInfo(requestDistrict == null ? null : requestDistrict.writeJson());

        return personalInfo;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complete_personal_info;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds DIALOG_CANCELED to the receivers already configured by the base class.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_CANCELED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        boolean handled = false;
        // The confirm dialog puts the submit label on its negative button. A DIALOG_CANCELED
        // broadcast counts here only when ConfirmInfoDialog was shown by this activity; all other
        // broadcasts go to the base class.
        if (intent.getAction().equals("DIALOG_CANCELED")) {
            DialogButtonClickIntent i = new DialogButtonClickIntent(intent);
            if (i.isShownBy(this, ConfirmInfoDialog.class)) {
                handled = true;
                submitInfo();
            }
        }

        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    /**
     * Shows the record passed in its arguments for a final check. Its button labels are placed so
     * the negative button submits and the positive one returns to editing.
     */
    public static class ConfirmInfoDialog extends FbAlertDialogFragment {

        private SmallClassPersonalInfo info;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Reads the record put under "personal.info.toConfirm" by the submit click handler.
            info = getArguments().getParcelable("personal.info.toConfirm");
        }

        @Override
        protected String getTitle() {
            return "填写信息确认";
        }

        @Override
        protected CharSequence getMessage() {
            return buildMessage();
        }

        protected String buildMessage() {
            // Gender 0 shows the first label and every other value shows the second. The district
            // name is read by parsing extraInfo back from JSON.
            return String.format("\t\t\t\t请再次确认填写的个人信息真实、有效，且与参加的目标考试信息一致，确认后将不可修改。\n\n" +
                            "姓名：%s\n" +
                            "性别：%s\n" +
                            "民族：%s\n" +
                            "手机号码：%s\n" +
                            "身份证号：%s\n" +
                            "报考省区：%s",
                    info.getName(),
                    info.getGender() == 0 ? "男" : "女",
                    info.getNation(),
                    info.getPhone(),
                    info.getIdNumber(),
                    GsonUtils.getGson().fromJson(info.getExtraInfo(), SmallClassApplicantDistrict.class)
                            .getPositionName());
        }

        /**
         * The negative button carries the submit label, which is why the activity submits on the
         * cancel broadcast.
         */
        @Override
        protected CharSequence getNegativeButtonLabel() {
            return confirmLabel();
        }

        protected String confirmLabel() {
            return "确认提交";
        }

        /**
         * The positive button carries the "modify again" label.
         */
        @Override
        protected CharSequence getPositiveButtonLabel() {
            return modifyLabel();
        }

        protected String modifyLabel() {
            return "再次修改";
        }
    }
}
