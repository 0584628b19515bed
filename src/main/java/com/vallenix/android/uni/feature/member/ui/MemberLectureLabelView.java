/*
 * Renders a title-and-description label row in a multitype RecyclerView list, forwarding the
 * framework's create and bind hooks to typed helpers that cast to LectureLabelViewHolder and Data.
 */
package com.vallenix.android.uni.feature.member.ui;

import android.support.annotation.NonNull;
import android.support.v4.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.data.BaseData;

import me.drakeet.multitype.ItemViewBinder;

public class MemberLectureLabelView extends ItemViewBinder {

    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // Fails with ClassCastException if this binder is handed any item other than Data.
        bindLabel((LectureLabelViewHolder)holder, (Data) data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static class LectureLabelViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView descriptionView;

        public LectureLabelViewHolder(View itemView) {
            super(itemView);
            // The title id comes from the support library's R while the description id comes from
            // the app's R, so the layout has to use ids from both.
            titleView = (TextView) itemView.findViewById(R.id.title);
            descriptionView = (TextView) itemView.findViewById(com.live.puzzle.R.id.description);
        }
    }

    public static class Data extends BaseData {
        public String title;
        public String description;

        public Data(String title, String description) {
            this.title = title;
            this.description = description;
        }
    }

    @NonNull
    protected LectureLabelViewHolder createViewHolder(@NonNull final LayoutInflater inflater,
                                                @NonNull final ViewGroup parent) {
        // Inflated without attaching, since the RecyclerView adds the view itself.
        return new LectureLabelViewHolder(inflater.inflate(2130969124, parent, false));
    }

    protected void bindLabel(@NonNull final LectureLabelViewHolder holder, @NonNull final Data data) {
        // Both texts are set on every bind, so a reused row never keeps the previous item's label.
        holder.titleView.setText(data.title);
        holder.descriptionView.setText(data.description);
    }
}
