/*
 * Binds the body of one post into a list row: the text with a top tag, highlight spans and an
 * optional tail link; tag chips; comment, like and forward counts with their click handlers; an
 * image grid; a video cover; and, for forward posts, a card for the original post. bindPost is the
 * entry point and calls setContentText, bindImages and bindForwardPost in that order. The static
 * bindImages and the nested PostImageAdapter work on any RecyclerView and post. Whether
 * handlers.onImagesClick is set chooses the source label ("圈子feed流" or "个人空间页") passed to the
 * tail-link code and to exposure reporting. Each bind replaces the row's listeners, chips and
 * adapter, so a recycled row shows only the latest post.
 */
package com.vallenix.android.moment.list;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.vallenix.android.common.ui.container.FbFlowLayout;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.create.Tag;
import com.vallenix.android.moment.forward.ForwardViewHolder;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import unnamed.R;
import unnamed.ImageItem;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.MomentViewHelper;
import unnamed.PostActionHandlers;
import unnamed.PostBiPredicate;
import unnamed.PostContentHelper;
import unnamed.PostStatistics;
import unnamed.ReportTracker;
import unnamed.RoundedCornersTransformation;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.Statistics2;

/**
 * 帖子内容ViewHolder
 */
public class PostContentViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields stay null until ButterKnife.bind in the constructor fills them through
     * PostContentViewHolder_ViewBinding.
     */
    @BindView(R.id.content)
    TextView content;

    @BindView(R.id.tags)
    FbFlowLayout tags;

    @BindView(R.id.images)
    RecyclerView recyclerView;

    @BindView(R.id.comment_count)
    TextView commentCount;

    @BindView(R.id.like_count)
    TextView likeCount;

    @BindView(R.id.forward_count)
    TextView forwardCount;

    @BindView(R.id.like_anim)
    ImageView likeAnim;

    @BindView(R.id.video_group)
    View videoGroup;

    @BindView(R.id.video_cover)
    ImageView videoCover;

    // 转发贴相关
    @BindView(R.id.forward_post)
    View forwardPost;

    /**
     * Inflated only on the first forward post bound to this row; after inflation the stub leaves
     * its parent, and getParent() returning null marks that.
     */
    @BindView(R.id.forward_post_content)
    ViewStub forwardPostContent;

    public PostContentViewHolder(@NonNull View itemView) {
        super(itemView);
        // PostViewHolder builds this holder on its own itemView, so both holders bind views from
        // the same root.
        ButterKnife.bind(this, itemView);
    }

    /**
     * handlers.onDetailClick is called with no null check by both the comment-count listener and
     * the row listener, so it must be set; the other handlers used here are optional.
     */
    public void bindPost(Post post, PostActionHandlers handlers) {
        setContentText(post, content, handlers.onImagesClick != null);

        // Clears chips left from the post this recycled row showed before.
        tags.removeAllViews();
        if (ObjectUtils.isEmpty(post.getPostTags())) {
            tags.setVisibility(View.GONE);
        } else {
            tags.setVisibility(View.VISIBLE);
            for (Tag tag : post.getPostTags()) {
                View tagView = createTagView(tag, tags);
                tags.addView(tagView);
            }
        }

        commentCount.setText(String.valueOf(post.getCommentNum()));
        // Tapping the comment count opens the detail, the same as tapping the row, and also sends
        // the event id.
        commentCount.setOnClickListener(v -> {
            handlers.onDetailClick.call(post);
            Statistics2.onEventWithId(30040108L, new Object[0]);
            PostStatistics.reportPostClick(post, 1);
        });

        likeCount.setText(String.valueOf(post.getLikeNum()));
        likeCount.setSelected(post.getLiked());
        // Optimistic like toggle: the selection and the ±1 count come from post.getLiked() as read
        // at click time, and this listener does not change the post. Example: liked false, likeNum
        // 10 shows 11, selected, and plays the animation. Unliking plays no animation.
        likeCount.setOnClickListener(v -> {
            if (!post.getLiked()) {
                MomentViewHelper.playLikeAnimation(likeAnim, likeCount);
            }
            likeCount.setSelected(!post.getLiked());
            likeCount.setText(String.valueOf(post.getLikeNum() + (post.getLiked() ? -1 : 1)));

            // The handler named onCommentClick is the one run for a like tap, and it is skipped
            // when absent.
            if (handlers.onCommentClick != null) {
                handlers.onCommentClick.call(post);
            }
            // The event id is chosen from post.getLiked() read after the handler above has run.
            Statistics2.onEventWithId(post.getLiked() ? 30040110L : 30040109L, new Object[0]);
        });
        bindImages(recyclerView, post, handlers.onImagesClick);

        // The cover shows only when a video exists and its cover URL is non-empty; otherwise the
        // whole group is hidden.
        if (post.getVideo() != null && !TextUtils.isEmpty(post.getVideo().getCoverURL())) {
            videoGroup.setVisibility(View.VISIBLE);
            GlideLoader.with(videoCover).load(post.getVideo().getCoverURL()).into(videoCover);
        } else {
            videoGroup.setVisibility(View.GONE);
        }

        itemView.setOnClickListener(v -> {
            handlers.onDetailClick.call(post);
            PostStatistics.reportPostClick(post, 1);
        });

        // Passes taps on the body text to the row listener, so tapping the text opens the detail
        // too.
        content.setOnClickListener(v -> {
            itemView.callOnClick();
        });

        if (post.getTailInfo() != null) {
            // Reports an exposure on every bind of a post that has tail info.
            ReportTracker.reportExposure(post.getTailInfo().getUrl(), handlers.onImagesClick != null ? "圈子feed流" : "个人空间页");
        }

        bindForwardPost(post, handlers);
    }

    /**
     * Sets the forward count and its optional click handler, then shows or hides the card for the
     * original post.
     */
    private void bindForwardPost(Post post, PostActionHandlers handlers) {
        forwardCount.setText(String.valueOf(post.getForwardNum()));
        forwardCount.setOnClickListener(v -> {
            if (handlers.onForwardClick != null) {
                handlers.onForwardClick.call(post);
            }
        });

        // Only post type 2 shows the original-post card; every other type hides it.
        if (post.getPostType() != 2) {
            forwardPost.setVisibility(View.GONE);
        } else {
            forwardPost.setVisibility(View.VISIBLE);
            if (forwardPostContent.getParent() != null) {
                // ViewStub 尚未 inflate 时才 inflate
                forwardPostContent.inflate();
            }
            // A new ForwardViewHolder is made over forwardPost on every bind and fills it from the
            // post's original post.
            ForwardViewHolder forwardViewHolder = new ForwardViewHolder(forwardPost);
            forwardViewHolder.bind(post.getOriginPost(), handlers);
        }
    }

    /**
     * Appends the top tag, then the body with its highlights, then the optional tail link. This
     * order matters because the highlight offsets are counted from where the body starts.
     */
    private void setContentText(Post post, TextView textView, boolean fromCircleFeed) {
        SpannableStringBuilder builder = new SpannableStringBuilder();

        MomentViewHelper.appendTopTag(post, builder);

        Spannable text = PostContentHelper.buildContentList(post).toSpannable();
        if (!TextUtils.isEmpty(text)) {
            // Passes builder.length() after the top tag as the start, so offsets counted within
            // the body land correctly. Example: a 4-char tag and highlight {2,3} color chars 6 to
            // 9.
            appendHighlights(post, textView, builder, builder.length(), text);
        }

        // Needed so clickable spans in the text, such as the tail link, react to taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        if (post.getTailInfo() != null && ObjectUtils.isNotEmpty(post.getTailInfo().getText())) {
            // 展示尾链，最大行数失效
            textView.setMaxLines(Integer.MAX_VALUE);
            MomentViewHelper.appendTailLink(post, builder, fromCircleFeed ? "圈子feed流" : "个人空间页");
        } else {
            // Without a tail link the body is capped at 8 lines.
            textView.setMaxLines(8);
        }

        textView.setText(builder);
    }

    /**
     * Always appends the text. Each highlight is {offset, length}, relative to start, and becomes
     * a foreground-color span.
     */
    private void appendHighlights(Post post, TextView textView, SpannableStringBuilder builder, int start, CharSequence text) {
        builder.append(text);
        if (!ObjectUtils.isNotEmpty(post.getHighlights())) {
            return;
        }

        int highlightColor = textView.getResources().getColor(R.color.yellow_default);
        for (int[] highlight : post.getHighlights()) {
            // Entries that are empty or hold fewer than two values are skipped.
            if (ObjectUtils.isEmpty(highlight) || highlight.length < 2) {
                continue;
            }

            int from = highlight[0] + start;
            int to = highlight[0] + start + highlight[1];
            // Ranges that go past the end of the text are skipped instead of being passed to
            // setSpan.
            if (from < builder.length() && to <= builder.length()) {
                builder.setSpan(new ForegroundColorSpan(highlightColor), from, to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Inflates without attaching, because the caller adds the view. Selected state is set so the
     * chip uses its selected look.
     */
    private View createTagView(Tag tag, ViewGroup parent) {
        final LayoutInflater layoutInflater = LayoutInflater.from(itemView.getContext());
        View tagView = layoutInflater.inflate(R.layout.moment_small_tag, parent, false);
        final TextView textView = tagView.findViewById(R.id.text);
        textView.setText(tag.getName());
        tagView.setSelected(true);
        return tagView;
    }

    /**
     * Grid shape by image count: 1 image gives 1 column at 166dp, 4 gives a 2×2 grid at 80dp, and
     * any other count gives 3 columns at 80dp. Example: 5 images make rows of 3 and 2. The
     * interceptor can stop the image viewer from opening.
     */
    public static void bindImages(RecyclerView recyclerView, Post post, PostBiPredicate<Post, Integer, Boolean> interceptor) {
        if (ObjectUtils.isEmpty(post.getImgUrls())) {
            // Even with no images the adapter is replaced, so a recycled grid drops the previous
            // post's images before it is hidden.
            recyclerView.setAdapter(new PostImageAdapter(post, 0, interceptor));
            recyclerView.setVisibility(View.GONE);
            return;
        }
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);

        int spanCount;
        if (post.getImgUrls().size() == 1) {
            spanCount = 1;
        } else if (post.getImgUrls().size() == 4) {
            spanCount = 2;
        } else {
            spanCount = 3;
        }
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new PostImageAdapter(post, post.getImgUrls().size() == 1 ? SizeUtils.dp2px(166) : SizeUtils.dp2px(80), interceptor));
    }

    /**
     * Shows a post's image URLs as square cells of imageSize pixels and opens the image viewer on
     * tap.
     */
    public static class PostImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<String> imageUrls;
        private final int imageSize;
        private final Post post;
        private final PostBiPredicate<Post, Integer, Boolean> interceptor;

        private PostImageAdapter(Post post, int imageSize, PostBiPredicate<Post, Integer, Boolean> interceptor) {
            this.post = post;
            // Keeps the post's own list reference; the count and the click list are read from it
            // later.
            this.imageUrls = post.getImgUrls();
            this.imageSize = imageSize;
            this.interceptor = interceptor;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            final LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
            // Anonymous subclass, because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(layoutInflater.inflate(R.layout.moment_image_item, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Loads a 360×360 resized URL, center-cropped with 5dp rounded corners, with the same
            // placeholder for loading and for errors.
            ImageView view = holder.itemView.findViewById(R.id.image);
            GlideLoader.with(view)
                    .load(buildResizeUrl(imageUrls.get(position), 360, 360))
                    .apply(new ImageOptions()
                            .placeholder(R.drawable.moment_place_holder)
                            .error(R.drawable.moment_place_holder)
                            .transform(new CenterCrop(), new RoundedCornersTransformation(SizeUtils.dp2px(5)))
                    )
                    .into(view);
            // Changes the inflated layout params in place to make a square cell of imageSize.
            view.getLayoutParams().height = imageSize;
            view.getLayoutParams().width = imageSize;

            // At click time, builds one ImageItem per URL and passes the whole list with the
            // tapped position.
            holder.itemView.setOnClickListener(v -> {
                List<ImageItem> items = new LinkedList<>();
                for (String path : imageUrls) {
                    ImageItem item = new ImageItem();
                    item.setPath(path);
                    items.add(item);
                }

                // The viewer opens and stats are sent only when the interceptor does not claim the
                // tap.
                if (!shouldIntercept(position))  {
                    openViewer(position, v, items);
                    Statistics2.onEventWithId(30040111L, new Object[0]);
                    PostStatistics.reportPostClick(post, 2);
                }
            });
        }

        /**
         * Routes to the image viewer with the start index, the image list and the "save" action.
         */
        private void openViewer(int position, View v, List<ImageItem> items) {
            RouteRequest request = new RouteRequest.Builder().setUrl("/moment/images/view")
                    .putParam("initIndex", position)
                    .putParam("images", items)
                    .putParam("action", "save")
                    .build();
            Router.getInstance().open(v.getContext(), request);
        }

        /**
         * Returns true only when an interceptor exists and returns true; an exception from it
         * counts as false, so the viewer still opens.
         */
        private boolean shouldIntercept(int position) {
            try {
                if (interceptor != null && interceptor.apply(post, position)) {
                    return true;
                }
            } catch (Exception e) {
                // ignore
            }
            return false;
        }

        /**
         * Puts the size parameters first in the query. Example: "a.jpg" gives
         * "a.jpg?width=360&height=360", and "a.jpg?x=1" gives "a.jpg?width=360&height=360&x=1".
         * Null or empty input is returned unchanged.
         */
        private String buildResizeUrl(String source, int width, int height) {
            if (!TextUtils.isEmpty(source)) {
                String[] split = source.split("\\?");
                if (split.length < 2) {
                    source = String.format(Locale.CHINA, "%s?width=%d&height=%d", split[0], width, height);
                } else {
                    source = String.format(Locale.CHINA, "%s?width=%d&height=%d&%s", split[0], width, height, split[1]);
                }
            }
            return source;
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 cells.
            return ObjectUtils.isEmpty(imageUrls) ? 0 : imageUrls.size();
        }
    }
}
