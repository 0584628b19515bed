/*
 * Opens a customer-service chat screen for a user passed in by the router, logging in first when
 * needed. onCreate validates the user, then goes to loadData or to registerAndLogin.
 * registerAndLogin derives an account name, creates or reuses the account on a background task,
 * and posts success or failure to a Handler; success leads on to loadData. loadData loads
 * conversations, looks up the agent name by mapping key when none was passed, and then adds the
 * chat fragment. onResume and onDestroy broadcast to EasemobLogic's shutdown timer, and an
 * action.logout broadcast closes the screen.
 */
package com.easemob.helpdeskdemo.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.easeuix.ui.EaseChatFragmentX;
import com.easemob.exceptions.EaseMobException;
import com.easemob.helpdeskdemo.DemoHelper;
import com.easemob.helpdeskdemo.R;
import com.easemob.helpdeskdemo.api.GetKefuNameMappingApi;
import com.easemob.helpdeskdemo.logic.EasemobLogic;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.CancelException;
import unnamed.Router;
import unnamed.SoftKeyboardAdjuster;
import unnamed.WindowUiUtils;

/**
 * 聊天页面
 */
@Route("/kefu/chat")
public class ChatActivity extends BaseActivity {

    private static final String TAG = "ChatActivity";

    /**
     * Filled by Router.inject in onCreate; onCreate finishes the screen when this is null or has
     * no account, phone and email.
     */
    @RequestParam
    private User user;

    @RequestParam
    private TrackInfo trackInfo;

    @RequestParam
    private String kefuName;

    @RequestParam
    private String kefuNameMappingKey;

    /**
     * Passed with kefuNameMappingKey to the name lookup in loadData; the KEY_TYPE constants below
     * are its values.
     */
    @RequestParam
    private int keyType;//接入智能客服的类型，0 courseId，1 考试前缀，-1 无

    public static final int KEY_TYPE_ID = 0;
    public static final int KEY_TYPE_PREFIX = 1;
    public static final int KEY_TYPE_NONE = -1;

    /**
     * Set only by the name lookup in loadData and passed to the fragment with kefuName; it stays
     * null when kefuName was passed in.
     */
    private String kefuMenuName;

    /**
     * Message codes the login task posts to the Handler, which turns them into loadData or
     * loginError on the main thread.
     */
    private static final int LOGIN_SUCC = 1;
    private static final int LOGIN_ERROR = 2;

    String toChatUsername = "";

    private EaseChatFragmentX chatFragment;

    private BroadcastReceiver receiver;

    private Handler handler;

    /**
     * Kept so that a new login or onDestroy can cancel the previous task.
     */
    private AsyncTask<Void, Integer, Boolean> loginTask;

    private AsyncTask<Void, Integer, Boolean> loadDataTask;

    private ProgressDialog loadingDialog;

    private static final int REQUEST_PHONE_PERMISSIONS = 0;

    /**
     * Read once when the activity object is constructed, so EasemobLogic's log delegate must
     * already be set by then.
     */
    private EasemobLogic.BuglyLogDelegate buglyLog = EasemobLogic.getInstance().getBuglyLogDelegate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        buglyLog.w(TAG, "onCreate");

        // Injection must come before the user check below, because it fills the @RequestParam
        // fields.
        Router.getInstance().inject(this);

        // 必须传入带有账号、电话或邮箱的用户
        if (user == null || (user.account == null && user.phone == null && user.email == null)) {
            Toast.makeText(this, "非法调用", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        setContentView(R.layout.em_activity_chat);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            SoftKeyboardAdjuster.attach(findViewById(android.R.id.content));
        }

        // The logout receiver is registered before any login starts, so a logout broadcast
        // arriving during loading also closes the screen.
        initBroadcastReceiver();

        // The Handler must exist before registerAndLogin starts its task, because the login
        // callbacks post to it.
        initHandler();

        buglyLog.d(TAG, "isEasemobStarted:" + EasemobLogic.getInstance().isEasemobStarted());

        // Both conditions are needed: a started session whose user is no longer logged in still
        // goes through registerAndLogin.
        if (EasemobLogic.getInstance().isEasemobStarted() && EMChat.getInstance().isLoggedIn()) {

            loadData();

        } else {

            registerAndLogin();
        }

        checkPermission();
    }

    @Override
    protected void setStatusBar() {
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), 0);
        WindowUiUtils.enableLightStatusBar(getWindow());
    }

    private void checkPermission() {
        List<String> permissionDenied = new ArrayList<>();
        // Runtime permission checks run only on Android 6.0 and later; on earlier versions no
        // request is made.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                permissionDenied.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionDenied.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            // A request is made only when at least one permission is missing, and it asks for all
            // missing ones at once.
            if (permissionDenied.size() > 0) {
                requestPermissions(permissionDenied.toArray(new String[permissionDenied.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PHONE_PERMISSIONS:
                // The screen closes when the first requested permission was denied:
                // READ_PHONE_STATE if it was missing, otherwise WRITE_EXTERNAL_STORAGE.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "您需要开启权限,并重启应用", Toast.LENGTH_SHORT).show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initHandler() {
        // The callback runs on the thread that created the activity, so loadData and the toast in
        // loginError run there and not on the SDK callback thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case LOGIN_SUCC:
                        loadData();
                        break;
                    case LOGIN_ERROR:
                        loginError();
                        break;
                }
                // Returning true marks every message as handled, including unknown codes.
                return true;
            }
        });
    }

    private void registerAndLogin() {

        showLoading();

        // Starts the shared session once; a later ChatActivity finds the flag set and reuses that
        // session.
        if (!EasemobLogic.getInstance().isEasemobStarted()) {
            EasemobLogic.getInstance().init(getApplicationContext());
        }

        if (!EMChat.getInstance().isLoggedIn()) {
            if (loginTask != null) {
                loginTask.cancel(true);
            }

            loginTask = new AsyncTask<Void, Integer, Boolean>() {

                private String account;
                private String password;

                @Override
                protected Boolean doInBackground(Void... voids) {

                    account = user.account;
                    if (account == null || account.length() == 0) {
                        if (user.email != null && user.email.length() != 0) {
                            account = user.email.replace("@", "").replace(".", "").replace("_","").replace("-","");
                        } else {
                            account = user.phone;
                        }
                    }

                    // The same fixed password is used for account creation and for every login, so
                    // the credentials always match.
                    password = "PLACEHOLDER_PASSWORD";
                    try {
                        // The account is created first and then logged in, so a first-time user
                        // gets registered; any server error other than the duplicate case posts
                        // LOGIN_ERROR.
                        EMChatManager.getInstance().createAccountOnServer(account, password);
                        login();
                    } catch (EaseMobException e) {
                        // 重复注册
                        if (-1015 == e.getErrorCode()) {
                            // For an account that already exists, the creation error is ignored
                            // and login goes ahead.
                            login();
                        } else {
                            // 注册失败
                            e.printStackTrace();
                            Log.e(TAG, "registerAndLogin onError:" + e.getMessage());
                            buglyLog.e(TAG, "registerAndLogin onError:" + e.getMessage());
                            if (handler != null) {
                                handler.sendEmptyMessage(LOGIN_ERROR);
                            }
                        }
                    }
                    // The result is always true and never used; outcomes reach the screen only
                    // through the Handler messages.
                    return true;
                }

                private void login() {

                    // The outcome comes back through this callback; on success the credentials are
                    // stored in DemoHelper before LOGIN_SUCC triggers loadData.
                    EMChatManager.getInstance().login(account, password, new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            DemoHelper.getInstance().setCurrentUserName(account);
                            DemoHelper.getInstance().setCurrentPassword(password);

                            // handler is null after onDestroy, so results that arrive after the
                            // screen closed are dropped.
                            if (handler != null) {
                                handler.sendEmptyMessage(LOGIN_SUCC);
                            }
                        }

                        @Override
                        public void onProgress(int i, String s) {
                        }

                        @Override
                        public void onError(int i, String s) {
                            Log.e(TAG, "login onError:" + s);
                            buglyLog.e(TAG, "login onError:" + s);
                            if (handler != null) {
                                handler.sendEmptyMessage(LOGIN_ERROR);
                            }
                        }
                    });
                }
            };
            loginTask.execute();
        } else {
            loadData();
        }
    }

    private void loginError() {
        Toast.makeText(this, getResources().getString(R.string.is_contact_customer_failure_seconed), Toast.LENGTH_SHORT).show();
        finish();
    }

    private void loadData() {

        // The dialog may already be showing from registerAndLogin; showLoading then does nothing
        // because the field is not null.
        showLoading();

        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
        loadDataTask = new AsyncTask<Void, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... voids) {
                // Runs on a background thread; the agent name is looked up only when no kefuName
                // was passed in and a mapping key was.
                EMChatManager.getInstance().loadAllConversations();
                if (kefuName == null) {

                    if (kefuNameMappingKey != null) {
                        try {
                            GetKefuNameMappingApi.ApiResult result = new GetKefuNameMappingApi(
                                    kefuNameMappingKey, keyType
                            ).syncCall(null);
                            // A failed or cancelled lookup is only printed; kefuName and
                            // kefuMenuName stay null and the fragment is still added.
                            if (result != null) {
                                kefuName = result.getRobotName();
                                kefuMenuName = result.getKeFuName();
                            }
                        } catch (ApiCallException e) {
                            e.printStackTrace();
                        } catch (CancelException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                hideLoading();
                addChatFragment();
            }
        };
        loadDataTask.execute();
    }

    private void showLoading() {

        // Only one dialog exists at a time; both dismiss and cancel reset the field so that the
        // next call builds a new one.
        if (loadingDialog == null) {

            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog(this);
                loadingDialog.setMessage("正在联系客服");
                loadingDialog.setCanceledOnTouchOutside(false);
                loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        loadingDialog = null;
                    }
                });
                // Backing out of the dialog also closes the screen, since there is no chat to show
                // yet.
                loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        loadingDialog = null;
                        finish();
                    }
                });
            }

            loadingDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void addChatFragment() {
        chatFragment = new ChatFragment();
        //传入参数
        chatFragment.setArguments(EaseChatFragmentX.newBundle(user, kefuName, kefuMenuName, trackInfo));
        // commitAllowingStateLoss lets the fragment be added even when onPostExecute runs after
        // the activity state was saved.
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commitAllowingStateLoss();

        buglyLog.w(TAG, "chatFragment added");
    }

    @Override
    protected void onResume() {
        super.onResume();
        buglyLog.w(TAG, "onResume");
        DemoHelper.getInstance().pushActivity(this);
        // EasemobLogic's receiver matches this exact action string to cancel its shutdown timer.
        Intent intent = new Intent("ChatAcyivity.onResume");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
        Intent readIntent = new Intent("action.readMsgFromNotification");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(readIntent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        buglyLog.w(TAG, "onPause");
        // Paired with pushActivity in onResume.
        DemoHelper.getInstance().popActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        buglyLog.w(TAG, "onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buglyLog.w(TAG, "onDestroy");
        // The dialog, both tasks and the Handler are stopped before the destroy broadcast, so late
        // login results find handler null.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (loginTask != null) {
            loginTask.cancel(true);
        }
        if (loadDataTask != null) {
            loadDataTask.cancel(true);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        // Tells EasemobLogic the chat screen is gone; it sets isChatOnDestroy and starts the
        // 30-minute shutdown countdown.
        Intent intent = new Intent("ChatActivity.onDestroy");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);

        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(receiver);
    }

    private void initBroadcastReceiver() {

        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals("action.logout")) {
                    buglyLog.w(TAG, "ACTION_LOGOUT : finish()");
                    Toast.makeText(ChatActivity.this, "你已登出,请重试", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("action.logout");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(receiver, filter);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The same mapping key keeps this screen; a different key closes it and starts a new one
        // from the new intent, so its @RequestParam values are injected afresh.
        if (TextUtils.equals(kefuNameMappingKey, intent.getStringExtra("kefuNameMappingKey"))) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the fragment; before the fragment is added, the press does nothing
        // here.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        }
    }

    public String getToChatUsername() {
        return toChatUsername;
    }

    public void sendTextMessage(String content) {
        chatFragment.sendTextMessage(content);
    }

    /**
     * writeToParcel and User(Parcel) must keep the same order for all eight fields, from account
     * to description.
     */
    public static class User implements Parcelable {

        /**
         * 用户账号, 如果没有传, 将会使用邮箱,如果邮箱没有则使用电话号
         */
        public String account; // optional

        /**
         * 电话号
         */
        public String phone; // optional

        /**
         * 邮箱
         */
        public String email;

        /**
         * QQ号
         */
        public String qq; // optional

        /**
         * 用户昵称
         */
        public String userNickname; // optional


        /**
         * 用户真实姓名
         */
        public String trueName; // optional

        /**
         * 公司
         */
        public String companyName; // optional

        /**
         * 用户描述
         */
        public String description; // optional

        public User() {
        }

        /**
         * Neither of these constructors sets account, so registerAndLogin derives it from the
         * email or the phone.
         */
        public User(String phone, String email, String userNickname) {
            this.phone = phone;
            this.email = email;
            this.userNickname = userNickname;
        }

        public User(String phone, String email, String qq,
                    String userNickname, String trueName,
                    String companyName, String description
        ) {
            this.phone = phone;
            this.email = email;
            this.qq = qq;
            this.userNickname = userNickname;
            this.trueName = trueName;
            this.companyName = companyName;
            this.description = description;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.account);
            dest.writeString(this.phone);
            dest.writeString(this.email);
            dest.writeString(this.qq);
            dest.writeString(this.userNickname);
            dest.writeString(this.trueName);
            dest.writeString(this.companyName);
            dest.writeString(this.description);
        }

        public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
            @Override
            public User createFromParcel(Parcel source) {
                return new User(source);
            }

            @Override
            public User[] newArray(int size) {
                return new User[size];
            }
        };

        protected User(Parcel in) {
            this.account = in.readString();
            this.phone = in.readString();
            this.email = in.readString();
            this.qq = in.readString();
            this.userNickname = in.readString();
            this.trueName = in.readString();
            this.companyName = in.readString();
            this.description = in.readString();
        }
    }

    /**
     * Five string fields, written and read in the same order: title, price, desc, img_url,
     * item_url. addChatFragment passes the instance into the fragment bundle.
     */
    public static class TrackInfo implements Parcelable {
        /**
         * 商品名字
         */
        public String title;

        /**
         * 商品价格
         */
        public String price;

        /**
         * 商品描述
         */
        public String desc;

        /**
         * 图片链接地址
         */
        public String img_url;

        /**
         * 商品链接地址
         */
        public String item_url;

        public TrackInfo(){

        }

        public TrackInfo(String title) {
            this.title = title;
        }

        public TrackInfo(String title, String price) {
            this.title = title;
            this.price = price;
        }

        public TrackInfo(String title, String price, String desc, String img_url, String item_url) {
            this.title = title;
            this.price = price;
            this.desc = desc;
            this.img_url = img_url;
            this.item_url = item_url;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.price);
            dest.writeString(this.desc);
            dest.writeString(this.img_url);
            dest.writeString(this.item_url);
        }

        protected TrackInfo(Parcel in) {
            this.title = in.readString();
            this.price = in.readString();
            this.desc = in.readString();
            this.img_url = in.readString();
            this.item_url = in.readString();
        }

        public static final Parcelable.Creator<TrackInfo> CREATOR = new Parcelable.Creator<TrackInfo>() {
            @Override
            public TrackInfo createFromParcel(Parcel source) {
                return new TrackInfo(source);
            }

            @Override
            public TrackInfo[] newArray(int size) {
                return new TrackInfo[size];
            }
        };
    }
}
