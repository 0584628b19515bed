/*
 * Base class for icon-plus-label block views whose layout each subclass chooses. initAttributes
 * reads a label string resource and an icon resource from XML. init inflates getLayoutId() and
 * calls findViews, which binds block_icon and block_label and applies whatever values are already
 * stored. The public setters update both the stored field and the view, so they need findViews to
 * have run first.
 */
package com.vallenix.android.uni.ui.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.live.puzzle.R;

import unnamed.StringUtils2;

public abstract class BlockItem extends FbRelativeLayout {

    private int iconResId;
    private String label;
    private ImageView iconView;
    private TextView labelView;

    public BlockItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BlockItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(getLayoutId(), this, true);
        findViews();
    }

    /**
     * The returned layout must contain views with the ids block_icon and block_label, because
     * findViews looks them up and uses them.
     */
    protected abstract int getLayoutId();

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.BlockItem, 0, 0);
        // index 0: label string resource, index 1: icon drawable resource
        int id = a.getResourceId(0, 0);
        // A missing attribute yields id 0, and label then falls back to an empty string rather
        // than null, so findViews leaves the layout's text unchanged.
        label = "";
        if (id != 0) {
            label = getResources().getString(id);
        }
        iconResId = a.getResourceId(1, 0);
        // The TypedArray is recycled after its last read so its pooled storage can be reused.
        a.recycle();
    }

    protected void findViews() {
        iconView = (ImageView) findViewById(R.id.block_icon);
        labelView = (TextView) findViewById(R.id.block_label);

        // Only a non-empty label and a non-zero icon id are applied. Anything else leaves the
        // values defined in the inflated layout.
        if (!StringUtils2.isEmpty(label)) {
            labelView.setText(label);
        }
        if (iconResId != 0) {
            iconView.setImageResource(iconResId);
        }

    }

    /**
     * iconView is assigned in findViews, so this setter works only after init has inflated and
     * bound the views.
     */
    public void setBlockIcon(int iconResId) {
        this.iconResId = iconResId;
        iconView.setImageResource(this.iconResId);
    }

    public void setBlockLabel(String label) {
        this.label = label;
        labelView.setText(label);
    }

    public void setBlockLabel(int labelResId) {
        this.label = getResources().getString(labelResId);
        labelView.setText(label);
    }
}
