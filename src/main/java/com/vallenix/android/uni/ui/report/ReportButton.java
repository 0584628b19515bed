/*
 * A horizontal pair of buttons for viewing all solutions or only the wrong ones. Each click is
 * passed to a Delegate and then logged as an analytics event. The delegate is attached through
 * Delegate.bind or setDelegate and must be in place before any click, because the listeners call
 * it directly. bindReport enables the wrong-only button only when the report has a wrong question.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.live.puzzle.R;

import unnamed.ThemeAware;
import unnamed.UmengStatistics;

public class ReportButton extends FbLinearLayout implements ThemeAware {
    /**
     * Assigned by setDelegate, which Delegate.bind calls with itself; read on every click.
     */
    private Delegate delegate;

    @ViewId(R.id.wrong_btn)
    private Button wrongBtn;

    @ViewId(R.id.all_btn)
    private Button allBtn;

    @ViewId(R.id.all_divider)
    private View allDivider;

    public ReportButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ReportButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportButton(Context context) {
        super(context);
    }
    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969462, this);
        Injector.inject(this, this);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // The delegate runs before the event is logged, so if the delegate throws, the event is
        // not recorded.
        allBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onAllClick();
                UmengStatistics.getInstance().onEvent(getContext(), "fb_report_all_solution");
            }
        });

        wrongBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delegate.onWrongClick();
                UmengStatistics.getInstance().onEvent(getContext(), "fb_report_wrong_solution");
            }
        });
    }

    public void bindReport(ExerciseReport report) {
        // A disabled button receives no clicks, so onWrongClick is not reached for reports without
        // wrong questions.
        wrongBtn.setEnabled(report.hasWrongQuestion());
    }


    @Override
    public void applyTheme() {
        // applyTextColor returns the theme plugin, which lets the background call be chained onto
        // the same button.
        getThemePlugin().applyTextColor(allBtn, R.color.text_btn)
                .applyBackground(allBtn, R.drawable.selector_bg_btn);
        getThemePlugin().applyTextColor(wrongBtn, R.color.text_btn)
                .applyBackground(wrongBtn, R.drawable.selector_bg_btn);

        getThemePlugin().applyBackground(allDivider, 2131689807);
        getThemePlugin().applyBackgroundById(this, R.id.button_wrap_divider, 2131689807);

    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Subclasses implement the two click callbacks. bind registers the instance on the given
     * ReportButton and replaces any earlier delegate.
     */
    public static abstract class Delegate {
        public void bind(ReportButton reportButton) {
            reportButton.setDelegate(this);
        }

        public abstract void onWrongClick();
        public abstract void onAllClick();
    }
}
