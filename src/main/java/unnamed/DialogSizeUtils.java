/*
 * Resizes a dialog to the height of the outermost activity's content area, optionally plus the
 * status bar, pinned to the top, when part of the screen is reserved; getStatusBarHeight reads the
 * system status-bar dimension for that sum.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;

public class DialogSizeUtils {
    public static void sizeDialogToScreen(Activity activity, Dialog dialog, boolean statusBarPadding) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                Point real = new Point();
                display.getRealSize(real);

                long realDisplayHeight = real.y;

                Point usable = new Point();
                display.getSize(usable);

                // Runs only when the real and usable heights differ, e.g. real 2340 px against
                // usable 2210 px; with equal heights the dialog is left as it is.
                if (realDisplayHeight != usable.y) {
                    Activity parentActivity = activity;
                    // Climbs to the topmost parent so an embedded child activity measures the
                    // outer content view.
                    while (parentActivity.getParent() != null) {
                        parentActivity = parentActivity.getParent();
                    }

                    int activityHeight = parentActivity.findViewById(android.R.id.content).getHeight();
                    int statutBarHeight = statusBarPadding ? getStatusBarHeight(parentActivity) : 0;
                    // Example: content 2100 px plus status bar 80 px gives a full-width dialog
                    // 2180 px tall anchored at the top.
                    dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, statutBarHeight + activityHeight);
                    dialog.getWindow().setGravity(Gravity.TOP);
                }
            } catch (Exception ex) {
                // sizing is best effort; failures are ignored
            }
        }
    }
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // If the dimension is missing the id is 0 and getDimensionPixelSize throws; inside
        // sizeDialogToScreen the catch absorbs it.
        return resources.getDimensionPixelSize(resourceId);
    }
}
