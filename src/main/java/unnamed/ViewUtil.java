/*
 * Android view helpers for reading dimension resources in pixels, resizing views through their
 * layout params, formatting numbers to one decimal, and wiring a PtrFrameLayout pull-to-refresh
 * with a classic header.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

public class ViewUtil {
    public static int getDimensionPixels(Context context, int dimenResId) {
        // getDimensionPixelOffset truncates the converted dimension to whole pixels.
        return context.getResources().getDimensionPixelOffset(dimenResId);
    }

    public static String formatFloat(float value) {
        double value1 = value % 0.1;
        if (value1 % 1 >= 0.001 && value1 % 1 < 0.099999){
            return String.format("",value);
        }
        if ((value%1)>= 0.1){
            return String.format("",value);
        }

        return String.valueOf((int)value);
    }


    public static void setWidth(View view, int width) {
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the height wraps its content.
        ViewUtil.setLayoutSize(view, width, -2);
    }

    public static void setLayoutSize(View view, int width, int height) {
        // The view must already have layout params, as after being added to a parent; setting them
        // again makes the view lay itself out once more.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = width;
        lp.height = height;
        view.setLayoutParams(lp);
    }

    public static String formatDouble(double value) {
        // Rounds to one decimal and drops a zero fraction: 2.04 gives 2.0 and prints "2", while
        // 2.36 gives 2.4 and prints "2.4".
        double v = ((double) Math.round(value * 10)) / 10d;
        if (v % 1 < 0.099) {
            return String.valueOf((int) v);
        } else {
            return String.format("%.1f", v);
        }
    }

    public static void setupPtrLayout(Context context, PtrFrameLayout layout, PtrHandler ptrHandler){
        setupPtrLayoutWithHeader(context,layout,new PtrClassicDefaultHeader(context),ptrHandler);
    }

    public static void setupPtrLayoutWithHeader(Context context,PtrFrameLayout layout,
            PtrClassicDefaultHeader header,PtrHandler ptrHandler){

        layout.setDurationToCloseHeader(800);
        // The header is registered both as the header view and as a UI handler so it gets
        // pull-state callbacks; with pull-to-refresh off, the refresh starts on release rather
        // than while pulling.
        layout.setHeaderView(header);
        layout.addPtrUIHandler(header);
        layout.setLoadingMinTime(300);
        layout.setPullToRefresh(false);
        layout.setPtrHandler(ptrHandler);
    }
}
