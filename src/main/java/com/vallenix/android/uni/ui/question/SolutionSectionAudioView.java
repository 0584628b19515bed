/*
 * A vertical section that pairs a label and an info icon with a SolutionAudioView, inflating its
 * layout in init and then injecting the annotated child views. Tapping the icon asks the hosting
 * activity's context delegate to show MediaTipFragment. Theme and font-scale calls are passed
 * along: the label and icon are recolored through the theme plugin, and the scale goes straight to
 * the audio view.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.fragment.loaddata.MediaTipFragment;
import com.live.puzzle.R;

import unnamed.FontScalable;

public class SolutionSectionAudioView extends FbLinearLayout implements FontScalable {
    @ViewId(R.id.label_icon)
    private ImageView tipView;
    @ViewId(R.id.label)
    private TextView labelView;
    @ViewId(R.id.audio_view)
    private SolutionAudioView audioView;

    public SolutionSectionAudioView(Context context) {
        super(context);
    }

    public SolutionSectionAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.init(context, layoutInflater, attributeSet);
        setOrientation(LinearLayout.VERTICAL);
        layoutInflater.inflate(2130969478, this, true);
        // The @ViewId fields are used right after this call, so it has to follow the inflate that
        // creates those children.
        Injector.inject(this, this);
        // getContext() is cast to FbActivity, so hosting this view under any other context throws
        // ClassCastException on the first tap.
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FbActivity) getContext()).getContextDelegate().showFragment(MediaTipFragment.class);
            }
        });
    }

    /**
     * Gives callers the inner audio view so they can bind audio to it; this class never binds any
     * itself.
     */
    public SolutionAudioView getAudioView() {
        return audioView;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(labelView, 2131690302);
        getThemePlugin().applyImage(tipView, 2130839434);
    }

    /**
     * Only the audio view rescales; the label keeps its size.
     */
    @Override
    public void setFontScale(int scale) {
        audioView.setFontScale(scale);
    }
}
