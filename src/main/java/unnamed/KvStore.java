/*
 * String-based key-value store on top of an ORMLite DAO, with typed helpers that convert to and
 * from strings or JSON. Every writer ends in putString, which upserts one KvDbBean row, and every
 * scalar reader starts from getString and falls back to the caller's default when the row is
 * missing or unparsable. Single-key operations catch failures and report them through a boolean or
 * a default, while putAll lets them propagate. Bulk reads filter with an SQL IN on the key column,
 * and orderByKeys restores the caller's key order.
 */
package unnamed;

import com.vallenix.android.uni.storage.table.KvBean;
import com.vallenix.android.uni.storage.table.KvDbBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.lang.reflect.Type;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class KvStore {
    private RuntimeExceptionDao dao;

    /**
     * Builds a new store on each call; nothing is cached here.
     */
    public static KvStore getDefault() {
        return new KvStore(KvDbBean.class);
    }

    public <Bean extends KvBean> KvStore(Class<Bean> beanClazz) {
        this.dao = AppDbHelper.getRuntimeDao(beanClazz);
    }

    /**
     * A store over a table of another database.
     */
    protected KvStore(RuntimeExceptionDao dao) {
        this.dao = dao;
    }

    public boolean putInt(String key, int value) {
        // Values are stored as decimal text, so putInt("n", 42) writes the string "42".
        return putString(key, value + "");
    }

    public boolean putLong(String key, long value) {
        return putString(key, value + "");
    }

    public boolean putBoolean(String key, boolean value) {
        return putString(key, value + "");
    }

    public boolean putString(String key, String value) {
        boolean bool = true;
        try {
            // createOrUpdate either inserts or overwrites, so a repeated key replaces the earlier
            // value; a RuntimeException is printed and returned as false.
            this.dao.createOrUpdate(new KvDbBean(key, value));
        } catch (RuntimeException e) {
            ThrowableExtension.printStackTrace(e);
            bool = false;
        }
        return bool;
    }

    public boolean putObject(String key, Object value) {
        return putString(key, GsonUtils.getDoubleAdapterGson().toJson(value));
    }

    public boolean put(KvBean bean) {
        return putString(bean.getKey(), bean.getValue());
    }

    public boolean increment(String key) {
        // A missing or non-numeric value counts as 0, so the first call on a new key stores "1".
        return putInt(key, getInt(key, 0) + 1);
    }

    public String getString(String key, String defaultValue) {
        try {
            KvBean bean = (KvBean) this.dao.queryForId(key);
            // A missing row keeps the caller's default, and so does any RuntimeException from the
            // query.
            if (bean != null) {
                defaultValue = bean.getValue();
            }
            return defaultValue;
        } catch (RuntimeException e) {
            ThrowableExtension.printStackTrace(e);
            return defaultValue;
        }
    }

    public int getInt(String key, int defaultValue) {
        String v = getString(key, null);
        if (v != null) {
            try {
                // Text that is not a plain integer, such as "3.9", throws NumberFormatException
                // here, so the default is returned.
                defaultValue = Integer.valueOf(v).intValue();
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        String v = getString(key, null);
        if (v != null) {
            try {
                // Parsing through Double accepts decimals and exponents and then truncates: "3.9"
                // gives 3 and "1.5E3" gives 1500.
                defaultValue = Double.valueOf(v).longValue();
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return defaultValue;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String v = getString(key, null);
        if (v != null) {
            try {
                // Boolean.valueOf maps any text other than a case-insensitive "true" to false, so
                // a stored non-boolean value yields false, not the default.
                defaultValue = Boolean.valueOf(v).booleanValue();
            } catch (NumberFormatException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        return defaultValue;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        String v = getString(key, null);
        // A missing key returns null rather than a default.
        if (v == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(v, clazz);
    }

    public <T> T getObject(String key, Type type) {
        String v = getString(key, null);
        if (v == null) {
            return null;
        }
        return GsonUtils.getGson().fromJson(v, type);
    }

    public void putAll(final List<KvBean> beans) {
        // All upserts run inside one callBatchTasks call; unlike putString, a failure here is not
        // caught and reaches the caller.
        this.dao.callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                for (KvBean kv : beans) {
                    KvStore.this.dao.createOrUpdate(kv);
                }
                return null;
            }
        });
    }

    public List<KvBean> getAll(List<String> keys) {
        try {
            // Keys with no row are left out, so the result may be shorter than keys; a
            // SQLException gives an empty list.
            return orderByKeys(this.dao.queryBuilder().where().in("key", keys).query(), keys);
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return new ArrayList();
        }
    }

    public <R> List<R> getObjects(List<String> keys, Class<R> clazz) {
        try {
            List<KvBean> kvs = orderByKeys(this.dao.queryBuilder().where().in("key", keys).query(), keys);
            Gson gson = GsonUtils.getGson();
            List<R> objects = new ArrayList();
            for (KvBean kv : kvs) {
                objects.add(gson.fromJson(kv.getValue(), clazz));
            }
            return objects;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return new ArrayList();
        }
    }

    public <R> Map<String, R> getObjectMap(List<String> keys, Class<R> clazz) {
        try {
            // No reordering here: map keys are just the keys that exist, and a SQLException gives
            // an empty map.
            List<KvBean> kvs = this.dao.queryBuilder().where().in("key", keys).query();
            Gson gson = GsonUtils.getGson();
            Map<String, R> objects = new HashMap();
            for (KvBean kv : kvs) {
                objects.put(kv.getKey(), gson.fromJson(kv.getValue(), clazz));
            }
            return objects;
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return new HashMap();
        }
    }

    /**
     * Re-sorts query rows into the order of keys. A key listed twice appears twice, and keys with
     * no row are skipped. Example: keys [b, a, b] with rows for a and b give [b, a, b].
     */
    private List<KvBean> orderByKeys(List<KvBean> kvs, List<String> keys) {
        Map<String, KvBean> result = new HashMap();
        for (KvBean kv : kvs) {
            result.put(kv.getKey(), kv);
        }
        List<KvBean> ordered = new ArrayList();
        for (String key : keys) {
            if (result.containsKey(key)) {
                ordered.add(result.get(key));
            }
        }
        return ordered;
    }

    public boolean delete(String key) {
        boolean bool = true;
        try {
            this.dao.deleteById(key);
        } catch (RuntimeException e) {
            ThrowableExtension.printStackTrace(e);
            bool = false;
        }
        return bool;
    }

    public int removeByPrefix(String prefix) {
        try {
            DeleteBuilder builder = this.dao.deleteBuilder();
            // SQL LIKE also treats '%' and '_' inside the prefix as wildcards, so "a_" matches
            // "ab1" as well as "a_1".
            builder.where().like("key", prefix + "%");
            // Returns the number of rows deleted, or 0 when the delete fails.
            return builder.delete();
        } catch (SQLException e) {
            ThrowableExtension.printStackTrace(e);
            return 0;
        }
    }

    /**
     * Appends the current user id, so "score" for user 7 becomes "score_7", keeping each user's
     * values apart.
     */
    public static String getUserScopedKey(String key) {
        return key + "_" + UserManager2.getInstance().getUserId();
    }
}
