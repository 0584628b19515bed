/*
 * Plain holder for one guide step: the mask path to show, the view placed over it, and the order
 * value GuideSequence sorts by, lowest first.
 */
package unnamed;

import android.graphics.Path;
import android.view.View;

public class GuideStep {
    private int order;
    private Path path;
    private View view;

    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
