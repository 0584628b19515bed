/*
 * Sets each view field of a PostContentViewHolder from its root view by resource id, and clears
 * them on unbind. ButterKnife.bind finds this class by the holder's class name.
 */
package com.vallenix.android.moment.list;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.common.ui.container.FbFlowLayout;

import unnamed.R;
import butterknife.internal.Utils;

/**
 * Fills the holder's view fields by resource id. Each quoted field name is passed to Utils
 * along with its id.
 */
public class PostContentViewHolder_ViewBinding<T extends PostContentViewHolder> implements Unbinder {
    /**
     * Held until unbind; null means the bindings are already cleared.
     */
    protected T target;

    /**
     * Each required lookup fails with an exception that names the quoted field if the id is
     * missing or the view has the wrong type.
     */
    @UiThread
    public PostContentViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
        target.tags = Utils.findRequiredViewAsType(source, R.id.tags, "field 'tags'", FbFlowLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.images, "field 'recyclerView'", RecyclerView.class);
        target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
        target.likeCount = Utils.findRequiredViewAsType(source, R.id.like_count, "field 'likeCount'", TextView.class);
        target.forwardCount = Utils.findRequiredViewAsType(source, R.id.forward_count, "field 'forwardCount'", TextView.class);
        target.likeAnim = Utils.findRequiredViewAsType(source, R.id.like_anim, "field 'likeAnim'", ImageView.class);
        // Fields declared as plain View need no type check.
        target.videoGroup = Utils.findRequiredView(source, R.id.video_group, "field 'videoGroup'");
        target.videoCover = Utils.findRequiredViewAsType(source, R.id.video_cover, "field 'videoCover'", ImageView.class);
        target.forwardPost = Utils.findRequiredView(source, R.id.forward_post, "field 'forwardPost'");
        target.forwardPostContent = Utils.findRequiredViewAsType(source, R.id.forward_post_content, "field 'forwardPostContent'", ViewStub.class);
    }

    /**
     * Nulls every bound field. A second call throws because target is already null.
     */
    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.content = null;
        target.tags = null;
        target.recyclerView = null;
        target.commentCount = null;
        target.likeCount = null;
        target.forwardCount = null;
        target.likeAnim = null;
        target.videoGroup = null;
        target.videoCover = null;
        target.forwardPost = null;
        target.forwardPostContent = null;

        // Drops the holder reference so this binding no longer keeps it.
        this.target = null;
    }
}
