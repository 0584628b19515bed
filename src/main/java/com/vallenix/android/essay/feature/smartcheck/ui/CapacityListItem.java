/*
 * Draws one keypoint row of the capacity tree: a title, an old and a new capacity bar, and an
 * arrow and a dot icon that share one image level set from the good flag. The top and bottom
 * connector lines are hidden at the ends of a group, so rows of one group join up with each other.
 * updateProgress moves only the old bar forward, and applyTheme reapplies the title color, both
 * icon images and the line backgrounds.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.feature.smartcheck.data.ExerciseKeypointReport;

import unnamed.OptionalTextHelper;
import unnamed.R;
import unnamed.ThemeAware;

public class CapacityListItem extends FbLinearLayout implements ThemeAware {
    private TextView titleView;
    private CapacityProgress oldCapacityBar;
    private CapacityProgress newCapacityBar;
    private ImageView arrowIcon;
    private ImageView toggleIcon;
    private View topLine;
    private View bottomLine;

    public CapacityListItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CapacityListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CapacityListItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        inflater.inflate(R.layout.essay_view_capacity_list_item, this);
        titleView = (TextView) findViewById(R.id.text_title);
        oldCapacityBar = (CapacityProgress) findViewById(R.id.capacity_old);
        newCapacityBar = (CapacityProgress) findViewById(R.id.capacity_new);
        toggleIcon = (ImageView) findViewById(R.id.image_toggle);
        topLine = findViewById(R.id.line_top);
        bottomLine = findViewById(R.id.line_bottom);
        arrowIcon = (ImageView) findViewById(R.id.image_arrow);
    }

    public void bind(ExerciseKeypointReport report, boolean good, boolean isFirst, boolean isLast) {
        // good maps to image level 0 and anything else to 1, and both icons get the same level.
        int level = good ? 0 : 1;
        // OptionalTextHelper sets the name on the title and is also given report.isOptional.
        OptionalTextHelper.setOptionalText(getContext(), titleView, report.getName(), report.isOptional());
        // The old capacity goes on one bar and the current capacity on the other, so the two can
        // be compared side by side.
        oldCapacityBar.setProgress(report.getOldCapacity());
        newCapacityBar.setProgress(report.getCapacity());
        arrowIcon.setImageLevel(level);
        toggleIcon.setImageLevel(level);
        // INVISIBLE rather than GONE keeps the line's space, so end rows keep the same height and
        // icon alignment as middle rows.
        topLine.setVisibility(isFirst ? View.INVISIBLE : View.VISIBLE);
        bottomLine.setVisibility(isLast ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Passes the animation step only to the old bar; the new bar is not touched here.
     */
    public void updateProgress(int i) {
        oldCapacityBar.refreshChildDrawable(i);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(titleView, R.attr.text_keypoint_tree_title);
        getThemePlugin().applyImage(arrowIcon, R.drawable.level_capacity_item_arrow);
        getThemePlugin().applyImage(toggleIcon, R.drawable.level_capacity_item_dot);
        getThemePlugin().applyBackground(topLine, R.attr.line_capacity_tree);
        getThemePlugin().applyBackground(bottomLine, R.attr.line_capacity_tree);
    }
}
