/*
 * Shows a grid of day cells, seven per row, starting at startMillis and covering the whole days up
 * to endMillis. Cells are not stored: each one is computed at bind time by adding its position in
 * days to the start, then labelled and checked against the marked dates. Selection is shared state
 * across all holders, held as selectedMillis plus the container view last shown as selected, and a
 * click moves that highlight and notifies the listener. Until setRange is called both bounds are
 * 0, so the grid is empty.
 */
package com.vallenix.truman.ui.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.truman.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import unnamed.DateTimeUtil;
import unnamed.ViewUtil;

public class CalendarDayView extends RecyclerView {
    /**
     * Called only when a tap selects a day different from the current selection.
     */
    public interface OnDateSelectedListener {
        void onDateSelected(long timeMills);
    }

    public static class MarkedDate {
        public long millis;
        public boolean marked;

        public MarkedDate(long millis, boolean marked) {
            this.millis = millis;
            this.marked = marked;
        }
    }

    class DayItem {
        public String label;
        public long millis;
        public boolean marked;

        public DayItem(long millis, String label, boolean marked) {
            this.millis = millis;
            this.label = label;
            this.marked = marked;
        }
    }

    /**
     * Adds a gap after each item: below it for the vertical orientation, to its right for the
     * horizontal one.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int orientation;
        private int spacing;

        public SpacingDecoration(int orientation) {
            setOrientation(orientation);
            spacing = ViewUtil.getDimensionPixels(getContext(), R.dimen.ke_day_item_space);
        }

        public void setOrientation(int orientation) {
            if (orientation != LinearLayoutManager.HORIZONTAL &&
                    orientation != LinearLayoutManager.VERTICAL) {
                throw new IllegalArgumentException("invalid orientation");
            }

            this.orientation = orientation;
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            if (orientation == LinearLayoutManager.VERTICAL) {
                outRect.set(0, 0, 0, spacing);
            } else {
                outRect.set(0, 0, spacing, 0);
            }
        }
    }

    class DayViewHolder extends RecyclerView.ViewHolder {
        private ViewGroup container;
        private TextView dayText;
        private View markView;

        public DayViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.day_container);
            dayText = (TextView) itemView.findViewById(R.id.day_text);
            markView = itemView.findViewById(R.id.day_mark);
        }

        /**
         * Today gets its own text colour. The selected cell is matched by calendar day rather than
         * exact millis, so the highlight survives the time-of-day difference between
         * selectedMillis and the cell's start.
         */
        public void bind(final DayItem item) {
            if (DateTimeUtil.isSameDay(System.currentTimeMillis(), item.millis)) {
                // if is today
                dayText.setTextColor(getResources().getColorStateList(R.color.bg_day_today_text));
            } else {
                dayText.setTextColor(getResources().getColorStateList(R.color.bg_day_text));
            }
            dayText.setText(item.label);
            markView.setVisibility(item.marked ? VISIBLE : GONE);
            if (DateTimeUtil.isSameDay(selectedMillis, item.millis)) {
                container.setSelected(true);
                // Remembered so that a later tap on another cell can clear this highlight.
                selectedView = container;
            } else {
                container.setSelected(false);
            }
            container.setTag(item);
            container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the comparison, so tapping the already selected cell keeps it
                    // highlighted without notifying again.
                    v.setSelected(true);

                    DayItem item = (DayItem) v.getTag();
                    // This compares exact millis, unlike the same-day check above. For example,
                    // the initial selectedMillis is the current instant, so the first tap on
                    // today's cell still counts as a change unless the start carries the same time
                    // of day.
                    if (item.millis != selectedMillis) {
                        if (selectedView != null) {
                            selectedView.setSelected(false);
                        }
                        selectedMillis = item.millis;
                        selectedView = v;

                        if (listener != null) {
                            listener.onDateSelected(item.millis);
                        }
                    }
                }
            });
        }
    }

    class DayAdapter extends Adapter {
        private DayAdapter() {
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindDayViewHolder((DayViewHolder) holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createDayViewHolder(parent, viewType);
        }

        public DayViewHolder createDayViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.ke_item_calendar_day, parent, false);
            return new DayViewHolder(itemView);
        }

        /**
         * Calendar.add rolls over months and years. For example, a start on Jan 30 with position 3
         * gives Feb 2, keeping the start's time of day.
         */
        public void bindDayViewHolder(DayViewHolder holder, final int position) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(startMillis);
            calendar.add(Calendar.DATE, position);
            holder.bind(createDayItem(calendar.getTimeInMillis()));
        }

        @Override
        public int getItemCount() {
            // Counts whole days with integer division, so endMillis is exclusive and any partial
            // day is dropped. For example, a span of 35 days gives 35 cells, in 5 rows of 7.
            return (int) ((endMillis - startMillis) / 86400000L);
        }
    }

    /**
     * First cell's day; its time of day is carried into every cell's millis.
     */
    private long startMillis;
    private long endMillis;
    /**
     * Defaults to now, so today starts selected.
     */
    private long selectedMillis;
    private OnDateSelectedListener listener;

    private List<MarkedDate> markedDates;
    private View selectedView;
    private DayAdapter adapter;

    public CalendarDayView(Context context) {
        super(context);
        init();
    }

    public CalendarDayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CalendarDayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        selectedMillis = System.currentTimeMillis();
        // Cells fill columns purely by position. For them to line up under a Monday-first week
        // header, startMillis has to fall on a Monday.
        setLayoutManager(new GridLayoutManager(getContext(), 7));
        addItemDecoration(new SpacingDecoration(LinearLayoutManager.VERTICAL));
        adapter = new DayAdapter();
        setAdapter(adapter);
    }

    /**
     * A null list is replaced by an empty one, so isMarked always has a list to scan after this
     * call.
     */
    public void setRange(long startMillis, long endMillis, List<MarkedDate> markedDates) {
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        if (markedDates != null) {
            this.markedDates = markedDates;
        } else {
            this.markedDates = new ArrayList<>();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A null argument keeps the previous list but still refreshes the grid.
     */
    public void setMarkedDates(List<MarkedDate> markedDates) {
        if (markedDates != null) {
            this.markedDates = markedDates;
        }
        adapter.notifyDataSetChanged();
    }

    public void setListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The first day of a month shows the month instead of the day. Calendar.MONTH is zero-based,
     * so March 1 gives "3月"; any other day shows its number, such as "15".
     */
    private DayItem createDayItem(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int day = calendar.get(Calendar.DATE);
        String label;
        if (day == 1) {
            label = String.format("%d月", calendar.get(Calendar.MONTH) + 1);
        } else {
            label = day + "";
        }
        return new DayItem(millis, label, isMarked(millis));
    }

    /**
     * Linear scan over the marked dates, matching by calendar day, so a marked date at any time of
     * that day counts.
     */
    private boolean isMarked(long millis) {
        for (MarkedDate markedDate : markedDates) {
            if (DateTimeUtil.isSameDay(millis, markedDate.millis)) {
                return true;
            }
        }
        return false;
    }
}
