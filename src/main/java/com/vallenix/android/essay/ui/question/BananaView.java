/*
 * Draws one banana whose yellow layer is revealed in proportion to a fill ratio, by setting the
 * level of a ClipDrawable on the yellow_banana image.
 */
package com.vallenix.android.essay.ui.question;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public class BananaView extends FbLinearLayout {
    public BananaView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BananaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BananaView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Attaches the banana layout to this view; the yellow_banana child that setFillRatio looks
        // up comes from it.
        inflater.inflate(getLayoutId(), this, true);
        Injector.inject(this, this);
    }

    /**
     * 设置遮罩显示的比例
     *
     * @param fillRatio 遮罩显示比例
     */
    public void setFillRatio(double fillRatio) {
        // The ratio is clamped to [0,1] and scaled to ClipDrawable's 0 to 10000 level range, so
        // 0.5 becomes level 5000. The image's drawable must be a ClipDrawable or the cast throws.
        fillRatio = fillRatio < 0 ? 0 : fillRatio > 1 ? 1 : fillRatio;
        ImageView yellowBanana = (ImageView) findViewById(R.id.yellow_banana);
        ClipDrawable mask = (ClipDrawable) yellowBanana.getDrawable();
        mask.setLevel((int) (10000 * fillRatio));
    }

    protected int getLayoutId() {
        return R.layout.view_banana;
    }
}
