/*
 * Lazily created singleton whose first init call opens the address database helper on the caller's
 * thread and then starts the background address sync.
 */
package unnamed;

import android.content.Context;

public class AddressDataInitializer {
    private static AddressDataInitializer instance;
    private boolean initialized = false;

    private AddressDataInitializer(){}

    public static AddressDataInitializer getInstance() {
        if (instance == null) {
            synchronized (AddressDataInitializer.class) {
                if (instance == null) {
                    instance = new AddressDataInitializer();
                }
            }
        }
        return instance;
    }

    public synchronized void init(final Context context) {
        // The flag is set before the work runs, so later calls return at once even if the first
        // one threw.
        if (!initialized) {
            initialized = true;
            // This runs first because the sync thread gets the helper through
            // AddressDatabaseHelper.getInstance.
            initDatabase(context);
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    // 后台起线程拉取地址数据
                    AddressSyncThread thread = new AddressSyncThread(context);
                    thread.start();
                }
            }.start();
        }
    }

    private void initDatabase(Context context) {
        AddressDatabaseHelper.init(context);
    }
}
