package com.vallenix.android.uni;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Test shadow. Robolectric's clock stands still while the main looper idles, so a scroll that re-posts itself until
 * its Scroller ends (the pull-to-refresh header's) would spin for ever; here every scroll ends at its first step.
 */
@Implements(Scroller.class)
public class InstantScroller {

    @RealObject
    private Scroller real;

    @Implementation
    protected boolean computeScrollOffset() {
        if (real.isFinished()) {
            return false;
        }
        real.abortAnimation();
        return true;
    }
}
