/*
 * Row holder for a smart-check paper. bind fills in the title, the number of people who finished,
 * and the current user's status. It also wires tap and long-press to a Listener supplied by the
 * list's owner, which PapersFragment implements. The title gets a leading centered video icon when
 * the paper has video.
 */
package com.vallenix.android.essay.feature.smartcheck.paperlist;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.essay.feature.smartcheck.data.PaperExercise;
import com.vallenix.android.essay.feature.smartcheck.data.SmartCheckPaper;

import java.util.Locale;

import unnamed.CenteredImageSpan;
import unnamed.R;

public class PaperViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.finish_count)
    TextView finishCount;

    @BindView(R.id.finish_status)
    TextView finishStatus;

    public PaperViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(final SmartCheckPaper paper, final Listener listener) {
        title.setText(buildTitle(paper));
        // Used as the count only when the paper has no meta; otherwise the meta's exercise count
        // is shown.
        int finishedCount = 103;
        if (paper.getPaperMeta() != null) {
            finishedCount = paper.getPaperMeta().getExerciseCount();
        }
        finishCount.setText(String.format(Locale.CHINA, "%d人完成", finishedCount));
        PaperExercise paperExercise = paper.getPaperExercise();
        // A paper with no exercise counts as submitted, and its finish count stays 0, so its
        // status label stays hidden.
        boolean submitted = paperExercise == null || paperExercise.isSubmitted();
        int currentUserFinishedCount = 0;
        if (paperExercise != null) {
            currentUserFinishedCount = paperExercise.getFinishCount();
        }

        // Reset first because holders are recycled. The label becomes visible in two cases only.
        // An unsubmitted exercise shows the unfinished text, not selected. A submitted one with a
        // finish count above 0 shows the finished text, selected. For example, submitted with
        // count 2 shows finished, while submitted with count 0 stays hidden.
        finishStatus.setVisibility(View.INVISIBLE);
        if (!submitted) {
            finishStatus.setText("未完成");
            finishStatus.setVisibility(View.VISIBLE);
            finishStatus.setSelected(false);
        } else if (currentUserFinishedCount > 0) {
            finishStatus.setText("已完成");
            finishStatus.setVisibility(View.VISIBLE);
            finishStatus.setSelected(true);
        }

        // Clearing listeners when none is given stops a recycled row from calling back for a paper
        // it no longer shows.
        if (listener == null) {
            itemView.setOnLongClickListener(null);
            itemView.setOnClickListener(null);
        } else {
            itemView.setOnClickListener(v -> listener.onPaperClick(paper));
            itemView.setOnLongClickListener(v -> {
                PopupMenu popupMenu = new PopupMenu(itemView.getContext(), title);
                popupMenu.getMenu().add("下载试卷");
                popupMenu.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                popupMenu.show();
                popupMenu.setOnMenuItemClickListener(item -> {
                    listener.onPaperLongClick(paper);
                    return true;
                });
                return true;
            });
        }
    }

    /**
     * Without video, the plain name is returned. With video, the icon span covers the first space
     * (index 0 to 1), and a second space and the name follow it.
     */
    private CharSequence buildTitle(SmartCheckPaper paper) {
        if (!paper.hasVideo()) {
            return paper.getName();
        }

        SpannableStringBuilder titleText = new SpannableStringBuilder();
        titleText.append(" ");
        Drawable drawable = itemView.getResources().getDrawable(R.drawable.vip_video_icon);
        // Bounds are set to the drawable's intrinsic size so the span has a size to draw at.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        titleText.setSpan(
                new CenteredImageSpan(drawable),
                0, titleText.length(),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        );
        titleText.append(" ");
        titleText.append(paper.getName());

        return titleText;
    }

    public interface Listener {
        void onPaperClick(SmartCheckPaper paper);
        void onPaperLongClick(SmartCheckPaper paper);
    }
}
