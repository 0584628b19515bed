/*
 * Server constants chosen from the app's server type and evaluated once, when the class is first
 * loaded: the DEV type gets port 13232, and any other type gets 13306.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

public class ImServerConfig {
    public static final int serverPort = FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV ? 13232 : 13306;
    public static final int appId = FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV ? 0 : 0;
    public static final int accountType = FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV ? 0 : 0;
}
