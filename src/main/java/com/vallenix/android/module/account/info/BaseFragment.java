/*
 * Base for the account info screens: each subclass fills a RecyclerView through a MultiTypeAdapter
 * and starts its data load once the host activity is created. The nested HeaderView and
 * DividerView binders draw the title row and the blank spacer that subclasses put at the top of
 * their item lists. The items list holds only the selectable options. The two callback fields
 * carry item clicks and the finished result out of the screen. Subclasses call the three load
 * hooks around each load, and the hooks do nothing here.
 */
package com.vallenix.android.module.account.info;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.fragment.FbFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.ResultCallback;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import unnamed.R;

public abstract class BaseFragment extends FbFragment {
    protected RecyclerView recyclerView;
    protected MultiTypeAdapter adapter;
    /**
     * Holds only selectable options, never headers or dividers; subclasses refill or replace it
     * when data arrives.
     */
    protected List<InfoItem> items = new ArrayList<>();
    /**
     * GradeFragment copies this onto each item when its load finishes, so it must be set before
     * then to reach the items.
     */
    protected ResultCallback<InfoItem, Void> clickListener;
    /**
     * Public so the host can set it; InterestFragment checks it for null and then calls it with
     * null when its submit flow ends.
     */
    public ResultCallback<Void, Void> resultCallback;

    /**
     * Empty here; subclasses call onLoadStart before subscribing and one of the other two hooks
     * when the stream errors or completes.
     */
    protected void onLoadStart() {
    }

    protected void onLoadComplete() {
    }

    protected void onLoadFailed() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Every onActivityCreated call starts a fresh load, so subclasses must tolerate loading
        // more than once; InterestFragment clears items first and GradeFragment replaces the list.
        loadData();
    }

    protected abstract void loadData();

    /**
     * Binds HeaderView.Data to a title row, which subclasses make span the full grid width.
     */
    static class HeaderView extends ItemViewBinder {
        public static class Data extends BaseData {
            public String title;
            public int index;
            public int total;

            public Data(String title, int index, int total) {
                this.title = title;
                this.index = index;
                this.total = total;
            }
        }

        public static class HeaderHolder extends RecyclerView.ViewHolder {
            public TextView titleView, indexView, totalView;

            public HeaderHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.info_header_title);
                indexView = itemView.findViewById(R.id.info_header_index);
                totalView = itemView.findViewById(R.id.info_header_total);
            }
        }

        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return createHolder(layoutInflater, viewGroup);
        }

        protected HeaderHolder createHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            return new HeaderHolder(layoutInflater.inflate(R.layout.info_header_view, viewGroup, false));
        }

        @Override
        protected void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Object o) {
            bindHolder((HeaderHolder) viewHolder, (Data) o);
        }

        /**
         * Numbers go in as text, so index 1 and total 4 show as 1 and /4 in their own views; the
         * empty-string concatenation avoids setText(int), which would read the int as a resource
         * id.
         */
        protected void bindHolder(HeaderHolder holder, Data t) {
            holder.titleView.setText(t.title);
            holder.indexView.setText(t.index + "");
            holder.totalView.setText("/" + t.total);
        }
    }

    /**
     * Blank spacer row whose height comes from DividerData.
     */
    static class DividerView extends ItemViewBinder {
        static class DividerHolder extends RecyclerView.ViewHolder {
            View dividerView;

            public DividerHolder(View itemView) {
                super(itemView);
                dividerView = itemView.findViewById(R.id.info_divider_view);
            }
        }

        static class DividerData extends BaseData {
            public int dividerH;

            public DividerData(int dividerH) {
                this.dividerH = dividerH;
            }
        }

        @NonNull
        @Override
        protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return createHolder(layoutInflater, viewGroup);
        }

        @NonNull
        protected DividerHolder createHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
            return new DividerHolder(layoutInflater.inflate(R.layout.info_divider_view, viewGroup, false));
        }

        @Override
        protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @NonNull Object o) {
            bindHolder((DividerHolder) viewHolder, (DividerData) o);
        }

        /**
         * dividerH is in pixels, so callers convert from dp first (35dp through SizeUtils.dp2px,
         * for example); the height is written into the inflated divider view's existing layout
         * params.
         */
        protected void bindHolder(@NonNull DividerHolder holder, @NonNull DividerData t) {
            holder.dividerView.getLayoutParams().height = t.dividerH;
        }
    }
}
