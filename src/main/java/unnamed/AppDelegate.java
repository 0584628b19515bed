/*
 * Service locator for the main app: each getter hands back an app-wide singleton, and initInstance
 * installs this class once as the shared locator instance.
 */
package unnamed;

/**
 * 主子包应用的委托类
 */
public class AppDelegate extends ServiceLocator {

    @Override
    public UrlBuilder getStorage() {
        // Returns the same ApiConfig singleton as getCourseConfig.
        return getCourseConfig();
    }

    private AppDelegate() {

    }

    /**
     * Double-checked creation locked on ServiceLocator.class, writing the instance field that this
     * class inherits.
     */
    public static void initInstance() {
        if (instance == null) {
            synchronized (ServiceLocator.class) {
                if (instance == null) {
                    instance = new AppDelegate();
                }
            }
        }
    }



    public ApiConfig getCourseConfig() {
        return ApiConfig.getInstance();
    }

    @Override
    public TimestampStore getCacheManager() {
        return TipManager.getInstance();
    }

    @Override
    public Statistics2 getSyncManager() {
        return UmengStatistics.getInstance();
    }

    @Override
    public ApiResponseHandler getNetworkManager() {
        return CacheVersionManager.getInstance();
    }

    @Override
    public Refreshable getPreferenceManager() {
        return UserManager2.getInstance();
    }

}
