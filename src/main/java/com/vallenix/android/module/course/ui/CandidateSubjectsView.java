/*
 * Candidate-subjects grid. showCandidates reuses the base three-column setup, styles the title as
 * large bold black text, and fills the grid through a SubjectAdapter whose item clicks go to the
 * caller's OnSubjectClickListener.
 */
package com.vallenix.android.module.course.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.module.course.model.Subject;

import java.util.List;

import unnamed.R;
import unnamed.SubjectAdapter;

public class CandidateSubjectsView extends BaseSubjectsView {
    public CandidateSubjectsView(Context context) {
        super(context);
    }

    public CandidateSubjectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CandidateSubjectsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showCandidates(List<Subject> candidatesSubjects, final OnSubjectClickListener listener) {
        super.setupRecyclerView(candidatesSubjects);
        titleView.setText("添加新题库");
        titleView.setTextColor(getResources().getColor(R.color.fb_black));
        // setTextSize(float) takes sp, so the title is 18 sp.
        titleView.setTextSize(18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);

        SubjectAdapter adapter = new SubjectAdapter();
        // Wrapping the caller's listener makes a null listener acceptable; clicks then do nothing.
        adapter.setOnItemClickListener(new SubjectAdapter.OnSubjectClickListener() {
            @Override
            public void onItemClick(View v, Subject subject) {
                if (listener != null) {
                    listener.onSubjectClick(v, subject);
                }
            }
        });
        // A new adapter and click wrapper are created on each call, so calling showCandidates
        // again replaces the previous ones.
        recyclerView.setAdapter(adapter);
        adapter.setSubjects(candidatesSubjects);
        // Full refresh after setSubjects so the grid redraws with the new list.
        adapter.notifyDataSetChanged();
    }

    public interface OnSubjectClickListener {
        void onSubjectClick(View v, Subject subject);
    }
}
