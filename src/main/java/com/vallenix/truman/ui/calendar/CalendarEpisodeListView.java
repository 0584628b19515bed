/*
 * Lists episodes in a ListView, one row each, showing the title and the start and end times
 * formatted as time of day. The list adapter creates row views, hands each one its Episode and
 * then asks it to fill its text views. Rows are disabled, so they show data but do not respond as
 * clickable items. Callers supply new data through setEpisodes, which replaces the adapter's items
 * and refreshes the list.
 */
package com.vallenix.truman.ui.calendar;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.truman.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateTimeUtil;
import unnamed.ViewListAdapter;

public class CalendarEpisodeListView extends ListView {
    private Context context;
    private List<Episode> episodes;
    private EpisodeAdapter adapter;
    class EpisodeItemView extends FbLinearLayout {
        @ViewId(R.id.tv_title)
        private TextView tvTitle;

        @ViewId(R.id.tv_start)
        private TextView tvStartMillisecond;
        @ViewId(R.id.tv_end)
        private TextView tvEndMillisecond;

        private Episode episode;

        public EpisodeItemView(Context context) {
            super(context);
        }

        @Override
        protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attributeSet) {
            layoutInflater.inflate(R.layout.view_episode_item, this, true);
            Injector.inject(this, this);
        }

        private void setEpisode(Episode episode) {
            this.episode = episode;
        }

        public void bindData() {
            tvTitle.setText(episode.getTitle());

            String start = DateTimeUtil.formatTimeOnly(episode.getStartTime());
            String end = DateTimeUtil.formatTimeOnly(episode.getEndTime());
            tvStartMillisecond.setText(start);
            tvEndMillisecond.setText(end);
        }
    }

    class EpisodeAdapter extends ViewListAdapter<Episode> {
        public EpisodeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.view_episode_item;
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
            // Builds a new row with the list's context each time it is called; the inflater and
            // the passed views are not used.
            return new EpisodeItemView(context);
        }

        @Override
        protected void bindItemView(int position, View view) {
            EpisodeItemView episodeItemView = (EpisodeItemView) view;
            Episode episode = getItem(position);
            episodeItemView.setEpisode(episode);
            episodeItemView.bindData();
        }

        @Override
        public boolean isEnabled(int position) {
            // Returning false for every position disables all rows, so the list does not treat
            // them as clickable or selectable.
            return false;
        }
    }

    public CalendarEpisodeListView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CalendarEpisodeListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CalendarEpisodeListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Starts the adapter with an empty list so the view can be shown before setEpisodes is
        // called.
        episodes = new ArrayList<>();
        adapter = new EpisodeAdapter(context);
        adapter.replaceItems(episodes);
        setAdapter(adapter);
    }

    public void setEpisodes(List<Episode> episodes) {
        adapter.replaceItems(episodes);
        adapter.notifyDataSetChanged();
    }
}
