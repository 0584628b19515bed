// Stand-in for the Weibo share SDK's install/registration call (WbSdk.install; share SDK, not
// served; the app names it WeiboSdkRegister in unnamed): there is nothing to register with.
package unnamed;

import android.content.Context;

import com.sina.weibo.sdk.auth.AuthInfo;

public class WeiboSdkRegister {

    public static void register(Context context, AuthInfo authInfo) {
    }
}
