/*
 * Shared container for the subject grids. It inflates a layout holding a title and a RecyclerView,
 * and setupRecyclerView gives that RecyclerView a three-column grid. Subclasses run
 * setupRecyclerView first, then style the title and attach their own adapter.
 */
package com.vallenix.android.module.course.ui;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.vallenix.android.module.course.model.Subject;

import java.util.List;

import unnamed.R;

public class BaseSubjectsView extends FbRelativeLayout {
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    public BaseSubjectsView(Context context) {
        super(context);
    }

    public BaseSubjectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSubjectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // Inflating with attachToRoot set to true makes this view the parent. ButterKnife then
        // fills titleView and recyclerView, so both ids must exist in view_select_subject_pad.
        View rootView = inflater.inflate(R.layout.view_select_subject_pad, this, true);
        ButterKnife.bind(this, rootView);
    }

    public void setupRecyclerView(List<Subject> subjects) {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);
        // With nested scrolling off, the grid does not dispatch nested scroll events to its
        // parents.
        recyclerView.setNestedScrollingEnabled(false);
    }

}
