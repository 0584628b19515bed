package com.vallenix.android.moment.homepage.follow;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.moment.homepage.post.UserInfoRet;

import java.util.Locale;

import unnamed.R;
import unnamed.ResultCallback;
import unnamed.FollowButtonStyler;
import unnamed.MomentViewHelper;
import unnamed.VipBadgeHelper;

public class FollowItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.avatar)
    ImageView avatar;
    @BindView(R.id.vip_icon)
    ImageView vipIcon;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.post_count)
    TextView postCount;
    @BindView(R.id.follow)
    TextView follow;

    public FollowItemViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_follow_item, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Avatar, VIP icon, name and the avatar click are set only when user info is present. The post
     * count is always bound, and the follow button whenever a relation was sent.
     */
    public void bind(FollowItem item,
                     ResultCallback<FollowItem, Boolean> followClick,
                     ResultCallback<FollowItem, Boolean> homeClick) {
        UserInfoRet infoRet = item.getUserInfoRet();
        if (infoRet != null) {
            avatar.setOnClickListener(v -> homeClick.call(item));
            MomentViewHelper.loadAvatar(infoRet, avatar);
            VipBadgeHelper.setVipIcon(vipIcon, infoRet.getUserRole());
            name.setText(infoRet.getDisplayName());
        }
        // postNum 12 shows "12 · 动态".
        postCount.setText(String.format(Locale.CHINA, "%d · 动态",
                item.getPostNum()));
        // Without a relation there is nothing to follow or unfollow, so the button is hidden.
        if (item.getUserRelationRet() == null) {
            follow.setVisibility(View.INVISIBLE);
            return;
        }
        FollowButtonStyler.bindFollow(follow, item.getUserRelationRet());
        // Restyles the button with the extra true flag before handing the item to followClick.
        follow.setOnClickListener(v -> {
            FollowButtonStyler.bindFollow(follow, item.getUserRelationRet(), true);
            followClick.call(item);
        });
    }
}
