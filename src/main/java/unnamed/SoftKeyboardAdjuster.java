/*
 * Resizes a view to follow the visible window area as it changes. attach creates an instance that
 * stays alive through the global-layout listener it registers. On each layout pass, the listener
 * sets the view's height to the bottom edge of the visible display frame.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/*
 * 调整界面，软键盘弹起的时候，界面跟着一起变化。
 */
public class SoftKeyboardAdjuster {

    private View targetView;
    private ViewGroup.LayoutParams layoutParams;
    
    private int lastHeight;
    
    public static void attach(View targetView) {
        new SoftKeyboardAdjuster(targetView);
    }
    
    private SoftKeyboardAdjuster(View targetView) {
        // A null view registers nothing.
        if (targetView != null) {
            this.targetView = targetView;
            this.targetView.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            adjustHeight();
                        }

                    });
            layoutParams = this.targetView.getLayoutParams();
        }
    }

    private void adjustHeight() {
        int height = getVisibleBottom();
        // This check stops a loop, since requestLayout triggers another global layout. lastHeight
        // starts at 0, so the first pass always applies, and a bottom moving from 1920 to 1100
        // sets the height to 1100.
        if (height != lastHeight) {
            layoutParams.height = height;
            targetView.requestLayout();
            lastHeight = height;
        } 
    }

    private int getVisibleBottom() {
        Rect r = new Rect();
        targetView.getWindowVisibleDisplayFrame(r);
        return r.bottom;
    }
    
}
