/*
 * Maps resource ids to the ones the current ThemePlugin theme should use, and reapplies the theme
 * to view trees. resolveResource does all the mapping: an attribute id is first resolved through
 * the context's theme to a concrete resource, then a theme with a resource prefix reformats the
 * entry name and looks it up as the same type in the app package, keeping the original id when
 * there is no match. Nearly every other method delegates to it, passing either the given theme or
 * the plugin's current one, and the colour and drawable getters then load the value from
 * Resources.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.theme.ThemePlugin;

/**
 * 主题资源解析: 夜间主题下, 资源xxx换成同类型的xxx_night(存在时), 属性(attr)先按当前Activity主题解析
 */
public class ColorResolver {

    /**
     * 主题开启: ThemePlugin设置过主题之后
     */
    public static boolean isThemeEnabled(Context context) {
        // The context argument is not used.
        return ThemePlugin.getInstance().getTheme() != null;
    }

    public static boolean isThemeEnable(Context context) {
        return isThemeEnabled(context);
    }

    public static boolean resolve(Context context) {
        return isThemeEnabled(context);
    }

    /**
     * 资源id换成当前主题下的资源id
     */
    public static int resolveResource(Context context, ThemePlugin.THEME theme, int resId) {
        // A 0 id passes straight through with no lookup.
        if (resId == 0) {
            return 0;
        }
        // Resolving with resolveRefs set follows attribute references down to a resource; an
        // undefined attribute, or one whose value is not a resource, yields 0.
        if ("attr".equals(context.getResources().getResourceTypeName(resId))) {
            TypedValue value = new TypedValue();
            if (!context.getTheme().resolveAttribute(resId, value, true) || value.resourceId == 0) {
                return 0;
            }
            resId = value.resourceId;
        }
        // With no theme set, or a theme without a prefix, the resolved id is returned unchanged.
        if (theme == null || !theme.hasResPrefix()) {
            return resId;
        }
        // The themed name is looked up with the original's resource type, so a drawable only ever
        // maps to a drawable; getIdentifier gives 0 when no such resource exists.
        String name = theme.formatResName(context.getResources().getResourceEntryName(resId));
        int themedId = context.getResources().getIdentifier(name,
                context.getResources().getResourceTypeName(resId), context.getPackageName());
        return themedId != 0 ? themedId : resId;
    }

    public static int resolveResource(Context context, int resId) {
        // Uses whatever theme the plugin holds at call time, which is null before one is set.
        return resolveResource(context, ThemePlugin.getInstance().getTheme(), resId);
    }

    public static int resolveDrawable(Context context, ThemePlugin.THEME theme, int resId) {
        return resolveResource(context, theme, resId);
    }

    public static int resolveDrawable(Context context, int resId) {
        return resolveResource(context, resId);
    }

    public static int resolveSecondaryDrawable(Context context, ThemePlugin.THEME theme, int resId) {
        return resolveResource(context, theme, resId);
    }

    public static int getDrawableId(Context context, int resId) {
        return resolveResource(context, resId);
    }

    public static int getThemedResId(Context context, int resId) {
        return resolveResource(context, resId);
    }

    public static int resolveStyle(Context context, int resId) {
        return resolveResource(context, resId);
    }

    public static Drawable getDrawable(Context context, int resId) {
        return context.getResources().getDrawable(resolveResource(context, resId));
    }

    public static Drawable resolveProgressDrawable(Context context, ThemePlugin.THEME theme, int resId) {
        return context.getResources().getDrawable(resolveResource(context, theme, resId));
    }

    /**
     * 返回颜色值, 不是资源id
     */
    public static int resolveColor(Context context, ThemePlugin.THEME theme, int resId) {
        return context.getResources().getColor(resolveResource(context, theme, resId));
    }

    public static int resolveColorInt(Context context, ThemePlugin.THEME theme, int resId) {
        return resolveColor(context, theme, resId);
    }

    public static int resolveColor(Context context, int resId) {
        return resolveColor(context, ThemePlugin.getInstance().getTheme(), resId);
    }

    public static int getColor(Context context, int resId) {
        return resolveColor(context, resId);
    }

    public static int getThemeColor(Context context, int resId) {
        return resolveColor(context, resId);
    }

    public static String getBackgroundName(Context context, int fontSize) {
        ThemePlugin.THEME theme = ThemePlugin.getInstance().getTheme();
        // With no theme set the DAY theme formats the name; a fontSize of 16 appends "_16" to the
        // formatted "bg".
        return (theme == null ? ThemePlugin.THEME.DAY : theme).formatResName("bg") + "_" + fontSize;
    }

    /**
     * view及其子view中ThemeAware的都重新应用主题
     */
    public static void applyTheme(View view) {
        // A view that reports isThemeEnable false is skipped, but its children are still visited.
        if (view instanceof ThemeAware && ((ThemeAware) view).isThemeEnable()) {
            ((ThemeAware) view).applyTheme();
        }
        // Depth-first walk: each parent is themed before its children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i));
            }
        }
    }

    public static void applyColors(View view) {
        applyTheme(view);
    }

    public static void applyDialogTheme(Activity activity, Dialog dialog) {
        // The activity is not used; nothing happens when the dialog or its window is null,
        // otherwise the whole decor view tree is themed.
        if (dialog != null && dialog.getWindow() != null) {
            applyTheme(dialog.getWindow().getDecorView());
        }
    }
}
