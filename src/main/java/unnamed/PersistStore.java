package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Key/value store that outlives the process. A value is kept as its class name and its Gson JSON,
 * so get gives back an object of the class that was put. Until of(..).register(..).init() has run
 * it keeps nothing and gives back null.
 */
public class PersistStore {

    private static PersistStore instance;

    private final Context context;
    private final Gson gson = new Gson();
    private PersistConfig config = new PersistConfig();
    private SharedPreferences preferences;

    private PersistStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PersistStore of(Context context) {
        if (instance == null) {
            instance = new PersistStore(context);
        }
        return instance;
    }

    static PersistStore getInstance() {
        return instance;
    }

    public PersistStore register(PersistConfig config) {
        this.config = config;
        return this;
    }

    public void init() {
        preferences = context.getSharedPreferences(config.getName(), Context.MODE_PRIVATE);
    }

    public Object get(String key) {
        String stored = preferences == null ? null : preferences.getString(key, null);
        if (stored == null) {
            return null;
        }
        int split = stored.indexOf('\n');
        try {
            return gson.fromJson(stored.substring(split + 1), Class.forName(stored.substring(0, split)));
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /**
     * A null value removes the key.
     */
    public void put(String key, Object value) {
        if (preferences == null) {
            return;
        }
        if (value == null) {
            preferences.edit().remove(key).apply();
        } else {
            preferences.edit().putString(key, value.getClass().getName() + "\n" + gson.toJson(value)).apply();
        }
    }
}
