/*
 * A plain view that fills its left part with a resolved colour in proportion to progress over max,
 * drawn on a themed background.
 */
package com.vallenix.android.uni.ui.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.theme.ThemePlugin;

import unnamed.ThemeAware;
import unnamed.ColorResolver;

public class PageSeekProgress extends View implements ThemeAware {
    private int max;
    private int progress;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PageSeekProgress(Context context) {
        super(context);
    }

    public PageSeekProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PageSeekProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMax(int max) {
        // Changing max does not redraw; only setProgress invalidates.
        this.max = max;
    }

    public int getMax() {
        return max;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Fill width scales with progress / max: width 300, max 9 and progress 3 give 100 px.
        int p = (int) (getWidth() * (progress / (float) max));
        // The fill colour is resolved on every draw, so a theme change shows on the next redraw.
        paint.setColor(ColorResolver.resolveColor(getContext(), 2131689576));
        canvas.drawRect(0, 0, p, getHeight(), paint);
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applySecondaryBackground(this, 2131689577);
        // Redraws so the fill picks up the new colours.
        invalidate();
    }

    @Override
    public boolean isThemeEnable() {
        return true;
    }

    public ThemePlugin getThemePlugin() {
        return ThemePlugin.getInstance();
    }

}
