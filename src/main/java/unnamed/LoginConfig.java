/*
 * Static login settings that LoginManager.init reads once into the TLS helpers, so the setters
 * have to run before init for their values to take effect.
 */
package unnamed;

/**
 * 登录配置选项，客户端通过这些选项来定制登录SDK
 */
public class LoginConfig {
    /**
     * -1 stays in place until setAppId or setAccountType is called.
     */
    public static long appId = -1;                    // 应用的 appId
    public static int accountType = -1;               // 应用的账号类型
    /**
     * LoginManager.init parses this with Integer.parseInt, so it must stay numeric; "86" becomes
     * 86.
     */
    public static String countryCode = "86";          // 国家码
    public static int localId = 2052;                 // 语言
    public static int timeOut = 8 * 1000;             // 接口超时时间，单位为毫秒
    public static String version = "1.0";             // 版本号
    public static String testHost = "";               // 测试域名
    public static String channel = "";                // 渠道名称
    /**
     * 设置应用的appId
     */
    public static void setAppId(long appId) {
        LoginConfig.appId = appId;
    }

    /**
     * 设置应用的账号类型
     */
    public static void setAccountType(int accountType) {
        LoginConfig.accountType = accountType;
    }

    /**
     * 设置登录和注册内部的网络请求超时时长
     */
    public static void setTimeOut(int timeOut) {
        LoginConfig.timeOut = timeOut;
    }
}
