/*
 * Fetches version info with a VersionInfoRequest, stores it in HostPreferences, and then decides
 * which update dialog to show, if any. showUpdateDialog, hasNewVersion and openUpdateUrl read the
 * version only from the preferences, so checkUpdate must store it before the dialog logic runs. An
 * unsupported version gets a forced dialog whose confirm button opens the download URL and ends
 * the process. A supported version gets an optional dialog, unless the user already dismissed that
 * same version or a newer one, which the cancel-update version in the preferences records.
 */
package unnamed;

import android.content.Context;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.uni.data.VersionInfo;
import com.vallenix.android.uni.fragment.dialog.ForceUpdateClientDialog;
import com.vallenix.android.uni.fragment.dialog.UpdateClientDialog;

public class AppUpdateChecker {
    private static AppUpdateChecker instance;

    /**
     * Creates the single instance lazily; the second null check inside the lock stops two racing
     * threads from both constructing one.
     */
    public static AppUpdateChecker getInstance() {
        if (AppUpdateChecker.instance == null) {
            synchronized (AppUpdateChecker.class) {
                if (AppUpdateChecker.instance == null) {
                    AppUpdateChecker.instance = new AppUpdateChecker();
                }
            }
        }
        return AppUpdateChecker.instance;
    }

    public void checkUpdate(final FbActivity activity) {
        (new VersionInfoRequest() {
            @Override
            protected void onSuccess(Object result) {
                VersionInfo versionInfo = (VersionInfo) result;
                handleVersion(versionInfo);
            }

            protected void handleVersion(VersionInfo versionInfo) {
                getPrefs().setVersionInfo(versionInfo);
                showUpdateDialog(activity);
            }
        }).call(activity);
    }

    private void showUpdateDialog(final FbActivity activity) {
        // A true result from hasNewVersion also means the stored version info is non-null for the
        // lines below.
        if (!hasNewVersion()) return;
        VersionInfo versionInfo = getPrefs().getVersionInfo();
        final String newVersion = "" + versionInfo.getCurrentVersion();
        if (!versionInfo.isSupported()) {
            String desc = versionInfo.getChangeLog();
            if (StringUtils2.isNotEmpty(desc)) {
                // Turns each literal backslash followed by n in the change log into a real line
                // break, so an escaped change log shows on separate lines.
                desc = desc.replace("\\n", "\n");
            }

            ForceUpdateClientDialog.create(activity.getContextDelegate(), newVersion, desc).setListener(new UpdateClientDialog.Listener() {
                @Override
                public void onConfirm() {
                    // Confirming the forced dialog opens the URL and then ends the whole process
                    // with System.exit(0), so the app does not carry on with the unsupported
                    // version.
                    openUpdateUrl(activity);
                    System.exit(0);
                }

                @Override
                public void onDismissed() {
                    getPrefs().setCancelUpdateVersion(newVersion);
                }
            });
        } else {
            String cancelUpdateVersion = getPrefs().getCancelUpdateVersion();
            // With no recorded dismissal, 1.0.0 is the baseline. Example: a new 2.3.0 against a
            // dismissed 2.3.0 gives cmp 0 and no dialog; against a dismissed 2.2.0 it gives a
            // positive cmp and the dialog shows.
            if (StringUtils2.isEmpty(cancelUpdateVersion)) cancelUpdateVersion = "1.0.0";
            int cmp = VersionCompare.compare(newVersion, cancelUpdateVersion);
            if (cmp > 0) {
                String desc = versionInfo.getChangeLog();
                if (StringUtils2.isNotEmpty(desc)) {
                    desc = desc.replace("\\n", "\n");
                }

                final UpdateClientDialog dialog = UpdateClientDialog.newInstance(activity.getContextDelegate(), newVersion, desc);
                dialog.setListener(new UpdateClientDialog.Listener() {
                    @Override
                    public void onConfirm() {
                        openUpdateUrl(activity);
                        dialog.dismiss();
                    }

                    @Override
                    public void onDismissed() {
                        // Dismissing records this version, so the optional dialog stays hidden
                        // until a higher version arrives.
                        getPrefs().setCancelUpdateVersion(newVersion);
                    }
                });
            }

            // Runs for every supported version, whether or not a dialog appeared, so TipManager
            // can reset its version tips when the version info has changed.
            TipManager.getInstance().onVersionChanged(UserDataManager.getTypedInstance().getHostPrefs().getVersionInfo());
        }
    }

    public void openUpdateUrl(FbActivity activity) {
        VersionInfo versionInfo = getPrefs().getVersionInfo();
        if (versionInfo != null) {
            String url = versionInfo.getUrl();
            if (!StringUtils2.isEmpty(url)) {
                IntentUtils.openUrl((Context) activity, url);
            }
        }

    }

    /**
     * Only checks that the stored current version is above 1.0.0; with no stored version info it
     * returns false.
     */
    public boolean hasNewVersion() {
        VersionInfo versionInfo = getPrefs().getVersionInfo();
        if (versionInfo != null) {
            int cmp = VersionCompare.compare(versionInfo.getCurrentVersion(), "1.0.0");
            if (cmp > 0) {
                return true;
            }
        }

        return false;
    }

    private HostPreferences getPrefs() {
        return HostPreferences.getInstance();
    }
}
