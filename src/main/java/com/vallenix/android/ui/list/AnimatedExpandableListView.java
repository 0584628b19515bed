/*
 * Extends ExpandableListView with expand and collapse helpers and an adapter base whose child
 * callbacks go through separate abstract methods. Expanding a group also scrolls that group's
 * header row into view.
 */
package com.vallenix.android.ui.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 可展开列表, 分组展开收起走expandGroupAnimated/collapseGroupAnimated, 子项由AnimatedAdapter给出
 */
public class AnimatedExpandableListView extends ExpandableListView {

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * getPackedPositionForGroup and getFlatListPosition turn the group index into a row of the
     * flat list, which counts the children of expanded groups above it. smoothScrollToPosition
     * then scrolls to that row. The result is whatever expandGroup returned.
     */
    public boolean expandGroupAnimated(int groupPosition) {
        boolean expanded = expandGroup(groupPosition);
        smoothScrollToPosition(getFlatListPosition(getPackedPositionForGroup(groupPosition)));
        return expanded;
    }

    /**
     * Collapses at once without scrolling.
     */
    public boolean collapseGroupAnimated(int groupPosition) {
        return collapseGroup(groupPosition);
    }

    /**
     * getChildView and getChildrenCount are final and only forward to the animated methods, so
     * subclasses must supply children through getAnimatedChildView and getAnimatedChildrenCount.
     */
    public static abstract class AnimatedAdapter extends BaseExpandableListAdapter {

        public abstract View getAnimatedChildView(int groupPosition, int childPosition, boolean isLastChild,
                                                  View convertView, ViewGroup parent);

        public abstract int getAnimatedChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                                       View convertView, ViewGroup parent) {
            return getAnimatedChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getAnimatedChildrenCount(groupPosition);
        }
    }
}
