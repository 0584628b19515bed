/*
 * Abstract base for report header views. It adds nothing to FbLinearLayout beyond its three
 * constructors, so subclasses supply their own layout and content.
 */
package com.vallenix.android.essay.ui.report;

import android.content.Context;
import android.util.AttributeSet;

import com.vallenix.android.common.ui.container.FbLinearLayout;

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

}
