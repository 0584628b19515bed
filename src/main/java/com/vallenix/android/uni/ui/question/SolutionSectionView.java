/*
 * Base for labeled solution sections. init inflates a shared header holding a label and a collapse
 * icon, then inflates the subclass's content layout and appends it full width below. Subclasses
 * supply the content layout id and a bindContent that fills the content view, and callers go
 * through setLabelAndContent, which sets the label and hands binding to the subclass. The collapse
 * icon follows two flags: it is hidden unless collapsed is true, and otherwise shows one of two
 * images depending on expanded.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.live.puzzle.R;

public abstract class SolutionSectionView<ContentView extends View, Data> extends FbLinearLayout {
    @ViewId(R.id.label_area)
    ViewGroup labelArea;

    @ViewId(R.id.label)
    TextView labelView;

    @ViewId(R.id.collapsed_img)
    ImageView collapsedImg;

    /**
     * Created in init, and its runtime type is whatever root view the subclass's content layout
     * inflates to.
     */
    protected ContentView content;

    /**
     * Neither flag is changed in this class; whoever sets them must then call updateCollapseIcon
     * for the icon to follow.
     */
    protected boolean collapsed = false;
    protected boolean expanded = false;

    protected CollapseListener collapseListener;

    public SolutionSectionView(Context context) {
        super(context);
    }

    public SolutionSectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SolutionSectionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
        super.init(context, layoutInflater, attributeSet);
        layoutInflater.inflate(2130969477, this, true);
        setOrientation(LinearLayout.VERTICAL);

        Injector.inject(this, this);
        // attachToRoot is false so the returned view is the layout's own root, which the unchecked
        // cast assumes is a ContentView; because of erasure, a mismatch throws ClassCastException
        // only where content is used as its declared type.
        content = (ContentView) layoutInflater.inflate(getContentLayoutId(), this, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(content, params);
    }

    /**
     * Label first, then binding, so the label is already set when bindContent runs.
     */
    public void setLabelAndContent(String label, Data data) {
        labelView.setText(label);
        bindContent(content, data);
    }

    /**
     * Returns 0 when the hosting context is not a BaseCourseActivity.
     */
    protected int getCourseId() {
        int courseId = 0;
        if (getContext() instanceof BaseCourseActivity) {
            courseId = ((BaseCourseActivity) getContext()).getCourseId();
        }
        return courseId;
    }

    public ContentView getContentView() {
        return content;
    }

    public void setCollpaseListener(SolutionSectionView.CollapseListener collapseListener) {
        this.collapseListener = collapseListener;
    }

    protected abstract int getContentLayoutId();

    protected abstract void bindContent(ContentView contentView, Data t);

    /**
     * Needs calling after collapsed or expanded changes; applyTheme also calls it so the icon
     * follows theme switches.
     */
    public void updateCollapseIcon() {
        if (!collapsed) {
            collapsedImg.setVisibility(View.GONE);
        } else {
            if (expanded) {
                getThemePlugin().applyImage(collapsedImg, 2130838822);
            } else {
                getThemePlugin().applyImage(collapsedImg, 2130838824);
            }
            collapsedImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(labelView, 2131690302);
        updateCollapseIcon();
    }

    /**
     * Declares no methods; the listener set through setCollpaseListener is only stored.
     */
    public interface CollapseListener {
    }
}
