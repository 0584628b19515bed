/*
 * Starts external apps and in-app activities through Intents: opening URLs, dialing, showing PDFs
 * via a FileProvider content URI, and launching activities with AnimationHelper's enter
 * transition. When no app can handle an intent, a toast is shown instead.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class IntentUtils {

    public static void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK lets a non-Activity context, such as the application, start the browser.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UiUtils.showToast(context, R.string.tip_no_browser);
        }
    }

    public static void startActivity(Activity parent, Class<? extends Activity> activityClazz) {
        Intent intent = new Intent(parent, activityClazz);
        startActivityWithAnim(parent, intent, true);
    }

    public static void dial(Activity parent, String phoneNumber) {
        // ACTION_DIAL only fills the dialer with the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        startActivityWithAnim(parent, intent, true);
    }
    
    public static void openPdfFile(Context context, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The authority is the package name plus ".fileprovider" and has to match a provider
            // declared for this app. Only ActivityNotFoundException is caught, so a failure from
            // getUriForFile propagates.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
            intent.setDataAndType(uri, "application/pdf");
            // The read grant lets the viewer app open the content URI, which it otherwise cannot
            // access.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            UiUtils.showToast(context, context.getString(R.string.no_available_software));
        }        
    }

    /**
     * Same as openPdfFile, except the caller supplies the toast text.
     */
    public static void openPdfWithFallback(Context context, String filePath, String failTip) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(filePath));
            intent.setDataAndType(uri, "application/pdf");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e) {
            UiUtils.showToast(context, failTip);
        }
    }
    
    protected static void startActivityWithAnim(Activity parent, Intent intent, boolean animation) {
        // The boolean extra travels to the started activity. The transition is overridden right
        // after startActivity, where it takes effect.
        intent.putExtra("anim_left_right", animation);
        parent.startActivity(intent);
        if (animation) {
            AnimationHelper.animateEnter(parent);
        }
    }
}
