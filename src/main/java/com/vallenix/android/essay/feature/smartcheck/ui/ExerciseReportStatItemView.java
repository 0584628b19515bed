/*
 * A vertical, horizontally centred statistic cell with a label, an optional help icon, a numeric
 * content view and a unit label. init inflates the layout into this view, caches the four children
 * and fills the label and unit from the ReportStatItem XML attributes. applyTheme recolours the
 * help icon while it is visible. When the background flag is set, it also recolours the text.
 * setStatHasBg stores that flag and reapplies the theme straight away, so the change shows without
 * waiting for the next theme pass.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.common.ui.magic.MagicIntView;

import unnamed.R;

public class ExerciseReportStatItemView extends FbLinearLayout {

    private TextView labelView;
    private ImageView helpIcon;
    private MagicIntView contentView;
    private TextView unitView;

    /**
     * Defaults to false, so the with-background text colours are used only after
     * setStatHasBg(true).
     */
    private boolean statHasBg = false;

    public ExerciseReportStatItemView(Context context) {
        super(context);
    }

    public ExerciseReportStatItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExerciseReportStatItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_exercise_report_stat_item, this, true);
        labelView = (TextView) findViewById(R.id.text_label);
        helpIcon = (ImageView) findViewById(R.id.help_icon);
        contentView = (MagicIntView) findViewById(R.id.text_content);
        unitView = (TextView) findViewById(R.id.text_unit);
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        // When the view is built from code, attrs is null. getString then returns null and both
        // labels stay empty.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReportStatItem, 0, 0);
        labelView.setText(typedArray.getString(R.styleable.ReportStatItem_statItemTitle));
        unitView.setText(typedArray.getString(R.styleable.ReportStatItem_statItemUnit));
        // The TypedArray must be recycled after use; the string values were already copied into
        // the text views.
        typedArray.recycle();
    }

    public ImageView getHelpIcon() {
        return helpIcon;
    }

    public void setStatHasBg(boolean statHasBg) {
        this.statHasBg = statHasBg;
        applyTheme();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Only a visible icon gets its themed image. If the icon is shown later, applyTheme must
        // run again to theme it.
        if(helpIcon.getVisibility() == View.VISIBLE) {
            getThemePlugin().applyImage(helpIcon, R.drawable.help_yellow);
        }

        // When the flag is false, this method does not touch the three text colours.
        if (statHasBg) {
            getThemePlugin().applyTextColor(labelView, R.color.text_report_stat_label_with_bg);
            getThemePlugin().applyTextColor(unitView, R.color.text_report_stat_value_with_bg);
            getThemePlugin().applyTextColor(contentView, R.color.text_report_stat_value_with_bg);
        }
    }
}
