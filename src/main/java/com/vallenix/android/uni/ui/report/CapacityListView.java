/*
 * Builds a vertical list of CapacityListItem rows from keypoint reports. populate groups the
 * reports into primary and secondary groups and clears the existing rows. It then adds the primary
 * rows marked bold, followed by the secondary rows. updateProgress later pushes one old-capacity
 * value into every row.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseKeypointReport;

import java.util.List;

import unnamed.CollectionUtil;
import unnamed.KeypointGroups;

public class CapacityListView extends FbLinearLayout {

    public CapacityListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CapacityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapacityListView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(VERTICAL);
    }

    public boolean populate(ExerciseKeypointReport[] keypoints) {
        KeypointGroups split = new KeypointGroups(keypoints);
        split = split.group();
        // Old rows are removed before the empty check, so a call that returns false also leaves
        // the list with no rows.
        removeAllViews();
        List<List<ExerciseKeypointReport>> primaryGroups = split.getPrimaryGroups();
        List<List<ExerciseKeypointReport>> secondaryGroups = split.getSecondaryGroups();
        // Returns false only when both group lists are empty; CapacityPanel hides itself on that
        // result.
        if (CollectionUtil.isEmpty(primaryGroups) && CollectionUtil.isEmpty(secondaryGroups)) {
            return false;
        }
        addItems(primaryGroups, true);
        addItems(secondaryGroups, false);

        return true;
    }

    private void addItems(List<List<ExerciseKeypointReport>> reports, boolean bold) {
        List<ExerciseKeypointReport> items;
        // Within each inner group, the first and last flags mark its ends: a group of three gives
        // first on index 0 and last on index 2, and a one-item group sets both flags on its single
        // row.
        for (int i = 0; i < reports.size(); i++) {
            items = reports.get(i);
            for (int j = 0; j < items.size(); j++) {
                addItem(items.get(j), bold, j == 0, j == items.size() - 1);
            }
        }
    }

    private void addItem(ExerciseKeypointReport keypoint, boolean bold, boolean first, boolean last) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        CapacityListItem item = new CapacityListItem(getContext());
        addView(item, params);
        item.bind(keypoint, bold, first, last);
    }

    public void updateProgress(int progress) {
        View child;
        for (int i = 0; i < getChildCount(); i++) {
            child = getChildAt(i);
            // Only CapacityListItem children are updated; any other child is skipped.
            if (null != child && child instanceof CapacityListItem) {
                CapacityListItem item = (CapacityListItem) child;
                item.setOldProgress(progress);
            }
        }
    }
}
