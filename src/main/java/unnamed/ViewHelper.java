package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Each call looks the id up again under the root view. A missing id, or a non-TextView for
 * setText, is skipped without error. Calls return this so they can be chained.
 */
class ViewHelper {

    private final View view;
    private ViewHelper(View view) {
        this.view = view;
    }

    public static ViewHelper of(View view) {
        return new ViewHelper(view);
    }

    public ViewHelper setText(int viewId, String text) {
        final View view = this.view.findViewById(viewId);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public ViewHelper setOnClickListener(int viewId, View.OnClickListener cb) {
        final View view = this.view.findViewById(viewId);
        if (view != null) {
            view.setOnClickListener(cb);
        }

        return this;
    }

    public ViewHelper setVisibility(int viewId, int visibility) {
        final View view = this.view.findViewById(viewId);
        if (view != null)
            view.setVisibility(visibility);
        return this;
    }

}
