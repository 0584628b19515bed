/*
 * Recommended-subjects grid. It reuses the base three-column setup, shows a small gray title in
 * normal weight, and fills the grid through a RecommendSubjectAdapter with no click handler.
 */
package com.vallenix.android.module.course.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.vallenix.android.module.course.model.Subject;

import java.util.List;

import unnamed.R;
import unnamed.RecommendSubjectAdapter;

public class RecommendSubjectsView extends BaseSubjectsView {
    public RecommendSubjectsView(Context context) {
        super(context);
    }

    public RecommendSubjectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendSubjectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setupRecyclerView(List<Subject> recommendedSubjects) {
        super.setupRecyclerView(recommendedSubjects);
        titleView.setText("下载粉笔App添加更多免费题库");
        titleView.setTextColor(getResources().getColor(R.color.fb_gray));
        titleView.setTextSize(13);
        titleView.setTypeface(Typeface.DEFAULT);

        RecommendSubjectAdapter adapter = new RecommendSubjectAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setSubjects(recommendedSubjects);
        adapter.notifyDataSetChanged();
    }
}
