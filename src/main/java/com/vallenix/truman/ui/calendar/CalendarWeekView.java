/*
 * Builds a header row of seven weekday labels, Monday through Sunday, each inflated from the same
 * item layout and given an equal share of the row.
 */
package com.vallenix.truman.ui.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.truman.R;

public class CalendarWeekView extends FbLinearLayout
{

	public CalendarWeekView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}

	public CalendarWeekView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public CalendarWeekView(Context context)
	{
		super(context);
	}

	@Override
	protected void init(Context context, LayoutInflater inflater, AttributeSet attrs)
	{

		String [] weeks = {"一", "二", "三", "四", "五", "六", "日"};
		// Weight 1 on every cell splits the space evenly across the seven labels, matching the
		// seven columns of the day grid.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);

        for (String week: weeks)
		{
			// Inflated without a parent, so the layout's own root params are dropped and the
			// params above apply.
			ViewGroup weekView = (ViewGroup) inflater.inflate(R.layout.ke_item_calendar_week, null);
			TextView textView = (TextView) weekView.findViewById(R.id.week);
			textView.setText(week);
			addView(weekView, params);
		}
	}
}
