// Stand-in for XCL-Charts' ChartView (chart widget, not served; the app calls it by obfuscated
// member names): a View that runs the init hook a() when built and hands its canvas to a(Canvas)
// on every draw.
package org.xclcharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class ChartView extends View {

    public ChartView(Context context) {
        super(context);
        a();
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        a();
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        a();
    }

    /** Init hook, run from every constructor. */
    protected void a() {
    }

    /** Draws the chart. */
    public void a(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        a(canvas);
    }
}
