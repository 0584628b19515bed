/*
 * Renders one member episode row: title, star score, watch progress, teacher, a handout button and
 * a comment count. bindEpisode reads the nested Episode, sets each section from it, then calls
 * bindMaterial and bindComment, which install the click listeners. The handout button either opens
 * the downloaded file or saves the episode locally and starts a download, gated by an optional
 * AccessChecker. Views reach the fields through ButterKnife, so init must run before any bind.
 */
package com.vallenix.android.uni.feature.member.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeBean;
import com.vallenix.android.ui.RatingBar;
import com.vallenix.android.uni.feature.member.data.MemberEpisode;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.live.puzzle.R;

import unnamed.AppSessionManager;
import unnamed.MaterialDownloadManager;
import unnamed.NoSdcardException;
import unnamed.PageNavigator;
import unnamed.AvatarUrlHelper;
import unnamed.StringUtils2;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.UmengStatistics;

public class MemberEpisodeItemView extends FbLinearLayout {
    @BindView(R.id.comment_count)
    TextView commentView;
    @BindView(R.id.episode_name)
    TextView episodeNameView;
    @BindView(R.id.episode_score_bar)
    RatingBar episodeScoreBar;
    @BindView(R.id.episode_score)
    TextView episodeScoreView;
    @BindView(R.id.material_layout)
    ViewGroup materialContainer;
    @BindView(R.id.material_desc)
    TextView materialDescView;
    @BindView(R.id.material_icon)
    ImageView materialIconView;
    @BindView(R.id.member_tag_flow)
    MemberTagFlowLayout memberTagView;
    @BindView(R.id.play_btn)
    ImageView playBtn;
    @BindView(R.id.score_info_group)
    ViewGroup scoreInfoGroup;
    @BindView(R.id.teacher_avatar)
    ImageView teacherAvatarView;
    @BindView(R.id.teacher_container)
    ViewGroup teacherContainer;
    @BindView(R.id.teacher_name)
    TextView teacherNameView;
    @BindView(R.id.watch_progress)
    TextView watchProgressView;

    public MemberEpisodeItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MemberEpisodeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberEpisodeItemView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The layout must be inflated into this view before ButterKnife.bind runs, since binding
        // looks up each required child by id and throws if one is missing.
        inflater.inflate(2130969419, this, true);
        ButterKnife.bind(this);
    }

    /**
     * Supplied by the caller of bindEpisode and consulted only when the handout area is clicked,
     * not when the row is bound; null or true lets the click act.
     */
    public interface AccessChecker {
        boolean isAllowed();
    }

    /**
     * Returns without touching any view when the entry or its nested Episode is null, so the row
     * keeps whatever it showed before.
     */
    public void bindEpisode(MemberEpisode memberEpisode, String keCourseSet, AccessChecker memberChecker) {
        if (memberEpisode == null || memberEpisode.getEpisodeDetail() == null) {
            return;
        }
        Episode episode = memberEpisode.getEpisodeDetail();
        memberTagView.setItems(memberEpisode.getValidMemberInfos());
        episodeNameView.setText(episode.getTitle());

        // The bar gets half the average and the label the raw value, so 8.6 gives 4.3 on the bar
        // and "8.6分"; a missing stat counts as 0.
        float avgScore = episode.getEpisodeStat() == null ? 0f : episode.getEpisodeStat().getAvgScore();
        episodeScoreBar.setScore(avgScore / 2);
        episodeScoreView.setText(String.format("%.1f分", avgScore));

        // Upcoming and live episodes hide progress here, but the status block further down makes
        // it visible again for LIVE, so that later block decides final visibility.
        if (episode.getPlayStatus() == Episode.COMING || episode.getPlayStatus() == Episode.LIVE) {
            watchProgressView.setVisibility(GONE);
        } else {
            // No watch record at all shows "未观看" (not watched) in the highlight colour.
            if (episode.getEpisodeWatch() == null) {
                watchProgressView.setText("未观看");
                watchProgressView.setTextColor(getResources().getColor(R.color.blue_default));
            } else if (episode.getEpisodeWatch().getWatchedPercent() > 0 && episode.getEpisodeWatch().getWatchedPercent() < 1) {
                int progress = (int) (episode.getEpisodeWatch().getWatchedPercent() * 100);
                // 小于1%显示为1%
                if (progress < 1) progress = 1;
                watchProgressView.setText(String.format("观看至%s%%", progress));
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
        }

        // With no teacher the block is hidden; otherwise it is made visible again explicitly,
        // since a reused row may have hidden it.
        if (episode.getTeacher() == null) {
            teacherContainer.setVisibility(GONE);
        } else {
            teacherContainer.setVisibility(VISIBLE);
            // The avatar is cropped to a circle, and one drawable serves as both placeholder and
            // error image.
            GlideLoader.with(this).load(AvatarUrlHelper.getAvatarUrl(episode.getTeacher().getAvatar())).apply(new ImageOptions().circleCrop().placeholder(2130838887).error(2130838887)).into(teacherAvatarView);
            teacherNameView.setText(episode.getTeacher().getName());
        }

        // Final visibility by status: COMING hides score, play button and progress; LIVE hides
        // only the score; every other status shows all three.
        if (episode.getPlayStatus() == Episode.COMING) {
            scoreInfoGroup.setVisibility(GONE);
            playBtn.setVisibility(GONE);
            watchProgressView.setVisibility(GONE);
        } else if (episode.getPlayStatus() == Episode.LIVE) {
            scoreInfoGroup.setVisibility(GONE);
            playBtn.setVisibility(VISIBLE);
            watchProgressView.setVisibility(VISIBLE);
        } else {
            scoreInfoGroup.setVisibility(VISIBLE);
            playBtn.setVisibility(VISIBLE);
            watchProgressView.setVisibility(VISIBLE);
        }


        // Both listeners are replaced on every bind, so a reused row acts on the current episode
        // and course set.
        bindMaterial(keCourseSet, episode, memberChecker);
        bindComment(keCourseSet, episode);
    }

    /**
     * A click opens the comments page for this episode, passing its biz type; the label falls back
     * to a string resource when there is no stat or the count is 0 or less.
     */
    private void bindComment(String keCourseSet, Episode episode) {
        commentView.setOnClickListener(v -> PageNavigator.openEpisodeCommentsWithType(getContext(), keCourseSet, episode, true, episode.getBizType()));
        if (episode.getEpisodeStat() == null || episode.getEpisodeStat().getCount() <= 0) {
            commentView.setText(2131428035);
        } else {
            commentView.setText(String.valueOf(episode.getEpisodeStat().getCount()));
        }
    }

    /**
     * Hidden when the episode has no material id. Otherwise the downloaded state is read once here
     * and picks the label and icon; the click listener acts on that same captured value until the
     * row is bound again.
     */
    private void bindMaterial(final String keCourseSet, final Episode episode, final AccessChecker checker) {
        final String materialId = episode.getMaterialId();
        if (StringUtils2.isEmpty(materialId)) {
            materialContainer.setVisibility(GONE);
        } else {
            materialContainer.setVisibility(VISIBLE);
            materialContainer.setEnabled(true);
            final long episodeId = episode.getId();
            final boolean isDownload = MaterialDownloadManager.getInstance().isDownloaded(episodeId, materialId, keCourseSet);
            if (isDownload) {
                materialDescView.setText(2131428028);
                materialIconView.setImageResource(2130838905);
            } else {
                materialDescView.setText(2131428026);
                materialIconView.setImageResource(2130838902);
            }
            materialContainer.setOnClickListener(v -> {
                // A null checker counts as allowed; a checker returning false makes the click do
                // nothing.
                if (checker == null || checker.isAllowed()) {
                    if (isDownload) {
                        // Both analytics events fire before the path lookup, so they are logged
                        // even if the lookup then fails.
                        UmengStatistics.getInstance().onEvent(getContext(), "fb_episode_browse_handouts");
                        UmengStatistics.getInstance().onEvent(getContext(), "fb_episode_browse_handouts_others");
                        String localUrl;
                        // Resolving the local path can throw NoSdcardException, which shows a
                        // toast and opens nothing.
                        try {
                            localUrl = MaterialDownloadManager.getInstance().getFilePath(episodeId, materialId, keCourseSet);
                        } catch (NoSdcardException e) {
                            ToastUtils.showShort(getResources().getString(R.string.no_sdcard));
                            return;
                        }
                        // An empty path is ignored; the file opens through the current activity
                        // from AppSessionManager rather than this view's context.
                        if (!StringUtils2.isEmpty(localUrl)) {
                            PageNavigator.openFile(AppSessionManager.getInstance().getActivity(), localUrl);
                        }
                    } else {
                        UmengStatistics.getInstance().onEvent(getContext(), "fb_episode_download_handouts");
                        String downloadMaterialId = episode.getMaterialId();
                        long downloadEpisodeId = episode.getId();
                        try {
                            // 保存数据库
                            RuntimeExceptionDao dao = DbHelper.createDao(EpisodeBean.class);
                            EpisodeBean episodeBean = new EpisodeBean();
                            episodeBean.setEpisdoe(episode);
                            episodeBean.setCourseSet(keCourseSet);
                            dao.createOrUpdate(episodeBean);
                            // 启动下载
                            MaterialDownloadManager.getInstance().download(downloadEpisodeId, downloadMaterialId, keCourseSet);
                        } catch (NoSdcardException e) {
                            ToastUtils.showShort(getResources().getString(R.string.no_sdcard));
                        }
                    }
                }
            });

        }
    }
}
