/*
 * Binds the five child views of the smart-check history item view to the target's fields, and
 * clears them again on unbind. The constructor looks up each view in source by resource id.
 * Utils.findRequiredViewAsType fails if a view is missing or has the wrong type, and the quoted
 * field name is used in that error. unbind nulls the same fields and drops the target, so the view
 * objects are no longer reachable through this binding.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import unnamed.R;
import butterknife.internal.Utils;

public class EssaySmartCheckHistoryItemView_ViewBinding<T extends EssaySmartCheckHistoryItemView> implements Unbinder {
	protected T target;

	@UiThread
	public EssaySmartCheckHistoryItemView_ViewBinding(T target, View source) {
		this.target = target;

		target.paperTitleView = Utils.findRequiredViewAsType(source, R.id.paper_title, "field 'paperTitleView'", TextView.class);
		target.checkTimeView = Utils.findRequiredViewAsType(source, R.id.check_time, "field 'checkTimeView'", TextView.class);
		target.scoreView = Utils.findRequiredViewAsType(source, R.id.score_view, "field 'scoreView'", TextView.class);
		target.scoreContainer = Utils.findRequiredViewAsType(source, R.id.score_container, "field 'scoreContainer'", ViewGroup.class);
		target.unfinishedView = Utils.findRequiredViewAsType(source, R.id.unfinished_view, "field 'unfinishedView'", TextView.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran, so a second unbind throws instead of silently
		// doing nothing.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.paperTitleView = null;
		target.checkTimeView = null;
		target.scoreView = null;
		target.scoreContainer = null;
		target.unfinishedView = null;

		this.target = null;
	}
}
