/*
 * A quiz row holding a quiz text view and a container of range cells, where each range cell
 * carries a Restriction.RangeTag. The click listener reads that tag from a CheckedTextView. It
 * toggles the cell and copies the new state into the tag only when the tag's Restriction is not
 * locked. Every click reaches the ItemClickListener either way, so taps on locked ranges are still
 * reported.
 */
package com.vallenix.android.uni.ui.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.live.puzzle.R;

import unnamed.DimensionConfig;
import unnamed.UiUtils;

public class QuizRangeItem extends FbLinearLayout {

    private static final int margin = UiUtils.dpToPx(10);
    private static final int padding = DimensionConfig.marginNormal;

    @ViewId(R.id.container_quiz)
    private TextView quizView;

    @ViewId(R.id.container_range)
    private ViewGroup rangeContainer;

    private ItemClickListener delegate;

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            final CheckedTextView checkedView = (CheckedTextView) v;
            final Restriction.RangeTag tag = (Restriction.RangeTag) checkedView.getTag();
            // A locked restriction leaves both the cell and the tag unchanged. After a toggle, the
            // tag's checked flag is copied from the cell so the two stay in step.
            if (!tag.getRestriction().isLocked()) {
                checkedView.toggle();
                tag.setChecked(checkedView.isChecked());
            }
            delegate.onItemClick(tag);
        }
    };

    public QuizRangeItem(final Context context) {
        super(context);
    }

    @Override
    protected void init(final Context context, final LayoutInflater inflater,
            final AttributeSet attrs) {

        super.init(context, inflater, attrs);
        inflater.inflate(2130968763, this);

        // Applies horizontal padding of marginNormal on both sides and none on top or bottom.
        setPadding(padding, 0, padding, 0);
        Injector.inject(this, this);
    }

    public void setDelegate(final ItemClickListener delegate) {
        this.delegate = delegate;
    }

    public static abstract class ItemClickListener {

        public abstract void onItemClick(Restriction.RangeTag tag);
    }

    public static class Restriction {

        private boolean locked;

        public boolean isLocked() {
            return locked;
        }

        /**
         * Ties a range cell's checked flag to the Restriction that decides whether that flag may
         * change.
         */
        public static class RangeTag {
            private boolean checked;
            private Restriction restriction;

            public void setChecked(final boolean checked) {
                this.checked = checked;
            }

            public Restriction getRestriction() {
                return restriction;
            }
        }
    }
}
