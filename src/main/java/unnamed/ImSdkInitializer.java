package unnamed;

import android.content.Context;

import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

/**
 * Starts the IM SDK for this app with the stored log level (a TIMLogLevel ordinal).
 */
public class ImSdkInitializer {

    public static void init(Context context, int logLevel) {
        TIMSdkConfig config = new TIMSdkConfig(ImSessionManager.getInstance().getSdkAppId())
                .setLogLevel(TIMLogLevel.values()[logLevel]);
        TIMManager.getInstance().init(context, config);
    }
}
