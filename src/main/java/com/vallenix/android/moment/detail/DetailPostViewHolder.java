/*
 * RecyclerView holder for the full post card at the top of the detail list. It reuses
 * PostViewHolder for the shared post layout and adds forward and like counters, full-length
 * content text and a lazily inflated video player. Clicks are routed to the PostActionHandlers
 * given to bindPost. The like counter updates its own text and selection right away, before any
 * handler result. pauseVideo lets the host leave full-screen playback.
 */
package com.vallenix.android.moment.detail;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.list.PostViewHolder;
import com.vallenix.android.videoplayer.FbVideoPlayerView;

import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.MomentViewHelper;
import unnamed.PostActionHandlers;
import unnamed.R;

public class DetailPostViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.post_like_count)
    TextView likeCount;
    @BindView(R.id.post_forward_count)
    TextView forwardCount;
    @BindView(R.id.post_like_anim)
    ImageView likeAnim;
    @BindView(R.id.content)
    TextView content;

    private PostViewHolder postViewHolder;
    private FbVideoPlayerView videoPlayer;

    public DetailPostViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_detail_post_item, parent, false));
        ButterKnife.bind(this, itemView);
        this.postViewHolder = new PostViewHolder(itemView);
        // Reset once at construction, before any bindPost.
        postViewHolder.reset();
    }

    public void bindPost(Post post, PostActionHandlers handlers) {
        postViewHolder.bindPost(post, handlers);
        forwardCount.setText(String.valueOf(post.getForwardNum()));
        forwardCount.setOnClickListener((view) -> {
            Boolean success = handlers.onForwardClick.call(post);
        });

        likeCount.setText(String.valueOf(post.getLikeNum()));
        likeCount.setSelected(post.getLiked());
        likeCount.setOnClickListener((view) -> {
            // Uses the liked flag from before the tap, so the animation plays only when going from
            // unliked to liked.
            if (!post.getLiked()) {
                MomentViewHelper.playLikeAnimation(likeAnim, this.likeCount);
            }
            // Only the views change here, not the post: 10 likes and not liked shows 11 and
            // selected, while liked shows 9 and unselected.
            this.likeCount.setSelected(!post.getLiked());
            likeCount.setText(String.valueOf(post.getLikeNum() + (post.getLiked() ? -1 : 1)));

            // The like tap is delivered through the onCommentClick handler and is skipped when
            // that handler is null.
            if (handlers.onCommentClick != null) {
                handlers.onCommentClick.call(post);
            }
        });

        // Clears any item click, so tapping the card itself does nothing.
        itemView.setOnClickListener(null);

        initVideoPlayer(post);
        // The detail view shows the content with no line limit.
        content.setMaxLines(Integer.MAX_VALUE);
    }

    private void initVideoPlayer(Post post) {
        // The player is created at most once per holder, and only for posts with a video.
        if (videoPlayer == null && post.getVideo() != null) {
            ViewStub stub = (ViewStub) itemView.findViewById(R.id.video_container);
            // A ViewStub has no parent after it inflates, so this check prevents a second inflate.
            if (stub.getParent() != null) {
                videoPlayer = ((ViewGroup) stub.inflate()).findViewById(R.id.video);
                FbVideoPlayerView.VideoSource videoSource =
                        new FbVideoPlayerView.VideoSource(null, post.getVideo().getSourceURL());
                // The player gets the source URL with no further options; the cover image is
                // loaded separately below, using the same placeholder while loading and on error.
                videoPlayer.setVideo(videoSource, null);

                GlideLoader.with(videoPlayer)
                        .load(post.getVideo().getCoverURL())
                        .apply(new ImageOptions()
                                .placeholder(R.drawable.moment_place_holder)
                                .error(R.drawable.moment_place_holder))
                        .into(videoPlayer.getCoverView());
            }
        }
    }

    public void setCommentsVisible(boolean visible) {
        // Shows either the "no comment" view or the comment title, never both.
        itemView.findViewById(R.id.no_comment).setVisibility(visible ? View.GONE : View.VISIBLE);
        itemView.findViewById(R.id.comment_title).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true only when it left full screen, so the caller can consume a back press;
     * otherwise nothing happens and it returns false.
     */
    public boolean pauseVideo(){
        if (videoPlayer != null && videoPlayer.isFullScreen()){
            videoPlayer.exitFullScreen();
            return true;
        }
        return false;
    }
}
