/*
 * Row holder for a post in a list. It binds the header (avatar, VIP badge, name, time, actions
 * menu and follow button), then hands the body to a PostContentViewHolder built on the same
 * itemView. bindPost fills the header before calling contentHolder.bindPost. The follow button
 * depends on the relation attached to the post, such as by PostSyncUtils. reset hides the action,
 * counts and follow views.
 */
package com.vallenix.android.moment.list;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.homepage.follow.UserRelationRet;

import unnamed.R;
import unnamed.ResultCallback;
import unnamed.FollowButtonStyler;
import unnamed.IdSelectionStore;
import unnamed.MomentViewHelper;
import unnamed.PostActionHandlers;
import unnamed.TimeFormatter;
import unnamed.UserManager2;
import unnamed.VipBadgeHelper;

/**
 * 封装帖子Item ViewHolder
 */
public class PostViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.avatar)
    ImageView avatar;

    @BindView(R.id.vip_icon)
    ImageView vipIcon;

    @BindView(R.id.name)
    TextView name;

    @BindView(R.id.actions)
    View actions;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.counts_group)
    View countGroup;

    @BindView(R.id.follow)
    TextView follow;

    /**
     * Created after ButterKnife.bind and shares this holder's itemView.
     */
    private PostContentViewHolder contentHolder;

    public PostViewHolder(ViewGroup parent) {
        // Inflates moment_post_item without attaching, as RecyclerView requires.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_post_item, parent, false));
    }

    public PostViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        contentHolder = new PostContentViewHolder(itemView);
    }

    /**
     * post.getUserInfoRet() is used with no null check, so it must be set, as must
     * handlers.onHomeClick.
     */
    public void bindPost(Post post, PostActionHandlers handlers) {
        MomentViewHelper.loadPostAvatar(post, avatar);
        avatar.setOnClickListener(v -> handlers.onHomeClick.call(post.getUserInfoRet().getUserId()));

        VipBadgeHelper.setVipIcon(vipIcon, post.getUserInfoRet().getUserRole());
        name.setText(post.getUserInfoRet().getDisplayName());

        time.setText(TimeFormatter.formatSmart(post.getIssuedTime()));

        // The actions menu appears only when a report handler is provided.
        if (handlers.onReportClick != null) {
            actions.setVisibility(View.VISIBLE);
            actions.setOnClickListener(v -> handlers.onReportClick.call(post));
        } else {
            actions.setVisibility(View.GONE);
        }

        // The follow button's click handler is handlers.onLikeClick.
        bindFollowButton(post, follow, handlers.onLikeClick);
        contentHolder.bindPost(post, handlers);
    }

    /**
     * INVISIBLE keeps the button's space in the layout. The button is hidden when there is no
     * relation or when the relation's target is the current user; a target id of 0 never counts as
     * the current user.
     */
    private void bindFollowButton(Post post, TextView follow, ResultCallback<Post, Boolean> onLikeClick) {
        UserRelationRet userRelationRet = post.getUserRelationRet();
        if (userRelationRet == null) {
            follow.setVisibility(View.INVISIBLE);
            return;
        } else if (userRelationRet.getTargetId() != 0
                && userRelationRet.getTargetId() == UserManager2.getInstance().getUserId()) {
            follow.setVisibility(View.INVISIBLE);
            return;
        }

        FollowButtonStyler.bindFollow(follow, userRelationRet);

        // The click restyles the button with the extra true flag, then calls onLikeClick, which
        // must be set whenever a relation exists.
        follow.setOnClickListener(v -> {
            FollowButtonStyler.bindFollow(follow, userRelationRet, true);
            onLikeClick.call(post);
        });

        // Shown when the author is not followed, or when the author's id is active in
        // IdSelectionStore. Example: followed and not active hides it; followed and active shows
        // it.
        boolean isUserSelected = post.getUserInfoRet() != null && IdSelectionStore.isActive(post.getUserInfoRet().getUserId());
        if (!userRelationRet.isFollow() || isUserSelected) {
            follow.setVisibility(View.VISIBLE);
        } else {
            follow.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Resets only these three views to hidden; the content holder is not touched.
     */
    public void reset() {
        actions.setVisibility(View.GONE);
        countGroup.setVisibility(View.GONE);
        follow.setVisibility(View.INVISIBLE);
    }
}
