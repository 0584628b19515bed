/*
 * RecyclerView row for one EssayQuestion. It shows the title (with a video icon when the question
 * has one), the source, the completion count and a status badge. bind re-installs the tap and
 * expand listeners for the current item each time, because holders are reused. Taps and expand
 * changes are reported through ItemCallback.
 */
package com.vallenix.android.essay.feature.question.list;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.ui.expandabletextview.ExpandableTextView;

import java.util.Locale;

import unnamed.CenteredImageSpan;
import unnamed.ExpandToggle;
import unnamed.R;

public class QuestionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Implemented by the adapter. onExpandChanged lets it remember each item's expanded state to
     * pass back into bind.
     */
    public interface ItemCallback {
        void onQuestionClick(EssayQuestion item);

        void onExpandChanged(EssayQuestion item, boolean isExpand);
    }

    private final QuestionViewHolder.ItemCallback listener;
    private final ExpandToggle expandHelper;

    @BindView(R.id.title)
    ExpandableTextView title;
    @BindView(R.id.subtitle)
    TextView subtitle;
    @BindView(R.id.finish_count)
    TextView finishCount;
    @BindView(R.id.finish_status)
    TextView finishStatus;
    @BindView(R.id.title_expand_flag)
    View expandableFlagView;

    public QuestionViewHolder(View itemView, QuestionViewHolder.ItemCallback listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        this.listener = listener;
        expandHelper = new ExpandToggle(title, expandableFlagView);
    }

    public void bind(EssayQuestion item, boolean isExpand) {
        title.setText(buildTitle(item));
        subtitle.setText(item.getSource());
        // A missing SheetMeta counts as 0. For example, 12 renders as "12人完成".
        int count = item.getSheetMeta() != null ? item.getSheetMeta().getExerciseCount() : 0;
        finishCount.setText(String.format(Locale.CHINA, "%d人完成", count));
        // No exercise id hides the badge. Otherwise status 1 shows a selected finished badge,
        // status 0 an unselected unfinished badge, and any other status hides it. INVISIBLE keeps
        // its space in the layout.
        if (item.getExerciseId() == 0) {
            finishStatus.setVisibility(View.INVISIBLE);
        } else {
            if (item.getStatus() == 1) {
                finishStatus.setVisibility(View.VISIBLE);
                finishStatus.setText("已完成");
                finishStatus.setSelected(true);
            } else if (item.getStatus() == 0) {
                finishStatus.setVisibility(View.VISIBLE);
                finishStatus.setText("未完成");
                finishStatus.setSelected(false);
            } else {
                finishStatus.setVisibility(View.INVISIBLE);
            }
        }

        itemView.setOnClickListener(v -> {
            listener.onQuestionClick(item);
        });

        // When the text can expand, a tap on the title is routed to the flag view, so both toggle
        // the same way. When it cannot, the title stops taking taps.
        expandHelper.setListener((clickable, expanded) -> {
            if (!clickable) {
                title.setOnClickListener(null);
                title.setClickable(false);
            } else {
                title.setOnClickListener(v -> expandableFlagView.performClick());
            }
            listener.onExpandChanged(item, expanded);
        });

        // Applied after the listener is set, so anything the toggle reports belongs to this item,
        // not to the holder's previous one.
        expandHelper.setExpanded(isExpand);
    }

    private CharSequence buildTitle(EssayQuestion item) {
        CharSequence title;
        if (!item.hasVideo()) {
            title = item.getContent();
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            // The first space carries the centered icon span over range 0..1 and the second space
            // separates it from the text, giving [icon] then a space then the content. setBounds
            // gives the drawable its intrinsic size, which the span needs to draw.
            builder.append(" ");
            Drawable icon = itemView.getResources().getDrawable(R.drawable.vip_video_icon);
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            builder.setSpan(new CenteredImageSpan(icon), 0, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            builder.append(item.getContent());
            title = builder;
        }
        return title;
    }
}
