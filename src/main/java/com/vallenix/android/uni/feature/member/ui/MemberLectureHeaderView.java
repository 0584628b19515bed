/*
 * Renders the header row of the member lecture list in a multitype RecyclerView adapter. The
 * framework's create and bind hooks forward to typed helpers, which cast the holder and item to
 * this binder's own types. The Data flag picks between a prompt for non-members, with a button
 * leading to the member center, and a greeting for members with the button hidden.
 */
package com.vallenix.android.uni.feature.member.ui;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.data.BaseData;
import com.live.puzzle.R;

import unnamed.TikuCourseSetManager;
import unnamed.Router;
import unnamed.EventLogger;
import me.drakeet.multitype.ItemViewBinder;

public class MemberLectureHeaderView extends ItemViewBinder {


    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // The casts assume this binder is registered only for Data items; any other item type
        // fails with ClassCastException.
        bindHeader((HeaderViewHolder)holder, (Data) data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    /**
     * Looks up the two text views once per holder so each bind reuses them.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView actionView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.member_lecture_header_title);
            actionView = (TextView) itemView.findViewById(R.id.member_lecture_header_action);
        }
    }

    public static class Data extends BaseData {
        public boolean isShowBtn;

        public Data(boolean isShowBtn) {
            this.isShowBtn = isShowBtn;
        }
    }

    @NonNull
    protected HeaderViewHolder createViewHolder(@NonNull final LayoutInflater inflater,
                                                        @NonNull final ViewGroup parent) {
        // attachToRoot is false because the RecyclerView attaches holder views itself.
        return new HeaderViewHolder(inflater.inflate(2130969058, parent, false));
    }

    protected void bindHeader(@NonNull final HeaderViewHolder holder, @NonNull final Data data) {

        String title;
        // The title reads "open membership to watch selected courses" when the button shows,
        // otherwise "dear member, these are your exclusive course benefits".
        if (data.isShowBtn) {
            title = "开通会员，观看相应精选课程";
        } else {
            title = "亲爱的会员，这是你专属的课程权益";
        }

        holder.titleView.setText(title);

        if (data.isShowBtn) {

            holder.actionView.setVisibility(View.VISIBLE);
            holder.actionView.setOnClickListener(v -> {
                EventLogger.logEvent("20014001");
                // The course-set prefix is read at click time, so with prefix p the route is
                // /p/member/center for whichever course set is current at that moment.
                Router.getInstance().open(holder.itemView.getContext(), String.format("/%s/member/center", TikuCourseSetManager.getInstance().currentPrefix()));
            });
        } else {
            // Hiding explicitly matters because holders are reused; a member header could
            // otherwise keep a button made visible by an earlier bind.
            holder.actionView.setVisibility(View.GONE);
        }
    }
}
