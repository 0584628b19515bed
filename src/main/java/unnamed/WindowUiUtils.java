/*
 * Adjusts the status bar through window and system UI flags. Every public method checks for API 23
 * or later and does nothing below it; the light-mode methods change only the light-status-bar bit,
 * while setFullscreenLayout replaces the whole flag set.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 窗口UI工具类，用于处理状态栏相关的颜色和样式设置
 */
public class WindowUiUtils {
    /**
     * 设置全屏布局标志
     * 允许布局显示在状态栏之下，并启用稳定布局
     */
    public static void setFullscreenLayout(Window window) {
        if (isLightStatusBarSupported()) {
            // Setting exactly these two flags clears any others, including light-status-bar mode,
            // so enableLightStatusBar has to run after this call for its effect to remain.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }
    /**
     * 设置状态栏颜色
     * 仅在API 23及以上版本生效
     */
    public static void setStatusBarColor(Window window, int color) {
        if (isLightStatusBarSupported()) {
            // The window paints the bar in the chosen color only with this flag set and the
            // translucent flag cleared.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * 启用状态栏浅色模式
     * 将状态栏内容设置为深色，适用于浅色背景
     */
    public static void enableLightStatusBar(Window window) {
        if (isLightStatusBarSupported()) {
            applyLightStatusBar(window, true);
        }
    }

    /**
     * 禁用状态栏浅色模式
     * 将状态栏内容设置为浅色，适用于深色背景
     */
    public static void disableLightStatusBar(Window window) {
        if (isLightStatusBarSupported()) {
            applyLightStatusBar(window, false);
        }
    }

    /**
     * 应用状态栏浅色模式设置
     * @param isLight true为浅色模式（深色图标），false为深色模式（浅色图标）
     */
    private static void applyLightStatusBar(Window window, boolean isLight) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            View decorView = window.getDecorView();
            if (decorView != null) {
                // Read-modify-write keeps flags set elsewhere, such as the layout flags, while
                // toggling only the light bit.
                int flags = decorView.getSystemUiVisibility();
                flags = isLight ?
                        flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :
                        flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decorView.setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * 检查设备是否支持状态栏浅色模式
     * @return true如果设备API级别>=23支持状态栏图标模式切换
     */
    private static boolean isLightStatusBarSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }
}
