/*
 * Renders a lecture-set card in a two-column RecyclerView list: a cover sized from the screen
 * width, a title and an episode count. Tapping the card logs an analytics event for cards in the
 * recently updated category, then routes to that set's episode list, passing the title along. The
 * card's data is a LectureSetSummary, the same type MemberLecture uses for its lecture sets.
 */
package com.vallenix.android.uni.feature.member.ui;

import android.graphics.Point;
import android.support.annotation.NonNull;
import android.support.v4.R;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallenix.android.common.data.BaseData;

import java.util.HashMap;

import unnamed.UiUtils;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.AppSessionManager;
import unnamed.EventLogger;
import unnamed.StringUtils2;
import me.drakeet.multitype.ItemViewBinder;
import unnamed.GlideLoader;
import unnamed.ImageOptions;

public class MemberLectureSetCardView extends ItemViewBinder {
    @Override
    protected void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @NonNull Object data) {
        // Assumes the item is a LectureSetSummary; any other type throws ClassCastException.
        bindSummary((CardViewHolder)holder, (LectureSetSummary) data);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                        @NonNull ViewGroup parent) {
        return createViewHolder(inflater, parent);
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;
        private TextView countView;

        public CardViewHolder(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(com.live.puzzle.R.id.member_lecture_set_cover);
            // The title id is the support library's while the other two are the app's, so the card
            // layout must define all three.
            titleView = (TextView) itemView.findViewById(R.id.title);
            countView = (TextView) itemView.findViewById(com.live.puzzle.R.id.member_lecture_set_episode_count);
        }
    }

    /**
     * The constructor fills only the display fields; id, categoryTitle, kePrefix and courseId stay
     * 0 or null unless set afterwards, and a null kePrefix would appear as "null" in the route
     * path.
     */
    public static class LectureSetSummary extends BaseData {
        public int id;
        public String categoryTitle;
        public String title;
        public String desc;
        public String coverImage;
        public int episodeNum;

        public String kePrefix;
        public int courseId;

        public LectureSetSummary(String coverImage, String title, String desc, int episodeNum) {
            this.coverImage = coverImage;
            this.title = title;
            this.desc = desc;
            this.episodeNum = episodeNum;
        }
    }

    @NonNull
    protected CardViewHolder createViewHolder(@NonNull final LayoutInflater inflater,
                                                @NonNull final ViewGroup parent) {
        return new CardViewHolder(inflater.inflate(2130969420, parent, false));
    }

    protected void bindSummary(@NonNull final CardViewHolder holder, @NonNull final LectureSetSummary summary) {

        // The cover size is recomputed on every bind from the current activity's display: screen
        // width minus three 15dp gaps, split in two, at a 2.0625 width-to-height ratio. On a
        // 1080px screen with 45px gaps, w = (1080 − 135) / 2 = 472 and h = 472 / 2.0625 ≈ 228.
        Point point = new Point();
        AppSessionManager.getInstance().getActivity().getWindowManager().getDefaultDisplay().getSize(point);
        int margin = UiUtils.dpToPx(15);
        int w = (point.x - margin * 3) / 2;
        int h = (int) (w / 2.0625);
        // LinearLayout params mean the cover's parent in the card layout must be a LinearLayout.
        holder.coverView.setLayoutParams(new LinearLayout.LayoutParams(w, h));


        GlideLoader.with(holder.coverView).load(summary.coverImage).apply(new ImageOptions().placeholder(2130838889).error(2130838889)).into(holder.coverView);
        holder.titleView.setText(summary.title);
        // Shows the count followed by "课程" (courses), for example "12课程".
        holder.countView.setText(String.format("%s课程", summary.episodeNum));
        holder.itemView.setOnClickListener(v -> {

            // Only categories whose title contains "最近更新" (recently updated) log the event, with
            // the set id under "type".
            if (!StringUtils2.isEmpty(summary.categoryTitle)) {
                if (summary.categoryTitle.contains("最近更新")) {
                    HashMap<String, String> event = new HashMap<>();
                    event.put("type", String.valueOf(summary.id));
                    EventLogger.logEvent("20014003", event);
                }
            }
            // Builds /{kePrefix}/member/lecture/{id}/episode/list and passes the title as a route
            // parameter.
            Router.getInstance().open(holder.itemView.getContext(),
                    new RouteRequest.Builder().setUrl(String.format("/%s/member/lecture/%s/episode/list", summary.kePrefix, summary.id))
                            .putParam("title", summary.title)
                            .build());
        });
    }
}
