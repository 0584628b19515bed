/*
 * Connects the activity's twelve view fields to views found by id under the source view, and
 * clears them again. The constructor assigns each field through Utils.findRequiredViewAsType,
 * which fails with the given field description when a view is missing or has another type. unbind
 * sets every field and the stored target to null, so calling unbind a second time throws
 * IllegalStateException.
 */
package com.vallenix.android.module.course.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.module.course.ui.CandidateSubjectsView;
import com.vallenix.android.module.course.ui.RecommendSubjectsView;

import butterknife.internal.Utils;
import unnamed.R;

public class SubjectSelectActivity_ViewBinding<T extends SubjectSelectActivity> implements Unbinder {
    protected T target;

    @UiThread
    public SubjectSelectActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each description string names the activity field, so a failed lookup reports which field
        // could not be bound.
        target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", ViewGroup.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.headerBgView = Utils.findRequiredViewAsType(source, R.id.header_bg, "field 'headerBgView'", ImageView.class);
        target.contentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'contentContainer'", ViewGroup.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", RecyclerView.class);
        target.sortTipView = Utils.findRequiredViewAsType(source, R.id.sort_tip, "field 'sortTipView'", TextView.class);
        target.candidateSubjectsView = Utils.findRequiredViewAsType(source, R.id.candidate_subjects, "field 'candidateSubjectsView'", CandidateSubjectsView.class);
        target.recommendSubjectsView = Utils.findRequiredViewAsType(source, R.id.recommend_subjects, "field 'recommendSubjectsView'", RecommendSubjectsView.class);
        target.whiteBackBtn = Utils.findRequiredViewAsType(source, R.id.white_back_btn, "field 'whiteBackBtn'", ViewGroup.class);
        target.floatBar = Utils.findRequiredViewAsType(source, R.id.float_bar, "field 'floatBar'", ViewGroup.class);
        target.blackBackBtn = Utils.findRequiredViewAsType(source, R.id.black_back_btn, "field 'blackBackBtn'", ImageView.class);
        target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'saveBtn'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views.
        target.mainContainer = null;
        target.scrollView = null;
        target.headerBgView = null;
        target.contentContainer = null;
        target.listView = null;
        target.sortTipView = null;
        target.candidateSubjectsView = null;
        target.recommendSubjectsView = null;
        target.whiteBackBtn = null;
        target.floatBar = null;
        target.blackBackBtn = null;
        target.saveBtn = null;

        this.target = null;
    }
}
