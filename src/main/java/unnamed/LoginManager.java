/*
 * Lazily created singleton that forwards login calls to TLSLoginHelper and registration and
 * password reset calls to TLSAccountHelper. init must run first, after LoginConfig is filled: it
 * creates both helpers from those static values, and every delegate dereferences them. Phone-based
 * calls merge phone and code or area code with ValidationUtils.join into the single string the TLS
 * methods take. The init panel methods only build panel view objects and keep them in fields, and
 * logout clears the stored user and resets the static loginStep.
 */
package unnamed;

import android.content.Context;
import android.widget.Button;
import android.widget.EditText;

import tencent.tls.platform.TLSAccountHelper;
import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSGuestLoginListener;
import tencent.tls.platform.TLSLoginHelper;
import tencent.tls.platform.TLSPwdLoginListener;
import tencent.tls.platform.TLSPwdRegListener;
import tencent.tls.platform.TLSPwdResetListener;
import tencent.tls.platform.TLSRefreshUserSigListener;
import tencent.tls.platform.TLSSmsLoginListener;
import tencent.tls.platform.TLSSmsRegListener;
import tencent.tls.platform.TLSStrAccRegListener;
import tencent.tls.platform.TLSUserInfo;

/**
 * 登录与账号管理，封装 TLS 登录和账号接口
 */
public class LoginManager {

    // 登录状态，登出后重置为 -1
    private static int loginStep = -1;
    /**
     * loginStep is static, so this value is shared by every caller; logout sets it back to -1.
     */
    public static void setLoginStep(int loginStep) {
        LoginManager.loginStep = loginStep;
    }


    /**
     * Each panel field is set by its init panel method, and a repeated call replaces the previous
     * panel object.
     */
    private SmsVerifyPanelView smsVerifyPanel;                   //短信验证面板
    private LoginPanelView loginPanel;                           //登录面板
    private RegisterPanelView registerPanel;                     //注册面板
    private PwdResetPanelView pwdResetPanel;                     //重置密码面板
    private SmsRegisterPanelView smsRegisterPanel;
    private PwdRegisterPanelView pwdRegisterPanel;
    private StrAccRegisterPanelView strAccRegisterPanel;

    /**
     * Both interfaces only rename the TLS listener types and add no methods.
     */
    public static interface RefreshSigCallback extends TLSRefreshUserSigListener{}
    public static interface GuestLoginCallback extends TLSGuestLoginListener{}

    /**
     * Every method has an empty body, so refresh results are ignored.
     */
    private RefreshSigCallback refreshSigCallback = new RefreshSigCallback() {
        @Override
        public void OnRefreshUserSigSuccess(TLSUserInfo userInfo) {
        }

        @Override
        public void OnRefreshUserSigFail(TLSErrInfo errInfo) {
        }

        @Override
        public void OnRefreshUserSigTimeout(TLSErrInfo errInfo) {
        }
    };

    /**
     * Every method has an empty body, so guest login results are ignored.
     */
    private GuestLoginCallback guestLoginCallback = new GuestLoginCallback() {
        @Override
        public void OnGuestLoginSuccess(TLSUserInfo userInfo) {
        }

        @Override
        public void OnGuestLoginFail(TLSErrInfo errInfo) {
        }

        @Override
        public void OnGuestLoginTimeout(TLSErrInfo errInfo) {
        }
    };

    /**
     * Both helpers are null until init runs, and every login or account method calls through them.
     */
    private TLSLoginHelper loginHelper;                          //登录管理器
    private TLSAccountHelper accountHelper;                      //账号管理器
    private LoginManager() {

    }

    private static LoginManager instance = null;
    /**
     * The first call creates the instance and later calls return that same object.
     */
    public static LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * 传入一个context，用来初始化LoginManager
     */
    public void init(Context context) {

        // The application context is passed so the helper does not keep a reference to the
        // caller's short-lived context.
        loginHelper = TLSLoginHelper.getInstance().init(context.getApplicationContext(),
                LoginConfig.appId,
                LoginConfig.accountType,
                LoginConfig.version);
        // Timeout and locale are copied from LoginConfig only here, so changing LoginConfig after
        // init does not reach the helpers.
        loginHelper.setTimeOut(LoginConfig.timeOut);
        loginHelper.setLocalId(LoginConfig.localId);
        loginHelper.setTestHost("", true);

        //账号管理器初始化
        accountHelper = TLSAccountHelper.getInstance().init(context.getApplicationContext(),
                LoginConfig.appId,  LoginConfig.accountType,  LoginConfig.version);
        // A non-numeric countryCode makes parseInt throw NumberFormatException and stops init
        // before the account helper is configured.
        accountHelper.setCountry(Integer.parseInt(LoginConfig.countryCode));
        accountHelper.setTimeOut(LoginConfig.timeOut);
        accountHelper.setLocalId(LoginConfig.localId);
        accountHelper.setTestHost("", true);

    }

    /**
     * 初始化登录面板
     */
    public void initLoginPanel(Context context, EditText etUserName,
                               EditText etPassword, EditText editLog,Button btnSubmit,
                               Button btnDevice) {
        loginPanel = new LoginPanelView(context, etUserName, etPassword,
                editLog, btnSubmit, btnDevice);
    }

    /**
     * 初始化短信验证面板
     */
    public void initSmsVerifyPanel(Context context, EditText etPhoneNum,
                                   EditText etMsgNo, Button btnMsgSend) {
        smsVerifyPanel = new SmsVerifyPanelView(context, etPhoneNum, etMsgNo, btnMsgSend);
    }

    public void initSmsRegisterPanel(Context context, EditText etPhoneNum, EditText etMsgNo, EditText etName, Button btnSubmit) {
        smsRegisterPanel = new SmsRegisterPanelView(context, etPhoneNum, etMsgNo,etName,btnSubmit);
    }

    public void initPwdRegisterPanel( Context context, EditText etUserName, EditText etPasswd, EditText etName, Button btnSubmit, Button btnVerifyCode)
    {
        pwdRegisterPanel = new PwdRegisterPanelView(context, etUserName, etPasswd, etName,btnSubmit, btnVerifyCode);
    }

    public void initStrAccRegisterPanel( Context context, EditText etUserName, EditText etPasswd, EditText etName, Button btnSubmit, Button btnVerifyCode)
    {
        strAccRegisterPanel = new StrAccRegisterPanelView(context, etUserName, etPasswd, etName,btnSubmit, btnVerifyCode);
    }


    /**
     * 短信登录
     */
    public int smsLogin(String phone, String code, TLSSmsLoginListener cb) {
        // Phone and code are merged by ValidationUtils.join into the one string TLSSmsLogin
        // accepts; the TLS int result is returned unchanged.
        String userInput = ValidationUtils.join(phone, code);
        return loginHelper.TLSSmsLogin(userInput, cb);
    }
    /**
     * 请求短信验证码
     */
    public int smsLoginAskCode(String phone, String code, TLSSmsLoginListener cb) {
        String userInput = ValidationUtils.join(phone, code);
        return loginHelper.TLSSmsLoginAskCode(userInput, cb);
    }

    /**
     * 短信验证码验证接口
     */
    public int smsLoginVerifyCode(String code, TLSSmsLoginListener cb) {
        // Only the code is passed; no phone is given to this call.
        return loginHelper.TLSSmsLoginVerifyCode(code, cb);
    }

    /**
     * 获取最新用户信息
     */
    public TLSUserInfo getLastUserInfo() {
        return loginHelper.getLastUserInfo();
    }

    /**
     * 获取最近登录的信息账号
     */
    public String getUserIdentifier() {
        // Returns null when the helper holds no last user info.
        TLSUserInfo userInfo = getLastUserInfo();
        if (null != userInfo) {
            return userInfo.identifier;
        }
        return null;
    }

    /**
     * 登出账号
     */
    public void logout(String userid) {
        // The TLS stored info for this id is cleared first, then the shared loginStep goes back to
        // -1.
        loginHelper.clearUserInfo(userid);
        loginStep = -1;
    }

    /**
     * 判断某个用户是否还需要登录
     */
    public boolean isLoginNeeded(String userid) {
        // A null id always counts as needing login; otherwise the helper decides.
        return userid == null ? true : loginHelper.needLogin(userid);
    }

    /**
     * 用户名密码方式登录
     */
    public int pwdLogin(String username, String pwd, TLSPwdLoginListener listener) {
        // The password becomes bytes through String.getBytes with the platform default charset; a
        // null pwd throws NullPointerException here.
        return loginHelper.TLSPwdLogin(username, pwd.getBytes(), listener);
    }

    /**
     * 密码方式登录校验图片验证码
     */
    public int pwdLoginVerifyImgcode(String imgcode, TLSPwdLoginListener listener) {
        return loginHelper.TLSPwdLoginVerifyImgcode(imgcode, listener);
    }

    /**
     * 刷新图片验证码
     */
    public int pwdLoginReaskImgcode(TLSPwdLoginListener listener) {
        return loginHelper.TLSPwdLoginReaskImgcode(listener);
    }

    /**
     * 初始化注册面板
     */
    public void initRegisterPanel(Context context, EditText etUserName, EditText etPasswd, EditText etName, Button btnSubmit, Button btnVerifyCode)
    {
        registerPanel = new RegisterPanelView(context, etUserName, etPasswd, etName, btnSubmit, btnVerifyCode);
    }

    /**
     * 密码方式注册获取短信验证码
     */
    public int pwdRegAskCode(String phone, String areaCode, TLSPwdRegListener listener) {
        // Phone and area code are joined before the account helper call, the same way as in
        // smsRegAskCode and pwdResetAskCode.
        String userInput = ValidationUtils.join(phone, areaCode);
        return accountHelper.TLSPwdRegAskCode(userInput, listener);
    }

    /**
     * 短信方式注册获取短信验证码
     */
    public int smsRegAskCode(String phone, String areaCode, TLSSmsRegListener listener) {
        String userInput = ValidationUtils.join(phone, areaCode);
        return accountHelper.TLSSmsRegAskCode(userInput, listener);
    }


    /**
     * 提交密码注册短信验证码
     */
    public int pwdRegVerifyCode(String smscode, TLSPwdRegListener listener) {
        return accountHelper.TLSPwdRegVerifyCode(smscode, listener);
    }

    /**
     * 提交密码注册
     */
    public int pwdRegCommit(String pwd, TLSPwdRegListener listener) {
        // The password is passed as a String here, while pwdLogin passes bytes.
        return accountHelper.TLSPwdRegCommit(pwd, listener);
    }


    /**
     * 提交重置密码
     */
    public int pwdResetCommit(String pwd, TLSPwdResetListener listener) {
        return accountHelper.TLSPwdResetCommit(pwd, listener);
    }

    /**
     * 提交短信注册短信验证码
     */
    public int smsRegVerifyCode(String smscode, TLSSmsRegListener listener) {
        return accountHelper.TLSSmsRegVerifyCode(smscode, listener);
    }

    /**
     * 提交短信注册
     */
    public int smsRegCommit(TLSSmsRegListener listener) {
        // Only the listener is passed; the call takes no phone, code or password.
        return accountHelper.TLSSmsRegCommit(listener);
    }

    /**
     * 提交字符串帐号注册
     */
    public int strAccReg(String username, String pwd, TLSStrAccRegListener listener) {
        // Username and password go to the helper in one call, with no SMS code step in this
        // method.
        return accountHelper.TLSStrAccReg(username, pwd, listener);
    }


    /**
     * 初始化重置密码面板
     */
    public void initPwdResetPanel(Context context, EditText etPhoneNum, EditText etMsgNo, EditText etPasswd, Button btnSubmit) {
        pwdResetPanel = new PwdResetPanelView(context, etPhoneNum, etMsgNo, etPasswd, btnSubmit);
    }


    /**
     * 密码重置获取短信验证码
     */
    public int pwdResetAskCode(String phone, String areaCode, TLSPwdResetListener listener) {
        // The area code is the second join argument, as in the registration code requests.
        String userInput = ValidationUtils.join(phone, areaCode);
        return accountHelper.TLSPwdResetAskCode(userInput, listener);
    }

    /**
     * 提交密码重置短信验证码
     */
    public int pwdResetVerifyCode(String smscode, TLSPwdResetListener listener) {
        return accountHelper.TLSPwdResetVerifyCode(smscode, listener);
    }
}
