/*
 * Static registry of pluggable hooks: a key-value store, a URL loader, a visibility setter for
 * views and a visibility condition, set by the host and read elsewhere. The store and loader have
 * no default and stay null until setStore is called. The two visibility getters fall back to
 * defaults when nothing has been set.
 */
package unnamed;

import android.view.View;

import java.lang.reflect.Type;

public class ViewHooks {

    public interface KeyValueStore {
        <T> T get(String key, Type valueType);

        boolean put(String key, Object value);
    }

    private static KeyValueStore store;

    private static UrlHandler.UrlLoader loader;

    private static ViewClickListener visibilitySetter;

    private static Condition visibilityCondition;

    public static void setStore(KeyValueStore store, UrlHandler.UrlLoader loader) {
        ViewHooks.store = store;
        ViewHooks.loader = loader;
    }

    public static void setVisibilitySetter(ViewClickListener visibilitySetter) {
        ViewHooks.visibilitySetter = visibilitySetter;
    }

    public static KeyValueStore getStore() {
        return store;
    }

    public static UrlHandler.UrlLoader getLoader() {
        return loader;
    }

    public static ViewClickListener getVisibilitySetter() {
        // The default setter simply makes the view visible.
        return visibilitySetter != null ? visibilitySetter : v -> v.setVisibility(View.VISIBLE);
    }

    public static Condition getVisibilityCondition() {
        // The default condition always allows.
        return visibilityCondition != null ? visibilityCondition : () -> true;
    }

    public static void setVisibilityCondition(Condition visibilityCondition) {
        ViewHooks.visibilityCondition = visibilityCondition;
    }
}
