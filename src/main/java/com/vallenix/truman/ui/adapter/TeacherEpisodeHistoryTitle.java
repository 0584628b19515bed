/*
 * A header view with no data or behaviour of its own: init only inflates a fixed layout into
 * itself and runs the injector, which finds no annotated fields here.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.ui.container.FbLinearLayout;

public class TeacherEpisodeHistoryTitle extends FbLinearLayout {
    public TeacherEpisodeHistoryTitle(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968753, this, true);
        Injector.inject(this, this);
    }
}
