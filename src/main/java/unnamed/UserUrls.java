/*
 * Builds endpoint URLs for user account, login, verification and image calls. Most join a path
 * onto baseUrl, which takes the scheme from UrlBuilder and picks the dev or production login host
 * from FbAppConfig. The settings and login gift URLs use HostConfig's version prefix instead. The
 * tourist URLs use TikuHostConfig's API base URL.
 */
package unnamed;

import android.text.TextUtils;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.util.RegUtils;

import java.util.List;

public class UserUrls {

    public static String loginUrl() {
        return baseUrl() + "/users/loginV2";
    }

    public static String employeeLoginUrl() {
        return baseUrl() + "/employee/login";
    }

    public static String codeImageUrl(String phone) {
        // An account that RegUtils classifies as email goes in the email query parameter, and
        // anything else in phone. The value is inserted unchanged.
        if (RegUtils.getAccountType(phone) == RegUtils.AccountType.EMAIL) {
            return String.format("%s/verify/getCodeImage?email=%s", baseUrl(), phone);
        } else {
            return String.format("%s/verify/getCodeImage?phone=%s", baseUrl(), phone);
        }
    }

    public static String captchaAuthUrl() {
        return baseUrl() + "/users/image/auth";
    }

    public static String avatarNameUrl(String avatarName) {
        // The name is placed in the query unchanged.
        String encoded = avatarName;
        return String.format("%s/users/updateAvatarName?name=%s", baseUrl(), encoded);
    }

    public static String usersUrl() {
        return baseUrl() + "/users";
    }

    public static String userInfoUrl() {
        return baseUrl() + "/users/info";
    }

    public static String picUrlsUrl() {
        return String.format("%s/pic/urls", baseUrl());
    }

    public static String phoneVerificationUrl() {
        return baseUrl() + "/users/phone/verification";
    }

    public static String registerUrl() {
        return baseUrl() + "/users/register";
    }

    public static String passwordResetUrl() {
        return baseUrl() + "/users/password/reset";
    }

    public static String passwordRetrieveUrl() {
        return baseUrl() + "/users/password/retrieve";
    }

    /**
     * Produces the same URL as usersUrl.
     */
    public static String usersRootUrl() {
        return baseUrl() + "/users";
    }

    public static String settingsUrl() {
        return HostConfig.getVersionPrefix() + "/users/settings";
    }

    public static String phoneResetUrl() {
        return baseUrl() + "/users/phone/reset";
    }

    public static String passwordExistUrl() {
        return baseUrl() + "/users/password/exist";
    }

    public static String userPasswordUrl() {
        return baseUrl() + "/user/password";
    }

    public static String imagesUrl() {
        return baseUrl() + "/images";
    }

    public static String touristEnterUrl() {
        return String.format("%s/tourist/enter", TikuHostConfig.getApiBaseUrl());
    }

    public static String touristBindUrl() {
        return String.format("%s/tourist/bind", TikuHostConfig.getApiBaseUrl());
    }


    public static String loginGiftTakeUrl(List<Integer> interestIds) {
        // Ids are joined with commas: [3, 7] gives interest_ids=3,7, and an empty list gives an
        // empty value.
        String params = TextUtils.join(",", interestIds);

        return String.format("%s/gifts/login_gift/take?interest_ids=%s", HostConfig.getVersionPrefix(), params);
    }

    /**
     * Evaluated on every call, so a change to FbAppConfig's dev flag affects every URL built after
     * it.
     */
    private static String baseUrl() {
        if (FbAppConfig.getInstance().isDev())
            return UrlBuilder.getScheme() + "login.devhost.example" + "/android";
        else
            return UrlBuilder.getScheme() + "login.host.example" + "/android";
    }
}
