/*
 * Lazy singleton that gathers device facts for the app. The MAC address and device id are cached
 * in AppPreferences, and the storage directory comes from the external storage state. Display
 * metrics come from the current activity's window manager when one is available. Network state is
 * cached in fields, and refreshNetworkInfo replaces it by querying ConnectivityManager. Most
 * lookups go through AppRuntime for the Application, so they fail if no runtime has been
 * installed.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.blankj.utilcode.util.DeviceUtils;
import com.vallenix.android.common.FbAppConfig;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Device relative info.
 */
public class DeviceInfo {

    private static DeviceInfo instance;

    private String networkName;
    /**
     * Cached last result of refreshNetworkInfo. getNetworkSubtypeClass reads it without
     * refreshing, while the other network getters refresh when it is null.
     */
    private NetworkInfo networkInfo;

    private File appDir;

    private DeviceInfo() {
    }

    public static DeviceInfo getInstance() {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo();
                }
            }
        }
        return instance;
    }

    /**
     * The stored value is used unless it is null. A fresh lookup is saved to preferences, except
     * for the "please open wifi" reply, which is turned into null and not stored, so it is tried
     * again next time.
     */
    public String getMacAddress() {
        AppPreferences prefs = getAppPrefs();
        String address = prefs.getMacAddress();
        if (address == null) {
            address = DeviceUtils.getMacAddress();
            if ("please open wifi".equals(address)) {
                address = null;
            } else {
                prefs.setMacAddress(address);
            }
        }
        return address;
    }

    /**
     * Reuses the stored id. Otherwise it hashes the MAC address and saves the result. Without a
     * MAC address it hashes the Android ID and does not save it, so that branch runs again on
     * every call.
     */
    public String getDeviceId() {
        AppPreferences prefs = getAppPrefs();
        String deviceId = prefs.getDeviceId();
        if (!StringUtils2.isNotEmpty(deviceId)) {
            String address = getMacAddress();
            if (StringUtils2.isNotEmpty(address)) {
                deviceId = HashUtils.hash(address.getBytes());
                prefs.setDeviceId(deviceId);
            } else {
                String id = DeviceUtils.getAndroidID();
                deviceId = HashUtils.hash(id.getBytes());
            }
        }
        return deviceId;
    }

    /**
     * With external storage mounted this is <external root>/Android/data/<package>, cached after
     * the first call; otherwise it is the internal files dir, looked up each time. The cache
     * ignores later mount changes.
     */
    public File getAppDir() {
        File result;
        if (isExternalStorageMounted()) {
            if (appDir == null) {
                String appPackageName = FbAppConfig.getInstance().getPackageName();
                String path = Environment.getExternalStorageDirectory().getAbsolutePath();
                path += "/Android/data/" + appPackageName;
                appDir = new File(path);
            }
            result = appDir;
        } else {
            result = getApplication().getApplicationContext().getFilesDir();
        }
        return result;
    }

    public boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // Case-insensitive compare against the "mounted" state string.
        return "mounted".equalsIgnoreCase(state);
    }

    public boolean hasCamera() {
        Application app = getApplication();
        PackageManager pm = app.getPackageManager();
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public DisplayMetrics getDisplayMetrics() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Any throwable while reaching the activity's window manager falls back to the Application's
     * WINDOW_SERVICE. That covers a missing runtime and a null activity.
     */
    public WindowManager getWindowManager() {
        WindowManager fromActivity;
        try {
            fromActivity = AppRuntime.getInstance().getActivity().getWindowManager();
        } catch (Throwable t) {
            Application app = getApplication();
            fromActivity = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        }

        return fromActivity;
    }

    /**
     * Mobile is classified to 2G, 3G, 4G
     * Wifi is NET_WIFI
     * Other is NET_UNKNOWN
     */
    public int getNetworkSubtypeClass() {
        // NET_WIFI's value 1 equals ConnectivityManager.TYPE_WIFI, so the first type test below
        // detects Wi-Fi. For example, mobile with HSPA gives 11, LTE gives 12, an unlisted mobile
        // subtype stays 0, and a null cached network gives 0.
        final int NET_UNKNOWN = 0;
        final int NET_WIFI = 1;
        final int NET_2G = 10;
        final int NET_3G = 11;
        final int NET_4G = 12;
        int netWorkType = NET_UNKNOWN;

        NetworkInfo ntInfo = this.networkInfo;
        if (ntInfo != null) {
            if (NET_WIFI == ntInfo.getType()) {
                netWorkType = NET_WIFI;
            } else if (ConnectivityManager.TYPE_MOBILE == ntInfo.getType()) {
                switch (ntInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netWorkType = NET_2G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netWorkType = NET_3G;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case 19:
                        netWorkType = NET_4G;
                        break;
                    default:
                        break;
                }
            }
        }
        return netWorkType;
    }

    public String getNetworkName() {
        // Lazily triggers a refresh on first use; afterwards the cached name is returned until
        // someone refreshes again.
        if (networkName == null) {
            refreshNetworkInfo();
        }
        return networkName;
    }

    public boolean isNetworkConnected() {
        // Tries the cached info first and refreshes once only when it looks unusable, so a stale
        // disconnected entry gets one more chance.
        boolean result = isUsableNetwork(getNetworkInfo());
        if (!result) {
            refreshNetworkInfo();
            result = isUsableNetwork(getNetworkInfo());
        }
        return result;
    }

    private boolean isUsableNetwork(NetworkInfo info) {
        return info != null && info.isConnected() && isUsableType(info.getType());
    }

    /**
     * Usable means mobile, Wi-Fi, WiMAX or VPN; other types such as Ethernet or Bluetooth count as
     * not connected.
     */
    private boolean isUsableType(int type) {
        return type == ConnectivityManager.TYPE_MOBILE
                || ConnectivityManager.TYPE_WIFI == type
                || ConnectivityManager.TYPE_WIMAX == type
                || ConnectivityManager.TYPE_VPN == type;
    }

    public NetworkInfo getNetworkInfo() {
        if (networkInfo == null) {
            refreshNetworkInfo();
        }
        return networkInfo;
    }

    /**
     * Takes the active network. If that is unusable, it takes the first usable entry from
     * getAllNetworkInfo. The name is "wifi" only for a connected Wi-Fi network and "mobile"
     * otherwise, even when nothing is connected.
     */
    public void refreshNetworkInfo() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        networkInfo = connectivityManager.getActiveNetworkInfo();
        if (!isUsableNetwork(networkInfo)) {
            NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
            if (networkInfos != null) {
                for (NetworkInfo networkInfo1 : networkInfos) {
                    if (isUsableNetwork(networkInfo1)) {
                        networkInfo = networkInfo1;
                        break;
                    }
                }
            }
        }
        if (networkInfo != null && networkInfo.isConnected() && networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkName = "wifi";
        } else {
            networkName = "mobile";
        }
        AppLogger.info(DeviceInfo.this, "network = " + networkName);
    }

    public boolean isWifi() {
        // Checks the type only, not whether the network is connected.
        return getNetworkInfo() != null && getNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
    }

    public int getSdkInt() {
        return Build.VERSION.SDK_INT;
    }

    public String getSdkVersionName() {
        return Build.VERSION.SDK;
    }

    private AppPreferences getAppPrefs() {
        return RuntimeProvider.getInstance().getPrefs();
    }

    private Application getApplication() {
        return AppRuntime.getInstance().getApplication();
    }


    /**
     * Returns the first non-loopback address found, IPv4 or IPv6 in the order the interfaces are
     * listed; returns "" when there is none or enumeration throws SocketException.
     */
    public String getLocalIp() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (SocketException ignore) {
        }
        return "";
    }

}
