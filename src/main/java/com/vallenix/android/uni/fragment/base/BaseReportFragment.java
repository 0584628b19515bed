/*
 * A base for report screens that holds the report being shown and inflates a layout chosen by the
 * subclass; course id lookup comes from BaseCourseFragment.
 */
package com.vallenix.android.uni.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.data.question.report.BaseReport;

public abstract class BaseReportFragment<REPORT extends BaseReport<?>> extends BaseCourseFragment {
    /**
     * Filled by subclasses, for example in bindReport of the exercise report base; it stays null
     * until then.
     */
    protected REPORT report;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();
}
