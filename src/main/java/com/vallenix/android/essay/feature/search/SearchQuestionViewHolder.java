/*
 * Binds one question search hit to a row with up to three parts: a material line and a question
 * line, each rendered as UBB markup with a leading icon, and a plain-text source label. Each part
 * is hidden when its text is empty, and taps on the material or question line go to the listener
 * with the item.
 */
package com.vallenix.android.essay.feature.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.ubb.UbbView;

import unnamed.UbbDefaultListener;
import unnamed.R;

public class SearchQuestionViewHolder extends RecyclerView.ViewHolder {

    private OnQuestionClickListener listener;

    @BindView(R.id.material_title_view)
    UbbView materialTitleView;
    @BindView(R.id.question_title_view)
    UbbView questionTitleView;
    @BindView(R.id.source_view)
    TextView sourceView;

    public SearchQuestionViewHolder(View itemView, OnQuestionClickListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
    }

    public void bind(SearchQuestionItem item) {
        // Every part sets its visibility in both branches because holders are recycled: a view
        // hidden for one item must be shown again for the next.
        if (StringUtils.isEmpty(item.getMaterialSnippet())) {
            materialTitleView.setVisibility(View.GONE);
        } else {
            materialTitleView.setVisibility(View.VISIBLE);
            materialTitleView.setIndent(false);
            materialTitleView.setDelegate(new UbbDefaultListener());
            materialTitleView.setTextSize(ConvertUtils.dp2px(16));
            String materialUbb = "[imgspan=align:center]drawable:" + R.drawable.essay_material_icon+ "[/imgspan]";
            // A snippet "[p]Text[/p]" becomes "[p]" + icon + " Text[/p]", keeping the snippet's
            // own closing tag, while a plain "Text" becomes "[p]" + icon + " Text[/p]".
            if (item.getMaterialSnippet().startsWith("[p]")) {
                materialUbb = "[p]" +
                        materialUbb + " " + item.getMaterialSnippet().substring("[p]".length(), item.getMaterialSnippet().length());
            } else {
                materialUbb = "[p]" + materialUbb + " " + item.getMaterialSnippet() + "[/p]";
            }
            materialTitleView.setUbb(materialUbb);
        }
        if (StringUtils.isEmpty(item.getQuestionSnippet())) {
            questionTitleView.setVisibility(View.GONE);
        } else {
            questionTitleView.setVisibility(View.VISIBLE);
            questionTitleView.setIndent(false);
            questionTitleView.setDelegate(new UbbDefaultListener());
            questionTitleView.setTextSize(ConvertUtils.dp2px(16));
            String questionUbb = "[imgspan=align:center]drawable:" + R.drawable.essay_question_icon+ "[/imgspan]";
            String videoUbb = "[imgspan=align:center]drawable:" + R.drawable.vip_video_icon + "[/imgspan]";
            // With video, the prefix becomes the question icon, a space and then the video icon,
            // so the video mark follows the question icon rather than replacing it.
            if (item.hasVideo()) {
                videoUbb = questionUbb + " " + videoUbb;
                questionUbb = videoUbb;
            }
            // The same wrapping as the material line, applied to the combined icon prefix.
            if (item.getQuestionSnippet().startsWith("[p]")) {
                questionUbb = "[p]" +
                        questionUbb + " " + item.getQuestionSnippet().substring("[p]".length(), item.getQuestionSnippet().length());
            } else {
                questionUbb = "[p]" + questionUbb + " " + item.getQuestionSnippet() + "[/p]";
            }
            questionTitleView.setUbb(questionUbb);
        }
        if (StringUtils.isEmpty(item.getSource())) {
            sourceView.setVisibility(View.GONE);
        } else {
            sourceView.setVisibility(View.VISIBLE);
            sourceView.setText(item.getSource());
        }
        // One listener serves both markup lines; the source label is not given this listener.
        View.OnClickListener onClickListener = view -> {
            if (listener != null) {
                listener.onItemClick(view.getContext(), item);
            }
        };
        materialTitleView.setOnClickListener(onClickListener);
        questionTitleView.setOnClickListener(onClickListener);
    }

    public interface OnQuestionClickListener {
        void onItemClick(Context context, SearchQuestionItem item);
    }
}
