/*
 * Fills LoginConfig from ImServerConfig with an 8-second timeout, then initializes LoginManager,
 * which reads those static values.
 */
package unnamed;

import android.content.Context;

public class LoginBootstrap {

    public static void initLogin(Context context) {
        LoginConfig.setAppId(ImServerConfig.appId);
        LoginConfig.setAccountType(ImServerConfig.accountType);

        LoginConfig.setTimeOut(8 * 1000);        // 网络请求超时 8 秒
        LoginManager.getInstance().init(context);
    }

}
