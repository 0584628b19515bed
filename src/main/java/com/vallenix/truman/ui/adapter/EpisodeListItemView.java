/*
 * Renders one episode row in a course list. Views are filled by Injector.inject after init
 * inflates the layout, so bind works only once init has run. bind sets avatar, title, time, score,
 * watch progress and visibility flags from an Episode, then calls bindCommentTab and
 * bindMaterialTab to wire the two bottom tabs. forwardScene 1 puts the row in a reduced mode:
 * score, download state and progress are hidden and the comment tab is disabled. Taps go to a
 * caller-supplied ActionListener, such as DefaultActionListener; a tap on material that is not yet
 * downloaded saves the episode in a local ORMLite table and starts the download.
 */
package com.vallenix.truman.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.business.ke.data.BaseEpisode;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeBean;
import com.vallenix.android.ui.RatingBar;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.live.puzzle.R;

import com.bumptech.glide.Glide;
import unnamed.AvatarUrlHelper;
import unnamed.DateTimeUtil;
import unnamed.LogCollector;
import unnamed.MaterialDownloadManager;
import unnamed.NoSdcardException;
import unnamed.PageNavigator;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

public class EpisodeListItemView extends FbLinearLayout {

    @ViewId(R.id.avatar)
    ImageView avatarImageView;
    @ViewId(R.id.title)
    TextView titleView;

    @ViewId(R.id.teacher_name)
    TextView teacherNameView;

    @ViewId(R.id.time)
    TextView timeView;
    @ViewId(R.id.score_group)
    ViewGroup scoreInfoGroup;
    @ViewId(R.id.score)
    TextView scoreTextView;

    @ViewId(R.id.score_bar)
    RatingBar scoreBar;

    @ViewId(R.id.mask)
    View maskView;

    @ViewId(R.id.comment_tab)
    View commentTab;
    @ViewId(R.id.comment_count)
    TextView commentNumView;
    @ViewId(R.id.comment_mask)
    View commentMaskView;

    @ViewId(R.id.material_tab)
    View materialTab;
    @ViewId(R.id.material_status_icon)
    ImageView materialStatusIcon;
    @ViewId(R.id.material_status)
    TextView materialStatusView;
    @ViewId(R.id.material_mask)
    View materialMaskView;

    /**
     * Hidden only together with showing maskView, in scene 1; it is reset to visible at the start
     * of each bind.
     */
    @ViewId(R.id.wait_transform_group)
    ViewGroup progressArea;
    /**
     * Visible only outside scene 1 and only when bind receives a downloadStatus of 2.
     */
    @ViewId(R.id.downloaded_status_view)
    View downloadedStatusView;
    @ViewId(R.id.watch_view)
    TextView watchProgressView;
    @ViewId(R.id.divider)
    View dividerView;
    /**
     * Shown only when the episode's teach channel is -1; see the end of bind.
     */
    @ViewId(R.id.xianxia)
    private ImageView tagXianXia;
    public EpisodeListItemView(Context context) {
        super(context);
    }

    public EpisodeListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EpisodeListItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);

        // attachToRoot true makes the layout's views children of this row. Injection has to follow
        // inflation, because Injector.inject looks up the @ViewId ids among those children.
        layoutInflater.inflate(R.layout.group_episode_list_item, this, true);
        Injector.inject(this, this);
    }

    /**
     * courseSet is passed on to the material download check and the listener. forwardScene 1
     * selects the reduced mode, downloadStatus 2 marks the row as downloaded, and listener may be
     * null, in which case comment and browse taps do nothing. Most views are set on every call, so
     * a reused row does not keep the last episode's state.
     */
    public void bind(String courseSet,
                     final Episode episode,
                     int forwardScene,
                     final int downloadStatus,
                     final boolean hideDivider,
                     final ActionListener listener) {
        // With no teacher, the avatar and teacher name are left as they were.
        if (episode.getTeacher() != null) {
            Glide.with(avatarImageView).load(AvatarUrlHelper.getAvatarUrl(episode.getTeacher().getAvatar())).into(avatarImageView);
            teacherNameView.setText(episode.getTeacher().getName());
        }
        titleView.setText(episode.getTitle());
        // Media type 0 shows the start-to-end date range. Types 1 and 2 show "时长" plus the
        // duration formatted as hours, minutes and seconds. Any other type clears the text.
        switch (episode.getMediaType()) {
            case 0:
                timeView.setText(DateTimeUtil.formatDateRangeDashed(episode.getStartTime(), episode.getEndTime()));
                break;
            case 1:
            case 2:
                timeView
                        .setText(String.format("时长%s",
                                DateTimeUtil.formatHoursMinutesSeconds((long) episode.getDuration())));
                break;
            default:
                timeView.setText("");
        }
        // A missing stat counts as 0. The bar receives half the average, so 8.6 sets the bar to
        // 4.3 and the text to "8.6分"; "%.1f" rounds, so 8.64 shows as "8.6".
        float avgScore = episode.getEpisodeStat() == null ? 0f : episode.getEpisodeStat().getAvgScore();
        scoreBar.setScore(avgScore / 2.0f);
        scoreTextView.setText(String.format("%.1f分", avgScore));
        BaseEpisode.EpisodeWatch episodeWatch = episode.getEpisodeWatch();
        // The progress is only logged here; the display logic below reads getEpisodeWatch again.
        if (episodeWatch == null) {
            LogCollector.getInstance().log("GetWatchProgress", null,
                    "episodeId:" + episode.getId() + " no progress");
        } else {
            LogCollector.getInstance().log("GetWatchProgress", null,
                    "episodeId:" + episode.getId() + " progress:" + episodeWatch.getWatchedPercent() +
                            " watchTimes:" + episodeWatch.getWatchedTimes());
        }
        // Reset to visible first, so a row last bound in scene 1 shows its progress again.
        watchProgressView.setVisibility(View.VISIBLE);
        // Scene 1 hides progress. With no watch record the row shows "未观看" (not watched) in blue;
        // the branches below cover fractions inside (0,1), at or below 0, and at or above 1.
        if (1 == forwardScene) {
            watchProgressView.setVisibility(View.GONE);
        } else if (episode.getEpisodeWatch() == null) {
            watchProgressView.setText("未观看");
            watchProgressView.setTextColor(getResources().getColor(R.color.blue_default));
        } else if (episode.getEpisodeWatch().getWatchedPercent() > 0 &&
                episode.getEpisodeWatch().getWatchedPercent() < 1) {
            // The fraction is truncated to a whole percent and raised to at least 1: 0.456 gives
            // 45, and 0.004 gives 0, which becomes 1, so the text is "观看至1%".
            int percent = (int) (episode.getEpisodeWatch().getWatchedPercent() * 100);
            if (percent < 1) {
                percent = 1;
            }
            watchProgressView.setText(String.format("观看至%s%%", percent));
            watchProgressView.setTextColor(getResources().getColor(R.color.text_gray_light));
        } else if (episode.getEpisodeWatch().getWatchedPercent() <= 0) {
            if (episode.getEpisodeWatch().getWatchedTimes() > 0) {
                watchProgressView.setText("已看完");
                watchProgressView.setTextColor(getResources().getColor(R.color.text_gray_light));
            } else {
                watchProgressView.setText("未观看");
                watchProgressView.setTextColor(getResources().getColor(R.color.blue_default));
            }
        } else {
            watchProgressView.setText("已看完");
            watchProgressView.setTextColor(getResources().getColor(R.color.text_gray_light));
        }
        // Start with the mask hidden and the progress shown, so a reused row never keeps either.
        // Only scene 1 with play status 0 shows the mask and hides the progress.
        maskView.setVisibility(View.GONE);
        progressArea.setVisibility(View.VISIBLE);
        // In scene 1 the score and the download indicator are hidden whatever downloadStatus is.
        if (1 == forwardScene) {
            downloadedStatusView.setVisibility(GONE);
            scoreInfoGroup.setVisibility(GONE);
            if (episode.getPlayStatus() == Episode.COMING) {
                maskView.setVisibility(View.VISIBLE);
                progressArea.setVisibility(GONE);
            }
        } else {
            scoreInfoGroup.setVisibility(VISIBLE);
            if (2 == downloadStatus) {
                downloadedStatusView.setVisibility(VISIBLE);
            } else {
                downloadedStatusView.setVisibility(GONE);
            }
        }

        // Both tabs are rebound on every call, so their click listeners capture this row's episode
        // and not a previous one.
        bindCommentTab(episode, forwardScene, listener);

        bindMaterialTab(courseSet, episode, forwardScene, listener);

        if (hideDivider) {
            dividerView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }

        if (episode.getTeachChannel() == -1) {
            tagXianXia.setVisibility(VISIBLE);
        } else {
            tagXianXia.setVisibility(GONE);
        }
    }

    /**
     * In scene 1 the tab is masked and disabled, and its listener is replaced by
     * UiUtils.EMPTY_CLICK_LISTENER, so a listener from an earlier bind can no longer fire.
     */
    private void bindCommentTab(final Episode episode, int forwardScene, final ActionListener listener) {
        if (1 == forwardScene) {
            commentNumView.setText(R.string.episode_list_item_no_comment);
            commentMaskView.setVisibility(VISIBLE);
            commentTab.setOnClickListener(UiUtils.EMPTY_CLICK_LISTENER);
            commentTab.setEnabled(false);
        } else {
            // Re-enable and unmask explicitly, since a reused row may last have been bound in
            // scene 1.
            commentTab.setEnabled(true);
            commentMaskView.setVisibility(GONE);
            int commentCount = 0;
            if (episode.getEpisodeStat() != null) {
                commentCount = episode.getEpisodeStat().getCount();
            }
            // A zero count and a missing stat both show the no-comment string; otherwise the raw
            // count is shown, for example "12".
            if (commentCount == 0) {
                commentNumView.setText(R.string.episode_list_item_no_comment);
            } else {
                commentNumView.setText(commentCount + "");
            }
            commentTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onCommentClick(episode);
                    }
                }
            });
        }
    }

    /**
     * An empty materialId masks and disables the tab and gives it a no-op listener. Otherwise the
     * downloaded state is read once here and captured by the listener, so a tap acts on the state
     * at bind time until the row is bound again.
     */
    private void bindMaterialTab(String courseSet, final Episode episode, int forwardScene, final ActionListener listener) {
        final String materialId = episode.getMaterialId();
        if (StringUtils2.isEmpty(materialId)) {
            materialMaskView.setVisibility(VISIBLE);
            materialTab.setEnabled(false);
            materialTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            materialStatusView.setText(R.string.episode_list_item_no_material);
            materialStatusIcon.setImageResource(R.drawable.material_browse);
        } else {
            // INVISIBLE keeps the mask's layout space, unlike the GONE used for the comment mask.
            materialMaskView.setVisibility(INVISIBLE);
            materialTab.setEnabled(true);
            final long episodeId = episode.getId();
            final boolean downloaded = MaterialDownloadManager.getInstance().isDownloaded(episodeId, materialId,
                    courseSet);
            if (downloaded) {
                materialStatusView.setText(R.string.episode_list_item_browse_material);
                materialStatusIcon.setImageResource(R.drawable.material_browse);
            } else {
                materialStatusView.setText(R.string.episode_list_item_download_material);
                materialStatusIcon.setImageResource(R.drawable.material_download);
            }
            materialTab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Browsing is left to the listener; nothing opens when the listener is null.
                    if (downloaded) {
                        // browse material
                        UmengStatistics.getInstance().onEvent(getContext(), "fb_episode_browse_handouts");
                        if (listener != null) {
                            listener.onMaterialClick(episodeId, materialId, courseSet);
                        }
                    } else {
                        // download material
                        UmengStatistics.getInstance().onEvent(getContext(), "fb_episode_download_handouts");
                        final String materialId = episode.getMaterialId();
                        final long episodeId = episode.getId();
                        // The episode and its course set are saved with createOrUpdate before the
                        // download starts. createOrUpdate inserts the record, or updates the one
                        // with the same id. A NoSdcardException shows a short toast instead.
                        try {
                            RuntimeExceptionDao<EpisodeBean, Integer> episodeDao = DbHelper
                                    .createDao(EpisodeBean.class);
                            EpisodeBean record = new EpisodeBean();
                            record.setEpisdoe(episode);
                            record.setCourseSet(courseSet);
                            episodeDao.createOrUpdate(record);
                            MaterialDownloadManager.getInstance().download(episodeId, materialId, courseSet);
                        } catch (NoSdcardException e) {
                            Toast.makeText(getContext(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }
    }

    /**
     * Listener that holds the activity used for navigation. onCommentClick uses the courseSet
     * field, while onMaterialClick uses its own courseSet argument.
     */
    public static class DefaultActionListener implements ActionListener {

        Activity activity;
        String courseSet;

        public DefaultActionListener(Activity activity, String courseSet) {
            this.activity = activity;
            this.courseSet = courseSet;
        }

        @Override
        public void onCommentClick(final BaseEpisode episode) {
            PageNavigator.openEpisodeComments(activity, courseSet, episode, true);
            UmengStatistics.getInstance().onEvent(activity, "fb_episode_browse_evaluate");
        }

        @Override
        public void onMaterialClick(final long episodeId, final String materialId, String courseSet) {
            UmengStatistics.getInstance().onEvent(activity, "fb_episode_browse_handouts_others");
            final String filePath;
            try {
                // The getInstance result is discarded, since getFilePath is called statically.
                // With no SD card a toast is shown and the method returns; an empty path opens
                // nothing.
                MaterialDownloadManager.getInstance();
                filePath = MaterialDownloadManager.getFilePath(episodeId, materialId, courseSet);
            } catch (NoSdcardException e) {
                Toast.makeText(activity, R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                return;
            }
            if (!StringUtils2.isEmpty(filePath)) {
                PageNavigator.openFile(activity, filePath);
            }
        }

    }

    /**
     * Callbacks for taps on a row. In this view, onMaterialClick is called only for material
     * already downloaded at bind time, and onCommentClick only outside scene 1.
     */
    public interface ActionListener {
        void onMaterialClick(long episodeId, String materialId, String courseSet);

        void onCommentClick(BaseEpisode episode);
    }

}
