/*
 * Builds every pay, order, coupon and lecture endpoint URL as static strings. Each one is a
 * version prefix followed by a path, and some also carry query parameters. Methods that take
 * kePrefix resolve the prefix for that value. Methods without it use HostConfig's default prefix.
 * cometUrl is the exception: it picks a fixed socket host depending on the app's dev flag.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

import java.util.Locale;

public class PayUrls {
    /**
     * The version prefix without a kePrefix, used by the user-order, coupon, nation and member
     * endpoints.
     */
    private static String defaultPrefix() {
        return HostConfig.getVersionPrefix();
    }

    /**
     * The version prefix resolved for the given kePrefix.
     */
    private static String prefix(String kePrefix) {
        return HostConfig.getVersionPrefix(kePrefix);
    }

    public static String nationUrl() {
        return String.format("%s/nation", defaultPrefix());
    }

    public static String lectureAgreementUrl(String kePrefix, long lectureId) {
        return String.format("%s/lectures/%s/agreementurl", prefix(kePrefix), lectureId);
    }

    public static String ordersUrl(String kePrefix) {
        return prefix(kePrefix) + "/orders";
    }

    public static String weixinPayUrl(String kePrefix) {
        return prefix(kePrefix) + "/pay/weixin";
    }

    public static String alipayMobileUrl(String kePrefix) {
        return prefix(kePrefix) + "/pay/alipay/mobile";
    }

    public static String freePayUrl(String kePrefix, long contentId, int contentType, int quantity, long addressId) {
        // Every argument goes into the query string, and zero values are written too. For example,
        // the defaults give content_type=0&quantity=1&address_id=0.
        return String.format("%s/pay/free?content_id=%s&content_type=%d&quantity=%d&address_id=%d", prefix(kePrefix), contentId, contentType, quantity, addressId);
    }

    public static String isPaidUrl(String kePrefix, String lectureId) {
        // The lecture id is appended as given, without encoding. The prefix comes from the same
        // HostConfig call that prefix uses.
        return HostConfig.getVersionPrefix(kePrefix) + "/pay/ispaid?lecture_id=" + lectureId;
    }

    public static String offlineQualifiedUrl(String kePrefix) {
        return String.format("%s/offline/lectures/isqualified", prefix(kePrefix));
    }

    public static String offlineUserInfoUrl(String kePrefix, long lectureId) {
        return String.format("%s/offline/lectures/%s/userinfo", prefix(kePrefix), lectureId);
    }

    public static String userContentInfoUrl(String kePrefix, long lectureId) {
        return String.format("%s/users/user_content_info/get?content_id=%s", prefix(kePrefix), lectureId);
    }

    public static String userContentInfoSaveUrl(String kePrefix) {
        return String.format("%s/users/user_content_info/save", prefix(kePrefix));
    }

    public static String userInfoTemplateUrl(String kePrefix, long lectureId) {
        return String.format("%s/lectures/%s/user_info_template", prefix(kePrefix), lectureId);
    }

    public static String uniOrderUrl(String kePrefix) {
        return String.format("%s/orders/uni", prefix(kePrefix));
    }

    public static String orderStatusUrl(String kePrefix, long orderId) {
        // The order id is formatted with %d, while the lecture URLs above format their ids with
        // %s. For a long, both give the same decimal text.
        return String.format("%s/orders/%d/status", prefix(kePrefix), orderId);
    }

    public static String unpaidOrderUrl(String kePrefix) {
        // Locale.CHINA fixes how %d numbers are formatted, whatever the device locale is.
        return String.format(Locale.CHINA, "%s/orders/unpaid_order", prefix(kePrefix));
    }

    public static String cancelUserOrderUrl(long orderId) {
        return String.format(Locale.CHINA, "%s/user_orders/%d/cancel", defaultPrefix(), orderId);
    }

    public static String userOrderDetailUrl(long orderId) {
        return String.format(Locale.CHINA, "%s/user_orders/%d/detail", defaultPrefix(), orderId);
    }

    public static String preBestOrderUrl(String kePrefix) {
        return String.format(Locale.CHINA, "%s/orders/pre_best", prefix(kePrefix));
    }

    public static String preOrderUrl(String kePrefix) {
        return String.format(Locale.CHINA, "%s/orders/pre", prefix(kePrefix));
    }

    public static String myOrdersUrl() {
        return String.format(Locale.CHINA, "%s/user_orders/my", defaultPrefix());
    }

    public static String userCouponsUrl() {
        return String.format(Locale.CHINA, "%s/coupon/user_coupons", defaultPrefix());
    }

    public static String homePageCouponsUrl() {
        return String.format(Locale.CHINA, "%s/coupon/home_page_coupons", defaultPrefix());
    }

    public static String homePageCouponsReceiveUrl() {
        return String.format(Locale.CHINA, "%s/coupon/home_page_coupons_receive", defaultPrefix());
    }

    public static String contentCouponsUrl(String kePrefix) {
        return String.format(Locale.CHINA, "%s/orders/content_coupons", prefix(kePrefix));
    }

    public static String memberContentSetsUrl() {
        return String.format("%s/members/member_content_sets", defaultPrefix());
    }

    public static String cometUrl() {
        // The dev build uses a fixed plain-http test host. Otherwise UrlBuilder supplies the
        // scheme in front of the production socket host.
        return FbAppConfig.getInstance().isDev() ? "http://comet.test-host.example/comet" : UrlBuilder.getScheme() + "comet.app-host.example/comet";
    }
}
