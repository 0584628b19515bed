/*
 * Binds the fragment's package-visible view fields: the constructor looks up each required view by
 * id in source and assigns it, failing with the given field description if a view is absent.
 * unbind nulls the same fields and clears target, so a second unbind throws IllegalStateException.
 */
package com.vallenix.android.uni.ui.question.scratch;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;

import com.vallenix.android.app.ui.titlebar.ActionBar;
import com.vallenix.android.uni.R;

import butterknife.internal.Utils;

public class ScratchFragment_ViewBinding<T extends ScratchFragment> implements Unbinder {
	protected T target;

	@UiThread
	public ScratchFragment_ViewBinding(T target, View source) {
		this.target = target;
		target.fakeBar = Utils.findRequiredView(source, R.id.fake_bar, "field 'fakeBar'");
		target.scratchBar = Utils.findRequiredViewAsType(source, R.id.scratch_bar, "field 'scratchBar'", ActionBar.class);
		target.barUndoView = Utils.findRequiredViewAsType(source, R.id.scratch_undo, "field 'barUndoView'", ImageView.class);
		target.barDeleteView = Utils.findRequiredViewAsType(source, R.id.scratch_delete, "field 'barDeleteView'", ImageView.class);
		target.barRedoView = Utils.findRequiredViewAsType(source, R.id.scratch_redo, "field 'barRedoView'", ImageView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		// A null target means unbind already ran.
		if (target == null)
			throw new IllegalStateException("Bindings already cleared.");

		target.fakeBar = null;
		target.scratchBar = null;
		target.barUndoView = null;
		target.barDeleteView = null;
		target.barRedoView = null;

		this.target = null;
	}
}
