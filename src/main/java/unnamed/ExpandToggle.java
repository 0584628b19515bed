/*
 * Pairs an expandable text view with a toggle view. It registers itself as the text view's
 * expanded listener, and clicks on the toggle switch the max line count between unlimited and a
 * remembered limit. The ellipsis callback sets the toggle's visibility and selected state and then
 * passes the event to an optional outer listener.
 */
package unnamed;

import android.view.View;

import com.vallenix.android.ui.expandabletextview.ExpandableTextView;

public class ExpandToggle implements ExpandableTextView.OnExpandedListener {

    private final View toggleView;
    private final ExpandableTextView textView;

    private ExpandableTextView.OnExpandedListener listener;
    private int collapsedLines = 2;

    public ExpandToggle(ExpandableTextView textView, View toggleView) {
        this.toggleView = toggleView;
        this.textView = textView;

        textView.setOnExpandedListener(this);
        toggleView.setOnClickListener(v -> {
            // A limit of Integer.MAX_VALUE or -1 counts as unlimited, and in that case the saved
            // limit is restored; otherwise the current limit is saved (default 2) and the limit is
            // removed.
            final boolean collapsed = textView.getMaxLines() == Integer.MAX_VALUE ||
                textView.getMaxLines() == -1;
            if (!collapsed) {
                collapsedLines = textView.getMaxLines();
                textView.setMaxLines(Integer.MAX_VALUE);
            } else {
                textView.setMaxLines(collapsedLines);
            }
        });

    }

    public void setListener(ExpandableTextView.OnExpandedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onEllipsisChanged(boolean expanded, boolean manually) {
        toggleView.setVisibility(expanded ? View.VISIBLE : View.INVISIBLE);
        toggleView.setSelected(manually);

        if (listener != null) {
            listener.onEllipsisChanged(expanded, manually);
        }
    }

    public void setExpanded(boolean expanded) {
        if (expanded) {
            textView.setMaxLines(Integer.MAX_VALUE);
        } else {
            textView.setMaxLines(collapsedLines);
        }
    }
}
