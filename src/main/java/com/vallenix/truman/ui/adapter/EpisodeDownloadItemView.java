/*
 * Renders one episode in a pick-for-download list and tracks whether it is checked. bind copies an
 * EpisodeDownloadEntry into the title, teacher, time and size texts. It then uses the entry status
 * and the media type to decide whether the checkbox and the row click are available. The checkbox
 * change listener, the row click and setChecked each write the checked flag back to the bound
 * entry. Unless told not to, they also pass this view to the DownloadItemStatusListener, so a
 * caller can recount selections.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import java.util.HashMap;

import unnamed.CollectionUtil;
import unnamed.DateTimeUtil;
import unnamed.StorageUtil2;
import unnamed.UmengStatistics;

public class EpisodeDownloadItemView extends FbLinearLayout {

    @ViewId(R.id.episode_title) private TextView titleView;
    @ViewId(R.id.episode_size) private TextView sizeView;
    @ViewId(R.id.episode_teacher) private TextView teacherNameView;
    @ViewId(R.id.episode_time) private TextView timeView;
    @ViewId(R.id.checkbox) private CheckBox checkBox;
    @ViewId(R.id.mask) private View maskView;

    /**
     * Optional; when null, check changes are stored on the entry but nothing is notified.
     */
    private DownloadItemStatusListener statusListener;

    /**
     * Entry written by the checkbox change listener; bind assigns it before touching the checkbox.
     */
    private EpisodeDownloadEntry item;

    public EpisodeDownloadItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968738, this, true);
        Injector.inject(this, this);
        // A direct tap on the checkbox only records a statistics event; the state change itself is
        // handled by the change listener below.
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择按键
                UmengStatistics.getInstance().onEvent(context, "episode_list_download_checkbox_click");
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs for taps and for programmatic setChecked calls alike, whenever the checkbox
                // state actually changes.
                item.setChecked(isChecked);
                notifyStatusChanged();
            }
        });
    }

    public void bind(EpisodeDownloadEntry episodeDownloadEntry) {
        // Assigned before checkBox.setChecked below, because that call can fire the change
        // listener, which writes to this entry.
        this.item = episodeDownloadEntry;
        Episode episode = episodeDownloadEntry.getEpisode();

        titleView.setText(episode.getTitle());
        String teacherName = "";
        if (episode.getTeacher() != null) {
            teacherName = episode.getTeacher().getName();
        }
        teacherNameView.setText(teacherName);
        // Types 1 and 2 show a duration, type 0 shows a start-to-end date range, and any other
        // type shows nothing.
        switch (episode.getMediaType()) {
            case 1:
            case 2:
                timeView.setText(String.format("时长%s", DateTimeUtil.formatHoursMinutesSeconds((long) episode.getDuration())));
                break;
            case 0:
                timeView.setText(DateTimeUtil.formatDateRangeDashed(episode.getStartTime(), episode.getEndTime()));
                break;
            default:
                timeView.setText("");
                break;
        }

        // Size defaults to the episode's offline size. A non-empty media-size map overrides it
        // with the first key present in the order 2, 1, 3, 0, e.g. a map with keys 1 and 3 uses
        // key 1.
        long maxSize = episodeDownloadEntry.getEpisode().getOfflineSizeBytes();

        HashMap<Integer, Long> mediaSizesMap = episodeDownloadEntry.getEpisode().getMediaSizes();
        if (!CollectionUtil.isEmpty(mediaSizesMap)) {
            if (mediaSizesMap.containsKey(2)) {
                maxSize = mediaSizesMap.get(2);
            } else if (mediaSizesMap.containsKey(1)) {
                maxSize = mediaSizesMap.get(1);
            } else if(mediaSizesMap.containsKey(3)){
                maxSize = mediaSizesMap.get(3);
            } else if(mediaSizesMap.containsKey(0)){
                maxSize = mediaSizesMap.get(0);
            }
        }

        if (maxSize == 0) {
            // 没有显示大小的需要
            sizeView.setText("");
        } else {
            sizeView.setText(StorageUtil2.formatSize(maxSize));
        }



        // Only status 0 offers a checkbox, restored from the entry's checked flag. Other statuses
        // hide it, clear the check and replace the size with a fixed string.
        if (episodeDownloadEntry.getStatus() == 0) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(episodeDownloadEntry.isChecked());
        } else {
            checkBox.setVisibility(INVISIBLE);
            setChecked(false, false);

            sizeView.setText(2131427976);
        }

        // The view's tag holds the entry, so a caller can find the entry from the view.
        setTag(episodeDownloadEntry);

        // 仅媒体类型 0 和 1 可点击选择
        if(episode.getMediaType() == 0 ||episode.getMediaType() == 1) {
            maskView.setVisibility(View.GONE);
            setOnClickListener(itemClickListener);
        }else {
            // For other media types the mask covers the row and the checkbox is hidden even if
            // status 0 showed it, so the row click cannot toggle it.
            maskView.setVisibility(VISIBLE);
            checkBox.setVisibility(INVISIBLE);
        }
    }

    /**
     * A row tap records a statistics event, then toggles the check and notifies only when the
     * checkbox is visible.
     */
    private View.OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengStatistics.getInstance().onEvent(getContext(), "episode_list_download_item_click");
            if (checkBox.getVisibility() == View.VISIBLE) {
                setChecked(!isChecked(), true);
            }
        }
    };

    public void setStatusListener(DownloadItemStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Changes the check and notifies the listener.
     */
    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * Sets the checkbox first and then the entry, so both hold the same value before the optional
     * notification.
     */
    public void setChecked(boolean checked, boolean needNotify) {
        checkBox.setChecked(checked);
        item.setChecked(checked);
        if (needNotify) {
            notifyStatusChanged();
        }
    }

    /**
     * Reads the checkbox, not the entry.
     */
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    private void notifyStatusChanged() {
        if (statusListener != null) {
            statusListener.onItemChanged(this);
        }
    }

    /**
     * Per-row state wrapped around an Episode: status 0 means the row can be checked, and checked
     * is the selection the view reads and writes.
     */
    public static class EpisodeDownloadEntry {
        private Episode episode;
        private int status = 0;
        private boolean checked = false;

        public EpisodeDownloadEntry(Episode Episode) {
            this.episode = Episode;
        }

        public Episode getEpisode() {
            return episode;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /**
     * Called with the changed view after each notified check change.
     */
    public interface DownloadItemStatusListener {
        public void onItemChanged(EpisodeDownloadItemView itemView);
    }
}
