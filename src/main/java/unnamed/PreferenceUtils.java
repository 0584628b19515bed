package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * Static helpers over SharedPreferences, looked up by file name. setApplication must run before
 * any other method, because getPreferences dereferences the stored Application.
 */
public class PreferenceUtils {
    private static Application application;

    /**
     * Initialize PreferenceUtils with the application context
     * @param app The Application instance
     */
    public static void setApplication(Application app) {
        application = app;
    }

    /**
     * Put value to SharedPreferences
     * @param pref_name Name of the SharedPreferences file
     * @param name Key of the preference
     * @param value Value to be stored
     */
    public static void putPreference(String pref_name, String name, Object value) {
        // Each call opens its own editor and applies it at once, so every put persists exactly one
        // key.
        SharedPreferences.Editor editor = getPreferences(pref_name).edit();
        if (value instanceof String) {
            editor.putString(name, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(name, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(name, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(name, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(name, (Long) value);
        } else {
            // Any type other than the five above is stored as JSON text, and a null value also
            // lands here. Read such values back with getPreferenceObject, not getPreference.
            editor.putString(name, JsonUtils.toJson(value)); // store as JSON string
        }
        EditorApplier.applyEditor(editor);
    }


    /**
     * Get SharedPreferences instance
     * @param pref_name Name of the SharedPreferences file
     * @return SharedPreferences object
     */
    public static SharedPreferences getPreferences(String pref_name) {
        // MODE_PRIVATE keeps the file readable only by this app, and the same name always maps to
        // the same file.
        return application.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
    }

    /**
     * Get primitive type preference value
     * @param pref_name Name of the SharedPreferences file
     * @param name Key of the preference
     * @param defaultValue Default value if preference is not found
     * @return The preference value
     */
    public static <T> T getPreference(String pref_name, String name, T defaultValue) {
        SharedPreferences prefs = getPreferences(pref_name);
        T result = defaultValue;
        // The read is chosen by the runtime type of defaultValue. A null default, or any other
        // type, returns the default without reading the file.
        if (defaultValue instanceof String) {
            result = (T) prefs.getString(name, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            result = (T) Integer.valueOf(prefs.getInt(name, (Integer) defaultValue));
        } else if (defaultValue instanceof Boolean) {
            result = (T) Boolean.valueOf(prefs.getBoolean(name, (Boolean) defaultValue));
        } else if (defaultValue instanceof Float) {
            result = (T) Float.valueOf(prefs.getFloat(name, (Float) defaultValue));
        } else if (defaultValue instanceof Long) {
            result = (T) Long.valueOf(prefs.getLong(name, (Long) defaultValue));
        }
        return result;
    }

    /**
     * Get object preference value
     * @param pref_name Name of the SharedPreferences file
     * @param name Key of the preference
     * @param type Type of the object
     * @return The preference object
     */
    public static <T> T getPreferenceObject(String pref_name, String name, Type type) {
        SharedPreferences prefs = getPreferences(pref_name);
        String jsonString = prefs.getString(name, ""); // default value as empty string
        // A missing key and a stored empty string both produce null.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        return JsonUtils.fromJson(jsonString, type);
    }


    /**
     * Remove preference
     * @param pref_name Name of the SharedPreferences file
     * @param name Key of the preference
     */
    public static void removePreference(String pref_name, String name) {
        SharedPreferences.Editor editor = getPreferences(pref_name).edit();
        editor.remove(name);
        EditorApplier.applyEditor(editor);
    }

    /**
     * Clear all preferences
     * @param pref_name Name of the SharedPreferences file
     */
    public static void clearPreferences(String pref_name) {
        SharedPreferences.Editor editor = getPreferences(pref_name).edit();
        editor.clear();
        EditorApplier.applyEditor(editor);
    }

    /**
     * Check if preference exists
     * @param pref_name Name of the SharedPreferences file
     * @param name Key of the preference
     * @return true if preference exists
     */
    public static boolean hasPreference(String pref_name, String name) {
        return getPreferences(pref_name).contains(name);
    }

    /**
     * Get all preferences
     * @param pref_name Name of the SharedPreferences file
     * @return Map containing all preferences
     */
    public static Map<String, ?> getAllPreferences(String pref_name) {
        return getPreferences(pref_name).getAll();
    }


    /**
     * Looks up Editor.apply once, by reflection, when the class loads. Writes fall back to commit
     * when the lookup or the call fails.
     */
    static class EditorApplier {
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            Method method = null;
            try {
                method = SharedPreferences.Editor.class.getMethod("apply");
            } catch (NoSuchMethodException ignored) {
                // fail silently
            }
            return method;
        }

        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    // apply returns at once and writes in the background. Returning here keeps
                    // commit from writing the same edits a second time.
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException ignored) {
                // fail silently
            } catch (IllegalAccessException ignored) {
                // fail silently
            } catch (InvocationTargetException ignored) {
                // fail silently
            }
            // Reached only when apply is absent or invoking it threw. commit writes synchronously
            // on the calling thread.
            editor.commit();
        }
    }
}
