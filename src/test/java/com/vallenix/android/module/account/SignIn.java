package com.vallenix.android.module.account;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.module.account.data.TouristInfo;

import stubserver.AccountRoutes;
import unnamed.LoginGuard;
import unnamed.RegisterByPhoneApi;
import unnamed.RsaEncryptor;
import unnamed.TouristInfoApi;
import unnamed.UserManager2;

/**
 * Signs in through the app's own account requests, as its screens send them (the phone for the code and the
 * password RSA-encrypted with the stand-in's key): the login screen's tourist entry, a registration with the
 * code the stand-in server sends to the phone (password "pw" + phone), or a login.
 */
public class SignIn {

    public static void tourist() throws Exception {
        TouristInfo info = (TouristInfo) new TouristInfoApi(LoginGuard.getInstance().getTouristToken()).syncCall(null);
        UserManager2.getInstance().onLoginWithId(info.getUserId(), info.getTouristToken());
    }

    public static User register(String phone) throws Exception {
        new PhoneVerificationApi(RsaEncryptor.encrypt(phone + ":" + System.currentTimeMillis()), PhoneVerificationApi.Type.REGISTER) {
            protected void onPreconditionFailed() { }
            protected void onConflict() { }
            protected void onNotFound() { }
        }.syncCall(null);
        User user = (User) new RegisterByPhoneApi(phone, RsaEncryptor.encrypt("pw" + phone), AccountRoutes.smsCode(phone), null).syncCall(null);
        UserManager2.getInstance().onLogin(phone, user);
        return user;
    }

    public static void login(String phone) throws Exception {
        login(phone, "pw" + phone);
    }

    /** A phone or e-mail account of the stand-in's users with its password. */
    public static void login(String account, String password) throws Exception {
        LoginApi.ApiResult result = (LoginApi.ApiResult) new LoginApi(RegUtils.getAccountType(account), account, RsaEncryptor.encrypt(password)).syncCall(null);
        UserManager2.getInstance().onLogin(account, result.getData());
    }
}
