/*
 * Abstract provider of preferences and stores. A subclass must assign the static instance; until
 * then getInstance returns null, and RuntimeBase.getPrefs fails.
 */
package unnamed;

public abstract class RuntimeProvider {

    protected static RuntimeProvider instance;

    protected RuntimeProvider() {
    }

    public static RuntimeProvider getInstance() {
        return instance;
    }


    public abstract void init();

    public abstract AppPreferences getPrefs();

    public abstract ServerTime getCacheStore();

    public abstract ImageCache getUserStore();

    public abstract BitmapCache getDeviceStore();

}
