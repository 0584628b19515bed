/*
 * Binds ranking entries to the item_rank row. Each row shows a rank number, the user's nickname, a
 * formatted prize and a circle-cropped avatar. The constructor seeds the adapter with `type` blank
 * Rank objects from getSampleData.
 */
package com.live.puzzle.adapter;

import android.widget.ImageView;

import com.live.puzzle.R;
import com.live.puzzle.model.Rank;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItemAdapter;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.ItemViewHolder;

public class RankAdapter extends BaseItemAdapter<Rank, ItemViewHolder> {

    public RankAdapter(int type) {
        super(R.layout.item_rank, getSampleData(type));
    }

    @Override
    protected void convert(ItemViewHolder helper, Rank item) {
        // The displayed index is the adapter position plus 3. The first row (position 0) shows
        // "3", the next "4".
        helper.setText(R.id.tvIndex, helper.getAdapterPosition() + 3 + "");

        // Nickname and avatar default to empty strings when the entry has no user, so rows without
        // a user still bind.
        String nick = "";
        if (item.getUser() != null) {
            nick = item.getUser().getUsername();
        }
        helper.setText(R.id.tvNick, nick + "");

        // The prize is formatted by the Rank item's own getMoneyStr.
        helper.setText(R.id.tvBalance, item.getMoneyStr(item.getPrize()) + "");

        String avatarUrl = "";
        if (item.getUser() != null) {
            avatarUrl = item.getUser().getAvatarUrl();
        }
        GlideLoader.with(mContext)
                .load(avatarUrl)
                .apply(new ImageOptions().placeholder(R.drawable.live_puzzle_avatar_default).circleCrop())
                .into((ImageView)helper.getView(R.id.ivAvatar));
    }


    /**
     * Returns `type` empty Rank objects, or an empty list for zero or less.
     */
    public static List<Rank> getSampleData(int type) {
        List<Rank> result = new ArrayList<>();
        for (int i = 0; i < type; i++) {
            result.add(new Rank());
        }

        return result;
    }

}
