package com.vallenix.android.module.account;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.module.account.api.LoginApi;
import com.vallenix.android.module.account.api.PhoneVerificationApi;
import com.vallenix.android.module.account.data.TouristInfo;

import stubserver.AccountRoutes;
import unnamed.LoginGuard;
import unnamed.RegisterByPhoneApi;
import unnamed.TouristInfoApi;
import unnamed.UserManager2;

/**
 * Signs in through the app's own account requests, as its screens do: the login screen's tourist entry,
 * or a registration with the code the stand-in server sends to the phone (the screens RSA-encrypt the
 * phone for the code request and the password, which the stand-in cannot read, so both go plain; a user
 * registered here signs in again with that same password).
 */
public class SignIn {

    public static void tourist() throws Exception {
        TouristInfo info = (TouristInfo) new TouristInfoApi(LoginGuard.getInstance().getTouristToken()).syncCall(null);
        UserManager2.getInstance().onLoginWithId(info.getUserId(), info.getTouristToken());
    }

    public static User register(String phone) throws Exception {
        new PhoneVerificationApi(phone, PhoneVerificationApi.Type.REGISTER) {
            protected void onPreconditionFailed() { }
            protected void onConflict() { }
            protected void onNotFound() { }
        }.syncCall(null);
        User user = (User) new RegisterByPhoneApi(phone, "pw" + phone, AccountRoutes.smsCode(phone), null).syncCall(null);
        UserManager2.getInstance().onLogin(phone, user);
        return user;
    }

    public static void login(String phone) throws Exception {
        LoginApi.ApiResult result = (LoginApi.ApiResult) new LoginApi(RegUtils.AccountType.MOBILE, phone, "pw" + phone).syncCall(null);
        UserManager2.getInstance().onLogin(phone, result.getData());
    }
}
