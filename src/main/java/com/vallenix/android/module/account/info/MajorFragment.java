/*
 * Shows the choice of major as a grid of icon-and-title cells. loadData fetches the options off
 * the main thread, attaches the base fragment's shared clickListener to each one, and gives the
 * adapter a header, a spacer and then the items in the order received. There is no grouping, so
 * only the header and divider span the full width. Tapping a cell logs an event and calls the
 * item's listener, which marks the item selected and submits it.
 */
package com.vallenix.android.module.account.info;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.IoSchedulers;
import unnamed.MainSchedulers;
import unnamed.PersonaFeatureApi;
import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.Statistics2;
import unnamed.R;
import me.drakeet.multitype.ItemViewBinder;
import unnamed.GlideLoader;
import unnamed.ImageOptions;

public class MajorFragment extends SingleOptionBaseFragment {
    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // The column count comes from a resource. getSpanCount's value is used for the submit
        // request, not for the grid.
        final int spanCount = getResources().getInteger(R.integer.account_info_major_span_count);
        GridLayoutManager gm = new GridLayoutManager(getContext(), spanCount);
        gm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Looks up the row in the adapter's current list. Header and divider rows take all
                // columns, and every InfoItem takes one.
                Object o = adapter.getItems().get(position);
                return o instanceof HeaderView.Data ? spanCount :
                        o instanceof DividerView.DividerData ? spanCount : 1;
            }
        });

        recyclerView.setLayoutManager(gm);
        adapter.register(HeaderView.Data.class, new HeaderView());
        adapter.register(DividerView.DividerData.class, new DividerView());
        adapter.register(InfoItem.class, new MajorItemView());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        onLoadStart();
        // Fetched on the IO scheduler and delivered on the main thread, so onNext can update the
        // adapter.
        ApiRequests.fromSupplier(() -> (List<InfoItem>) new PersonaFeatureApi(2).syncCall(null))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.main())
                .subscribe(new ErrorAwareSubscriber<List<InfoItem>>() {
                    @Override
                    public void onNext(List<InfoItem> infoItems) {
                        super.onNext(infoItems);
                        List userData = new ArrayList();
                        userData.add(new HeaderView.Data("你的专业是？", 2, 4));
                        userData.add(new DividerView.DividerData(SizeUtils.dp2px(30)));
                        for (InfoItem item : infoItems) {
                            // Items need the listener before they are bound, otherwise a tap only
                            // logs the event.
                            item.clickListener = clickListener;
                        }
                        // Stored for the base click handler, which clears selected on each of
                        // these items before marking the tapped one.
                        items = infoItems;
                        userData.addAll(infoItems);
                        // Replaces the whole row list, then redraws every row.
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

    @Override
    protected int getSpanCount() {
        // Sent as the first argument of UpdatePersonaFeatureApi on submit, matching the 2 passed
        // to PersonaFeatureApi in loadData.
        return 2;
    }

    public static class MajorItemView extends ItemViewBinder {
        MajorItemView() {}

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
            bindItem((MajorItemHolder) viewHolder, (InfoItem) o);
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return inflateHolder(layoutInflater, viewGroup);
        }

        @NonNull
        protected MajorItemHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
            return new MajorItemHolder(inflater.inflate(R.layout.info_major_item_view, parent, false));
        }

        protected void bindItem(@NonNull MajorItemHolder holder, @NonNull InfoItem item) {
            // Loads the item's image into the icon, with the default circle drawable set as the
            // placeholder.
            GlideLoader.with(holder.itemView)
                    .load(item.url)
                    .options(new ImageOptions().placeholder(R.drawable.icon_default_circle))
                    .into(holder.icon);
            holder.title.setText(item.name);
            // GONE rather than INVISIBLE, and set on every bind, so a recycled holder shows the
            // mark only for the selected item.
            holder.selectedIcon.setVisibility(item.selected ? View.VISIBLE : View.GONE);
            // Set on every bind, so the listener captures the item the holder currently shows.
            holder.itemView.setOnClickListener((v) -> {
                Statistics2.onEventWithId(10030006L, new Object[]{"type", item.name});
                if (item.clickListener != null) {
                    item.clickListener.call(item);
                }
            });
        }

        /**
         * Looks up the three child views once, when each cell layout is inflated.
         */
        static class MajorItemHolder extends RecyclerView.ViewHolder {
            private ImageView icon;
            private TextView title;
            private ImageView selectedIcon;

            public MajorItemHolder(View view) {
                super(view);
                icon = (ImageView) view.findViewById(R.id.info_item_icon);
                title = (TextView) view.findViewById(R.id.info_item_text);
                selectedIcon = (ImageView) view.findViewById(R.id.info_item_selected);
            }
        }
    }
}
