/*
 * Binds comment items to the item_comment row layout. Each row gets a rich message of the username
 * in light blue and the comment text in white, both at 14dp. The avatar cell has three outcomes.
 * The literal text "null" hides it. An empty URL shows the default drawable. Anything else is
 * loaded through GlideLoader with a circle crop. The constructor fills the list with blank
 * placeholder comments from getSampleData.
 */
package com.live.puzzle.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.StringUtils;
import com.live.puzzle.R;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.model.Comment;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseItemAdapter;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.ItemViewHolder;

public class CommentAdapter extends BaseItemAdapter<Comment, ItemViewHolder> {

    public CommentAdapter(int type) {
        super(R.layout.item_comment, getSampleData(type));
    }

    @Override
    protected void convert(ItemViewHolder helper, Comment item) {
        // A null item leaves the reused view holder untouched, so it keeps whatever the previous
        // binding showed.
        if (item == null) {
            return;
        }
        // The message view is only rewritten when the comment carries data. A recycled row with
        // data-less items therefore keeps its old text.
        if (item.getData() != null) {
            ((TextView) helper.getView(R.id.tvMessage)).setText(new SpanUtils()
                    .append(item.getUsername())
                    .setForegroundColor(Color.parseColor("#7DD2EE"))
                    .setFontSize(14, true)
                    .append(" ")
                    .append(item.getData().getText())
                    .setForegroundColor(Color.parseColor("#FFFFFFFF"))
                    .setFontSize(14, true)
                    .create());
        }

        String avatarUrl = item.getAvatarUrl();
        // The literal string "null" is compared, not a null reference. A real null falls through
        // to StringUtils.isEmpty and gets the default avatar.
        if ("null".equals(avatarUrl)) {
            helper.getView(R.id.ivAvatar).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.ivAvatar).setVisibility(View.VISIBLE);
            if (StringUtils.isEmpty(avatarUrl)) {
                ((ImageView)helper.getView(R.id.ivAvatar)).setImageResource(R.drawable.live_puzzle_avatar_default);
            } else {
                String avatarFileUrl = avatarUrl.startsWith("http") ? avatarUrl : YuanLive.getInstance().getAvatarUrl(avatarUrl);
                // Glide is skipped when there is no context or the hosting Activity is finishing.
                // In that case the view keeps its previous image.
                if (mContext != null
                        && (!(mContext instanceof Activity )
                        ||  !((Activity)mContext).isFinishing())) {
                    GlideLoader.with(mContext).load(avatarFileUrl)
                            .apply(new ImageOptions().circleCrop().placeholder(R.drawable.live_puzzle_avatar_default))
                            .into((ImageView)helper.getView(R.id.ivAvatar));
                }
            }
        }
    }


    /**
     * Returns `type` fresh Comment objects. A count of zero or less yields an empty list.
     */
    public static List<Comment> getSampleData(int type) {
        List<Comment> result = new ArrayList<>();
        for (int i = 0; i < type; i++) {
            result.add(new Comment());
        }

        return result;
    }

}
