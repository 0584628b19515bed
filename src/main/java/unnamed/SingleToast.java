/*
 * Reuses one static Toast across calls, so repeated messages update the same toast instead of
 * creating new ones.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

public class SingleToast extends Toast{
    
    private static Toast sharedToast = null;
    
    public static Toast showSingleToast(Context context, CharSequence content, int duration) {
        // A fresh toast is built on every call, but after the first only its view, duration and
        // gravity are copied into the shared one. The caller still calls show.
        Toast temp = Toast.makeText(context, content, duration);
        if(sharedToast != null) {
            sharedToast.setView(temp.getView());
            sharedToast.setDuration(duration);
            sharedToast.setGravity(temp.getGravity(), temp.getXOffset(), temp.getYOffset());
        } else {
            sharedToast = temp;
        }
        
        return sharedToast;
    }

    
    protected SingleToast() {
        super(null);
    }
}
