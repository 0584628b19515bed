/*
 * Renders the preview of a post inside a forward: a bold author-name header followed by the post's
 * text and tail link, plus its images. When the post is null it shows a removed-post placeholder
 * instead. Clicking the item calls the handlers' onDetailClick, and the images are bound by
 * PostContentViewHolder.bindImages.
 */
package com.vallenix.android.moment.forward;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.list.PostContentViewHolder;

import unnamed.R;
import unnamed.MomentViewHelper;
import unnamed.PostActionHandlers;
import unnamed.PostContentHelper;

public class ForwardViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.forward_content)
    TextView content;
    @BindView(R.id.forward_images)
    RecyclerView recyclerView;
    @BindView(R.id.forward_original_removed)
    View removedPost;

    public ForwardViewHolder(View itemView) {
        super(itemView);

        ButterKnife.bind(this, itemView);
    }

    public void bind(Post post, PostActionHandlers handlers) {
        // A null post hides text and images and shows the placeholder. It also clears the click
        // listener so a reused holder does not open an earlier post.
        if (post == null) {
            content.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            removedPost.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(null);
        } else {
            bindHeader(post);
            bindContent(post, handlers);
            removedPost.setVisibility(View.GONE);

            itemView.setOnClickListener(v -> handlers.onDetailClick.call(post));
        }
    }

    private void bindContent(Post post, PostActionHandlers handlers) {
        PostContentViewHolder.bindImages(recyclerView, post, handlers.onImagesClick);
    }

    private void bindHeader(Post post) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Only the name and the full-width colon get the black color and bold style, because both
        // spans end at the builder's length before the content is appended.
        builder.append(post.getUserInfoRet().getDisplayName()).append("：");
        builder.setSpan(new ForegroundColorSpan(Utils.getApp().getResources().getColor(R.color.fb_black)),
                0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        builder.append(PostContentHelper.buildContentList(post).toSpannable());

        MomentViewHelper.appendTailLink(post, builder, "转发");

        // Link clicks are enabled only when the tail has text; otherwise the movement method is
        // set to null.
        if (post.getTailInfo() == null || TextUtils.isEmpty(post.getTailInfo().getText())) {
            content.setMovementMethod(null);
        } else {
            content.setMovementMethod(LinkMovementMethod.getInstance());
        }

        content.setVisibility(View.VISIBLE);
        content.setText(builder);
    }
}
