/*
 * Binds one cached paper PDF to a list row and handles its selection. bind fills in the title,
 * size and download date, and marks the check view from selectedSet, a set owned by the caller. A
 * tap adds or removes the paper in that set only when canSelect allows it, then reports the new
 * set size. In edit state the row content is shifted right by 40 dp to show the check view;
 * animateSelection slides between the two layouts.
 */
package com.vallenix.android.essay.feature.cache;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.R;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;

import java.util.Set;

import unnamed.ResultCallback;
import unnamed.DateTimeUtils;
import unnamed.FileSizeFormatter;

public class CacheViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.title)
    TextView title;

    @BindView(R.id.date)
    TextView date;

    @BindView(R.id.status)
    TextView status;

    @BindView(R.id.size)
    TextView size;

    @BindView(R.id.check)
    View check;

    @BindView(R.id.container)
    View container;

    public CacheViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(PaperPdf entity, Set<PaperPdf> selectedSet, ResultCallback<PaperPdf, Boolean> canSelect, ResultCallback<Integer, Boolean> selectionChange, boolean editState) {
        title.setText(entity.getName());
        size.setText(FileSizeFormatter.formatSize(entity.getSize()));
        date.setText(DateTimeUtils.formatDate(entity.getDownloadTime()));
        // The status view is always hidden for cached items.
        status.setVisibility(View.GONE);

        check.setSelected(selectedSet.contains(entity));

        itemView.setOnClickListener(v -> {
            // The listener is set whatever editState is; canSelect alone decides whether a tap
            // changes the selection.
            if (canSelect.call(entity)) {
                if (selectedSet.contains(entity)) {
                    selectedSet.remove(entity);
                    check.setSelected(false);
                } else {
                    selectedSet.add(entity);
                    check.setSelected(true);
                }
                // Reports the count after the change, for example 3 when a third paper is added.
                selectionChange.call(selectedSet.size());
            }
        });

        if (container.getLayoutParams() != null) {
            // Making the content as wide as the screen means shifting it right pushes its edge
            // off-screen instead of squeezing it.
            container.getLayoutParams().width = ScreenUtils.getScreenWidth();
            container.setLayoutParams(container.getLayoutParams());
        }
        // The slide distance is 40 dp in pixels, such as 120 px at density 3; bind and
        // animateSelection must use the same value so their positions match.
        int max = SizeUtils.dp2px(40);
        // bind places views at their end positions without animation, so reused rows show the
        // current mode at once.
        if (editState) {
            check.setTranslationX(0);
            container.setTranslationX(max);
        } else {
            check.setTranslationX(-max);
            container.setTranslationX(0);
        }
    }

    void animateSelection(boolean editState) {
        int max = SizeUtils.dp2px(40);
        if (editState) {
            // The animation is skipped when the row already sits at the target offset, so rows
            // bound in edit state do not slide again.
            if (container.getTranslationX() != max) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(check, "translationX", -max, 0),
                        ObjectAnimator.ofFloat(container, "translationX", 0, max)
                );
                set.setDuration(200);
                set.start();
            }
        } else {
            // Only the check view's look is cleared here; selectedSet itself is left unchanged.
            check.setSelected(false);
            if (container.getTranslationX() != 0) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(
                        ObjectAnimator.ofFloat(check, "translationX", 0, -max),
                        ObjectAnimator.ofFloat(container, "translationX", max, 0)
                );
                set.setDuration(200);
                set.start();
            }
        }
    }
}
