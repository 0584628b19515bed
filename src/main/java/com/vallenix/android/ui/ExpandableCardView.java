/*
 * A card with a title row and a content area that can be shown or hidden. Construction inflates
 * the layout into this view, binds the child views through ButterKnife, reads the title attribute
 * and wires the click handlers. After that, a click on the title row calls toggle. expand and
 * collapse change the content's visibility, notify the optional ExpandListener, then redraw the
 * arrow and the collapse link from the expanded flag. Content is supplied whole through
 * setContent, or by adding views to the container from getContentContainer.
 */
package com.vallenix.android.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import unnamed.R;

public class ExpandableCardView extends LinearLayout {
    @BindView(R.id.title_container)
    ViewGroup titleContainer;
    @BindView(R.id.title_view)
    TextView titleView;
    @BindView(R.id.tips_view)
    TextView tipsView;
    @BindView(R.id.arrow_view)
    ImageView arrowView;
    @BindView(R.id.collapse_view)
    TextView collapseView;
    @BindView(R.id.content_container)
    LinearLayout contentContainer;

    /**
     * When false, setExpandable makes the title row unclickable and hides the arrow and collapse
     * link; expand and collapse themselves never read this flag.
     */
    private boolean expandable = true;
    /**
     * updateState is not run at construction, so the arrow and collapse link keep their layout
     * state until the first expand or collapse.
     */
    private boolean expanded = false;

    private String title;
    private String tips;
    private ExpandListener expandListener;

    public ExpandableCardView(Context context) {
        this(context, null);
    }

    public ExpandableCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Order matters: the layout is attached to this view (third argument true) before
        // ButterKnife.bind looks up the children, and bindListeners dereferences those bound
        // fields, so it runs last.
        LayoutInflater.from(context).inflate(R.layout.expandable_cardview_view, this, true);
        ButterKnife.bind(this);
        loadAttributes(context, attrs);
        bindListeners();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Only the title attribute is read; the string is null when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableCardView);
        title = ta.getString(R.styleable.ExpandableCardView_title);
        ta.recycle();
    }

    private void bindListeners() {
        titleView.setText(title);
        // The collapse link always collapses, and the tips text only forwards its clicks to the
        // listener; the title row's click is bound separately through @OnClick on toggle.
        collapseView.setOnClickListener(v -> collapse());
        tipsView.setOnClickListener(v -> {
            if (expandListener != null) {
                expandListener.onTipsClick(tipsView);
            }
        });
    }

    public void setTitle(String title) {
        this.title = title;
        titleView.setText(title);
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
        if (expandable) {
            titleContainer.setClickable(true);
            arrowView.setVisibility(VISIBLE);
            collapseView.setVisibility(VISIBLE);
        } else {
            titleContainer.setClickable(false);
            arrowView.setVisibility(GONE);
            collapseView.setVisibility(GONE);
        }
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Hidden tips use INVISIBLE rather than GONE, so the tips view keeps its space in the title
     * row.
     */
    public void setTipsVisible(boolean visible) {
        if (visible) {
            tipsView.setVisibility(VISIBLE);
        } else {
            tipsView.setVisibility(INVISIBLE);
        }
    }

    /**
     * ButterKnife binds this to clicks on the title container; the expanded flag picks the
     * direction.
     */
    @OnClick(R.id.title_container)
    public void toggle() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * No state check is made, so calling this while already expanded fires onExpand again;
     * collapse behaves the same way.
     */
    public void expand() {
        contentContainer.setVisibility(VISIBLE);
        if (expandListener != null) {
            expandListener.onExpand();
        }
        expanded = true;
        updateState();
    }

    public void collapse() {
        contentContainer.setVisibility(GONE);
        if (expandListener != null) {
            expandListener.onCollapse();
        }
        expanded = false;
        updateState();
    }

    /**
     * Picks the arrow drawable for the current state and shows the collapse link only while
     * expanded.
     */
    private void updateState() {
        if (expanded) {
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.expandable_cardview_arrow_collapse));
            collapseView.setVisibility(VISIBLE);
        } else {
            arrowView.setImageDrawable(getResources().getDrawable(R.drawable.expandable_cardview_arrow_expand));
            collapseView.setVisibility(GONE);
        }
    }

    /**
     * Any previous content is removed, so the container holds exactly one child after this call.
     */
    public void setContent(View contentView) {
        contentContainer.removeAllViews();
        contentContainer.addView(contentView);
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * expand and collapse call these before the expanded flag changes, and onTipsClick receives
     * the tips view itself.
     */
    public interface ExpandListener {
        void onTipsClick(View v);
        void onExpand();
        void onCollapse();
    }
}
