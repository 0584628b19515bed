/*
 * Binds one schedule section. When the wrapper has no periods it shows an empty state whose text
 * opens the lecture page. Otherwise it shows a horizontal timeline of period start times above a
 * vertical list of one period's episodes. Binding picks a period from the current time and the
 * periods' play statuses, then stores it in the static currentIndex. After short delays it scrolls
 * the timeline to that slot and clicks it. The click reaches the holder's listener through
 * TimeSlotAdapter, and the listener adjusts the scroll, records the index and loads that period's
 * episodes into the PeriodEpisodeListAdapter.
 */
package unnamed;

import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.truman.data.ContentEpisode;
import com.vallenix.truman.data.ContentEpisodePeriod;
import com.vallenix.truman.data.LectureCourse;
import com.vallenix.truman.data.PeriodEpisodesWrapper;
import com.live.puzzle.R;

import me.drakeet.multitype.ItemViewBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PeriodSectionAdapter extends ItemViewBinder {

    /**
     * Static, so one value is shared by every instance of this binder and every section holder; it
     * holds the last selected period index.
     */
    private static int currentIndex = 0;

    @Override
    protected void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @NonNull final Object item) {
        bindPeriods((PeriodSectionViewHolder) holder, (PeriodEpisodesWrapper) item);
    }

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return inflateHolder(inflater, parent);
    }

    @NonNull
    protected PeriodSectionViewHolder inflateHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(2130968781, parent, false);
        return new PeriodSectionViewHolder(view);
    }

    protected void bindPeriods(@NonNull PeriodSectionViewHolder holder, @NonNull PeriodEpisodesWrapper item) {

        if (CollectionUtil.isEmpty(item.getPeriodEpisodes())) {
            // 无直播课程库
            EventLogger.logEventWithId(40010501L);

            holder.titleContainer.setVisibility(View.GONE);
            holder.timelineView.setVisibility(View.GONE);
            holder.episodeListView.setVisibility(View.GONE);

            holder.emptyContainer.setVisibility(View.VISIBLE);
            holder.emptyText.setOnClickListener(v -> {
                EventLogger.logEventWithId(40010503L);
                openCourseHandouts();
            });

        } else {
            // 有直播课程课
            EventLogger.logEventWithId(40010500L);

            holder.titleContainer.setVisibility(View.VISIBLE);
            holder.titleText.setOnClickListener(v -> {
                EventLogger.logEventWithId(40010502L);
                openCourseHandouts();
            });
            holder.timelineView.setVisibility(View.VISIBLE);
            holder.episodeListView.setVisibility(View.VISIBLE);

            holder.emptyContainer.setVisibility(View.GONE);

            // 设置数据
            holder.setPeriods(item);

            // One timestamp per period in period order, so timeline position i corresponds to
            // periods.get(i).
            List<Long> timestamps = new ArrayList<>();
            for(ContentEpisodePeriod period : item.getPeriodEpisodes()) {
                timestamps.add(period.getStartTime());
            }
            holder.setTimestamps(timestamps);

            // 选中当前时段
            int i = 0;
            long now = System.currentTimeMillis();
            // Before or at the first start time, i stays 0. At or after the last start it becomes
            // the last index. In between it is the period whose range (start, next start] holds
            // now, moved to the next period when it has no status 0 or 1 episode or the next one
            // has a status 1 episode. Example: with starts 09:00, 13:00 and 19:00 and now 14:00,
            // the result is index 1, or 2 if period 1 holds only status 3 episodes.
            if (now > timestamps.get(0)) {
                if (now < timestamps.get(timestamps.size() - 1)) {
                    for (int index = 0; index < timestamps.size() - 1; index++) {
                        if (now > timestamps.get(index) && now <= timestamps.get(index + 1)) {
                            // 本时段内有正在直播或尚未开始的课程
                            boolean hasActive = hasEpisodeWithStatus(item.getPeriodEpisodes().get(index).getEpisodes(), 1)
                                    || hasEpisodeWithStatus(item.getPeriodEpisodes().get(index).getEpisodes(), 0);
                            // 下一时段有正在直播的课程
                            boolean nextLive = hasEpisodeWithStatus(item.getPeriodEpisodes().get(index + 1).getEpisodes(), 1);
                            // 本时段已无可看课程或下一时段已开播时，选中下一时段
                            i = !hasActive || nextLive ? index + 1 : index;
                            break;
                        }
                    }
                } else {
                    // 已过最后一个时段的开始时间
                    i = timestamps.size() - 1;
                }
            }
            // Stored in the static field because the timeline listener reads it when it runs.
            currentIndex = i;
            // The delayed tasks use this local copy. When they run, setPeriods has already stored
            // the periods that the simulated click reads.
            final int selected = i;

            // The delays give the timeline time to lay out: scroll at 200 ms, click at 300 ms.
            // Both use the index selected for this section.
            new Handler().postDelayed(() -> {
                holder.timelineView.scrollToPosition(selected);
            }, 200);
            new Handler().postDelayed(() -> {
                // findViewByPosition returns null when the slot is not laid out. In that case no
                // click happens and the episode list keeps what it showed before.
                View slot = holder.timelineLayoutManager.findViewByPosition(selected);
                if (slot != null) {
                    slot.performClick();
                }
            }, 300);

        }

    }

    /**
     * Opens the lecture page for the prefix held by KeCourseSetManager, not one taken from the
     * bound item.
     */
    private void openCourseHandouts() {
        FbActivity activity = AppSessionManager.getInstance().getActivity();
        PageNavigator.openMyLectures(activity, KeCourseSetManager.getInstance().getPrefix());
    }

    /**
     * Returns true as soon as any episode has the given play status; an empty list gives false.
     */
    private boolean hasEpisodeWithStatus(List<ContentEpisode> episodes, int status) {
        for (ContentEpisode ce : episodes) {
            if (ce.getEpisode().getPlayStatus() == status) {
                return true;
            }
        }
        return false;
    }


    /**
     * Each holder builds its timeline and episode adapters once here and reuses them across binds.
     * setPeriods replaces periods and courseConfigs on each bind.
     */
    static final class PeriodSectionViewHolder extends RecyclerView.ViewHolder {
        List<ContentEpisodePeriod> periods;
        HashMap<Integer, LectureCourse> courseConfigs;
        ViewGroup titleContainer;
        TextView titleText;
        RecyclerView timelineView;
        RecyclerView episodeListView;
        ViewGroup emptyContainer;
        TextView emptyText;

        LinearLayoutManager timelineLayoutManager;
        TimeSlotAdapter timeAdapter;
        LinearLayoutManager episodeLayoutManager;
        PeriodEpisodeListAdapter episodeAdapter;

        private PeriodSectionViewHolder(View itemView) {
            super(itemView);

            // views
            titleContainer = (ViewGroup) itemView.findViewById(R.id.title_container);
            titleText = (TextView) itemView.findViewById(R.id.course_remock);
            timelineView = (RecyclerView) itemView.findViewById(R.id.scroll_container);
            episodeListView = (RecyclerView) itemView.findViewById(R.id.period_container);
            emptyContainer = (ViewGroup) itemView.findViewById(R.id.empty_container);
            emptyText = (TextView) itemView.findViewById(R.id.course_remock_empty);

            timelineLayoutManager = new LinearLayoutManager(itemView.getContext());
            timelineLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            timelineView.setLayoutManager(timelineLayoutManager);
            new LinearSnapHelper().attachToRecyclerView(timelineView);

            timeAdapter = new TimeSlotAdapter();
            // The scroll target moves one slot past the clicked one in the direction of travel,
            // clamped to the ends. With 6 slots and currentIndex 2, clicking 4 scrolls to 5,
            // clicking 5 stays at 5, clicking 1 scrolls to 0 and clicking 2 scrolls to 2. The
            // bind-time click matches the index just stored, so it scrolls exactly to it.
            timeAdapter.setOnIndexClickListener((i) -> {
                int index = i;
                if (i > currentIndex) {
                    index = i < timeAdapter.getItemCount() - 1 ? i + 1: i;
                } else if (i < currentIndex) {
                    index = i > 0 ? i - 1 : i;
                }


                timelineView.scrollToPosition(index);

                // Updated only after the scroll target is chosen, so the comparison above uses the
                // previous selection.
                currentIndex = i;
                // periods is the list from this holder's last setPeriods. i indexes it because the
                // timestamps were built from that same list in order.
                showEpisodes(periods.get(i).getEpisodes());
            });

            timelineView.setAdapter(timeAdapter);

            episodeLayoutManager = new LinearLayoutManager(itemView.getContext());
            episodeLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            episodeListView.setLayoutManager(episodeLayoutManager);
            new LinearSnapHelper().attachToRecyclerView(episodeListView);

            // Each holder's episode adapter registers its own download receiver while its list is
            // attached to a window.
            episodeAdapter = new PeriodEpisodeListAdapter();
            episodeListView.setAdapter(episodeAdapter);
        }

        private void setPeriods(PeriodEpisodesWrapper wrapper) {
            periods = wrapper.getPeriodEpisodes();
            courseConfigs = wrapper.getCourseConfigs();
        }

        private void setTimestamps(List<Long> timestamps) {
            // Replaces the timeline's data and rebinds every slot.
            timeAdapter.setTimestamps(timestamps);
            timeAdapter.notifyDataSetChanged();
        }

        private void showEpisodes(List<ContentEpisode> episodes) {
            // courseConfigs comes from the same wrapper as the periods, so prefix lookups use that
            // section's course map.
            episodeAdapter.setEpisodes(episodes, courseConfigs);
            episodeAdapter.notifyDataSetChanged();
        }
    }
}
