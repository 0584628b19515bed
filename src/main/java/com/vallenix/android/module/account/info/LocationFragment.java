/*
 * Shows a single-choice grid of work locations. loadData fetches the options off the main thread,
 * groups them by the first pinyin letter of each name into lettered ranges, and hands the adapter
 * one flat list of header, divider, range label and item rows. The grid set up in onViewsInflated
 * gives every row type except the location items a full row, so each range label starts its own
 * line above its cells. Each item carries the base fragment's shared clickListener, and
 * LocationItemView draws the selected item filled and the others outlined.
 */
package com.vallenix.android.module.account.info;

import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.util.SortedList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.ui.RoundCornerButton;

import java.util.ArrayList;
import java.util.List;

import unnamed.IoSchedulers;
import unnamed.MainSchedulers;
import unnamed.PersonaFeatureApi;
import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.Statistics2;
import unnamed.R;
import unnamed.PinyinUtils;
import me.drakeet.multitype.ItemViewBinder;

public class LocationFragment extends SingleOptionBaseFragment {
    /**
     * Upper bounds of the letter ranges, in ascending order. groupByInitial turns them into A-G,
     * H-L and M-S, plus T-Z for anything left over, so changing one char shifts every label after
     * it.
     */
    private static char[] indexChars = {'G', 'L', 'S'};

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // The column count comes from a resource, not from getSpanCount. Each location cell takes
        // one column.
        final int spanCount = getResources().getInteger(R.integer.account_info_location_span_count);
        GridLayoutManager gm = new GridLayoutManager(getContext(), spanCount);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter's current list, so the lookup stays in step with whatever
                // onNext last set. Header, divider and range label rows return spanCount so they
                // fill a whole row.
                Object o = adapter.getItems().get(position);
                return o instanceof HeaderView.Data ? spanCount :
                        o instanceof DividerView.DividerData ? spanCount :
                                o instanceof LocationIndexView.LocationIndexData ? spanCount : 1;
            }
        });
        recyclerView.setLayoutManager(gm);
        // Each row class must be registered before setItems gives the adapter a list that contains
        // it. InfoItem rows here are drawn by LocationItemView.
        adapter.register(HeaderView.Data.class, new HeaderView());
        adapter.register(DividerView.DividerData.class, new DividerView());
        adapter.register(LocationIndexView.LocationIndexData.class, new LocationIndexView());
        adapter.register(InfoItem.class, new LocationItemView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        onLoadStart();
        // The request runs on the IO scheduler and the callbacks below run on the main thread,
        // where the adapter may be touched. The cast assumes the call returns a list of InfoItem.
        ApiRequests.fromSupplier(() -> (List<InfoItem>) new PersonaFeatureApi(3).syncCall(null))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(new ErrorAwareSubscriber<List<InfoItem>>() {
                    @Override
                    public void onNext(List<InfoItem> infoItems) {
                        super.onNext(infoItems);
                        for (InfoItem item : infoItems) {
                            // Without the listener, LocationItemView's click handler skips the
                            // call, and a tap only logs the event.
                            item.clickListener = clickListener;
                        }
                        // Kept so the base fragment's click handler can clear the selected flag on
                        // every item, including items not currently bound.
                        items = infoItems;
                        List userData = new ArrayList();
                        userData.add(new HeaderView.Data("近5年内，你计划的工作地点是？", 3, 4));
                        userData.add(new DividerView.DividerData(SizeUtils.dp2px(10)));
                        // Each group is a two-element list: the range label data first, then the
                        // sorted items that fall in that range.
                        List<List> group = groupByInitial(indexChars, infoItems);
                        for (List next : group) {
                            LocationIndexView.LocationIndexData indexData =
                                    (LocationIndexView.LocationIndexData) next.get(0);
                            List list = (List) next.get(1);
                            // Ranges with no items are left out entirely, label included.
                            if (list.size() > 0) {
                                userData.add(indexData);
                                userData.addAll(list);
                            }
                        }
                        userData.add(new DividerView.DividerData(SizeUtils.dp2px(40)));
                        // setItems swaps in the whole row list, and notifyDataSetChanged then
                        // redraws every row.
                        adapter.setItems(userData);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        onLoadFailed();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        onLoadComplete();
                    }
                });
    }

    // Sorts the items by pinyin and splits them into letter ranges ending at each index char;
    // whatever is left goes into a last range up to Z.
    private List groupByInitial(char[] indexArray, List<InfoItem> items) {
        // Collects the groups in range order, each as a two-element list.
        List result = new ArrayList();
        // The SortedList keeps items ordered by pinyin as they are added. Because areItemsTheSame
        // returns false, items with equal pinyin are all kept, so its size matches items.size().
        // The change callbacks do nothing because this list is only read here and never displayed.
        SortedList<InfoItem> data = new SortedList<InfoItem>(InfoItem.class,
                new SortedList.BatchedCallback(new SortedList.Callback<InfoItem>() {
                    @Override
                    public int compare(InfoItem o1, InfoItem o2) {
                        // Orders by the pinyin string character by character, so a name whose
                        // pinyin starts with c sorts before one starting with s.
                        return o1.pinyin.compareTo(o2.pinyin);
                    }

                    @Override
                    public void onChanged(int position, int count) {

                    }

                    @Override
                    public boolean areContentsTheSame(InfoItem oldItem, InfoItem newItem) {
                        return false;
                    }

                    @Override
                    public boolean areItemsTheSame(InfoItem item1, InfoItem item2) {
                        return false;
                    }

                    @Override
                    public void onInserted(int position, int count) {

                    }

                    @Override
                    public void onRemoved(int position, int count) {

                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {

                    }
                }));

        for (InfoItem item : items) {
            // The pinyin is stored on each item before it is added, because the comparator reads
            // it during insertion.
            item.pinyin = PinyinUtils.toPinyin(item.name);
            //强制排序
            if ("重庆".equals(item.name)) {
                // Sets the spelling by hand for this one name, so it sorts and groups under c,
                // which falls in the A-G range.
                item.pinyin = "chongqing";
            }
            data.add(item);
        }

        // start is the first letter of the current range. i is the read position in the sorted
        // list and carries over between ranges, so each item lands in exactly one range.
        char start = 'A';
        int i = 0;
        for (int k = 0; k < indexArray.length; k++) {
            // The first range starts at A. Each later range starts one letter past the previous
            // end, because start is set to that end at the bottom of the loop. With G, L and S
            // this gives A-G, H-L and M-S.
            if (k != 0) start++;
            char end = indexArray[k];
            LocationIndexView.LocationIndexData indexData = new LocationIndexView.LocationIndexData(start, end);
            List entityList = new ArrayList();
            for (; i < items.size(); i++) {
                InfoItem infoItem = data.get(i);
                // Compares only the first pinyin letter with the range end, ignoring case. For end
                // G, "chongqing" (c) stays in the range, while a name starting with h breaks out
                // and becomes the first item checked for H-L.
                if (infoItem.pinyin.substring(0, 1).compareToIgnoreCase("" + end) > 0) {
                    break;
                }
                entityList.add(infoItem);
            }
            List group = new ArrayList();
            group.add(indexData);
            group.add(entityList);
            result.add(group);
            start = end;
        }
        // Items beyond the last index char, such as those starting with t through z, go into one
        // more range. If none remain, no extra group is added.
        if (i < items.size()) {
            LocationIndexView.LocationIndexData indexData =
                    new LocationIndexView.LocationIndexData(++start, 'z');
            List entityList = new ArrayList();
            for (; i < items.size(); i++) {
                entityList.add(data.get(i));
            }
            List group = new ArrayList();
            group.add(indexData);
            group.add(entityList);
            result.add(group);
        }
        return result;
    }

    @Override
    protected int getSpanCount() {
        // Passed as the first argument to UpdatePersonaFeatureApi when a location is submitted,
        // matching the 3 given to PersonaFeatureApi in loadData. The grid's columns come from the
        // resource read in onViewsInflated.
        return 3;
    }

    /**
     * Binds the range label rows, such as "A - G", that head each group of location cells.
     */
    static class LocationIndexView extends ItemViewBinder {
        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
            bindIndex((LocationIndexHolder) viewHolder, (LocationIndexData) o);
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return inflateHolder(layoutInflater, viewGroup);
        }

        @NonNull
        protected LocationIndexHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new LocationIndexHolder(inflater.inflate(R.layout.info_location_index_view, parent, false));
        }

        protected void bindIndex(@NonNull LocationIndexHolder holder, @NonNull LocationIndexData data) {
            // Both bounds are already uppercase, so start T and end Z give "T - Z".
            holder.label.setText(String.format("%s - %s", data.start, data.end));
        }

        static class LocationIndexHolder extends RecyclerView.ViewHolder {
            TextView label;

            public LocationIndexHolder(View view) {
                super(view);
                label = (TextView) view.findViewById(R.id.info_location_index_text);
            }
        }

        /**
         * Row data for one range label, with both bounds stored as uppercase strings.
         */
        static class LocationIndexData extends BaseData {
            String start;
            String end;

            public LocationIndexData(char start, char end) {
                // Turns the chars into one-letter strings and reuses the string constructor, so
                // 'z' is shown as Z.
                this("" + start, "" + end);
            }

            public LocationIndexData(String start, String end) {
                this.start = start.toUpperCase();
                this.end = end.toUpperCase();
            }
        }
    }

    /**
     * Draws each location as a rounded button whose look depends on the item's selected flag, and
     * forwards taps to the item's listener.
     */
    public static class LocationItemView extends ItemViewBinder {
        LocationItemView() {}

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
            bindItem((LocationItemHolder) viewHolder, (InfoItem) o);
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return inflateHolder(layoutInflater, viewGroup);
        }

        @NonNull
        protected LocationItemHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new LocationItemHolder(inflater.inflate(R.layout.info_location_item_view, parent, false));
        }

        protected void bindItem(@NonNull LocationItemHolder holder, @NonNull InfoItem item) {
            holder.button.setText(item.name);
            Resources resources = holder.itemView.getResources();
            // Both branches set the background, the border and the text color, so a recycled
            // holder never keeps the look of the item it showed before.
            if (item.selected) {
                holder.button.setRoundBackgroundColor(resources.getColor(R.color.fb_blue))
                        .setRoundBorderWidth(0)
                        .setTextColor(resources.getColor(R.color.fb_white));
                holder.button.invalidate();
            } else {
                holder.button.setRoundBackgroundColor(resources.getColor(R.color.fb_white))
                        .setRoundBorderWidth(SizeUtils.dp2px(1))
                        .setTextColor(resources.getColor(R.color.fb_gray));
            }
            // The listener is set on every bind and captures this item, so a recycled view always
            // reports the item it currently shows. The event is logged even when no listener is
            // attached.
            holder.itemView.setOnClickListener((v) -> {
                Statistics2.onEventWithId(10030007L, new Object[]{"type", item.name});
                if (item.clickListener != null) {
                    item.clickListener.call(item);
                }
            });
        }


        static class LocationItemHolder extends RecyclerView.ViewHolder {
            RoundCornerButton button;

            public LocationItemHolder(View view) {
                super(view);
                button = (RoundCornerButton) view.findViewById(R.id.info_location_item);
            }
        }
    }
}
