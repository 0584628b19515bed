/*
 * Renders one keypoint row of the capacity list. init inflates the row layout and injects the
 * annotated views. bind then fills the label and two progress bars, one for the keypoint's old
 * capacity and one for its current capacity. setOldProgress later redraws only the old bar, and
 * applyTheme sets the title colour and the arrow and toggle images.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseKeypointReport;
import com.live.puzzle.R;

import unnamed.LabelTextUtils;
import unnamed.ThemeAware;

public class CapacityListItem extends FbLinearLayout implements ThemeAware{

    @ViewId(R.id.text_title)
    private TextView textTitle;

    @ViewId(R.id.progress_old)
    private CapacityProgress progressOld;

    @ViewId(R.id.progress_new)
    private CapacityProgress progressNew;

    @ViewId(R.id.image_toggle)
    private ImageView imageToggle;
    @ViewId(R.id.image_arrow)
    private ImageView imageArrow;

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
        setOrientation(HORIZONTAL);
        inflater.inflate(R.layout.report_gradient_progress, this);
        // Runs after inflate, so the views named by the ViewId fields are already children of this
        // row.
        Injector.inject(this, this);
    }

    public void bind(ExerciseKeypointReport keypoint, boolean bold, boolean first, boolean last) {
        // Bold rows use image level 0 and other rows level 1, on both the arrow and the toggle
        // image; for example, a secondary-group row passes bold=false and gets level 1.
        final int imageLevel = bold ? 0 : 1;
        LabelTextUtils.setLabeledText(getContext(), textTitle, keypoint.getName(), keypoint.isOptional());
        progressOld.setProgress(keypoint.getOldCapacity());
        progressNew.setProgress(keypoint.getCapacity());
        imageArrow.setImageLevel(imageLevel);
        imageToggle.setImageLevel(imageLevel);
    }

    /**
     * Passes the value to refreshChildDrawable on the old-capacity bar only; the new-capacity bar
     * keeps what bind set.
     */
    public void setOldProgress(int progress) {
        progressOld.refreshChildDrawable(progress);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyTextColor(textTitle, R.color.text_blue_light);
        getThemePlugin().applyImage(imageArrow, R.drawable.report_gradient_capacity);
        getThemePlugin().applyImage(imageToggle, R.drawable.report_grey_capacity_toggle_s);
    }
}
