/*
 * Reads and writes small API results as strings in the ApiResultCache table, through an ORMLite
 * RuntimeExceptionDao, keyed either by the plain key or by a key combined with the current user
 * id. The int and increment helpers are built on the string pair, so each stored value is a
 * string. Failures never propagate: reads fall back to "" or 0 and writes return false.
 */
package unnamed;

import com.vallenix.android.uni.storage.table.ApiResultCache;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.sql.SQLException;
import java.util.Date;

/**
 * 用来缓存API返回结果的管理类
 */
public class ApiCacheManager {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static ApiCacheManager instance = new ApiCacheManager();
    private static final String TAG = ApiCacheManager.class.getName();

    public static ApiCacheManager getInstance() {
        return instance;
    }

    /**
     * Returns the stored content, or "" when there is no row, when the query fails, or when a
     * user-related key is asked for with no user id.
     */
    public String getString(String key, boolean isUserRelated) {
        String cacheResult = "";
        try {
            int userId = 0;
            if (isUserRelated) {
                // getUserIdOrThrow throws DefaultApplication when there is no user id. That exception
                // is caught below, so a user-related read without a user returns "".
                userId = UserManager2.getInstance().getUserIdOrThrow();
            }
            RuntimeExceptionDao<ApiResultCache, ?> dao = AppDbHelper.getRuntimeDao(ApiResultCache.class);
            // The same composition is used in putString, so a value written with isUserRelated
            // true can only be read back with isUserRelated true.
            String finalKey = isUserRelated ? ApiResultCache.composeKey(key, userId) : key;
            // Matches on the key column and takes the first row found; putString reuses the found
            // row, which keeps one row per key.
            ApiResultCache apiResultCache = dao.queryBuilder().where().eq("key", finalKey)
                    .queryForFirst();
            if (apiResultCache != null) {
                cacheResult = apiResultCache.getContent();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DefaultApplication e) {
            e.printStackTrace();
        }
        return cacheResult;
    }

    public int getInt(String key) {
        return getInt(key, true);
    }

    /**
     * Blank or missing content gives 0. Content that does not parse, such as "abc", throws inside
     * the try and is logged with its key, which also gives 0.
     */
    public int getInt(String key, boolean isUserRelated) {
        int cacheResult = 0;
        try {
            if(!StringUtils2.isEmpty(getString(key, isUserRelated)))
                cacheResult = Integer.valueOf(getString(key, isUserRelated));
        } catch(Exception e) {
            AppLogger.error(TAG, "key: " + key + "  " + e.getMessage());
        }
        return cacheResult;
    }

    public boolean putInt(String key, int value) {
        return putInt(key, value, true);
    }

    public boolean putInt(String key, int value, boolean isUserRelated) {
        return putString(key, String.valueOf(value), isUserRelated);
    }

    /**
     * Updates the existing row for the key or creates a new one, stamps its modification time and
     * saves it. Returns true only when the save is reached.
     */
    public boolean putString(String key, String value, boolean isUserRelated) {
        try {
            int userId = 0;
            if (isUserRelated) {
                userId = UserManager2.getInstance().getUserIdOrThrow();
            }
            RuntimeExceptionDao<ApiResultCache, ?> dao = AppDbHelper.getRuntimeDao(ApiResultCache.class);
            String finalKey = isUserRelated ? ApiResultCache.composeKey(key, userId) : key;
            ApiResultCache cache = dao.queryBuilder().where().eq("key", finalKey)
                    .queryForFirst();
            if (cache == null) {
                cache = new ApiResultCache();
                cache.setKey(finalKey);
            }
            cache.setContent(value);
            cache.setMtime(new Date());
            dao.createOrUpdate(cache);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DefaultApplication e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean increment(String key) {
        return increment(key, true);
    }

    /**
     * Reads, adds one and writes back. A missing key reads as 0, so the first increment stores
     * "1".
     */
    public boolean increment(String key, boolean isUserRelated) {
        int value = getInt(key, isUserRelated);
        return putInt(key, value + 1, isUserRelated);
    }
}
