/*
 * Binds winners into a multi-type list with a "top" layout (type 0) and a "bottom" layout (type
 * 1). Both layouts show an avatar, a nickname and a formatted prize from the same view ids. The
 * constructor builds placeholder winners through getSampleData and then registers the two layouts.
 */
package com.live.puzzle.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.live.puzzle.R;
import com.live.puzzle.model.User;
import com.live.puzzle.model.Winner;

import java.util.ArrayList;
import java.util.List;

import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.ItemViewHolder;
import unnamed.MultiItemAdapter;

public class WinnerAdapter extends MultiItemAdapter<Winner, ItemViewHolder> {

    public WinnerAdapter(int type) {
        super(getSampleData(type));

        // Both layouts must contain ivAvatar, tvNick and tvPrize, because convert looks them up
        // for every item type.
        addItemType(0, R.layout.item_winner_top);
        addItemType(1, R.layout.item_winner_bottom);
    }

    @Override
    protected void convert(ItemViewHolder helper, Winner item) {
        // Items without a user are skipped entirely, so their recycled views keep earlier content.
        if (item == null || item.getUser() == null) {
            return;
        }

        ImageView ivAvatar = (ImageView) helper.getView(R.id.ivAvatar);
        TextView tvNick = (TextView) helper.getView(R.id.tvNick);
        TextView tvPrize = (TextView) helper.getView(R.id.tvPrize);

        GlideLoader.with(mContext)
                .load(item.getUser().getAvatarUrl())
                .apply(new ImageOptions().placeholder(R.drawable.live_puzzle_avatar_default).circleCrop())
                .into(ivAvatar);

        tvNick.setText(item.getUser().getUsername());

        tvPrize.setText(item.getMoneyStr(item.getPrize()) + "");
    }


    /**
     * Each loop pass adds a pair of winners, with first constructor values 0 and 1. One more entry
     * with first value 0 is then appended. For type 2 this gives 5 items: 0,1,0,1,0.
     */
    public static List<Winner> getSampleData(int type) {
        List<Winner> result = new ArrayList<>();
        for (int i = 0; i < type; i++) {
            result.add(new Winner(0, 100, new User("name", 1, "")));
            result.add(new Winner(1, 140, new User("name", 1, "")));
        }
        result.add(new Winner(0, 100, new User("name", 1, "")));

        return result;
    }
}
