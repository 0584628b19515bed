package unnamed;

import android.app.Application;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.activity.FbActivity;

/**
 * The two runtime singletons the UBB and image classes read (application, preferences, image
 * stores), set up over a plain Application for tests that do not start the whole app.
 */
public class UbbTestRuntime {

    public static void install(Application app) {
        AppRuntime runtime = new AppRuntime() {
            @Override
            public boolean isAppActive() {
                return true;
            }

            @Override
            public void onActivityCreated(FbActivity activity) {
            }

            @Override
            public void onActivityDestroyed(FbActivity activity) {
            }

            @Override
            public String getAppName() {
                return "test";
            }

            @Override
            public void onReset() {
            }
        };
        runtime.setApplication(app);
        ConfigAccess.set(new FbAppConfig() {
            @Override
            public String getAppName() {
                return "test";
            }

            @Override
            public Class<? extends FbActivity> getHomeActivityClass() {
                return FbActivity.class;
            }

            @Override
            public boolean isLogEnabled() {
                return false;
            }

            @Override
            public ServerType getServerType() {
                return null;
            }

            @Override
            public Class<? extends FbActivity> getLoginActivityClass() {
                return FbActivity.class;
            }
        });
        PreferenceUtils.setApplication(app);
        Holder.set(runtime);
    }

    private static class Holder extends RuntimeProvider {
        static void set(AppRuntime runtime) {
            AppRuntimeAccess.set(runtime);
            instance = new Holder();
        }

        @Override
        public void init() {
        }

        @Override
        public AppPreferences getPrefs() {
            return AppPreferences.getInstance();
        }

        @Override
        public ServerTime getCacheStore() {
            return null;
        }

        @Override
        public ImageCache getUserStore() {
            return new ImageCache();
        }

        @Override
        public BitmapCache getDeviceStore() {
            return ImageLoader.getInstance();
        }
    }

    private abstract static class ConfigAccess extends FbAppConfig {
        static void set(FbAppConfig config) {
            instance = config;
        }
    }

    private abstract static class AppRuntimeAccess extends AppRuntime {
        static void set(AppRuntime runtime) {
            instance = runtime;
        }
    }
}
