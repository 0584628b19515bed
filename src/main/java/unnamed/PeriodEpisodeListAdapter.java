/*
 * Lists the episodes of one time period, adding a final toggle row when there are more than four,
 * which switches between showing four episodes and all of them. Each episode row shows title,
 * teacher and a handouts button. What a click does depends on the episode's play status and, for
 * status 0, on how close the start time is. Download state is read from MaterialDownloadManager at
 * bind time, so a local broadcast receiver, registered only while the RecyclerView is in a window,
 * rebinds every row when a download succeeds. setEpisodes does not notify, so callers refresh
 * afterwards.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeBean;
import com.vallenix.truman.activity.EpisodeListActivity;
import com.vallenix.truman.data.ContentEpisode;
import com.vallenix.truman.data.LectureCourse;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.live.puzzle.R;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class PeriodEpisodeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Starts empty so counts and view types work before setEpisodes. setEpisodes keeps the
     * caller's list as given.
     */
    private List<ContentEpisode> episodes = Collections.emptyList();
    /**
     * Only consulted with more than four episodes. True shows every episode plus the toggle row;
     * false shows only the first four plus the toggle (see getItemCount).
     */
    private boolean collapsed = true;

    /**
     * Maps course id to LectureCourse and is supplied together with the episodes. Each row looks
     * up its course prefix here and falls back to an empty prefix when the id has no entry.
     */
    private HashMap<Integer, LectureCourse> courseMap;

    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any successful material download triggers a full rebind. That makes bindHandouts
            // query the download state again, so the row's handouts button takes its downloaded
            // branch.
            if ("action.download.material.succ".equals(intent.getAction())) {
                notifyDataSetChanged();
            }
        }
    };

    /**
     * The receiver is registered while the list is attached to a window and unregistered when it
     * is detached, so a closed screen leaves no receiver behind.
     */
    private View.OnAttachStateChangeListener windowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // register download receiver
            IntentFilter filter = new IntentFilter("action.download.material.succ");
            LocalBroadcastManager.getInstance(AppSessionManager.getInstance().getApplication())
                    .registerReceiver(downloadReceiver, filter);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            LocalBroadcastManager.getInstance(AppSessionManager.getInstance().getApplication())
                    .unregisterReceiver(downloadReceiver);
        }
    };

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Follows later window attach and detach events for as long as this adapter is set on this
        // list; onDetachedFromRecyclerView removes the listener.
        recyclerView.addOnAttachStateChangeListener(windowListener);
        // A RecyclerView that is already in a window fires no attach event for a listener added
        // now, so the receiver is registered directly in that case.
        if (recyclerView.getWindowToken() != null) {
            windowListener.onViewAttachedToWindow(recyclerView);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        recyclerView.removeOnAttachStateChangeListener(windowListener);
        // Unregisters whether or not the view is still in a window, so detaching the adapter
        // leaves no receiver registered.
        windowListener.onViewDetachedFromWindow(recyclerView);
    }

    /**
     * Example: 6 episodes set collapsed to false, so getItemCount gives 5 rows, episodes 0 to 3
     * plus the toggle. Three episodes set it to true and give 3 rows with no toggle.
     */
    public void setEpisodes(List<ContentEpisode> episodes, HashMap<Integer, LectureCourse> courseMap) {
        this.episodes = episodes;
        this.courseMap = courseMap;
        collapsed = episodes.size() <= 4;
    }

    public void collapse() {
        // Lists of four or fewer episodes have no toggle row, so collapse and expand do nothing
        // for them.
        if (episodes.size() > 4) {
            collapsed = true;
            notifyDataSetChanged();
        }
    }

    public void expand() {
        if (episodes.size() > 4) {
            collapsed = false;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With more than four episodes the toggle is always the final row. For 6 episodes and
        // collapsed false, getItemCount is 5 and position 4 is type 1; with collapsed true it is 7
        // and position 6 is type 1.
        if (episodes.size() > 4 && position == getItemCount() - 1) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Type 0 inflates an episode row and type 1 the toggle row. The holder's class then picks
        // the branch in onBindViewHolder.
        if (viewType == 0) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(2130969103, parent, false);
            holder = new EpisodeViewHolder(itemView);
        } else if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(2130969019, parent, false);
            holder = new ExpandViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EpisodeViewHolder) {
            // Only positions before the toggle row reach this branch, so the position indexes the
            // episodes directly.
            final ContentEpisode episode = episodes.get(position);
            ((EpisodeViewHolder) holder).titleView.setText(episode.getEpisode().getTitle());
            ((EpisodeViewHolder) holder).teacherView.setText(episode.getEpisode().getTeacher().getName());
            ((EpisodeViewHolder) holder).statusText.setVisibility(View.VISIBLE);

            bindHandouts(((EpisodeViewHolder) holder), episode);

            // An empty prefix is used when the course id has no entry. The prefix is passed on to
            // openEpisode or openReplay.
            String prefix = "";
            if (courseMap.get(episode.getCourseId()) != null) {
                prefix = courseMap.get(episode.getCourseId()).getPrefix();
            }

            // Each branch sets liveContainer visibility and replaces the row's click listener. Any
            // status other than 0 to 3 hides the live status and clears the click.
            switch (episode.getEpisode().getPlayStatus()) {
                case 0: {
                    // now is read at bind time to choose the row's state; the 30-minute entry
                    // check reads the clock again at click time.
                    final long now = System.currentTimeMillis();
                    final long startTime = episode.getEpisode().getStartTime();
                    // There are three windows relative to startTime: more than an hour before it,
                    // within the last hour, and at or after it. With a start at 10:00, a bind at
                    // 08:30 makes the click only show a toast. At 09:10 the row is clickable but
                    // opens only from 09:30. At 10:05 the live status shows and a click opens the
                    // episode.
                    if (now < startTime - 60 * 60 * 1000) {
                        // 状态为未开始，且在一小时前
                        // 1.不显示直播状态
                        // 2.点击只提示课程尚未开始
                        ((EpisodeViewHolder) holder).liveContainer.setVisibility(View.GONE);

                        ((EpisodeViewHolder) holder).itemView.setOnClickListener(v -> {
                            EventLogger.logEventWithId(40010504L);
                            EventLogger.logEventWithId(40010506L);

                            UiUtils.showToast("课程尚未开始");
                        });
                    } else if (now >= startTime - 60 * 60 * 1000
                            && now < startTime) {
                        // 状态为未开始，且在一小时内
                        // 1.不显示直播状态
                        // 2.可点击
                        ((EpisodeViewHolder) holder).liveContainer.setVisibility(View.GONE);

                        // The final copies exist because a lambda can capture only effectively
                        // final locals, and prefix is reassigned above.
                        final String finalPrefix = prefix;
                        ((EpisodeViewHolder) holder).itemView.setOnClickListener(v -> {
                            EventLogger.logEventWithId(40010504L);
                            EventLogger.logEventWithId(40010506L);
                            // 课程开始前30分钟内才可以进入
                            if (System.currentTimeMillis() >= startTime - 30 * 60 * 1000) {
                                openEpisode(episode, finalPrefix);
                            } else {
                                UiUtils.showToast("课程尚未开始");
                            }
                        });
                    } else {
                        // 状态为未开始，且已经开始
                        // 可点击
                        // 显示直播中
                        showLiveStatus((EpisodeViewHolder) holder);
                        // Reached at or after startTime; handled the same way as status 1.
                        final String finalPrefix = prefix;
                        ((EpisodeViewHolder) holder).itemView.setOnClickListener(v -> {
                            EventLogger.logEventWithId(40010504L);
                            EventLogger.logEventWithId(40010506L);

                            openEpisode(episode, finalPrefix);
                        });
                    }
                    break;
                }
                case 1: {
                    // 状态为直播中，可点击
                    showLiveStatus((EpisodeViewHolder) holder);
                    final String finalPrefix1 = prefix;
                    ((EpisodeViewHolder) holder).itemView.setOnClickListener(v -> {
                        EventLogger.logEventWithId(40010504L);
                        EventLogger.logEventWithId(40010506L);
                        openEpisode(episode, finalPrefix1);
                    });
                    break;
                }
                case 2: {
                    // 状态为转码中
                    // 1.显示状态为转码中
                    // 2.不设置点击
                    ((EpisodeViewHolder) holder).liveContainer.setVisibility(View.VISIBLE);
                    ((EpisodeViewHolder) holder).statusText.setText("视频转码中，请稍等");
                    ((EpisodeViewHolder) holder).statusText.setTextColor(
                            ((EpisodeViewHolder) holder).itemView.getResources().getColor(R.color.new_text_gray));
                    ((EpisodeViewHolder) holder).itemView.setOnClickListener(null);
                    break;
                }
                case 3: {
                    // 状态为可回放，可点击
                    // 1.不展示直播状态
                    // 2.可点击
                    ((EpisodeViewHolder) holder).liveContainer.setVisibility(View.GONE);

                    final String finalPrefix = prefix;
                    ((EpisodeViewHolder) holder).itemView.setOnClickListener(v -> {
                        // Replay opens through openReplay instead of openEpisode and logs a
                        // different first event id from the other clickable branches.
                        EventLogger.logEventWithId(40010505L);
                        EventLogger.logEventWithId(40010506L);
                        openReplay(episode, finalPrefix);
                    });
                    break;
                }
                // The click listener is cleared as well, because a recycled holder may still carry
                // one from an earlier episode.
                default:
                    ((EpisodeViewHolder) holder).liveContainer.setVisibility(View.GONE);
                    ((EpisodeViewHolder) holder).itemView.setOnClickListener(null);
                    break;
            }

        } else if (holder instanceof ExpandViewHolder) {
            ((ExpandViewHolder) holder).countText.setText(String.format("共%s节课", episodes.size()));
            ((ExpandViewHolder) holder).toggleIcon.setImageResource(
                    collapsed ? 2130837966 : 2130838380);

            ((ExpandViewHolder) holder).itemView.setOnClickListener(v -> {
                // Flips between the two row counts in getItemCount. expand and collapse each
                // notify, which rebinds this row with the other icon.
                if (collapsed) {
                    expand();
                } else {
                    collapse();
                }
            });
        }
    }

    /**
     * Used by status 1 and by status 0 once startTime has passed. It shows liveContainer with the
     * status text in the new_text_red color.
     */
    private void showLiveStatus(EpisodeViewHolder holder) {
        holder.liveContainer.setVisibility(View.VISIBLE);
        holder.statusText.setText("直播中");
        holder.statusText.setTextColor(holder.statusText.getResources().getColor(R.color.new_text_red));
    }

    /**
     * Hides the handouts area when the episode has no material id. Otherwise it picks text and
     * icon by whether MaterialDownloadManager already holds the file for this episode, material
     * and prefix.
     */
    private void bindHandouts(EpisodeViewHolder holder, ContentEpisode contentEpisode) {
        final String pdfId = contentEpisode.getEpisode().getMaterialId();
        final long episodeId = contentEpisode.getEpisode().getId();
        String prefix = "";
        if (courseMap.get(contentEpisode.getCourseId()) != null) {
            prefix = courseMap.get(contentEpisode.getCourseId()).getPrefix();
        }
        // Made visible first because a recycled holder may have been hidden by an earlier episode
        // that had no material.
        holder.handoutsContainer.setVisibility(View.VISIBLE);
        if (StringUtils2.isEmpty(pdfId)) {
            holder.handoutsContainer.setVisibility(View.GONE);
        } else {
            EventLogger.logEventWithId(40010508L);
            // downloaded is captured at bind time, so the click keeps the bound branch until the
            // next rebind. The download broadcast's notifyDataSetChanged is what triggers that
            // rebind.
            final boolean downloaded = MaterialDownloadManager.getInstance().isDownloaded(episodeId, pdfId, prefix);
            if (downloaded) {
                holder.handoutsText.setText(2131428028);
                holder.handoutsIcon.setImageResource(2130839817);
            } else {
                holder.handoutsText.setText(2131428026);
                holder.handoutsIcon.setImageResource(2130838078);
            }

            // 点击事件
            final String finalPrefix = prefix;
            holder.handoutsContainer.setOnClickListener(v -> {
                if (downloaded) {
                    EventLogger.logEventWithId(40010510L);
                    UmengStatistics.getInstance().onEvent(holder.itemView.getContext(), "fb_episode_browse_handouts");

                    openHandouts(episodeId, pdfId, finalPrefix);  // 打开文档
                } else {
                    EventLogger.logEventWithId(40010509L);
                    UmengStatistics.getInstance().onEvent(holder.itemView.getContext(), "fb_episode_download_handouts");

                    // Stores the episode with its prefix in the EpisodeBean table before the
                    // download starts. ORMLite's createOrUpdate inserts a new row or overwrites
                    // the one with the same id.
                    try {
                        RuntimeExceptionDao dao = DbHelper.createDao(EpisodeBean.class);
                        EpisodeBean episodeBean = new EpisodeBean();
                        episodeBean.setEpisdoe(contentEpisode.getEpisode());
                        episodeBean.setCourseSet(finalPrefix);
                        dao.createOrUpdate(episodeBean);
                        MaterialDownloadManager.getInstance().download(episodeId, pdfId, finalPrefix);
                    } catch (NoSdcardException e) {
                        // A NoSdcardException from the block above ends in this toast, and the row
                        // keeps its not-downloaded state.
                        Toast.makeText(holder.itemView.getContext(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }

    /**
     * Resolves the local file path for the material and opens it as a PDF. An empty path opens
     * nothing, and a NoSdcardException shows a toast and returns.
     */
    private void openHandouts(long episodeId, String pdfId, String prefix) {
        FbActivity activity = AppSessionManager.getInstance().getActivity();
        UmengStatistics.getInstance().onEvent(activity, "fb_episode_browse_handouts_others");
        String filePath = null;
        try {
            filePath = MaterialDownloadManager.getInstance().getFilePath(episodeId, pdfId, prefix);
        } catch (NoSdcardException e) {
            Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!StringUtils2.isEmpty(filePath)) {
            PageNavigator.openPdfFile(activity, filePath);
        }
    }

    /**
     * A teachChannel of -1 shows the unavailable dialog instead of opening anything. Otherwise
     * only mediaType 0 opens the live episode page, and any other media type shows a toast.
     */
    private void openEpisode(ContentEpisode contentEpisode, String prefix) {
        EventLogger.logEventWithId(40010507L);
        if (contentEpisode.getEpisode().getTeachChannel() == -1) {
            AppRuntime.getInstance().getActivity().getContextDelegate().showDialog(EpisodeListActivity.XianxiaLiveEpisodeUnavailableDialog.class);
        } else {
            if (contentEpisode.getEpisode().getMediaType() == 0) {
                PageNavigator.openLiveEpisode(AppSessionManager.getInstance().getActivity(), prefix,
                        contentEpisode.getContentId(), contentEpisode.getEpisode().getId(), contentEpisode.getEpisode().getBizType());
            } else {
                UiUtils.showToast(2131428037);
            }
        }
    }

    /**
     * Called only from rows with play status 3. It passes the content id and type along with the
     * episode.
     */
    private void openReplay(ContentEpisode contentEpisode, String prefix) {
        EventLogger.logEventWithId(40010507L);
        PageNavigator.openEpisodeWithLecture(prefix, contentEpisode.getContentId(), contentEpisode.getEpisode(), contentEpisode.getContentType(), contentEpisode.getEpisode().getBizType());
    }


    @Override
    public int getItemCount() {
        // With more than four episodes, one extra row holds the toggle. collapsed true gives size
        // + 1 rows (all episodes), false gives 5 (the first four). For example, 10 episodes give
        // 11 or 5 rows.
        if (episodes.size() > 4) {
            return collapsed ? episodes.size() + 1 : 5;
        } else {
            return episodes.size();
        }
    }

    /**
     * Looks up its child views once at construction, so binding makes no findViewById calls.
     */
    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView teacherView;
        ViewGroup handoutsContainer;
        ImageView handoutsIcon;
        TextView handoutsText;
        ViewGroup liveContainer;
        TextView statusText;

        public EpisodeViewHolder(View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.title);
            teacherView = (TextView) itemView.findViewById(R.id.teacher);
            handoutsContainer = (ViewGroup) itemView.findViewById(R.id.material_container);
            handoutsIcon = (ImageView) itemView.findViewById(R.id.material_download_icon);
            handoutsText = (TextView) itemView.findViewById(R.id.material_download_text);
            liveContainer = (ViewGroup) itemView.findViewById(R.id.live_status_container);
            statusText = (TextView) itemView.findViewById(R.id.live_status_text);
        }
    }

    public static class ExpandViewHolder extends RecyclerView.ViewHolder {
        TextView countText;
        ImageView toggleIcon;

        public ExpandViewHolder(View itemView) {
            super(itemView);

            countText = (TextView) itemView.findViewById(R.id.count);
            toggleIcon = (ImageView) itemView.findViewById(R.id.toggle_icon);
        }
    }

}
