/*
 * Contract for a view that ExposureTracker checks for visibility and notifies.
 */
package unnamed;

import android.view.View;

/**
 * 某个页面中需要曝光统计的元素.
 */
public interface ExposureItem {

    View getView();

    void onExposure();

    boolean isExposureEnabled();
    
    int getExposureTolerance();

}
