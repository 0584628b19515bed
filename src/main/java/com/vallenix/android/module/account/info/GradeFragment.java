/*
 * Shows the grade choices as a grid of icons under a header and a spacer, and loads them once
 * through PersonaFeatureApi. The blocking API call runs on an IO scheduler and the list is
 * delivered on the main thread. There it is wrapped with a header and a 35dp divider, given the
 * fragment's click listener and handed to the adapter. The grid lets the header and divider fill a
 * whole row while each grade takes one cell.
 */
package com.vallenix.android.module.account.info;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.GlideLoader;
import unnamed.IoSchedulers;
import me.drakeet.multitype.ItemViewBinder;
import unnamed.MainSchedulers;
import unnamed.PersonaFeatureApi;
import unnamed.R;
import unnamed.Statistics2;

public class GradeFragment extends SingleOptionBaseFragment {

    /**
     * Binds an InfoItem to an icon cell with a selection mark.
     */
    public static class GradeAdapter extends ItemViewBinder {
        GradeAdapter() {
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return createHolder(layoutInflater, viewGroup);
        }

        @NonNull
        protected GradeItemHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return new GradeItemHolder(layoutInflater.inflate(R.layout.info_grade_item_view, viewGroup, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
            bindHolder((GradeItemHolder) viewHolder, (InfoItem) o);
        }

        protected void bindHolder(@NonNull GradeItemHolder holder, @NonNull InfoItem t) {
            GlideLoader.with(holder.itemView.getContext()).load(t.url).into(holder.iconView);
            // The mark uses GONE when the item is unselected, so a rebind after the flag changes
            // shows or hides it.
            holder.selectedView.setVisibility(t.selected ? View.VISIBLE : View.GONE);
            // A click records an event with the grade's name as type, then hands the item to the
            // listener that handleItems copied onto it before display.
            holder.itemView.setOnClickListener((v) -> {
                Statistics2.onEventWithId(10030005L,
                        "type", t.name);
                t.clickListener.call(t);
            });
        }
    }

    static class GradeItemHolder extends RecyclerView.ViewHolder {
        public ImageView iconView, selectedView;

        public GradeItemHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.info_grade_item_image);
            selectedView = itemView.findViewById(R.id.info_grade_item_selected);
        }
    }

    @Override
    protected int getSpanCount() {
        return 1;
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // The column count is read from a resource, so it can differ by device configuration.
        final int spanCount = getResources().getInteger(R.integer.account_info_grade_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // The header and divider take all spanCount columns and each grade takes one: with
                // 3 columns, the header and divider fill a row each, g1 g2 g3 share the next row
                // and g4 sits alone on the last.
                Object o = adapter.getItems().get(i);
                if (o instanceof BaseFragment.HeaderView.Data ||
                        o instanceof BaseFragment.DividerView.DividerData) {
                    return spanCount;
                }
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // The adapter chooses a binder by item class, so each class placed in the item list needs
        // a binder registered here.
        adapter.register(HeaderView.Data.class, new HeaderView());
        adapter.register(DividerView.DividerData.class, new DividerView());
        adapter.register(InfoItem.class, new GradeAdapter());
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void loadData() {
        onLoadStart();
        // The synchronous API call runs inside the supplier on the IO scheduler; results and end
        // callbacks are observed on the main thread, where touching the adapter and views is
        // allowed.
        ApiRequests.fromSupplier(() -> {
           return (List<InfoItem>) new PersonaFeatureApi(1).syncCall(null);
        }).subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        handleItems((List<InfoItem>) o);
                    }

                    public void handleItems(List<InfoItem> items) {
                        super.onNext(items);
                        List<Object> viewItems = new ArrayList<>();
                        // The header shows step 1 of 4.
                        viewItems.add(new HeaderView.Data("完善个人信息\n示例学堂将提供针对性服务和新人课程包",
                                1, 4));
                        int dv = 35;
                        viewItems.add(new DividerView.DividerData(SizeUtils.dp2px(dv)));
                        // Copies the fragment's current clickListener onto every item; a listener
                        // assigned after this point does not reach these items.
                        for (InfoItem item : items) {
                            item.clickListener = clickListener;
                        }
                        // Replaces the fragment's list with the fetched one, so items holds only
                        // grades while the adapter's list also has the header and divider.
                        GradeFragment.this.items = items;
                        viewItems.addAll(items);
                        adapter.setItems(viewItems);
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
}
