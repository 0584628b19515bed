/*
 * Process-wide holder for a pluggable CacheVersionSource. setProvider installs the source, and
 * currentVersion asks it for the version. While no source is set, currentVersion falls back to a
 * default CacheVersion.
 */
package unnamed;

import com.vallenix.android.essay.logic.cache.CacheVersion;

public class CacheVersionProvider {

    public interface CacheVersionSource {
        CacheVersion provideVersion();
    }

    private static CacheVersionProvider instance;
    private CacheVersionSource provider;

    private CacheVersionProvider() {
    }

    public static CacheVersionProvider getInstance() {
        if (instance == null) {
            synchronized (CacheVersionProvider.class) {
                if (instance == null) {
                    instance = new CacheVersionProvider();
                }
            }
        }
        return instance;
    }

    public void setProvider(CacheVersionSource provider) {
        this.provider = provider;
    }

    /**
     * Each call made without a provider builds a fresh CacheVersion, so callers get an object
     * rather than null.
     */
    public CacheVersion currentVersion() {
        return this.provider != null
                ? this.provider.provideVersion()
                : new CacheVersion();
    }
}
