/*
 * Home screen for a signed-in user: it shows the avatar, nickname, balance, life points and weekly
 * rank, and watches the server for a live session to open. Each onResume runs refreshView. A
 * signed-in user then gets the current-user, live-now and, after the user loads, prize-info
 * requests, and each response repaints the views. requestLiveNow and two Handler runnables poll
 * until a live is active, then open LiveActivity once per live id. onPause cancels both runnables,
 * and the next onResume starts the poll again. Side flows bind an invite code, upload a new avatar
 * and withdraw the balance through dialogs, and each refreshes the user from the server when it
 * succeeds.
 */
package com.live.puzzle.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.live.puzzle.R;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.dialog.DealDialog;
import com.live.puzzle.dialog.WithdrawDialog;
import com.live.puzzle.feature.exchange.ExchangeCouponActivity;
import com.live.puzzle.feature.exchange.ExchangeNotifyDialog;
import com.live.puzzle.http.BaseManager;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.model.CommonEvent;
import com.live.puzzle.model.Live;
import com.live.puzzle.model.PrizeInfo;
import com.live.puzzle.model.ShareBean;
import com.live.puzzle.model.User;
import com.live.puzzle.receiver.NetWorkStateReceiver;
import com.live.puzzle.utils.IntentUtil;
import com.live.puzzle.utils.PhotoUtil;
import com.live.puzzle.utils.ShareUtil;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.DialogParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.ItemsParams;
import com.mylhyl.circledialog.params.TextParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.zhouyou.http.EasyHttp;
import com.zhouyou.http.body.UIProgressResponseCallBack;
import com.zhouyou.http.callback.CallBackProxy;
import com.zhouyou.http.callback.ProgressDialogCallBack;
import com.zhouyou.http.callback.SimpleCallBack;
import com.zhouyou.http.exception.ApiException;
import com.zhouyou.http.model.ApiResult;
import com.zhouyou.http.subsciber.IProgressDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.ButtonConfigCallback;
import unnamed.CircleDialog;
import unnamed.DialogConfigCallback;
import org.greenrobot.eventbus.EventBus;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.InputClickListener;
import unnamed.InputConfigCallback;
import unnamed.ItemsConfigCallback;
import unnamed.JsonObject;
import unnamed.Statistics2;
import org.greenrobot.eventbus.Subscribe;
import unnamed.TextConfigCallback;
import unnamed.TitleConfigCallback;

public class MainActivity extends AvatarBaseActivity {
    @BindView(com.live.puzzle.R.id.ivAvatar)
    CircleImageView ivAvatar;
    @BindView(com.live.puzzle.R.id.tvNick)
    TextView tvNick;
    @BindView(com.live.puzzle.R.id.layoutAvatar)
    LinearLayout layoutAvatar;
    @BindView(com.live.puzzle.R.id.tvBalance)
    TextView tvBalance;
    @BindView(com.live.puzzle.R.id.layoutBalance)
    LinearLayout layoutBalance;
    @BindView(com.live.puzzle.R.id.layoutCenterHP)
    LinearLayout layoutCenterHP;
    @BindView(com.live.puzzle.R.id.vLine1)
    View vLine1;
    @BindView(com.live.puzzle.R.id.btnLiveNow)
    Button btnLiveNow;
    @BindView(com.live.puzzle.R.id.btnMoreHP)
    Button btnMoreHP;
    @BindView(com.live.puzzle.R.id.layoutCenter)
    RelativeLayout layoutCenter;
    @BindView(com.live.puzzle.R.id.tvHP)
    TextView tvHP;
    @BindView(com.live.puzzle.R.id.btnMenu)
    ImageButton btnMenu;
    @BindView(com.live.puzzle.R.id.vLine2)
    View vLine2;
    @BindView(com.live.puzzle.R.id.layoutCenterWalletRank)
    LinearLayout layoutCenterWalletRank;
    @BindView(com.live.puzzle.R.id.tvWeeklyRank)
    TextView tvWeeklyRank;
    @BindView(com.live.puzzle.R.id.layoutRank)
    LinearLayout layoutRank;
    @BindView(com.live.puzzle.R.id.vLine0)
    View vLine0;
    @BindView(com.live.puzzle.R.id.btnRank)
    Button btnRank;
    @BindView(com.live.puzzle.R.id.btnCourse)
    Button btnCourse;
    @BindView(com.live.puzzle.R.id.btnInvite)
    Button btnInvite;
    @BindView(com.live.puzzle.R.id.btnComment)
    Button btnComment;
    @BindView(com.live.puzzle.R.id.layoutBottom)
    LinearLayout layoutBottom;
    @BindView(com.live.puzzle.R.id.layoutTip)
    LinearLayout layoutTip;
    @BindView(com.live.puzzle.R.id.layoutAir)
    LinearLayout layoutAir;
    @BindView(com.live.puzzle.R.id.btnLiveTip)
    Button btnLiveTip;
    @BindView(com.live.puzzle.R.id.tvTipTime)
    TextView tvTipTime;
    @BindView(com.live.puzzle.R.id.tvTipBonus)
    TextView tvTipBonus;
    @BindView(com.live.puzzle.R.id.layoutTimeFail)
    LinearLayout layoutTimeFail;

    @BindView(R.id.ivLogo)
    ImageView ivLogo;

    /**
     * Made lazily in showBalanceDialog and set back to null after a successful withdrawal, so the
     * next withdrawal builds a new instance.
     */
    WithdrawDialog mBalanceDialog;
    /**
     * Made on the first successful withdrawal and reused after that; showDealDialog sets its
     * account text again on each show.
     */
    DealDialog mDealDialog;
    /**
     * Created once from the balance at the first tap on the balance area; later taps reuse this
     * same instance.
     */
    ExchangeNotifyDialog exchangeNotifyDialog;
    /**
     * The last non-null Live from requestLiveNow, passed to LiveActivity as the "liveInfo" extra;
     * it stays null until the first successful response.
     */
    private Live mCurrentLive;
    /**
     * Kept so onDestroy can unregister the same receiver instance that onCreate registered.
     */
    private NetWorkStateReceiver mReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window setup and the status bar replacer run before any request starts; views are filled
        // later, in onResume.
        YuanLive.getInstance().initWindow(getWindow());
        YuanLive.getInstance().setStatusBarReplacer(getActivity(), getWindow().getDecorView(), false);
        // The receiver and the EventBus registration here are undone in onDestroy, so they stay
        // active across pause and resume.
        registerNetWorkRecevier();
        EventBus.getDefault().register(this);
        YuanLive.getInstance().statistics("scholarship-uv");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void registerNetWorkRecevier() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mReceiver = new NetWorkStateReceiver();
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the foreground refreshes everything, including coming back from
        // LiveActivity, HPActivity or the exchange screen.
        refreshView();
    }

    @Override
    protected void onPause() {
        // Stops the pending auto-enter and the live poll while the screen is hidden; refreshView
        // in onResume posts them again through requestLiveNow.
        mHandler.removeCallbacks(autoToLiveRunnable);
        mHandler.removeCallbacks(reqLiveNowRunnable);
        super.onPause();
    }

    private void refreshView() {
        // A signed-out user never reaches the network calls; the activity finishes straight away.
        boolean isLogin = UserManager.getIns().isLogin();
        if (!isLogin) {
            toLogin();
            finish();
        } else {
            // The invite button is drawn from the cached user first, then redrawn by updateView
            // once the fresh user arrives.
            renderGetHpBtn();
            requestLiveNow();
            requestCurrentUser();
        }
    }

    @OnClick({R.id.btnComment, R.id.btnCourse, R.id.btnRank, R.id.layoutRank
            , R.id.btnInvite, R.id.layoutCenterHP, R.id.btnMoreHP, R.id.btnLiveNow, R.id.layoutBalance, R.id.layoutTip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnComment:
                toMarket();
                break;
            case R.id.btnCourse:
                toAbout();
                break;
            case R.id.btnRank:
            case R.id.layoutRank:
                // btnRank and layoutRank share one case, so the id is checked again only to choose
                // the statistics key; both open RankActivity.
                if(view.getId() == R.id.layoutRank) {
                    YuanLive.getInstance().statistics("scholarship-rank-week");
                }else  if(view.getId() == R.id.btnRank) {
                    YuanLive.getInstance().statistics("scholarship-rank");
                }
                toRank();
                Statistics2.onEventWithId(40010806L);
                break;

            case R.id.btnInvite:
                YuanLive.getInstance().statistics("scholarship-invite");
                toShare();
                break;
            case R.id.layoutCenterHP:
                // Inside this case the id check is always true, so the statistics call always
                // runs.
                if(view.getId() == R.id.layoutCenterHP) {
                    YuanLive.getInstance().statistics("scholarship-rebornheart");
                }
                toHP();
                break;
            case R.id.btnMoreHP:
                // Uses the same empty invite code test as renderGetHpBtn, so the action here
                // matches the label the button shows: an input dialog when empty, HPActivity
                // otherwise.
                if (TextUtils.isEmpty(UserManager.getIns().getUser().getInviteCode())) {
                    showInputInvite();
                    YuanLive.getInstance().statistics("cholarship-code");
                } else {
                    toHP();
                    YuanLive.getInstance().statistics("scholarship-morecode");
                }
                break;
            case R.id.btnLiveNow:
                // Cancels the scheduled auto-enter and poll first, so a manual tap does not start
                // LiveActivity a second time one second later.
                mHandler.removeCallbacks(autoToLiveRunnable);
                mHandler.removeCallbacks(reqLiveNowRunnable);
                toLive();
                break;
            case R.id.layoutBalance:
                showExchangeNotifyDialog();
                Statistics2.onEventWithId(40010807L);
                break;
            case R.id.layoutTip:
                // A tap on the tip panel asks the server again at once instead of waiting for the
                // scheduled poll.
                requestLiveNow();
                break;
        }
    }

    private void renderGetHpBtn() {
        // A user with no bound invite code gets a pink "fill in invite code" button; once a code
        // is bound the button turns gray with "get more".
        if (TextUtils.isEmpty(UserManager.getIns().getUser().getInviteCode())) {
            btnMoreHP.setText("填写邀请码");
            btnMoreHP.setBackgroundResource(R.drawable.selector_btn_pink_solid);
            btnMoreHP.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnMoreHP.setText("获取更多");
            btnMoreHP.setBackgroundResource(R.drawable.selector_btn_gray);
            btnMoreHP.setTextColor(getResources().getColor(R.color.disable_dark));
        }
    }

    private void toShare() {
        // Builds share data from the cached user: its share code, its avatar URL and the QR code
        // URL from BaseManager; 40010802L is passed on to ShareUtil with it.
        User user = UserManager.getIns().getUser();
        ShareBean itemShare = new ShareBean(0, "homeshare");
        itemShare.shareCode = user.getShareCode();

        ShareBean.ImageInfo imageInfo = new ShareBean.ImageInfo();
        itemShare.imageInfo = imageInfo;
        imageInfo.avatarPath = user.getAvatarUrl();
        imageInfo.zxingUrl = BaseManager.getQrcodeUrl();
        imageInfo.resultType = 0;
        ShareUtil.showShareDailog(this, itemShare, 40010802L);
    }

    void showSheet() {
        // The sheet has a single entry, so position 0 is the only case handled and it opens the
        // invite code input.
        String[] items = new String[]{
                "输入邀请码"
        };
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        showInputInvite();
                        break;
                }
            }
        };

        new CircleDialog.CircleDialogBuilder(this)
                .configDialog(new DialogConfigCallback() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.animStyle = R.style.dialogBottomWindowAnim;
                    }
                })
                .setWidth(0.92f)
                .setItems(items, listener)
                .configItems(new ItemsConfigCallback() {
                    @Override
                    public void onConfig(ItemsParams params) {
                        params.textColor = getResources().getColor(R.color.blue);
                        params.textSize = ConvertUtils.dp2px(15);
                    }
                })
                .setNegative("返回", null)
                .configNegative(new ButtonConfigCallback() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = getResources().getColor(R.color.blue);
                        params.textSize = ConvertUtils.dp2px(15);
                    }
                })
                .show();
    }

    void showInputInvite() {
        // Touching outside does not close this dialog, but the back key does; only the confirm
        // button sends the typed code to requestBindInvite.
        new CircleDialog.CircleDialogBuilder(this)
                .setCanceledOnTouchOutside(false)
                .setCancelable(true)
                .setTitle("邀请码")
                .setInputHint("填写好友的邀请码，你与 Ta 都将增加一个额外的复活卡")
                .configInput(new InputConfigCallback() {
                    @Override
                    public void onConfig(InputParams params) {
                        //输入框样式
                        params.strokeColor = Color.parseColor("#DDDAE9"); //输入框的边框颜色

                    }
                })
                .setNegative("取消", new View.OnClickListener() { //取消按钮的点击事件
                    @Override
                    public void onClick(View v) {
                        hideKeyboard();
                    }
                })
                .configNegative(new ButtonConfigCallback() { //取消按钮的文本
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = getResources().getColor(R.color.blue);
                        params.textSize = ConvertUtils.dp2px(15);
                    }
                })
                .setPositiveInput("确定", new InputClickListener() {
                    @Override
                    public void onClick(String text, View v) {
                        requestBindInvite(text);
                    }
                })
                .configPositive(new ButtonConfigCallback() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = getResources().getColor(R.color.blue);
                        params.textSize = ConvertUtils.dp2px(15);
                    }
                })
                .show();
    }

    private void hideKeyboard() {
        // Waits 100 ms, then moves focus to btnInvite and hides the soft keyboard through that
        // view, after the input dialog has begun to close.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                btnInvite.requestFocus();
                KeyboardUtils.hideSoftInput(btnInvite);
            }
        }, 100);
    }

    private void requestBindInvite(String invite) {
        // An empty entry sends no request and gives the user no feedback.
        if (invite.length() > 0) {
            Map<String, Object> mapParame = new HashMap<>();
            mapParame.put("inviteCode", invite);
            JsonObject jsonParams = new JsonObject(mapParame);
            // The request goes through addCancelReq, the same as most requests in this class; its
            // body is the JSON {"inviteCode": invite}.
            addCancelReq(EasyHttp.post("/android/user/bindInviteCode")
                    .baseUrl(BaseManager.getApiHost())
                    .headers("X-Live-Session-Token", BaseManager.getApiToken())
                    .upJson(jsonParams.toString())
                    .execute(new CallBackProxy<ApiResult<Object>, Object>(new SimpleCallBack<Object>() {
                        @Override
                        public void onError(ApiException e) {
                            // Success and failure both reload the current user, so the invite
                            // button label follows whatever the server now stores.
                            ToastUtils.showShort(e.getMessage());
                            hideKeyboard();
                            requestCurrentUser();
                        }

                        @Override
                        public void onSuccess(Object respInv) {
                            //request success
                            ToastUtils.showShort("绑定成功");
                            requestCurrentUser();
                            hideKeyboard();
                            Statistics2.onEventWithId(40010801L);
                        }
                    }) {
                    }));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registrations made in onCreate; the null check covers a receiver that was
        // never created.
        EventBus.getDefault().unregister(this);
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {

    }

    @Override
    public void initTitleBar() {
        setTitle(TAG);
    }

    @Override
    public PhotoUtil.PhotoSelectListener getPhotoSelectListener() {
        // After a photo is chosen, its absolute path is stored in mUploadLocalPath and the upload
        // starts. The chain is upload, then requestUpdateProfile, then requestCurrentUser, which
        // reloads the avatar.
        return new PhotoUtil.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                mUploadLocalPath = outputFile.getAbsolutePath();
                requestUploadFile();
            }
        };
    }

    /**
     * Set only by the photo callback; requestUploadFile reads it and does nothing when no file
     * exists at that path.
     */
    String mUploadLocalPath = "";

    private void requestUploadFile() {
        UIProgressResponseCallBack callBack = new UIProgressResponseCallBack() {
            @Override
            public void onUIResponseProgress(long bytesRead, long contentLength, boolean done) {
                // Percentage of the upload, for example 512 of 2048 bytes gives 25; the value is
                // computed here but nothing reads it.
                int progress = (int) (bytesRead * 100L / contentLength);
            }
        };

        // Supplies the "please wait" ProgressDialog that ProgressDialogCallBack shows while the
        // upload runs.
        IProgressDialog p = new IProgressDialog() {
            @Override
            public Dialog getDialog() {
                ProgressDialog progressDialog = new ProgressDialog(mActivity);
                progressDialog.setMessage("请稍候...");
                return progressDialog;
            }
        };

        try {
            File file = new File(mUploadLocalPath);
            // A missing file sends no request and shows no message; the catch below turns any
            // thrown exception into a toast.
            if (file.exists()) {
                EasyHttp.post("/android/file/upload")
                        .baseUrl(BaseManager.getApiHost())
                        .headers("X-Live-Session-Token", BaseManager.getApiToken())
                        .params("file", file, file.getName(), callBack)
                        .execute(new CallBackProxy<ApiResult<Object>, Object>(new ProgressDialogCallBack<Object>(p, false, true) {
                            @Override
                            public void onError(ApiException e) {
                                super.onError(e);
                                ToastUtils.showShort(e.getMessage());
                            }

                            @Override
                            public void onSuccess(Object object) {
                                //request success
                                if (object != null) {
                                    // The upload result is cast to String and used as the new
                                    // avatar URL; a null result ends the chain without updating
                                    // the profile.
                                    String path = (String) object;
                                    requestUpdateProfile(path);
                                }
                            }
                        }) {
                        });
            }
        } catch (Exception e) {
            ToastUtils.showShort(e.getMessage());
        }
    }

    private void requestUpdateProfile(String path) {
        Map<String, Object> mapParame = new HashMap<>();
        mapParame.put("avatarUrl", path);
        JsonObject jsonParams = new JsonObject(mapParame);
        // Posts {"avatarUrl": path}; on a non-null reply it reloads the current user instead of
        // using respUser, so the avatar and the other fields come from /user/current.
        addCancelReq(EasyHttp.post("/android/user/update")
                .baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken())
                .upJson(jsonParams.toString())
                .execute(new CallBackProxy<ApiResult<User>, User>(new SimpleCallBack<User>() {
                    @Override
                    public void onError(ApiException e) {
                        //request fail
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onSuccess(final User respUser) {
                        //request success
                        if (respUser != null) {
                            ToastUtils.showShort("已更新");
                            requestCurrentUser();
                        }
                    }
                }) {
                }));
    }

    void toMarket() {
        IntentUtil.toMarket(mContext);
    }

    /**
     * Posted by requestLiveNow with a 1000 ms delay when a new active live appears; onPause and
     * the btnLiveNow click remove it.
     */
    Runnable autoToLiveRunnable = new Runnable() {
        @Override
        public void run() {
            toLive();
        }
    };

    void toLive() {
        // Entering needs the stream URLs that requestLiveNow stored in BaseManager. Without any,
        // the screen shows a toast and finishes instead of opening LiveActivity.
        ArrayList<String> streamUrls = BaseManager.getStreamUrls();
        if (streamUrls == null || streamUrls.size() == 0) {
            ToastUtils.showShort("config失效，请退出重新进入");
            finish();
            return;
        }

        YuanLive.getInstance().statistics("scholarship-onclick");

        Intent intent = new Intent(mContext, LiveActivity.class);
        intent.putExtra("liveInfo", mCurrentLive);
        startActivity(intent);
        // The status panels are hidden 500 ms after LiveActivity starts.
        hiddenTipLayout();
    }

    void toAbout() {
        YuanLive.getInstance().toWebActivity(mActivity, BaseManager.getHelpUrl());
    }

    void toLogin() {
    }

    void toRank() {
        startActivity(new Intent(mContext, RankActivity.class));
    }

    void toHP() {
        Intent intent = new Intent(mContext, HPActivity.class);
        startActivity(intent);
    }

    void toExchange() {
        Intent intent = new Intent(mContext, ExchangeCouponActivity.class);
        startActivity(intent);
    }

    /**
     * 显示兑券或提醒
     */
    void showExchangeNotifyDialog() {
        // The balance is read only when the dialog is first created; the click listener is set
        // again before each show.
        if (exchangeNotifyDialog == null) {

            exchangeNotifyDialog = ExchangeNotifyDialog.getInstance(UserManager.getIns().getUser().getBalance());
        }

        exchangeNotifyDialog.setOnBtnClickListener(new ExchangeNotifyDialog.OnBtnClickListener() {
            @Override
            public void onClickWithdraw() {
                showBalanceDialog();
                Statistics2.onEventWithId(40010808L);
            }

            @Override
            public void onClickExchange() {
                toExchange();
                Statistics2.onEventWithId(40010809L);
            }
        });
        exchangeNotifyDialog.show(getSupportFragmentManager(), "exchangeNotifyDialog");
    }

    void showBalanceDialog() {
        if (mBalanceDialog == null) {
            mBalanceDialog = WithdrawDialog.getInstance();
        }
        User user = UserManager.getIns().getUser();
        // The amount text comes from user.getMoneyStr, read from the cached user when the dialog
        // opens.
        String balance = "" + user.getMoneyStr(user.getBalance());

        mBalanceDialog.setSubmitListener(new WithdrawDialog.SubmitListener() {
            @Override
            public void onSubmit(final String name, final String account) {
                // The balance is read again at submit time, so a refresh while the dialog is open
                // changes the check. Example: 1999 shows the failure dialog; 2000 sends
                // requestWithdraw with amount 2000, the whole balance.
                final User user = UserManager.getIns().getUser();
                if (user.getBalance() < 2000) {
                    showWithdrawFail();
                } else {
                    requestWithdraw(name, account, user.getBalance());
                    Statistics2.onEventWithId(40010810L);
                }
            }
        });
        mBalanceDialog.setAmountStr(balance);
        mBalanceDialog.show(getSupportFragmentManager(), "mBalanceDialog");
    }

    void showDealDialog(String account) {
        if (mDealDialog == null) {
            mDealDialog = DealDialog.getInstance();
        }
        // The account is set on each call, so the reused dialog always shows the account of the
        // latest withdrawal.
        mDealDialog.setAccount(account);
        mDealDialog.show(getSupportFragmentManager(), "mDealDialog");
    }

    // 显示提现失败
    void showWithdrawFail() {
        // Title, body, button and width are all set here; the positive button only closes the
        // dialog.
        new CircleDialog.CircleDialogBuilder(this)
                .setTitle("提现失败~")
                .configTitle(new TitleConfigCallback() {
                    @Override
                    public void onConfig(TitleParams params) {
                        params.textColor = 0xFF040404;
                        params.textSize = ConvertUtils.dp2px(17);
                    }
                })
                .setText("抱歉，奖学金余额超过 20 元才能提现，期待你的更佳表现。")
                .configText(new TextConfigCallback() {
                    @Override
                    public void onConfig(TextParams params) {
                        params.textColor = getResources().getColor(R.color.black);
                        params.textSize = ConvertUtils.dp2px(12);
                        params.padding = new int[]{ConvertUtils.dp2px(22), 0, ConvertUtils.dp2px(22), 5};
                    }
                })
                .setPositive("好", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .configPositive(new ButtonConfigCallback() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = getResources().getColor(R.color.blue);
                        params.textSize = ConvertUtils.dp2px(15);
                    }
                })
                .configDialog(new DialogConfigCallback() {
                    @Override
                    public void onConfig(DialogParams params) {
                        params.width = 0.7f; //宽度比例
                    }
                })
                .show();
    }

    void showTimeFail() {
        // The three panels take turns: each show method makes exactly one of them visible. The
        // null guard keeps a call that arrives after the views are unbound from failing.
        if (layoutTip == null || layoutAir == null || layoutTimeFail == null) return;
        layoutTip.setVisibility(View.GONE);
        layoutAir.setVisibility(View.GONE);
        layoutTimeFail.setVisibility(View.VISIBLE);
    }

    void showAirLayout() {
        if (layoutTip == null || layoutAir == null || layoutTimeFail == null) return;
        layoutTimeFail.setVisibility(View.GONE);
        layoutTip.setVisibility(View.GONE);
        layoutAir.setVisibility(View.VISIBLE);
    }

    void showTipLayout(Live live) {
        if (layoutTip == null || layoutAir == null || layoutTimeFail == null) return;
        layoutTimeFail.setVisibility(View.GONE);
        layoutAir.setVisibility(View.GONE);
        layoutTip.setVisibility(View.VISIBLE);
        if (live != null) {
            // Fills the tip with the planned start time, formatted by toFriendlyTime, and the
            // prize amount. Without a Live object only the panel's visibility changes.
            tvTipTime.setText(toFriendlyTime(live.getPlanTs()));
            tvTipBonus.setText(String.format("%s 奖学金", "" + live.getMoneyStr(live.getPrize())));
        }
    }

    void hiddenTipLayout() {
        if (layoutTip == null || layoutAir == null || layoutTimeFail == null) return;
        // The hide is delayed 500 ms and checks the views again when it runs, because the activity
        // may have lost its views by then.
        layoutTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (layoutTip == null || layoutAir == null || layoutTimeFail == null) return;
                layoutTimeFail.setVisibility(View.GONE);
                layoutAir.setVisibility(View.GONE);
                layoutTip.setVisibility(View.GONE);
            }
        }, 500);
    }

    void updateView(final User respUser) {
        // Skips the repaint when the response or the views are gone, for example when a reply
        // arrives after the screen is torn down.
        if (respUser == null || mActivity == null || ivAvatar == null) {
            return;
        }
        // load local avatar or http
        GlideLoader.with(mActivity).load(respUser.getAvatarUrl())
                .apply(new ImageOptions().placeholder(R.drawable.live_puzzle_avatar_default).build())
                .into(ivAvatar);
        // set name
        tvNick.setText(respUser.getUsername());
        // set money
        tvBalance.setText("" + respUser.getMoneyStr(respUser.getBalance()));
        // set lifePoints
        tvHP.setText("" + respUser.getLifePoints());
        // The heart is red when the user has at least one life point; 0 or less gives the plain
        // heart.
        if (respUser.getLifePoints() > 0) {
            tvHP.setBackgroundResource(R.drawable.live_puzzle_heart_red);
        } else {
            tvHP.setBackgroundResource(R.drawable.live_puzzle_heart);
        }

        // Redraws the invite button from the user stored just before, for example after binding a
        // code.
        renderGetHpBtn();
    }

    void doTokenOut() {
        // Clears the session through UserManager and finishes this screen; requestCurrentUser and
        // requestLiveNow call it when the server returns error code 7.
        UserManager.getIns().logout(this);
        toLogin();
        finish();
    }

    private void updateView(final PrizeInfo info) {
        if (info == null || tvWeeklyRank == null) return;
        // A ranking of 0 or below is shown as a dash; for example 5 is shown as "5".
        if (info.getWeeklyRanking() <= 0) {
            tvWeeklyRank.setText("—");
        } else {
            tvWeeklyRank.setText("" + info.getWeeklyRanking());
        }
    }

    /**
     * True until the first requestLiveNow call in this activity instance, so the "scholarship-on"
     * statistic is sent at most once per instance.
     */
    boolean firstRequestLiveNow = true;

    void requestCurrentUser() {
        // Success stores the user in UserManager before updateView and requestPrizeInfo run,
        // because both read from it.
        addCancelReq(EasyHttp.get("/android/user/current")
                .baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken())
                .execute(new CallBackProxy<ApiResult<User>, User>(new SimpleCallBack<User>() {
                    @Override
                    public void onError(ApiException e) {
                        //request fail
                        if (e.getCode() == 7) {
                            doTokenOut();
                        } else {
                            ToastUtils.showShort(e.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(final User respUser) {
                        //request success
                        if (respUser != null) {
                            UserManager.getIns().setUser(respUser);
                            updateView(respUser);
                            requestPrizeInfo();
                        }
                    }
                }) {
                }));
    }

    /**
     * Polls the live-now endpoint again; requestLiveNow posts it with a delay while no live is
     * active.
     */
    Runnable reqLiveNowRunnable = new Runnable() {
        @Override
        public void run() {
            requestLiveNow();
        }
    };

    /**
     * Id of the last active live that scheduled an auto-enter. It survives onPause and onResume,
     * so coming back from LiveActivity during the same live does not open it again.
     */
    private int mLastLiveId = -1;

    // 正在直播
    void requestLiveNow() {
        // The flag is read and cleared before the request, so only the response to this instance's
        // first call can send the statistic.
        final boolean isFirst = firstRequestLiveNow;
        firstRequestLiveNow = false;
        addCancelReq(EasyHttp.get("/android/live/now")
                .baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken())
                .execute(new CallBackProxy<ApiResult<Live>, Live>(new SimpleCallBack<Live>() {
                    @Override
                    public void onError(ApiException e) {
                        //request fail
                        if (e.getCode() == 7) {
                            doTokenOut();
                        } else {
                            // Any other error, and an active live with no stream URLs, switch to
                            // the time-fail panel, and no new poll is scheduled.
                            showTimeFail();
                        }
                    }

                    @Override
                    public void onSuccess(final Live data) {
                        // request success
                        if (data != null) {
                            mCurrentLive = data;
                            if (data.isActive()) {
                                if (isFirst) YuanLive.getInstance().statistics("scholarship-on");
                                // 有地址才能进入
                                if (data.getStreamUrls() != null && data.getStreamUrls().size() > 0) {
                                    BaseManager.setStreamUrls(data.getStreamUrls());
                                    BaseManager.setStreamResolution(data.getStreamResolution());
                                    showAirLayout();

                                    // 是否已经进入
                                    if (mLastLiveId == data.getLiveId()) return;

                                    mLastLiveId = data.getLiveId();
                                    mHandler.postDelayed(autoToLiveRunnable, 1000);
                                } else {
                                    showTimeFail();
                                }
                            } else {
                                showTipLayout(data);
                                // 继续请求直到接口返回直播
                                mHandler.postDelayed(reqLiveNowRunnable, data.getStartTimeout() * 1000L);
                            }
                        }
                    }
                }) {
                }));
    }

    // 战绩
    void requestPrizeInfo() {
        // Runs only after the current user loads; errors are ignored and the rank text stays as it
        // was.
        addCancelReq(EasyHttp.get("/android/win/me")
                .baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken())
                .execute(new CallBackProxy<ApiResult<PrizeInfo>, PrizeInfo>(new SimpleCallBack<PrizeInfo>() {
                    @Override
                    public void onError(ApiException e) {
                    }

                    @Override
                    public void onSuccess(final PrizeInfo respPrize) {
                        //request success
                        if (respPrize != null) {
                            // The prize info is stored on the cached user in UserManager, then
                            // only the weekly rank text is updated.
                            UserManager.getIns().getUser().setPrizeInfo(respPrize);
                            updateView(respPrize);
                        }
                    }
                }) {
                }));
    }

    // 提现
    void requestWithdraw(String name, String account, int amount) {
        // The amount is sent as a string, for example 2000 becomes "2000", along with the account,
        // accountType "1" and the real name.
        Map<String, Object> mapParame = new HashMap<>();
        mapParame.put("account", account);
        mapParame.put("accountType", "1");
        mapParame.put("amount", "" + amount);
        mapParame.put("realName", name);
        JsonObject jsonParams = new JsonObject(mapParame);
        addCancelReq(EasyHttp.post("/android/withdraw/create")
                .baseUrl(BaseManager.getApiHost())
                .headers("X-Live-Session-Token", BaseManager.getApiToken())
                .upJson(jsonParams.toString())
                .execute(new CallBackProxy<ApiResult<User>, User>(new SimpleCallBack<User>() {
                    @Override
                    public void onError(ApiException e) {
                        //request fail
                        ToastUtils.showShort(e.getMessage());
                    }

                    @Override
                    public void onSuccess(final User respUser) {
                        //request success
                        if (respUser != null) {
                            // On a non-null reply the confirmation dialog shows the account; the
                            // withdraw dialog is closed and dropped so the next withdrawal starts
                            // fresh.
                            showDealDialog(account);
                            if (mBalanceDialog != null) {
                                mBalanceDialog.dismiss();
                                mBalanceDialog = null;
                            }

                        }
                    }
                }) {
                }));
    }

    /**
     * Delivered on the main thread while registered, from onCreate to onDestroy; other actions are
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final CommonEvent event) {
        final String networkDisconnect = "NET_WORK_DISCONNECTED";
        if (networkDisconnect.equals(event.action)) {
            // The network-lost toast appears 300 ms after the event arrives.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort("天了噜，你的网络罢工了");
                }
            }, 300);
        }
    }
}
