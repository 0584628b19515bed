/*
 * A card container with a header (icon, title and a "more" text), a content area that callers fill
 * through getContentArea, a bottom divider, and an action button made of an icon and a label. init
 * inflates the card layout into this view, binds the @ViewId fields and routes clicks to one
 * ExpandCollapseListener. The "more" text calls onExpandClick and the action button calls
 * onCollapseClick. The content setters return this so calls can be chained, while showExpanded and
 * showCollapsed swap the action button's icon and label.
 */
package com.vallenix.truman.feature.smallclass;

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
import com.live.puzzle.R;

public class HomeCardView extends FbLinearLayout {
    @ViewId(R.id.icon)
    ImageView iconView;
    @ViewId(R.id.title)
    TextView titleView;
    @ViewId(R.id.more)
    TextView moreView;
    @ViewId(R.id.image_v)
    ViewGroup actionView;
    @ViewId(R.id.image)
    ImageView actionIcon;
    @ViewId(R.id.image_title)
    TextView actionLabelView;
    @ViewId(R.id.bottom_divider)
    View bottomDivider;
    @ViewId(R.id.content_area)
    LinearLayout contentArea;
    /**
     * Receives the two click callbacks; while it is null, clicks on "more" and on the action
     * button do nothing.
     */
    private ExpandCollapseListener delegate;

    public HomeCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HomeCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeCardView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(R.layout.view_home_card, this);
        Injector.inject(this, this);
        moreView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The delegate is read at click time, not captured here, so a listener set with
                // setDelegate after init still receives clicks.
                if (delegate != null) {
                    delegate.onExpandClick();
                }
            }
        });
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (delegate != null) {
                    delegate.onCollapseClick();
                }
            }
        });
    }

    public ExpandCollapseListener getDelegate() {
        return delegate;
    }

    public void setDelegate(ExpandCollapseListener delegate) {
        this.delegate = delegate;
    }

    public HomeCardView setIcon(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    public HomeCardView setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public HomeCardView setMoreVisible(boolean visible) {
        moreView.setVisibility(visible ? VISIBLE : GONE);
        return this;
    }

    /**
     * Exposes the "more" view so callers can change its text or style beyond what setMoreVisible
     * covers.
     */
    public TextView getMoreView() {
        return moreView;
    }

    public ViewGroup getButton() {
        return actionView;
    }

    /**
     * Shows the action button and only toggles its icon's visibility; it does not change the icon
     * resource, so an icon set earlier by showExpanded or showCollapsed stays.
     */
    public void setAction(boolean showImage, String label) {
        actionView.setVisibility(VISIBLE);
        actionIcon.setVisibility(showImage ? VISIBLE : GONE);
        actionLabelView.setText(label);
    }

    /**
     * Forces the action button visible and sets the non-"down" icon with the expand label;
     * showCollapsed is the same but uses the "_down" icon and the collapse label.
     */
    public void showExpanded() {
        actionView.setVisibility(VISIBLE);
        actionIcon.setImageResource(R.drawable.select_unit_title_icon);
        actionLabelView.setText("展开");

    }

    public void showCollapsed() {
        actionView.setVisibility(VISIBLE);
        actionIcon.setImageResource(R.drawable.select_unit_title_icon_down);
        actionLabelView.setText("收起");
    }

    public View getBottomDivider() {
        return bottomDivider;
    }

    public LinearLayout getContentArea() {
        return contentArea;
    }

    public interface ExpandCollapseListener {
        void onExpandClick();
        void onCollapseClick();
    }
}
