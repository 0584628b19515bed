/*
 * Wraps a root view and sets properties on its descendants by id. Each call looks the id up again
 * and returns this, so calls can be chained.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.TextView;

public class ViewBinder {

    private final View view;

    public ViewBinder(View view) {
        this.view = view;
    }

    public ViewBinder setText(@IdRes int id, CharSequence text) {
        View target = view.findViewById(id);
        // An id that is missing, or that is not a TextView, is skipped silently, so one chain can
        // serve layouts that lack some views.
        if (target instanceof TextView) {
            ((TextView) target).setText(text);
        }
        return this;
    }

    public ViewBinder setTextColor(@IdRes int id, int textColor) {
        View target = view.findViewById(id);
        if (target instanceof TextView) {
            ((TextView) target).setTextColor(textColor);
        }
        return this;
    }

    public ViewBinder setClickListener(@IdRes int id, View.OnClickListener listener) {
        View target = view.findViewById(id);
        if (target != null) {
            target.setOnClickListener(listener);
        }
        return this;
    }

    public ViewBinder setVisibility(@IdRes int id, int visibility) {
        View target = view.findViewById(id);
        if (target != null) {
            target.setVisibility(visibility);
        }
        return this;
    }

    public ViewBinder setBackground(@IdRes int id, Drawable drawable) {
        View target = view.findViewById(id);
        if (target != null) {
            target.setBackground(drawable);
        }
        return this;
    }

    /**
     * Returns null for a missing id. The result is cast to whatever type the caller expects, so a
     * wrong type fails at the caller.
     */
    public <T extends View> T findView(@IdRes int id) {
        return view.findViewById(id);
    }
}
