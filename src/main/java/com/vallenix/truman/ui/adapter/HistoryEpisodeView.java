/*
 * Renders one watch-history entry with an optional section header. init inflates the layout and
 * ButterKnife fills the @BindView fields. bindLabel toggles the header, and bind fills teacher,
 * title, lecture name and course tag from a ContentEpisode and an optional LectureCourse. bind
 * then wires taps by the episode's play status and the content type. The course prefix becomes the
 * courseSet string passed to navigation and material calls, and is empty when there is no course.
 * Taps log an EventLogger id, then reach the current activity through AppSessionManager or
 * AppRuntime rather than this view's context.
 */
package com.vallenix.truman.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.business.ke.data.BaseEpisode;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeBean;
import com.vallenix.truman.activity.EpisodeListActivity;
import com.vallenix.truman.data.ContentEpisode;
import com.vallenix.truman.data.LectureCourse;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.live.puzzle.R;

import unnamed.AppRuntime;
import unnamed.AppSessionManager;
import unnamed.AvatarUrlHelper;
import unnamed.EventLogger;
import unnamed.InterviewTrainingNavigator;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.LogCollector;
import unnamed.MaterialDownloadManager;
import unnamed.NoSdcardException;
import unnamed.PageNavigator;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

public class HistoryEpisodeView extends FbLinearLayout {

    @BindView(R.id.label_bar)
    ViewGroup labelBar;
    @BindView(R.id.v_padding)
    View paddingView;
    @BindView(R.id.label)
    TextView labelView;
    @BindView(R.id.ll_episode_content)
    ViewGroup episodeContentContainer;
    @BindView(2131820792)
    ImageView avatarView;
    @BindView(R.id.tv_title)
    TextView episodeNameView;
    @BindView(2131821459)
    TextView teacherNameView;
    @BindView(R.id.ll_lecture_name)
    ViewGroup lectureNameBar;
    @BindView(R.id.tag_print_view)
    TextView tagView;
    @BindView(2131820918)
    TextView lectureNameView;
    @BindView(R.id.watch_view)
    TextView watchProgressView;
    @BindView(R.id.rl_bottom_material)
    ViewGroup materialContainer;
    @BindView(2131821481)
    ImageView materialIcon;
    @BindView(2131822301)
    TextView materialStatusView;


    public HistoryEpisodeView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater layoutInflater, AttributeSet attrs) {
        super.init(context, layoutInflater, attrs);

        // Inflate before ButterKnife.bind, because binding looks up these ids among this view's
        // children and fails when one is missing.
        layoutInflater.inflate(R.layout.group_history_episode, this, true);
        ButterKnife.bind(this);
    }

    /**
     * When the label is hidden only the bar changes; its text and padding keep their previous
     * state, and showPadding matters only when the label is shown.
     */
    public void bindLabel(boolean showLabel, String labelText, boolean showPadding) {
        if (!showLabel) {
            labelBar.setVisibility(GONE);
        } else {
            labelBar.setVisibility(VISIBLE);
            labelView.setText(labelText);
            paddingView.setVisibility(showPadding ? View.VISIBLE : GONE);
        }
    }

    /**
     * Expects episode.getEpisode() and its teacher to be non-null, since both are dereferenced
     * without checks. A null course leaves the tag text unchanged and gives an empty courseSet.
     */
    public void bind(final ContentEpisode episode, LectureCourse course) {
        // Loads the avatar with circle cropping and shows the default avatar until the image
        // arrives.
        GlideLoader.with(this)
                .load(AvatarUrlHelper.getAvatarUrl(episode.getEpisode().getTeacher().getAvatar()))
                .apply(new ImageOptions()
                        .placeholder(R.drawable.default_teacher_avatar)
                        .circleCrop())
                .into(avatarView);
        episodeNameView.setText(episode.getEpisode().getTitle());
        teacherNameView.setText(episode.getEpisode().getTeacher().getName());
        lectureNameView.setText(episode.getContentTitle());
        if (course != null) {
            tagView.setText(course.getShortName());
        }
        watchProgressView.setVisibility(VISIBLE);

        String courseSet = "";
        if (course != null) {
            courseSet = course.getPrefix();
        }

        // Material binding does not depend on play status, so it runs before the switch.
        bindMaterial(episode, courseSet);

        // Play status 1 hides progress and opens the live episode on tap. Status 2 shows "转码中" and
        // clears the tap. Status 3 logs and shows progress and opens the recorded episode. Any
        // other status hides progress and sets no listener here.
        switch (episode.getEpisode().getPlayStatus()) {
            case 1:
                watchProgressView.setVisibility(GONE);
                // Lambdas need an effectively final copy, because courseSet is reassigned above.
                final String finalCourseSet = courseSet;
                episodeContentContainer.setOnClickListener(
                        v -> {
                            EventLogger.logEventWithId(40010601L, new Object[0]);
                            openEpisode(episode, finalCourseSet);
                        });
                break;
            case 2:
                watchProgressView.setText("转码中");
                episodeContentContainer.setOnClickListener(null);
                break;
            case 3:
                BaseEpisode.EpisodeWatch episodeWatch = episode.getEpisode().getEpisodeWatch();
                if (episodeWatch == null) {
                    LogCollector.getInstance().log("GetWatchProgress", null,
                            "episodeId:" + episode.getEpisode().getId() + " no progress");
                } else {
                    LogCollector.getInstance().log("GetWatchProgress", null,
                            "episodeId:" + episode.getEpisode().getId() + " progress:" + episodeWatch.getWatchedPercent() +
                                    " watchTimes:" + episodeWatch.getWatchedTimes());
                }
                updateWatchProgress(episodeWatch);
                final String finalCourseSet1 = courseSet;
                episodeContentContainer.setOnClickListener(
                        v -> {
                            EventLogger.logEventWithId(40010601L, new Object[0]);
                            openEpisodeRecord(episode, finalCourseSet1);
                        });
                break;
            default:
                watchProgressView.setVisibility(GONE);
        }
        // Cleared first, so a reused row keeps no handler when no case below sets one.
        lectureNameBar.setOnClickListener(null);
        // Content type 0 opens the lecture's episode list. Content type 6 opens the live list for
        // LIVE episodes, and the replay list with a title for CONVERTING or REPLAY episodes. Any
        // other status leaves the bar without a tap.
        if (episode.getContentType() == 0) {
            final String finalCourseSet2 = courseSet;
            lectureNameBar.setOnClickListener(
                    v -> {
                        EventLogger.logEventWithId(40010602L, new Object[0]);
                        openContent(episode, finalCourseSet2);
                    });
        } else if (episode.getContentType() == 6) {
            int playStatus = episode.getEpisode().getPlayStatus();
            if (playStatus == Episode.LIVE) {
                final String finalCourseSet3 = courseSet;
                lectureNameBar.setOnClickListener(
                        v -> {
                            EventLogger.logEventWithId(40010602L, new Object[0]);
                            openLecture(episode, finalCourseSet3);
                        });
            } else if (playStatus == Episode.CONVERTING || playStatus == Episode.REPLAY) {
                final String finalCourseSet4 = courseSet;
                lectureNameBar.setOnClickListener(
                    v -> {
                        EventLogger.logEventWithId(40010602L, new Object[0]);
                        openLectureWithTitle(episode, finalCourseSet4);
                    });
            }
        }
    }

    /**
     * The container is made visible on every bind. An empty materialId shows the no-material text
     * on a gray background and removes the tap. Otherwise the downloaded state is read once and
     * captured, so a tap either browses or downloads based on the state at bind time.
     */
    private void bindMaterial(final ContentEpisode episode, final String courseSet) {
        final String materialId = episode.getEpisode().getMaterialId();
        final long episodeId = episode.getEpisode().getId();
        materialContainer.setVisibility(VISIBLE);
        if (StringUtils2.isEmpty(materialId)) {
            materialStatusView.setText(R.string.episode_list_item_no_material);
            materialContainer.setOnClickListener(null);
            // The icon is set from a raw resource id rather than an R constant.
            materialIcon.setImageResource(2130838287);

            materialContainer.setBackgroundResource(R.drawable.bg_handouts_none);
            materialStatusView.setTextColor(materialStatusView.getResources().getColor(R.color.gray_c));
        } else {
            materialContainer.setBackgroundResource(R.drawable.history_episode_handouts);
            materialStatusView.setTextColor(materialStatusView.getResources().getColor(R.color.text_gray));

            final boolean downloaded = MaterialDownloadManager.getInstance().isDownloaded(episodeId, materialId,
                    courseSet);
            if (downloaded) {
                materialStatusView.setText(R.string.episode_list_item_browse_material);
                materialIcon.setImageResource(R.drawable.material_browse);
            } else {
                materialStatusView.setText(R.string.episode_list_item_download_material);
                materialIcon.setImageResource(R.drawable.material_download);
            }
            materialContainer.setOnClickListener(v -> {
                if (downloaded) {
                    // browse material
                    EventLogger.logEventWithId(40010603L, new Object[0]);
                    UmengStatistics.getInstance().onEvent(getContext(), "fb_episode_browse_handouts");
                    // Browsing goes through openHandoutsOthers, which finds the activity through
                    // AppSessionManager.
                    openHandoutsOthers(episodeId, materialId, courseSet);
                } else {
                    // download material
                    EventLogger.logEventWithId(40010604L, new Object[0]);
                    UmengStatistics.getInstance().onEvent(getContext(), "fb_episode_download_handouts");
                    // As in EpisodeListItemView, the episode is saved with createOrUpdate before
                    // the download starts. A NoSdcardException shows a toast instead.
                    try {
                        RuntimeExceptionDao<EpisodeBean, Integer> episodeDao = DbHelper
                                .createDao(EpisodeBean.class);
                        EpisodeBean record = new EpisodeBean();
                        record.setEpisdoe(episode.getEpisode());
                        record.setCourseSet(courseSet);
                        episodeDao.createOrUpdate(record);
                        MaterialDownloadManager.getInstance().download(episodeId, materialId, courseSet);
                    } catch (NoSdcardException e) {
                        Toast.makeText(getContext(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Same steps as DefaultActionListener.onMaterialClick, except the activity is taken from
     * AppSessionManager. getInstance's result is unused, a missing SD card shows a toast and
     * returns, and an empty path opens nothing.
     */
    private void openHandoutsOthers(final long episodeId, final String materialId, final  String courseSet) {
        final FbActivity activity = AppSessionManager.getInstance().getActivity();
        UmengStatistics.getInstance().onEvent(activity, "fb_episode_browse_handouts_others");
        final String filePath;
        try {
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


    /**
     * Same thresholds as the row view, without colour changes: no record, or 0 with no views,
     * gives not watched; 0.456 gives "观看至45%"; 0.004 is raised to 1%; 1 or more, or 0 with views,
     * gives finished.
     */
    private void updateWatchProgress(BaseEpisode.EpisodeWatch episodeWatch) {
        if (null == episodeWatch) {
            watchProgressView.setText("未观看");
        } else if (episodeWatch.getWatchedPercent() > 0 && episodeWatch.getWatchedPercent() < 1) {
            int percent = (int) (episodeWatch.getWatchedPercent() * 100);
            if (percent < 1) {
                percent = 1;
            }
            watchProgressView.setText(String.format("观看至%s%%", percent));
        } else if (episodeWatch.getWatchedPercent() <= 0) {
            if (episodeWatch.getWatchedTimes() > 0) {
                watchProgressView.setText("已看完");
            } else {
                watchProgressView.setText("未观看");
            }
        } else {
            watchProgressView.setText("已看完");
        }
    }

    private void openLecture(final ContentEpisode episode, final  String courseSet) {
        final FbActivity activity = AppSessionManager.getInstance().getActivity();
        InterviewTrainingNavigator.openLiveList(activity, courseSet, episode.getContentId());
    }

    /**
     * Like openLecture, but opens the replay list and also passes the content title.
     */
    private void openLectureWithTitle(final ContentEpisode episode, final  String courseSet) {
        final FbActivity activity = AppSessionManager.getInstance().getActivity();
        InterviewTrainingNavigator.openReplayList(activity, courseSet, episode.getContentId(), episode.getContentTitle());
    }

    private void openContent(final ContentEpisode episode, final  String courseSet) {
        final FbActivity activity = AppSessionManager.getInstance().getActivity();
        PageNavigator.openLectureEpisodes(activity, courseSet, episode.getContentId());
    }

    /**
     * Teach channel -1 shows the unavailable dialog through AppRuntime's activity. Otherwise only
     * media type 0 opens the live episode, and any other type shows a toast and returns.
     */
    private void openEpisode(final ContentEpisode episode, final  String courseSet) {
        if (episode.getEpisode().getTeachChannel() == -1) {
            AppRuntime.getInstance()
                    .getActivity()
                    .getContextDelegate()
                    .showDialog(EpisodeListActivity.XianxiaLiveEpisodeUnavailableDialog.class);
        } else {
            if (episode.getEpisode().getMediaType() != 0) {
                UiUtils.showToast(R.string.praise_unavailable_hint);
                return;
            }
            final FbActivity activity = AppSessionManager.getInstance().getActivity();
            PageNavigator.openLiveEpisode(activity, courseSet, episode.getContentId(), episode.getEpisode().getId(), episode.getEpisode().getBizType());
        }
    }

    /**
     * Passes the whole Episode and the content type; the activity is not passed here.
     */
    private void openEpisodeRecord(final ContentEpisode episode, final  String courseSet) {
        PageNavigator.openEpisodeWithLecture(courseSet, episode.getContentId(), episode.getEpisode(), 
                episode.getContentType(), episode.getEpisode().getBizType());
    }
}
