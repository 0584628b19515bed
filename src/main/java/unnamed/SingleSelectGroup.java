/*
 * Makes a group of views act like radio buttons: a click marks one view selected, clears the rest
 * and reports it to an optional listener.
 */
package unnamed;

import android.view.View;

import java.util.HashSet;
import java.util.Set;

public class SingleSelectGroup {

    private View selectedView;

    private Set<View> views = new HashSet<>();

    private ResultCallback<View, Boolean> selectionListener;

    public void addViews(View... views) {
        for (View view : views) {
            this.views.add(view);
            view.setOnClickListener(this::select);
        }
    }

    public void setSelectionListener(ResultCallback<View, Boolean> selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void select(View view) {
        // A view outside the group clears every member and skips the listener. A member is
        // reported again even if it was already selected.
        selectedView = null;
        for (View item : views) {
            item.setSelected(item == view);
            if (view == item) {
                selectedView = item;
            }
        }
        if (selectionListener != null && selectedView != null) {
            selectionListener.call(selectedView);
        }
    }
}
