/*
 * Keeps a list of ExposureItems and, on each checkExposure call, fires onExposure for every
 * enabled item whose view is visible enough.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ExposureTracker {

    private Rect visibleRect = new Rect();

    private List<ExposureItem> exposureItems = new ArrayList<ExposureItem>();

    public void addExposureItem(ExposureItem item) {
        if (!exposureItems.contains(item)) {
            exposureItems.add(item);
        }
    }

    public void checkExposure() {
        View exposedView;
        for (ExposureItem exposedItem : exposureItems) {
            exposedView = exposedItem.getView();
            if (!exposedItem.isExposureEnabled()) {
                continue;
            }
            // Passes when the view is on screen and its visible height is at least the measured
            // height minus the tolerance: height 200 with tolerance 50 passes at 150 pixels. No
            // past exposure is remembered, so every passing check fires again.
            if (exposedView.getGlobalVisibleRect(visibleRect)
                    && visibleRect.height() >= exposedView.getMeasuredHeight() - exposedItem.getExposureTolerance()) {
                exposedItem.onExposure();
            }
        }
    }

}
