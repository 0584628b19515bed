/*
 * Binds one paper search hit to a row. It builds UBB markup for the paper title, puts a video icon
 * in front when the item has video, and sends taps on the title to the listener with the item.
 */
package com.vallenix.android.essay.feature.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.ubb.UbbView;

import unnamed.UbbDefaultListener;
import unnamed.R;

public class SearchPaperViewHolder extends RecyclerView.ViewHolder {

    private OnPaperClickListener listener;

    @BindView(R.id.paper_title_view)
    UbbView paperTitleView;

    public SearchPaperViewHolder(View itemView, OnPaperClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    public void bind(SearchPaperItem item) {
        // These settings are applied again on every bind, since the holder is reused for other
        // items.
        paperTitleView.setIndent(false);
        paperTitleView.setDelegate(new UbbDefaultListener());
        paperTitleView.setTextSize(ConvertUtils.dp2px(16));
        String paperUbb = item.getPaperSnippet();
        if (item.hasVideo()) {
            String videoUbb = "[imgspan=align:center]drawable:" + R.drawable.vip_video_icon + "[/imgspan]";
            // getPaperSnippet must be non-null. A snippet "[p]Title[/p]" becomes "[p]" + icon + "
            // Title[/p]", keeping the snippet's own closing tag, while a plain "Title" becomes
            // "[p]" + icon + " Title[/p]".
            if (item.getPaperSnippet().startsWith("[p]")) {
                paperUbb = "[p]" +
                        videoUbb + " " + item.getPaperSnippet().substring("[p]".length(), item.getPaperSnippet().length());
            } else {
                paperUbb = "[p]" + videoUbb + " " + item.getPaperSnippet() + "[/p]";
            }
        } else {
            // Without video, a snippet that already starts with [p] is used as it is; any other
            // snippet is wrapped in [p]…[/p].
            if (!item.getPaperSnippet().startsWith("[p]")) {
                paperUbb = "[p]" + item.getPaperSnippet() + "[/p]";
            }
        }
        paperTitleView.setUbb(paperUbb);
        paperTitleView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemClick(view.getContext(), item);
            }
        });
    }

    public interface OnPaperClickListener {
        void onItemClick(Context context, SearchPaperItem item);
    }
}
