/*
 * Shows a tappable grid of filter choices, three per row, and reports the user's pick to a
 * listener instead of closing itself. Callers build the arguments with newArguments. onCreate
 * reads the list and the current filter back, and falls back to the first entry when no current
 * filter was given. onViewsInflated then builds the rows. A tap on the surrounding panel only
 * calls onDismiss, and a tap on an item passes that view's tagged FilterData to onFilterSelected,
 * so the host decides what happens next.
 */
package com.vallenix.android.uni.fragment;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ArrayUtil;
import unnamed.UiUtils;

public class FilterMenuFragment extends BaseFragment {

    /**
     * Both methods are called only when a listener has been set, so taps do nothing without one.
     */
    public interface OnFilterMenuListener {
        public void onFilterSelected(FilterData filterData);

        public void onDismiss();
    }

    /**
     * These two keys must match the ones read in onCreate; a null currFilter is allowed and is
     * replaced there by the list's first item.
     */
    public static Bundle newArguments(ArrayList<FilterData> filterDataList, FilterData currFilter) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("filter.list", filterDataList);
        bundle.putParcelable("filter.curr", currFilter);
        return bundle;
    }

    @ViewId(R.id.category_filter_panel)
    private ViewGroup container;
    @ViewId(R.id.category_filter_content)
    private LinearLayout contentArea;

    /**
     * Read once in onCreate and not changed later; rows are built from it in list order.
     */
    private List<FilterData> filterList;
    private FilterData currentFilter;
    private OnFilterMenuListener listener;
    /**
     * Kept from createContentView so onViewsInflated can inflate one row, and possibly one
     * divider, per group of three.
     */
    private LayoutInflater inflater;

    public void setListener(OnFilterMenuListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filterList = getArguments().getParcelableArrayList("filter.list");
        currentFilter = getArguments().getParcelable("filter.curr");
        // The default applies only when the list has entries; with an empty or null list
        // currentFilter stays null, and no item is bound that would compare against it.
        if (currentFilter == null && !ArrayUtil.isEmpty(filterList)) {
            currentFilter = filterList.get(0);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(2130969155, null);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });

        // An empty or missing list shows a placeholder message instead of rows.
        if (ArrayUtil.isEmpty(filterList)) {
            UiUtils.showEmptyView(contentArea, "没有数据", false);
        } else {
            View.OnClickListener filterItemListener = new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    FilterData filterData = (FilterData) v.getTag();
                    if (listener != null) {
                        listener.onFilterSelected(filterData);
                    }
                }

            };

            // Clears any earlier rows so a repeated call does not add the grid twice.
            contentArea.removeAllViews();
            // Steps by three, and each pass fills one row; for example, 7 filters give rows
            // starting at 0, 3 and 6.
            for (int i = 0; i < filterList.size(); i += 3) {
                ViewGroup row = (ViewGroup) inflater.inflate(
                        2130969156, null);
                TextView firstView = (TextView) row.findViewById(R.id.filter_1);
                TextView secondView = (TextView) row.findViewById(R.id.filter_2);
                TextView thirdView = (TextView) row.findViewById(R.id.filter_3);
                bindFilterItem(i, firstView, filterItemListener);
                bindFilterItem(i + 1, secondView, filterItemListener);
                bindFilterItem(i + 2, thirdView, filterItemListener);
                contentArea.addView(row);
                // With 7 filters, size minus 3 is 4, so the rows at 0 and 3 are followed by a
                // divider and the row at 6 is not.
                boolean isLastRow = (i > filterList.size() - 3);
                if (!isLastRow) {
                    View divider = inflater
                            .inflate(2130969157, null);
                    contentArea.addView(divider);
                }
            }
        }
    }

    /**
     * Binds list position i to one cell of a row, or hides the cell when i is past the end of the
     * list.
     */
    private void bindFilterItem(int i, TextView filterView, View.OnClickListener l) {
        if (i < filterList.size()) {
            FilterData filterData = filterList.get(i);
            filterView.setTag(filterData);
            filterView.setText(filterData.name);
            filterView.setOnClickListener(l);
            // Marks the cell selected when its id equals the current filter's id, so selection is
            // matched by id, not by object identity.
            filterView.setSelected(filterList.get(i).id.equals(currentFilter.id));
        } else {
            // INVISIBLE rather than GONE keeps the empty cell's space, so the cells of a short
            // last row line up with the rows above.
            filterView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Value carried by each filter item; extraData lets the host attach its own Parcelable
     * payload.
     */
    public static class FilterData implements Parcelable {

        public String id;
        public String name;
        public Parcelable extraData;

        public FilterData() {

        }

        public FilterData(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public FilterData(String id, String name, Parcelable extraData) {
            this.id = id;
            this.name = name;
            this.extraData = extraData;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Parcelable getExtraData() {
            return extraData;
        }

        public void setExtraData(Parcelable extraData) {
            this.extraData = extraData;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order id, name, extraData must match the read order in the Parcel
            // constructor below.
            dest.writeString(this.id);
            dest.writeString(this.name);
            dest.writeParcelable(this.extraData, flags);
        }

        public static final Parcelable.Creator<FilterData> CREATOR = new Parcelable.Creator<FilterData>() {
            public FilterData createFromParcel(Parcel source) {
                return new FilterData(source);
            }

            public FilterData[] newArray(int size) {
                return new FilterData[size];
            }
        };

        protected FilterData(Parcel in) {
            this.id = in.readString();
            this.name = in.readString();
            // FilterData's class loader is used to rebuild the nested Parcelable.
            this.extraData = in.readParcelable(FilterData.class.getClassLoader());
        }
    }
}
