/*
 * Singleton that remembers the rich-text view and the scroll view currently in focus so other code
 * can reach them. When the focused rich-text view changes, the previously focused one has its
 * selection refreshed; releaseUbb() does the same for the current view.
 */
package unnamed;

import android.widget.ScrollView;

import com.vallenix.android.uni.ui.UniUbbView;
import com.vallenix.android.uni.ui.question.UniQuestionScrollView;

public class CurrentViewHolder {
    private static CurrentViewHolder instance;
    private UniUbbView ubbView;
    private ScrollView scrollView;

    private CurrentViewHolder() {
    }

    public static CurrentViewHolder getInstance() {
        if (instance == null) {
            synchronized (CurrentViewHolder.class) {
                if (instance == null) {
                    instance = new CurrentViewHolder();
                }
            }
        }
        return instance;
    }

    public void releaseUbb() {
        if (this.ubbView != null) {
            this.ubbView.refreshSelection();
        }
    }

    /**
     * Callers must only store a UniQuestionScrollView through setScrollView; any other ScrollView
     * makes this cast throw ClassCastException.
     */
    public UniQuestionScrollView getQuestionScrollView() {
        return (UniQuestionScrollView) this.scrollView;
    }

    public UniUbbView getUbbView() {
        return this.ubbView;
    }

    public void setUbbView(UniUbbView ubbView) {
        // Setting the same view again does nothing; when switching, the old view is refreshed only
        // after the field already points to the new view.
        if (ubbView != this.ubbView) {
            UniUbbView lastFocusedView = this.ubbView;
            this.ubbView = ubbView;
            if (lastFocusedView != null) {
                lastFocusedView.refreshSelection();
            }
        }
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }
}
