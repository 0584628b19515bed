/*
 * Renders one question row: a title with an optional video icon, the source, a completion count
 * and status, and an expand toggle. bind refreshes all of it on each reuse and reinstalls click
 * and expand listeners tied to the current item, which report back through the Listener interface.
 */
package com.vallenix.android.uni.feature.question.list;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import android.support.v4.R;
import butterknife.ButterKnife;

import com.vallenix.android.ui.expandabletextview.ExpandableTextView;

import java.util.Locale;

import unnamed.CenteredImageSpan;
import unnamed.ExpandToggle;

public class QuestionViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    ExpandableTextView title;
    @BindView(2131821952)
    TextView subtitle;
    @BindView(2131821947)
    TextView finishCount;
    @BindView(2131821948)
    TextView finishStatus;
    @BindView(2131821951)
    View expandableFlagView;

    private final Listener listener;
    /**
     * Links the title to the expand flag view; created once per holder and reused across binds.
     */
    private final ExpandToggle expandHelper;

    public QuestionViewHolder(View itemView, Listener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.listener = listener;
        this.expandHelper = new ExpandToggle(title, expandableFlagView);
    }

    public void bind(QuestionItem item, final boolean expanded) {
        title.setText(buildTitle(item));
        subtitle.setText(item.getSource());

        // A missing sheet meta shows a count of 0.
        int count = item.getSheetMeta() != null ? item.getSheetMeta().getExerciseCount() : 0;
        finishCount.setText(String.format(Locale.CHINA, "%d人完成", count));

        // Example: exerciseId 12 with status 1 shows the selected finished label; exerciseId 0
        // hides the label whatever the status.
        if (item.getExerciseId() == 0L) { // 练习记录不存在, 不显示完成状态
            // INVISIBLE, unlike GONE, keeps the label's space so the row layout does not shift.
            finishStatus.setVisibility(View.INVISIBLE);
        } else if (item.getStatus() == 1) { // 已经完成
            finishStatus.setVisibility(View.VISIBLE);
            finishStatus.setText("已完成");
            finishStatus.setSelected(true);
        } else if (item.getStatus() == 0) { // 还未完成
            finishStatus.setVisibility(View.VISIBLE);
            finishStatus.setText("未完成");
            finishStatus.setSelected(false);
        } else { // 其他状态, 也不显示完成状态
            finishStatus.setVisibility(View.INVISIBLE);
        }

        // Listeners are replaced on every bind because the holder is recycled; each lambda
        // captures this bind's item.
        itemView.setOnClickListener(v -> {
            listener.onItemClick(item);
        });

        expandHelper.setListener((canExpand, isExpanded) -> {
            // Clearing the listener and clickability stops a non-expandable title from consuming
            // taps, so they fall through to the row.
            if (!canExpand) {
                title.setOnClickListener(null);
                title.setClickable(false);
            } else {
                title.setOnClickListener(v -> expandableFlagView.performClick());
            }

            listener.onExpandChanged(item, isExpanded);
        });

        // The listener is set first so any callback the toggle fires for this state reports the
        // current item.
        expandHelper.setExpanded(expanded);
    }

    private CharSequence buildTitle(QuestionItem item) {
        CharSequence title;
        if (!item.hasVideo()) {
            title = item.getContent();
        } else {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            // The first space is a placeholder the image span covers; the second separates icon
            // and text.
            spannableStringBuilder.append(" ");
            Drawable drawable = itemView.getResources().getDrawable(2130839826);
            // An image span needs bounds; the drawable's intrinsic size is used.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spannableStringBuilder.setSpan(new CenteredImageSpan(drawable), 0, spannableStringBuilder.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(" ");
            spannableStringBuilder.append(item.getContent());
            title = spannableStringBuilder;
        }
        return title;
    }

    public interface Listener {
        void onItemClick(QuestionItem question);

        void onExpandChanged(QuestionItem question, boolean expand);
    }
}
