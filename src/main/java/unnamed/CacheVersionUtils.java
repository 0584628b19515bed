package unnamed;

import com.vallenix.android.common.data.DataWithExpiration;
import com.vallenix.android.uni.data.CacheVersion;
import com.google.gson.reflect.TypeToken;

public class CacheVersionUtils {
    /**
     * params name the CacheVersion keys the data depends on; the version moves whenever one of them does.
     */
    public static int getCacheVersion(int type, String[] params) {
        CacheVersion version = CacheVersionManager.getInstance().getCacheVersion();
        long sum = type;
        if (params != null) {
            for (String key : params) {
                sum += version.getVersion(key);
            }
        }
        return (int) sum;
    }

    /**
     * The data stored in json, or null when there is none, it is older than cacheLifeTime ms, or it
     * was stored under another cache version. A negative lifeTime or version is not checked.
     */
    public static <T> T getValidData(String json, long cacheLifeTime, int cacheVersion,
                                     TypeToken<DataWithExpiration<T>> typeToken) {
        if (json == null) {
            return null;
        }
        DataWithExpiration<T> data = GsonUtils.fromJsonWithExpiration(json, typeToken);
        if (data == null
                || (cacheLifeTime >= 0 && System.currentTimeMillis() - data.getUpdateTime() > cacheLifeTime)
                || (cacheVersion >= 0 && data.getCacheVersion() != cacheVersion)) {
            return null;
        }
        return data.getData();
    }
}
