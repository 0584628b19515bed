/*
 * Runs the checkout screen for one lecture: it loads or receives the lecture, shows its price, an
 * optional delivery address and optional attendee details, then creates an order and pays it
 * through WeChat, Alipay or a free-order request. Clicks and network callbacks run on the main
 * thread. Order creation and payment signing run on an AsyncTask or plain threads, which report
 * back by posting codes to a single Handler on the main looper. Results arrive through
 * onActivityResult for the address, agreement and user-info pages, through a local broadcast for
 * WeChat, and through the string returned by AlipayPayTask. A reported success from either channel
 * is confirmed by a server pay-status query before the screen finishes.
 */
package com.vallenix.android.module.pay.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.address.api.AddressDefaultApi;
import com.vallenix.android.module.address.data.Address;
import com.vallenix.android.module.pay.api.PayStatusApi;
import com.vallenix.android.module.pay.data.LectureUserInfo;
import com.vallenix.android.module.pay.data.PayAlipayInfo;
import com.vallenix.android.module.pay.data.PayOrder;
import com.vallenix.android.module.pay.data.PayWeixinInfo;
import com.vallenix.android.module.pay.dialog.InputUserInfoDialog;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Random;

import unnamed.AlipayOrderRequest;
import unnamed.AlipayPayTask;
import unnamed.AlipayResult;
import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CreateOrderRequest;
import unnamed.DialogButtonClickIntent;
import unnamed.FreePayRequest;
import unnamed.LectureRequest;
import unnamed.LectureUserInfoRequest;
import unnamed.AppLogger;
import unnamed.PayConfig;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ServerException;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.UserInfoTemplateRequest;
import unnamed.WeixinOrderRequest;

@Deprecated
public class PayActivity extends BaseActivity {

    /**
     * Log tag for the AppLogger debug lines written by the payment threads.
     */
    private static final String TAG = PayActivity.class.getName();

    /**
     * Path variable used as the first segment of every request and route URL this screen builds.
     */
    @PathVariable
    private String kePrefix;

    @BindView(R.id.pay_address_area)
    ViewGroup addressArea;
    @BindView(R.id.address_add)
    ViewGroup addAddressView;
    @BindView(R.id.address_detail_area)
    ViewGroup addressDetailArea;
    @BindView(R.id.address_name_and_phone)
    TextView addressNameAndPhoneView;
    @BindView(R.id.address_detail)
    TextView addressDetailView;
    @BindView(R.id.pay_product_name)
    TextView productNameView;
    @BindView(R.id.pay_product_money)
    TextView productMoneyView;
    @BindView(R.id.pay_total_money)
    TextView totalMoneyView;
    @BindView(R.id.pay_channel_group)
    RadioGroup payChannelGroup;
    @BindView(R.id.pay_btn)
    View payBtn;
    @BindView(R.id.pay_channel_area)
    ViewGroup payChannelArea;

    @BindView(R.id.pay_user_info_area)
    View userInfoArea;
    @BindView(R.id.user_info_tips_view)
    TextView userInfoTipsView;

    /**
     * Either this object or a nonzero lectureId must arrive; when only the id comes, loadLecture
     * fills this field.
     */
    @RequestParam
    private Lecture lecture;
    @PathVariable
    long lectureId;

    /**
     * When true, the lecture needs attendee name, phone and ID number before payment, and onCreate
     * loads both the saved info and its template.
     */
    @RequestParam
    private boolean hasUserInfo;
    /**
     * Filled by UserInfoTemplateRequest and stays 0 until that request succeeds; only 2 and 3 pass
     * the pay button and openUserInfoPage.
     */
    private int templateId;
    private LectureUserInfo lectureUserInfo;

    @RequestParam
    private String from;

    /**
     * Chosen delivery address; null means none, which blocks payment for lectures that require an
     * address.
     */
    private Address address;
    /**
     * Written by the order task before the order is created (0 when the lecture needs no address)
     * and reused later by ConfirmOrderTask for free orders.
     */
    private long addressId;

    private LectureRequest lectureRequest;

    private Handler handler;
    /**
     * At most one order-creation task is kept; dispatchPay and onStop cancel the previous one.
     */
    private AsyncTask orderTask;
    private CountDownTimer payCountDownTimer;
    private long payOrderId;
    private PayOrder payOrder;
    /**
     * Prepay id of the WeChat request sent last; the result receiver drops any broadcast carrying
     * another prepay id.
     */
    private String wechatPrepayId;
    /**
     * Holds the checked radio button id and starts at the WeChat id; startAlipay sends every other
     * id to Alipay.
     */
    private int payChannel = R.id.pay_channel_weixin;
    /**
     * Counts failed order creations and payments; above 1 it widens the random pre-order delay for
     * type 4 lectures from 1–5 to 1–15 seconds.
     */
    private int retryCount = 0;
    /**
     * Stays false until the default-address request finishes, so showAddress keeps the area hidden
     * while loading.
     */
    private boolean addressLoaded = false;
    /**
     * Set from the agreement page's result (request code 12); startPay keeps routing there while
     * this is false and the lecture needs an agreement.
     */
    private boolean agreementChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With neither a lecture object nor an id nothing can be loaded, so the call is rejected
        // before any receiver or listener is set up.
        if (lecture == null && lectureId == 0) {
            illegalCall();
            return;
        }

        // Registered before any payment can start, so a WeChat result broadcast always has a
        // listener; onDestroy unregisters it.
        IntentFilter intentFilter = new IntentFilter("pay.weixin");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(payResultReceiver, intentFilter);

        // The handler must exist before the pay button is wired, because startPay posts
        // START_GENERATING_ORDER to it.
        initHandler();
        bindClickListeners();

        // Without a lecture object the whole lecture is fetched and loadLecture chains the address
        // load; with one, the id is taken from it and the screen is filled at once.
        if(lecture == null) {
            // 加载课程信息
            loadLecture();
        } else {
            lectureId = lecture.getId();
            showLectureInfo();
            if (lecture.isHasAddress()) {
                // 加载默认地址
                loadDefaultAddress();
            }
        }
        if(hasUserInfo) {
            loadUserInfoAndTemplate();
        }

        // Builds the buy URL for this lecture with the request parameters as a query string and
        // routes to it; wechatPrepayId is still null here. With prefix "abc" and id 7 the path is
        // /abc/lecture/buy/7?...
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("lecture", lecture);
        params.put("hasUserInfo", hasUserInfo);
        params.put("from", from);
        params.put("weixinId", wechatPrepayId);
        String url = String.format("/%s/lecture/buy/%s?%s", kePrefix, lectureId, Router.toQueryString(params));
        Router.getInstance().route(this, url);
    }

    @Override
    public void onBackPressed() {
        // The event name depends only on whether the screen was opened from the banner.
        if (isBannerFrom()) {
            Statistics2.getInstance().onEvent(getActivity(), "fb_banner_pay_back");
        } else {
            Statistics2.getInstance().onEvent(getActivity(), "fb_pay_back");
        }
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes to dialog cancel and button broadcasts so onBroadcast can react to
        // InputUserInfoDialog.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_CANCELED", this)
                .addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only a button click on an InputUserInfoDialog shown by this activity opens the info
        // page; cancel broadcasts reach here but match no branch.
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent clickIntent = new DialogButtonClickIntent(intent);
            if (clickIntent.isShownBy(this, InputUserInfoDialog.class)) {
                openUserInfoPage();
            }
        }
    }

    private void openUserInfoPage() {
        // Only templates 2 and 3 have an info page, and request code 13 brings the edited
        // LectureUserInfo back through onActivityResult. Any other value, including 0 while the
        // template request is pending, shows a toast instead.
        if (templateId == 2 || templateId == 3) {
            RouteRequest request = new RouteRequest.Builder()
                    .setUrl("/lecture/offline/user/info")
                    .putParam("kePrefix", kePrefix)
                    .putParam("lectureId", lectureId)
                    .putParam("templateId", templateId)
                    .putParam("lectureUserInfo", lectureUserInfo)
                    .setRequestCode(13).build();
            Router.getInstance().route(getActivity(), request);
        } else {
            UiUtils.showToast("当前版本不支持，请更新客户端");
        }
    }

    /**
     * 添加事件监听
     */
    private void bindClickListeners() {
        // Hidden until showAddress knows whether the lecture needs an address and the default
        // address has loaded.
        addressArea.setVisibility(View.GONE);
        payBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: an unsupported template stops with a toast, then incomplete
                // info opens a dialog, and only then does payment start.
                if(hasUserInfo) {
                    if(!(templateId == 2 || templateId == 3)) {
                        UiUtils.showToast("当前客户端不支持");
                        return;
                    }
                    if(!isUserInfoComplete(lectureUserInfo)) {
                        // The dialog's button broadcast comes back through onBroadcast, which
                        // opens the info page.
                        mContextDelegate.showDialog(InputUserInfoDialog.class);
                        return;
                    }
                }
                startPay();
            }
        });

        payChannelGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                payChannel = checkedId;
            }
        });

        addAddressView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Statistics2.getInstance().onEvent(getBaseContext(), "fb_lecture_pay_address_new");
                // Request code 11 returns the new address through onActivityResult.
                Router.getInstance().route(getActivity(), new RouteRequest.Builder()
                        .setUrl("/user/address/edit")
                        .putParam("mode", 1)
                        .setRequestCode(11).build());
            }
        });

        userInfoArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserInfoPage();
            }
        });

        addressDetailArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Statistics2.getInstance().onEvent(getActivity(), "fb_lecture_class_address");
                // This area is visible only while address is non-null, because showAddress shows
                // it only in that case, so getId() has an object to read. The current id goes to
                // the list page, and the pick comes back on request code 11.
                RouteRequest.Builder builder = new RouteRequest.Builder()
                        .setUrl("/user/address/list")
                        .putParam("mode", 2)
                        .putParam("addressId", address.getId())
                        .setRequestCode(11);
                Router.getInstance().route(getActivity(), builder.build());
            }
        });
    }


    /**
     * 展示课程信息
     */
    private void showLectureInfo() {
        productNameView.setText(lecture.getTitle());
        // The same formatted price fills both the item and the total, since one lecture is the
        // whole order.
        String price = formatPrice(lecture.getPayPrice());
        productMoneyView.setText(price);
        totalMoneyView.setText(price);
        // A free lecture needs no channel choice; startAlipay later routes it to confirmFreePay.
        if (isFreeLecture()) {
            payChannelArea.setVisibility(View.GONE);
        }
        showAddress();
    }


    private static String formatPrice(float value) {
        // The remainder of the price by 0.1 decides the format. A remainder from 0.001 up to
        // 0.099999 keeps two decimals: 12.34f leaves about 0.04 and prints "12.34". Otherwise the
        // shorter branch runs: 12.5 leaves a remainder just under 0.1, and 125 % 10 is 5, so it
        // prints "12.5"; 12.0 does the same but 120 % 10 is 0, so it prints "12".
        if (!(value % 0.1 >= 0.001) || !(value % 0.1 < 0.099999)) {
            // Inside the one-decimal branch, a fractional part that rounds to a nonzero tenth keeps
            // one digit. Otherwise the value is shown as a whole number, with the cast dropping the fraction.
            if (Math.round(value * 10) % 10 != 0) {
                return String.format("%.1f", value);
            }

            return String.valueOf((int) value);

        }
        return String.format("%.2f", value);
    }

    /**
     * 展示地址
     */
    private void showAddress() {
        // The area shows only when the lecture asks for an address and the default-address request
        // has finished.
        if(!lecture.isHasAddress() || !addressLoaded){
            addressArea.setVisibility(View.GONE);
            return;
        }
        addressArea.setVisibility(View.VISIBLE);
        // A null address shows the add-address prompt in place of the detail block.
        if (address == null) {
            addAddressView.setVisibility(View.VISIBLE);
            addressDetailArea.setVisibility(View.GONE);
        } else {
            addAddressView.setVisibility(View.GONE);
            addressDetailArea.setVisibility(View.VISIBLE);
            String nameAndPhone = address.getName() + "    " + address.getPhone();
            addressNameAndPhoneView.setText(nameAndPhone);
            // 处理地址
            String addressContent = "";

            if (!StringUtils.isEmpty(address.getProvince())) {
                addressContent += address.getProvince();
            }
            if (!StringUtils.isEmpty(address.getCity())) {
                addressContent += ("    " + address.getCity());
            }
            if (!StringUtils.isEmpty(address.getCounty())) {
                addressContent += ("    " + address.getCounty());
            }
            if (!StringUtils.isEmpty(address.getAddress())) {
                addressContent += ("    " + address.getAddress());
            }
            addressDetailView.setText(addressContent);
        }
    }

    /**
     * Shows "filled" or "tap to fill" from isUserInfoComplete; the area is hidden when the lecture
     * needs no user info.
     */
    private void showUserInfoState() {
        if(!hasUserInfo) {
            userInfoArea.setVisibility(View.GONE);
        } else {
            userInfoArea.setVisibility(View.VISIBLE);
            if(isUserInfoComplete(lectureUserInfo)) {
                userInfoTipsView.setText("已填写");
            } else {
                userInfoTipsView.setText("点击填写");
            }
        }
    }

    /**
     * Sends two independent requests. Only the info request manages the loading dialog and
     * refreshes the info row; the template id is stored whenever its request succeeds, possibly
     * later.
     */
    private void loadUserInfoAndTemplate() {
        mContextDelegate.showDialog(LoadingDataDialog.class);
        new LectureUserInfoRequest(kePrefix, lectureId) {
            @Override
            protected void onSuccess(LectureUserInfo o) {
                handleUserInfo(o);
            }

            protected void handleUserInfo(LectureUserInfo result) {
                super.onSuccess(result);
                lectureUserInfo = result;
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
                showUserInfoState();
            }
        }.call(getActivity());

        new UserInfoTemplateRequest(kePrefix, lectureId){
            @Override
            protected void onSuccess(Object o) {
                handleTemplateId((Integer) o);
            }

            protected void handleTemplateId(Integer result) {
                super.onSuccess(result);
                templateId = result;
            }
        }.call(getActivity());
    }

    /**
     * Complete means a non-null object with non-empty name, phone and ID number; a null object
     * counts as incomplete.
     */
    private boolean isUserInfoComplete(LectureUserInfo userInfo) {
        return userInfo != null
                && !StringUtils.isEmpty(userInfo.getName())
                && !StringUtils.isEmpty(userInfo.getPhone())
                && !StringUtils.isEmpty(userInfo.getIdNumber());
    }

    /**
     * 加载课程信息
     */
    private void loadLecture() {
        // The refresh dialog stays up across the chained address load, and loadDefaultAddress's
        // onFinish dismisses it.
        mContextDelegate.showDialog(RefreshDataDialog.class);

        // Cancels an earlier lecture request so its callback cannot overwrite the lecture loaded
        // now.
        if (lectureRequest != null) {
            lectureRequest.cancel();
        }
        lectureRequest = new LectureRequest(kePrefix, lectureId) {

            @Override
            protected void onSuccess(Lecture o) {
                handleLecture((Lecture) o);
            }

            protected void handleLecture(Lecture result) {
                super.onSuccess(lecture);
                lecture = result;
                showLectureInfo();
                // Lectures needing an address keep the dialog open and load the default address;
                // the rest dismiss it here.
                if(lecture.isHasAddress()) {
                    loadDefaultAddress();
                } else {
                    mContextDelegate.dismissDialog(RefreshDataDialog.class);
                }
            }

            @Override
            protected void onFailed(ApiCallException e) {
                // Without a lecture nothing can be paid, so a failed load closes the screen with
                // RESULT_CANCELED.
                super.onFailed(e);
                mContextDelegate.dismissDialog(RefreshDataDialog.class);
                ToastUtils.showShort(R.string.load_data_fail);
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        };
        lectureRequest.call(getActivity());
    }

    /**
     * 获取默认地址
     */
    private void loadDefaultAddress() {
        // The default address fills address on success. onFinish then marks loading done and shows
        // whatever address holds, so a missing default leads to the add-address prompt.
        mContextDelegate.showDialog(RefreshDataDialog.class);

        new AddressDefaultApi() {
            @Override
            protected void onSuccess(AddressDefaultApi.ApiResult o) {
                handleAddress(o);
            }

            protected void handleAddress(AddressDefaultApi.ApiResult address) {
                super.onSuccess(address);
                PayActivity.this.address = address.getAddress();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                addressLoaded = true;
                mContextDelegate.dismissDialog(RefreshDataDialog.class);
                showAddress();
            }
        }.call(getActivity());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.pay;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes this screen does not fully handle are passed to the base class.
        boolean consumed = true;

        switch (requestCode) {
            case 11:
                if (Activity.RESULT_OK == resultCode) {
                    // A RESULT_OK without an address extra leaves the current selection unchanged.
                    Address selected = data.getParcelableExtra("address");
                    if (selected != null) {
                        address = selected;
                        showAddress();
                    }
                } else if (1000 == resultCode) {
                    // Result code 1000 from the address pages clears the selection, which brings
                    // back the add-address prompt.
                    address = null;
                    showAddress();
                }
                break;
            case 12:
                if (Activity.RESULT_OK == resultCode) {
                    // The agreement flag is stored here, but payment does not resume: the user
                    // presses pay again, and this result is also forwarded to the base class.
                    agreementChecked = data.getBooleanExtra("agreement", false);
                }
                consumed = false;
                break;
            case 13:
                if(Activity.RESULT_OK == resultCode) {
                    // Replaces the info with the edited copy from the info page and refreshes the
                    // filled or unfilled label.
                    lectureUserInfo = data.getParcelableExtra("user_info");
                    showUserInfoState();
                }
                break;
            default:
                consumed = false;
                break;
        }

        if (!consumed) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Cancelling the order task stops its onPostExecute from running, so no payment starts
        // after the screen stops.
        if (null != orderTask) {
            orderTask.cancel(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops a pending delayed order, so dispatchPay does not run after the screen is gone.
        if (payCountDownTimer != null) {
            payCountDownTimer.cancel();
        }
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(payResultReceiver);
        super.onDestroy();
    }

    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("pay.weixin".equals(intent.getAction())) {
                // A missing error code reads as -999998, which falls into the failure branch
                // below.
                int errCode = intent.getIntExtra("key.pay.weixin.errcode", -999998);
                String errMsg = intent.getStringExtra("key.pay.weixin.errmsg");
                String prepayId = intent.getStringExtra("key.pay.weixin.prepayId");
                // Results for any prepay id other than the one sent last are ignored, including
                // all results before a WeChat request is sent.
                if(wechatPrepayId == null || !wechatPrepayId.equals(prepayId)) {
                    return;
                }
                // -2 is treated as a user cancel: it is only logged, and the screen stays open so
                // pay can be pressed again.
                if (-2 == errCode) {
                    if (isBannerFrom()) {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_banner_wechat_cancel");
                    } else {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_pay_wechat_cancel");
                    }
                } else if (0 == errCode) {
                    // 微信支付成功！
                    if (isBannerFrom()) {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_banner_wechat_success");
                    } else {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_pay_wechat_success");
                    }
                    reportPayChannel("微信");
                    // 0 is not taken as proof of payment; the handler runs checkPayStatus to ask
                    // the server.
                    handler.sendEmptyMessage(PAY_WEICHAT_SUCCESS);
                } else {
                    if (isBannerFrom()) {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_banner_wechat_fail");
                    } else {
                        trackPayError("fb_pay_wechat_fail", String.valueOf(errCode));
                    }
                }
            }
        }
    };

    /* ===========================业务处理===========================*/

    private final static int START_GENERATING_ORDER = 1;
    private final static int END_GENERATING_ORDER = 2;
    private final static int FAIL_GENERATING_ORDER = 3;
    /**
     * REFRESH shares the value 10 with PAY_SUCCESS, but it is used only as an activity result code
     * and never posted to the handler.
     */
    private final static int PAY_SUCCESS = 10;
    private final static int PAY_FAIL = 11;
    private final static int REFRESH = 10;
    private final static int PAY_WEICHAT_SUCCESS = 17;

    private void initHandler() {

        // Created in onCreate, so the handler runs on the main thread; worker threads and tasks
        // post codes here to change dialogs and finish the activity.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                boolean result = true;

                switch (msg.what) {
                    case END_GENERATING_ORDER:
                        mContextDelegate.dismissDialog(GenOrderDialog.class);
                        break;
                    case START_GENERATING_ORDER:
                        mContextDelegate.showDialog(GenOrderDialog.class);
                        break;
                    // The server message is shown when present; otherwise the text depends on
                    // whether the lecture is type 4. The screen stays open for another attempt.
                    case FAIL_GENERATING_ORDER:
                        mContextDelegate.dismissDialog(GenOrderDialog.class);
                        String errorMsg = (String) msg.obj;
                        retryCount += 1;
                        if (!StringUtils.isEmpty(errorMsg)) {
                            showTipDialog(errorMsg);
                        } else if(4 == lecture.getType()) {
                            showTipDialog("抢购太热情了\n请点击支付继续抢购");
                        } else {
                            showTipDialog("订单创建失败\n请点击支付重新购买");
                        }
                        break;
                    case PAY_SUCCESS:
                        mContextDelegate.dismissDialog(GenOrderDialog.class);
                        mContextDelegate.dismissDialog(RefreshDataDialog.class);
                        onPaySuccess();
                        break;
                    // A failed payment or a failed status check ends the screen through
                    // finishAfterRefresh.
                    case PAY_FAIL:
                        retryCount += 1;
                        mContextDelegate.dismissDialog(GenOrderDialog.class);
                        mContextDelegate.dismissDialog(RefreshDataDialog.class);
                        finishAfterRefresh();
                        break;
                    // Alipay's success code also posts this message, so both channels end in the
                    // same server status check.
                    case PAY_WEICHAT_SUCCESS:
                        checkPayStatus();
                        break;
                    default:
                        result = false;
                        break;
                }
                return result;
            }
        });


    }

    /**
     * Announces the purchase app-wide with the "pay.success" action. Exam type 2 then routes to
     * the exam info page, while other lectures return RESULT_OK with the lecture id and object;
     * the screen finishes in both cases.
     */
    private void onPaySuccess() {

        AppRuntime.getInstance().sendAction("pay.success");
        if(lecture.getExamType() == 2) {
            RouteRequest.Builder builder = new RouteRequest.Builder()
                .setUrl(String.format("/%s/lecture/%s/xianxia/exam/info", kePrefix, lecture.getId()))
                .putParam("lectureId", lecture.getId())
                .putParam("labelId", lecture.getExamSeason().getLabelId())
                .putParam("lectureName", lecture.getTitle())
                .putParam("from", "from_pay");
            Router.getInstance().route(getActivity(), builder.build());
        } else {
            Intent i = new Intent();
            i.putExtra("key.lecture.id", lecture.getId());
            i.putExtra("key.lecture", lecture);
            setResult(RESULT_OK, i);
        }
        finish();
    }

    private void finishAfterRefresh() {
        // Returns the lecture with result code REFRESH, so the caller can reload its state after a
        // failed or unconfirmed payment.
        Intent i = new Intent();
        i.putExtra("key.lecture.id", lecture.getId());
        i.putExtra("key.lecture", lecture);
        this.setResult(REFRESH, i);
        finish();
    }

    /**
     * 创建订单，并支付
     */
    private void startPay() {
        // The agreement page is opened first, and startPay stops until the user comes back and
        // presses pay again.
        if(lecture.isNeedAgreement() && !agreementChecked) {
            RouteRequest.Builder builder = new RouteRequest.Builder()
                    .setUrl(String.format("/%s/lecture/%s/smallclass/agreement", kePrefix, lecture.getId()))
                    .putParam("editable", true)
                    .setRequestCode(12);
            Router.getInstance().route(getActivity(), builder.build());
            return;
        }

        // A lecture that needs an address cannot be ordered without one, so only the alert is
        // shown.
        if(lecture.isHasAddress() && address == null) {
            mContextDelegate.showDialog(DismissAddressDialog.class);
        } else {
            // 拉取订单信息
            handler.sendEmptyMessage(START_GENERATING_ORDER);
            // Type 4 lectures order after a random delay of nextInt(base) + 1 seconds: 1–5 seconds
            // normally, and 1–15 once retryCount exceeds 1. For example, nextInt returning 3 gives
            // a 4000 ms timer.
            if(lecture.getType() == 4) {  // 抢购课程，随机延时后下单
                int base = 5;
                if(retryCount > 1) {
                    base = 15;
                }
                int second = new Random().nextInt(base) + 1;
                // Only one delayed order is pending at a time; a new press restarts the delay.
                if (payCountDownTimer != null) {
                    payCountDownTimer.cancel();
                }
                payCountDownTimer = new CountDownTimer( second * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        dispatchPay();
                    }
                }.start();
            } else {
                dispatchPay();
            }
        }
    }

    /**
     * Alert shown when payment is pressed without a required address; its title and confirm label
     * come from string resources.
     */
    public static class DismissAddressDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getCancelLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getConfirmLabel();
        }

        @Override
        protected String getTitle() {
            return getString(R.string.pay_no_address_alert);
        }

        protected String getConfirmLabel() {
            return getString(R.string.btn_know);
        }

        /**
         * Returns null for the negative label, and getNegativeButtonLabel passes that value on.
         */
        protected String getCancelLabel() {
            return null;
        }
    }

    /**
     * Creates the order in the background (skipped for free lectures), then on the main thread
     * hands off to startAlipay; any failure posts FAIL_GENERATING_ORDER with the server message
     * when one exists.
     */
    private void dispatchPay() {
        if (null != orderTask) {
            orderTask.cancel(true);
        }
        orderTask = new AsyncTask() {

            private String errorMsg;

            @Override
            protected Object doInBackground(Object[] objects) {
                return createOrderInBackground((Void[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                handleOrderResult((Boolean) o);
            }

            protected Boolean createOrderInBackground(Void... voids) {
                try {
                    // address is non-null here for lectures that need one, because startPay stops
                    // earlier otherwise.
                    addressId = lecture.isHasAddress() ? address.getId() : 0;
                    if (!isFreeLecture()) {
                        payOrder = (PayOrder) new CreateOrderRequest(kePrefix, lecture.getId(), addressId).syncCall(getActivity());
                        payOrderId = payOrder.getId();
                    }
                    return true;
                } catch (ServerException e) {
                    // Only ServerException carries a message for the user; other exceptions leave
                    // errorMsg null and get the generic failure text.
                    errorMsg = e.getMsg();
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }

            protected void handleOrderResult(Boolean result) {
                super.onPostExecute(result);
                if (!result) {
                    Message.obtain(handler, FAIL_GENERATING_ORDER, errorMsg).sendToTarget();
                } else {
                    startAlipay();
                }
            }
        };
        orderTask.execute(new Void[0]);
    }

    /**
     * Progress dialog shared by the lecture load, the address load and the status check.
     */
    public static class RefreshDataDialog extends FbProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.reload_data);
        }
    }

    /**
     * Progress dialog shown while an order is created and signed; cancelling it closes the whole
     * screen.
     */
    public static class GenOrderDialog extends FbProgressDialogFragment {

        @Override
        protected String getLoadingMessage() {
            return getString(R.string.pay_gen_order);
        }

        @Override
        protected void onCancel() {
            super.onCancel();
            getActivity().finish();
        }
    }

    /**
     * Despite the name, this chooses the path: the free order for price 0, WeChat for the WeChat
     * radio id, and Alipay otherwise.
     */
    private void startAlipay() {
        if (isFreeLecture()) {
            confirmFreePay();
        } else {
            if (R.id.pay_channel_weixin == payChannel) {
                startWeixinPay();
            } else {
                startAlipayPay();
            }
        }
    }

    private void startAlipayPay() {
        new AlipayThread().start();
        if (isBannerFrom()) {
            Statistics2.getInstance().onEvent(getActivity(), "fb_banner_alipay");
        } else {
            Statistics2.getInstance().onEvent(getActivity(), "fb_pay_alipay");
        }
    }

    private void startWeixinPay() {
        new WeixinPayThread().start();
        if (isBannerFrom()) {
            Statistics2.getInstance().onEvent(getActivity(), "fb_banner_wechat_pay");
        } else {
            Statistics2.getInstance().onEvent(getActivity(), "fb_pay_wechat");
        }
    }

    private void confirmFreePay() {
        new ConfirmOrderTask().execute(new Void[0]);
    }

    /**
     * Runs off the main thread: fetches signed WeChat parameters for the created order, then sends
     * the pay request. The final result arrives later through payResultReceiver.
     */
    class WeixinPayThread extends Thread {
        @Override
        public void run() {
            super.run();
            PayWeixinInfo info = null;

            try {
                payOrderId = payOrder.getId();
                // 拉取timestamp，app id等信息
                info = (PayWeixinInfo) new WeixinOrderRequest(kePrefix, String.valueOf(payOrderId)).syncCall(getActivity());
                AppLogger.debug(TAG, "Pay weixin order:" + info.toString());
                // The signing request succeeded, so the order dialog can close; a failure here
                // posts FAIL_GENERATING_ORDER, leaving the screen open for a retry.
                handler.sendEmptyMessage(END_GENERATING_ORDER);
            } catch (ServerException e) {
                e.printStackTrace();
                Message.obtain(handler, FAIL_GENERATING_ORDER, e.getMsg()).sendToTarget();
                return;
            } catch (Exception e) {
                e.printStackTrace();
                handler.sendEmptyMessage(FAIL_GENERATING_ORDER);
                return;
            }

            try {
                PayReq req = new PayReq();
                req.appId = info.getAppid();
                req.partnerId = info.getPartnerid();
                req.prepayId = info.getPrepayid();
                // Recorded before sendReq so the result broadcast can be matched to this request.
                wechatPrepayId = req.prepayId;
                req.packageValue = info.getPackage();
                req.nonceStr = info.getNoncestr();
                req.timeStamp = info.getTimestamp();
                req.sign = info.getSign();

                IWXAPI msgApi = WXAPIFactory.createWXAPI(getActivity(), null);
                msgApi.registerApp(PayConfig.getInstance().getAppId());
                msgApi.sendReq(req);
            } catch (Exception e) {
                e.printStackTrace();
                if(isBannerFrom()) {
                    Statistics2.getInstance().onEvent(getActivity(), "fb_banner_wechat_fail");
                } else {
                    trackPayError("fb_pay_wechat_fail", "-999999");
                }
                // A failure while building or sending the request ends the screen through
                // PAY_FAIL.
                handler.sendEmptyMessage(PAY_FAIL);
            }
        }
    }

    /**
     * Asks the server whether the lecture is paid. Paid leads to PAY_SUCCESS; not paid, a failed
     * call, or an exception leads to PAY_FAIL plus a status-fail event.
     */
    private void checkPayStatus() {
        mContextDelegate.showDialog(RefreshDataDialog.class);
        try {
            new PayStatusApi(kePrefix, String.valueOf(lecture.getId())) {
                @Override
                protected void onSuccess(Object o) {
                    handlePayStatus((PayStatusApi.ApiResult) o);
                }

                protected void handlePayStatus(PayStatusApi.ApiResult result) {
                    if (result.isPaid()) {
                        handler.sendEmptyMessage(PAY_SUCCESS);
                    } else {
                        trackPayFail(getPayChannelName());
                        handler.sendEmptyMessage(PAY_FAIL);
                    }
                }

                @Override
                protected void onFailed(ApiCallException e) {
                    super.onFailed(e);
                    handler.sendEmptyMessage(PAY_FAIL);
                    trackPayFail(getPayChannelName());
                }
            }.call(getActivity());
        } catch (Exception e) {
            handler.sendEmptyMessage(PAY_FAIL);
            trackPayFail(getPayChannelName());
        }
    }


    /**
     * Runs off the main thread: fetches signed Alipay order fields, builds the order string, pays
     * through AlipayPayTask on this thread, and maps the returned status to handler messages.
     */
    class AlipayThread extends Thread {
        @Override
        public void run() {
            super.run();

            PayAlipayInfo info = null;

            try {
                info = (PayAlipayInfo) new AlipayOrderRequest(kePrefix, String.valueOf(payOrder.getId()), "").syncCall(getActivity());
                AppLogger.debug(TAG, "getPaySecret success");
                handler.sendEmptyMessage(END_GENERATING_ORDER);
            } catch (ServerException e) {
                Message.obtain(handler, FAIL_GENERATING_ORDER, e.getMsg()).sendToTarget();
                return;
            } catch (Exception e) {
                handler.sendEmptyMessage(FAIL_GENERATING_ORDER);
                return;
            }

            try {
                String orderInfo = buildOrderInfo(info);
                AppLogger.debug(TAG, "orderInfo: " + orderInfo);
                String alipayResult = new AlipayPayTask(getActivity()).pay(orderInfo);
                AppLogger.debug(TAG, "alipay result: " + alipayResult);

                AlipayResult result = new AlipayResult(alipayResult);
                // "9000" leads to the server status check, "6001" is only logged and leaves the
                // screen open, and any other status ends with PAY_FAIL.
                if ("9000".equals(result.getResultStatus())) {
                    // 支付成功，查询支付状态
                    handler.sendEmptyMessage(PAY_WEICHAT_SUCCESS);
                    if(isBannerFrom()) {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_banner_alipay_success");
                    } else {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_pay_alipay_success");
                    }
                    reportPayChannel("支付宝");
                } else if ("6001".equals(result.getResultStatus())) {
                    // 您已放弃订单，请重试
                    if(isBannerFrom()) {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_banner_alipay_cancel");
                    } else {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_pay_alipay_cancel");
                    }
                } else {
                    // 您的订单已支付失败
                    if(isBannerFrom()) {
                        Statistics2.getInstance().onEvent(getActivity(), "fb_banner_alipay_fail");
                    } else {
                        trackPayError("fb_pay_alipay_fail", result.getResultStatus());
                    }
                    handler.sendEmptyMessage(PAY_FAIL);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if(isBannerFrom()) {
                    Statistics2.getInstance().onEvent(getActivity(), "fb_banner_alipay_fail");
                } else {
                    trackPayError("fb_pay_alipay_fail", "-10000");
                }
                handler.sendEmptyMessage(PAY_FAIL);
            }
        }

        /**
         * Joins the non-null fields in a fixed order as key="value" pairs separated by "&". For
         * example, charset "utf-8" and body "X" give _input_charset="utf-8"&body="X". If the
         * charset is null, the string starts with "&".
         */
        private String buildOrderInfo(PayAlipayInfo info) {
            String res = "";
            if (info.get_input_charset() != null) {
                res += "_input_charset=\"" + info.get_input_charset() + "\"";
            }
            if (info.getBody() != null) {
                res += "&body=\"" + info.getBody() + "\"";
            }
            if (info.getIt_b_pay() != null) {
                res += "&it_b_pay=\"" + info.getIt_b_pay() + "\"";
            }
            if (info.getNotify_url() != null) {
                res += "&notify_url=\"" + info.getNotify_url() + "\"";
            }
            if (info.getOut_trade_no() != null) {
                res += "&out_trade_no=\"" + info.getOut_trade_no() + "\"";
            }
            if (info.getPartner() != null) {
                res += "&partner=\"" + info.getPartner() + "\"";
            }
            if (info.getPayment_type() != null) {
                res += "&payment_type=\"" + info.getPayment_type() + "\"";
            }
            if (info.getSeller_id() != null) {
                res += "&seller_id=\"" + info.getSeller_id() + "\"";
            }
            if (info.getService() != null) {
                res += "&service=\"" + info.getService() + "\"";
            }
            if (info.getSubject() != null) {
                res += "&subject=\"" + info.getSubject() + "\"";
            }
            if (info.getTotal_fee() != null) {
                res += "&total_fee=\"" + info.getTotal_fee() + "\"";
            }
            if (info.getSign() != null) {
                try {
                    // Only the signature is URL-encoded as UTF-8; if encoding throws, the sign
                    // pair is left out.
                    res += "&sign=\"" + URLEncoder.encode(info.getSign(), "UTF-8") + "\"";
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (info.getSign_type() != null) {
                res += "&sign_type=\"" + info.getSign_type() + "\"";
            }
            return res;
        }
    }

    /**
     * Places the order for a free lecture in the background and posts PAY_SUCCESS on success, or
     * PAY_FAIL on an API or cancel exception.
     */
    public class ConfirmOrderTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return syncOrder((Void[]) objects);
        }

        protected Void syncOrder(Void... voids) {
            try {
                // Uses addressId written earlier by dispatchPay's task, which runs before this
                // one.
                new FreePayRequest(kePrefix, lecture.getId(), 0, 1, addressId).syncCall(getActivity());
                handler.sendEmptyMessage(PAY_SUCCESS);
                return null;
            } catch (ApiCallException e) {
                e.printStackTrace();
            } catch (CancelException e) {
                e.printStackTrace();
            }
            handler.sendEmptyMessage(PAY_FAIL);
            return null;
        }
    }

    private boolean isFreeLecture() {
        // A null lecture counts as paid; only an exact price of 0 counts as free.
        return lecture != null && lecture.getPayPrice() == 0;
    }

    private void trackPayError(String event, String errCode) {
        // orderId is 0 when no order has been created yet.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", String.valueOf(payOrderId));
        map.put("errorCode", errCode);
        Statistics2.getInstance().onEventWithMap(getActivity(), event, map);
    }

    /**
     * The event name is the channel name followed by "_status_fail", with the order id attached.
     */
    private void trackPayFail(String payChannel) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("orderId", String.valueOf(payOrderId));
        Statistics2.getInstance().onEventWithMap(getActivity(), payChannel + "_status_fail", map);
    }

    private String getPayChannelName() {
        return channelName(payChannel);
    }

    private String channelName(int channelId) {
        String result = "unknown";
        switch(channelId) {
            case R.id.pay_channel_alipay:
            case R.id.pay_channel_weixin:
                result = "weichat";
                break;
            default:
                break;
        }
        return result;
    }

    private boolean isBannerFrom() {
        // Selects the banner-specific event names used throughout; a null source counts as not
        // from the banner.
        return from != null && from.equals("banner");
    }

    private void reportPayChannel(String berbName) {
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.white_default;
    }
}
