/*
 * Builds a vertical list of CapacityListItem rows from keypoint reports. loadReports splits the
 * reports into improved and declined groups, rebuilds the children with the improved groups first,
 * and reports whether anything was added. updateProgress then passes an animation step on to every
 * row.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseKeypointReport;

import java.util.Collection;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.KeypointReportSplitter;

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

    public boolean loadReports(ExerciseKeypointReport[] reports) {
        // The old rows are removed after splitting, so a reload replaces the list rather than
        // adding to it.
        KeypointReportSplitter splitter = new KeypointReportSplitter(reports).split();
        removeAllViews();

        List<List<ExerciseKeypointReport>> improvedGroups = splitter.getImproved();
        List<List<ExerciseKeypointReport>> declinedGroups = splitter.getDeclined();

        // False when both split results are empty; the view is then left with no children, and
        // CapacityPanel hides itself on that result.
        boolean hasItems = !CollectionUtil.isEmpty((Collection) improvedGroups) || !CollectionUtil.isEmpty((Collection) declinedGroups);
        if (hasItems) {
            addSections(improvedGroups, true);
            addSections(declinedGroups, false);
        }
        return hasItems;
    }

    public void updateProgress(int i) {
        // The instanceof check skips any child that is not a CapacityListItem.
        for (int j = 0; j < this.getChildCount(); j++) {
            View item = this.getChildAt(j);
            if (item != null && item instanceof CapacityListItem) {
                ((CapacityListItem) item).updateProgress(i);
            }
        }

    }

    /**
     * Within each group the first row hides its top line and the last row hides its bottom line,
     * and a group of one hides both; a group of 3 gives (first, last) = (true, false), (false,
     * false), (false, true).
     */
    private void addSections(List<List<ExerciseKeypointReport>> groups, boolean good) {
        for (int i = 0; i < groups.size(); i++) {
            List<ExerciseKeypointReport> group = groups.get(i);
            for (int j = 0; j < group.size(); j++) {
                addItem(group.get(j), good, j == 0, j == group.size() - 1);
            }
        }
    }

    private void addItem(ExerciseKeypointReport report, boolean good, boolean isFirst, boolean isLast) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        CapacityListItem item = new CapacityListItem(getContext());
        addView(item, lp);
        item.bind(report, good, isFirst, isLast);
    }
}
