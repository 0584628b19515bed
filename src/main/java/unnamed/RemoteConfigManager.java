/*
 * Holds the remote configuration as a lazily created singleton and answers feature checks from it.
 * The constructor takes any offline-cached result, and refreshConfig asks the server past that
 * cache and replaces the held config on success. Each check returns false while no config is held;
 * otherwise it compares a list from the config with the current prefix of a course manager.
 */
package unnamed;

import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.uni.api.RemoteConfigApi;
import com.vallenix.android.uni.data.RemoteConfig;

import java.util.List;

public class RemoteConfigManager extends UserDataComponent {
    private static RemoteConfigManager instance;
    private RemoteConfig config;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    private RemoteConfigManager() {
        // A null result leaves config null, so every check reports false until a refresh succeeds.
        RemoteConfigApi.ApiResult result = new RemoteConfigApi().getOffilneCache();
        if (result != null) {
            config = result.getConfig();
        }
    }

    public void refreshConfig() {
        new RemoteConfigApi() {
            protected void onSuccess(RemoteConfigApi.ApiResult result) {
                super.onSuccess(result);
                // Only a success replaces the config; a failed refresh keeps the previous one.
                RemoteConfigManager.this.config = result.getConfig();
            }
        }.call(null, AbstractApi.CacheType.IGNORE_OFFLINE_CACHE);
    }

    public String getBroadcastUrl() {
        // Yields null while no config is held.
        return config == null ? null : config.getParams().getBroadcastUrl();
    }

    /**
     * Mkds matches the CourseManager prefix. Broadcast and lecture filter match the
     * TikuCourseSetManager prefix.
     */
    public boolean isMkdsEnabled() {
        return config == null ? false : matchesMkds(config.getParams().getMkds());
    }

    public boolean isBroadcastEnabled() {
        return config == null ? false : matchesUserGroup(config.getParams().getBroadcast());
    }

    public boolean isLectureFiltered() {
        return config == null ? false : matchesUserGroup(config.getParams().getLectureFilter());
    }

    private boolean matchesMkds(List<String> prefixs) {
        // A missing list means the feature is off for every prefix.
        if (prefixs == null) {
            return false;
        }
        String currentPrefix = CourseManager.getInstance().getCurrentPrefix();
        return prefixs.contains(currentPrefix);
    }

    private boolean matchesUserGroup(List<String> prefixs) {
        if (prefixs == null) {
            return false;
        }
        String prefix = TikuCourseSetManager.getInstance().currentPrefix();
        return prefixs.contains(prefix);
    }
}
