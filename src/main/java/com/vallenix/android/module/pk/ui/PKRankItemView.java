/*
 * Draws one row of a PK ranking. bindUser writes the rank number, nickname and win count, loads
 * the avatar through GlideLoader with a default placeholder, and overlays a badge for the top
 * three ranks taken from the static signResIds table. All three constructors end in the
 * three-argument one, which inflates the layout into this FrameLayout before binding views.
 */
package com.vallenix.android.module.pk.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.module.pk.data.PKUser;

import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.R;

public class PKRankItemView extends FrameLayout {
    /**
     * Maps ranks 1, 2 and 3 to their badge drawables; no other rank has an entry.
     */
    private static final SparseIntArray signResIds = new SparseIntArray();

    static {
        signResIds.put(1, R.drawable.pk_avatar_sign_no_1);
        signResIds.put(2, R.drawable.pk_avatar_sign_no_2);
        signResIds.put(3, R.drawable.pk_avatar_sign_no_3);
    }

    @BindView(R.id.avatar)
    ImageView avatarView;
    @BindView(R.id.avatar_sign)
    ImageView avatarSignView;
    @BindView(R.id.name)
    TextView nameView;
    @BindView(R.id.win_count)
    TextView winCountView;
    @BindView(R.id.rank)
    TextView rankView;

    public PKRankItemView(@NonNull Context context) {
        this(context, null);
    }

    public PKRankItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PKRankItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.pk_item_rank, this);
        ButterKnife.bind(this);
    }

    public void bindUser(PKUser user) {
        rankView.setText(String.valueOf(user.getRank()));
        GlideLoader.with(this).load(user.getHeadUrl()).apply(new ImageOptions().withDefaults().placeholder(R.drawable.pk_avatar_default)).into(avatarView);
        // The range check keeps the lookup within the three keys. SparseIntArray.get returns 0 for
        // a missing key, which is not a drawable id. A rank of 0 or 4 hides the badge.
        if (user.getRank() > 0 && user.getRank() <= 3) {
            avatarSignView.setVisibility(View.VISIBLE);
            avatarSignView.setImageResource(signResIds.get(user.getRank()));
        } else {
            avatarSignView.setVisibility(View.GONE);
        }
        nameView.setText(user.getNickName());
        winCountView.setText(String.valueOf(user.getWinCount()));
    }
}
