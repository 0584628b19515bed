/*
 * Abstract base for report headers built on FbLinearLayout. The constructors only pass their
 * arguments up, and each subclass decides through setReport how to show an ExerciseReport.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseReport;

public abstract class ReportHeader extends FbLinearLayout {

    public ReportHeader(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReportHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportHeader(Context context) {
        super(context);
    }

    public abstract void setReport(ExerciseReport report);

}
