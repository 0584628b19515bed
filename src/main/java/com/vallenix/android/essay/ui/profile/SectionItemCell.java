/*
 * Abstract base for section cells. init inflates the subclass's layout into this view, centres the
 * children vertically, reads the SectionItemCell attributes into protected fields, and then calls
 * bindViews and the optional afterInit hook. Subclasses supply getLayoutId and bindViews, and can
 * rely on label, hint, enterable, divider and fullLine being filled when bindViews runs.
 */
package com.vallenix.android.essay.ui.profile;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;

public abstract class SectionItemCell extends FbLinearLayout {

	protected String label;
	protected String hint;
	protected boolean enterable;
	protected boolean divider;
	protected boolean fullLine;

	public SectionItemCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SectionItemCell(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SectionItemCell(Context context) {
		super(context);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
		super.init(context, inflater, attrs);
		// Inflation comes before bindViews so the subclass can find its child views by id.
		inflater.inflate(getLayoutId(), this, true);
		setGravity(Gravity.CENTER_VERTICAL);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SectionItemCell, 0, 0);
		// TypedArray.getString returns null when the attribute is absent, so label and hint can be
		// null; enterable and fullLine default to false and divider to true.
		label = a.getString(R.styleable.SectionItemCell_cellLabel);
		hint = a.getString(R.styleable.SectionItemCell_cellHint);
		enterable = a.getBoolean(R.styleable.SectionItemCell_cellEnterable, false);
		divider = a.getBoolean(R.styleable.SectionItemCell_cellDivider, true);
		fullLine = a.getBoolean(R.styleable.SectionItemCell_cellFullLine, false);
		a.recycle();

		bindViews();
		afterInit();
	}

	@Override
	public void applyTheme() {
		super.applyTheme();
	}

	/**
	 * Empty hook, called last in init after the views are bound, for subclasses that need more
	 * setup.
	 */
	protected void afterInit() {
	}

	protected abstract void bindViews();

	protected abstract int getLayoutId();

}
