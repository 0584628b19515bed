/*
 * A View with no stroke data of its own: each onDraw pulls paths, paint, index and visibility
 * flags from the DrawSource its owner attached, so one must be attached before the first draw. It
 * paints the live paths that follow the last break, skipping those flagged invisible, and then the
 * stroke in progress.
 */
package com.vallenix.android.uni.ui.question.scratch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;

public class ScratchView extends View {
    public ScratchView(Context context) {
        super(context);
    }

    public ScratchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScratchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static abstract class DrawSource {
        /**
         * Stores this source in the view; a later attach replaces the earlier one.
         */
        public void attach(ScratchView drawView) {
            drawView.drawSource = this;
        }
        public abstract Paint getPaint();
        public abstract List<Path> getPaths();
        public abstract Path getCurrentPath();
        public abstract int getCurrentIndex();
        public abstract List<Boolean> getVisibleFlags();
    }

    private DrawSource drawSource;

    @Override
    protected void onDraw(Canvas canvas) {
        List<Path> paths = drawSource.getPaths();
        List<Boolean> visibleFlags = drawSource.getVisibleFlags();
        if (paths.size() != 0) {
            // Only draw paths after the last break.
            int start = drawSource.getCurrentIndex();
            // E.g. paths [a, b, BREAK, c, d] with index 5 gives start 3, so c and d are drawn;
            // with index 3 nothing is drawn.
            while (start > 0 && paths.get(start - 1) != ScratchFragment.breakPath) {
                start -= 1;
            }
            for (int i = start; i < Math.min(drawSource.getCurrentIndex(), paths.size()); i++) {
                // An index with no flag counts as visible.
                if (i >= visibleFlags.size() || visibleFlags.get(i)) {
                    canvas.drawPath(paths.get(i), drawSource.getPaint());
                }
            }
        }

        // The stroke in progress is drawn without culling.
        if (drawSource.getCurrentPath() != null) {
            canvas.drawPath(drawSource.getCurrentPath(), drawSource.getPaint());
        }
    }
}
