/*
 * Builds a login form from an account, its password and an optional captcha, sends it to the login
 * URL and decodes the reply into an ApiResult whose data is the User. LoginParams picks the field
 * name from the account type and always asks for a persistent session. The two public constructors
 * differ only in whether a captcha is passed.
 */
package com.vallenix.android.module.account.api;

import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.util.RegUtils;
import com.vallenix.android.module.account.data.DataInfo;

import unnamed.ApiRequestException;
import unnamed.FormApi;
import unnamed.GsonUtils;
import unnamed.AppLogger;
import unnamed.RequestParams;
import unnamed.StringUtils2;
import unnamed.UserUrls;

public class LoginApi extends FormApi<LoginApi.LoginParams, LoginApi.ApiResult> {

    public LoginApi(RegUtils.AccountType accountType, String account, String password) {
        super(UserUrls.loginUrl(), new LoginParams(accountType, account, password));
    }
    public LoginApi(RegUtils.AccountType accountType, String account, String password, String captcha) {
        super(UserUrls.loginUrl(), new LoginParams(accountType, account, password, captcha));
    }
    @Override
    protected String apiName() {
        return LoginApi.class.getSimpleName();
    }


    @Override
    public ApiResult decodeResponse(String content) throws ApiRequestException {
        return parseResult(content);
    }

    public ApiResult parseResult(String content) throws ApiRequestException {
        return GsonUtils.getGson().fromJson(content, ApiResult.class);
    }

    public class ApiResult extends DataInfo {
        private User data;

        public User getData() {
            return data;
        }
    }


    public static class LoginParams extends RequestParams {

        public LoginParams(RegUtils.AccountType accountType, String account, String password) {
            // Passing null for the captcha means the form gets no captcha field.
            this(accountType, account, password, null);
        }

        public LoginParams(RegUtils.AccountType accountType, String account, String password, String captcha) {
            // Only EMAIL sends the account as "email"; every other type, null included, sends it
            // as "phone".
            if (accountType == RegUtils.AccountType.EMAIL) {
                addParam("email", account);
            } else {
                addParam("phone", account);
            }
            addParam("password", password);
            addParam("persistent", "true");
            // Both null and empty captchas are skipped, so a blank captcha entry is sent as if
            // none were given.
            if (!StringUtils2.isEmpty(captcha)) {
                addParam("captcha", captcha);
            }
            AppLogger.debug(this, "account=" + account);
        }
    }
}
