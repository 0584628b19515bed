/*
 * Inflates the lecture search box layout and exposes its search bar through getSearchView so a
 * caller can attach behaviour to it. Injector.inject must run after the inflate call, because it
 * resolves the @ViewId field from the inflated views.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

public class LectureSearchBox extends FbLinearLayout {

    @ViewId(R.id.search_bar)
    private View searchView;

    public LectureSearchBox(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.v_lecture_search_box, this, true);
        Injector.inject(this, this);
    }

    public View getSearchView() {
        return searchView;
    }

}
