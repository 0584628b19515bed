/*
 * Renders one favorited episode with a selectable checkbox. bind fills the title, teacher name,
 * avatar and date range, shows the checkbox only for status 0, and tags the view with its entry.
 * The checkbox change listener, the row click and setChecked write the checked flag to the bound
 * EpisodeFavoriteEntry. They also report this view to the FavoriteItemStatusListener when it is
 * set.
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
import com.joooonho.SelectableRoundedImageView;
import com.live.puzzle.R;

import unnamed.AvatarUrlHelper;
import unnamed.DateTimeUtil;
import com.bumptech.glide.Glide;
import unnamed.UmengStatistics;

public class EpisodeFavoriteItemView extends FbLinearLayout {

    @ViewId(R.id.episode_title) private TextView titleView;
    @ViewId(R.id.episode_teacher) private TextView teacherNameView;
    @ViewId(R.id.episode_time) private TextView timeView;
    @ViewId(R.id.checkbox) private CheckBox checkBox;
    @ViewId(R.id.avatar_image_view) private SelectableRoundedImageView avatarImageView;

    /**
     * Optional receiver of check changes; when null, changes reach only the entry.
     */
    private FavoriteItemStatusListener statusListener;

    private EpisodeFavoriteEntry item;

    public EpisodeFavoriteItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attributeSet) {
        super.init(context, inflater, attributeSet);
        inflater.inflate(2130968743, this, true);
        Injector.inject(this, this);
        // A direct checkbox tap only records a statistics event; the change listener below updates
        // the entry.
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
                item.setChecked(isChecked);
            notifyStatusChanged();
            }
        });
    }

    public void bind(EpisodeFavoriteEntry episodeFavoriteEntry) {
        // Assigned before checkBox.setChecked below, since that call can fire the change listener
        // that writes to this entry.
        this.item = episodeFavoriteEntry;
        Episode episode = episodeFavoriteEntry.getEpisode();

        titleView.setText(episode.getTitle());
        String teacherName = "";
        // The avatar loads through Glide only when a teacher is present; without one the name is
        // blank and the avatar is left as it was.
        if (episode.getTeacher() != null) {
            Glide.with(avatarImageView).load(AvatarUrlHelper.getAvatarUrl(episode.getTeacher().getAvatar())).into(avatarImageView);
            teacherName = episode.getTeacher().getName();
        }
        teacherNameView.setText(teacherName);
        // Shows the start-to-end date range whatever the media type.
        timeView.setText(DateTimeUtil.formatDateRangeDashed(episode.getStartTime(), episode.getEndTime()));
        // Each bind sets the row click listener, which toggles only while the checkbox is visible.
        setOnClickListener(itemClickListener);

        // Status 0 shows the checkbox restored from the entry; other statuses hide it and clear
        // the check without asking for notification.
        if (episodeFavoriteEntry.getStatus() == 0) {
            checkBox.setVisibility(View.VISIBLE);
            checkBox.setChecked(episodeFavoriteEntry.isChecked());
        } else {
            checkBox.setVisibility(INVISIBLE);
            setChecked(false, false);
        }

        setTag(episodeFavoriteEntry);
    }

    /**
     * A row tap records a statistics event and, when the checkbox is visible, flips the check and
     * notifies.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            UmengStatistics.getInstance().onEvent(getContext(), "episode_list_download_item_click");
            if (checkBox.getVisibility() == View.VISIBLE) {
                setChecked(!isChecked(), true);
            }
        }
    };

    public void setStatusListener(FavoriteItemStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setChecked(boolean checked) {
        setChecked(checked, true);
    }

    /**
     * Sets the checkbox first, then the entry, then sends the optional notification.
     */
    public void setChecked(boolean checked, boolean needNotify) {
        checkBox.setChecked(checked);
        item.setChecked(checked);
        if (needNotify) {
            notifyStatusChanged();
        }
    }

    /**
     * Returns the checkbox state, which setChecked keeps equal to the entry flag.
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
     * Per-row state around a favorited Episode: status 0 allows selection, and checked holds the
     * current selection.
     */
    public static class EpisodeFavoriteEntry {
        private Episode episode;
        private int status = 0;
        private boolean checked = false;

        public EpisodeFavoriteEntry(Episode episode) {
            this.episode = episode;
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

    public interface FavoriteItemStatusListener {
        public void onItemChanged(EpisodeFavoriteItemView itemView);
    }
}
