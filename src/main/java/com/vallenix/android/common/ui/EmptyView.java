/*
 * Empty-state panel inflated from view_empty, holding a container with an image and a tip, plus a
 * separate text-only tip. showTip shows exactly one of the two. applyTheme sets the image drawable
 * through the theme plugin.
 */
package com.vallenix.android.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.ui.container.FbFrameLayout;

import unnamed.R;

public class EmptyView extends FbFrameLayout {
    private ImageView image;
    private TextView tipText;
    private TextView tipOnlyText;
    private ViewGroup container;

    public EmptyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        // Inflates with attachToRoot true, so the layout's views become children of this frame and
        // can be found by id right after.
        inflater.inflate(R.layout.view_empty, this, true);
        container = (ViewGroup) findViewById(R.id.container_empty);
        image = (ImageView) findViewById(R.id.image_empty);
        tipText = (TextView) findViewById(R.id.text_empty_tip);
        tipOnlyText = (TextView) findViewById(R.id.text_empty_tip_only);
    }

    public void showTip(CharSequence tip, boolean showContainer) {
        // The tip text goes only into the view being shown; the hidden view keeps its old text.
        if (showContainer) {
            tipText.setText(tip);
            container.setVisibility(View.VISIBLE);
            tipOnlyText.setVisibility(View.GONE);
        } else {
            tipOnlyText.setText(tip);
            container.setVisibility(View.GONE);
            tipOnlyText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyTheme() {
        // The empty image is chosen by FbAppConfig's isLogEnabled flag, and the theme plugin picks
        // the variant for the current theme.
        getThemePlugin().applyImage(image, FbAppConfig.getInstance().isLogEnabled()?
                R.drawable.icon_vallenix_empty : R.drawable.icon_monkey_empty);
    }
}
