/*
 * Draws one row of a download list. render reads a DownloadLectureEntry, derives a duration and
 * byte sizes from whichever metadata it carries, and switches the status icon, speed text,
 * progress bar and selection image by download status and edit mode. setSpeed lets a caller
 * refresh only the speed text between renders. getActionView exposes the status icon, which
 * carries the rendered entry as its tag. DownloadLectureEntry adds per-row UI state (selection,
 * speed, downloaded bytes) on top of the stored download record.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.support.v4.R;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.video.data.EpisodeMeta;
import com.vallenix.android.module.video.data.MediaMeta;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;

import unnamed.DateTimeUtil;
import unnamed.AppLogger;
import unnamed.StorageUtil2;

public class DownloadLectureItemView extends FbLinearLayout {

    @ViewId(2131821372) private ImageView statusImage;
    @ViewId(2131821374) private TextView speedView;
    @ViewId(2131821373) private TextView sizeView;
    @ViewId(2131821369) private ImageView selectImageView;
    @ViewId(R.id.time) private TextView timeView;
    @ViewId(R.id.title) private TextView titleView;
    @ViewId(2131821370) private TextView teacherView;
    @ViewId(2131821375) private ProgressBar downloadProgress;

    public DownloadLectureItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968737, this, true);
        Injector.inject(this, this);
    }

    public void render(DownloadLectureEntry item, boolean editMode) {
        AppLogger.debug("DownloadItemView", "render " + item.getStatus());
        Episode episode = item.getEpisodeDetailObj();
        EpisodeMeta vallenixMeta = item.getVallenixEpisodeMetaObj();
        MediaMeta mediaMeta = null;
        // Media metadata is read only for media types 1 and 2. Other types use the vallenix meta or
        // the episode's scheduled time span.
        if (episode.getMediaType() == 1 || episode.getMediaType() == 2) {
            mediaMeta = item.getMediaEpisodeMetaObj();
        }

        titleView.setText(episode.getTitle());
        String timeStr;
        // Duration source order is media metadata first, multiplied by 1000 to match the
        // millisecond values the other branches pass. Next comes the vallenix meta, and last the
        // episode's end minus start time.
        if (mediaMeta != null) {
            timeStr = DateTimeUtil.formatElapsed(mediaMeta.getDuration() * 1000);
        } else if (vallenixMeta != null) {
            timeStr = DateTimeUtil.formatElapsed(vallenixMeta.getDurationMs());
        } else {
            long duration = episode.getEndTime() - episode.getStartTime();
            // The 5-day bound is 432,000,000 ms and fits in an int; a negative span, such as an
            // end time before the start, also falls back.
            if (duration > 5 * 24 * 60 * 60 * 1000 || duration < 0) {
                // 时长超出范围时默认 3 小时
                duration = 3 * 60 * 60 * 1000;
            }
            timeStr = DateTimeUtil.formatElapsed(duration);
        }

        timeView.setText(timeStr);

        // 老师
        teacherView.setText(episode.getTeacher().getName());

        // 状态
        if (2 == item.getStatus()) {
            // 已下载完成
            statusImage.setVisibility(GONE);
            speedView.setVisibility(GONE);
            downloadProgress.setVisibility(GONE);

            // Total size prefers the media metadata and otherwise uses the episode's offline size.
            long totalBytes = mediaMeta != null ? mediaMeta.getSize() : episode.getOfflineSizeBytes();
            sizeView.setText(StorageUtil2.formatSize(totalBytes));
        } else {
            // 下载信息区域
            speedView.setVisibility(VISIBLE);
            downloadProgress.setVisibility(VISIBLE);
            long completedSize = item.getDownloadedBytes();
            long totalSize = mediaMeta != null ? mediaMeta.getSize() : episode.getOfflineSizeBytes();

            // Downloaded bytes are clamped to the total, so the text never reads more done than
            // total and the percent stays at most 100.
            if (completedSize > totalSize) {
                completedSize = totalSize;
            }
            sizeView.setText(String.format("%s/%s", StorageUtil2.formatSize(completedSize), StorageUtil2.formatSize(totalSize)));
            if (totalSize == 0 && item.getEpisodeDetailObj() != null) {
                totalSize = mediaMeta != null ? mediaMeta.getSize() : item.getEpisodeDetailObj().getOfflineSizeBytes();
            }
            // Percent uses integer division after scaling by 100, e.g. 30 MB of 120 MB gives 25; a
            // zero total gives 0 instead of dividing by zero.
            int percent = totalSize != 0 ? (int) (completedSize * 100 / totalSize) : 0;
            downloadProgress.setProgress(percent);

            // Status 1 shows the live speed, while 0 and 3 show fixed text. Any other non-2 status
            // leaves the icon and speed text as an earlier render set them.
            if (1 == item.getStatus()) {
                statusImage.setImageResource(2130838080);
                setSpeed(item.getSpeed());
            } else if (item.getStatus() == 0) {
                statusImage.setImageResource(2130838081);
                speedView.setText(2131427977);
            } else if (3 == item.getStatus()) {
                statusImage.setImageResource(2130838083);
                speedView.setText(2131427978);
            }

            // Tagging the icon with the entry lets a click handler on getActionView read which row
            // was tapped; the icon is hidden in edit mode.
            statusImage.setTag(item);
            statusImage.setVisibility(editMode ? GONE: VISIBLE);
        }

        // In edit mode the select image mirrors the entry's selected flag; outside it a fixed
        // drawable is shown.
        if (editMode) {
            selectImageView.setImageResource(item.isSelected()? com.live.puzzle.R.drawable.checkbox_checked: com.live.puzzle.R.drawable.checkbox_normal);
        } else {
            selectImageView.setImageResource(2130838082);
        }
    }

    public  View getActionView() {
        return statusImage;
    }

    /**
     * Updates only the speed text, without re-rendering the rest of the row.
     */
    public void setSpeed(float speed) {
        speedView.setText(formatSpeed(speed));
    }

    /**
     * The value is treated as bytes per second, and the thresholds are strict: above 1 MiB shows
     * one decimal in m/s, above 1 KiB shows truncated k/s, anything else shows b/s. E.g. 2,621,440
     * gives "2.5m/s", 3000 gives "2k/s" (2.93 truncated), and exactly 1024 gives "1024b/s".
     */
    private String formatSpeed(float speed) {
        String speedText;
        if (speed > 1024 * 1024) {
            speedText = String.format("%.1fm/s", speed * 1.0 / (1024 * 1024));
        } else if (speed > 1024) {
            speedText = String.format("%dk/s", (int) (speed * 1.0 / 1024));
        } else {
            speedText = String.format("%db/s", (int) speed);
        }
        return speedText;
    }

    /**
     * Download record extended with state that render reads: the selection flag for edit mode, the
     * current speed and the bytes downloaded so far.
     */
    public static class DownloadLectureEntry extends EpisodeDownloadBean {
        private boolean selected;
        private float speed;
        private long downloadedBytes;

        public DownloadLectureEntry() {
            super();
        }

        /**
         * Copies the six stored fields of an existing record; selected, speed and downloadedBytes
         * start at false, 0 and 0.
         */
        public DownloadLectureEntry(EpisodeDownloadBean bean) {
            super(bean.getEpisodeId(), bean.getCourseSet(), bean.getStatus(), bean.getDetail(), bean.getMeta(), bean.getCtime());
        }

        public float getSpeed() {
            return speed;
        }

        public void setSpeed(float speed) {
            this.speed = speed;
        }

        public long getDownloadedBytes() {
            return downloadedBytes;
        }

        public void setDownloadedBytes(long downloadedBytes) {
            this.downloadedBytes = downloadedBytes;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
