/*
 * Draws one numbered cell of the answer card. A bound AnswerState gives the one-based number on
 * the button and the selected and marked flags. ChoiceAnswerState and OtherAnswerState each carry
 * a type code that, together with the selected flag, picks the background drawable and text
 * colour, which are applied through the theme plugin. Taps on the inner button go to whatever
 * listener was set on the item, and applyTheme re-applies the stored state so a theme change
 * redraws the cell.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbRelativeLayout;
import com.live.puzzle.R;

import unnamed.AnswerCardAdapter;
import unnamed.AnswerFormatter;
import unnamed.ThemeAware;
import unnamed.UiUtils;

public class AnswerItem extends FbRelativeLayout implements ThemeAware {
    /**
     * Holds a zero-based question index plus selected and marked flags, which start out false.
     */
    public static class AnswerState {
        private final int index;
        private boolean selected;
        private boolean marked;

        public AnswerState(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public boolean getSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public boolean getMarked() {
            return marked;
        }

        public void setMarked(boolean marked) {
            this.marked = marked;
        }
    }

    /**
     * The type is read by applyChoiceState: 1, 0 and every other value each get their own look.
     */
    public static class ChoiceAnswerState extends AnswerState {
        private int type;

        public ChoiceAnswerState(int index) {
            super(index);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * The type is tested through the AnswerFormatter predicates in applyOtherState.
     */
    public static class OtherAnswerState extends AnswerState {
        private int type;

        public OtherAnswerState(int index) {
            super(index);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * AnswerCard treats itemSize as the width of each item when it works out the gaps in a row.
     */
    public static final int itemSize = UiUtils.dpToPx(44);
    public static final int itemHeight = UiUtils.dpToPx(44);

    @ViewId(R.id.button)
    private TextView button;
    @ViewId(R.id.unsure_view)
    private ImageView unsureView;
    private AnswerState answerState;

    public AnswerItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AnswerItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(2130969386, this);
        // Fills the @ViewId fields from the inflated layout, so button and unsureView are null
        // before this line.
        Injector.inject(this, this);

        // The inner button owns the click; it passes the event on to the listener stored by the
        // overridden setOnClickListener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
            }
        });
    }

    public void bind(AnswerCardAdapter adapter, int index) {
        // The state comes from the adapter by position and is drawn right away.
        this.setAnswerState(adapter.getAnswerState(index));
    }

    public void setAnswerState(AnswerState answerState) {
        this.answerState = answerState;
        // Indexes are zero-based, so a state with index 0 shows "1".
        String index = String.valueOf(answerState.getIndex() + 1);
        button.setText(index);

        // Any state that is not a ChoiceAnswerState is cast to OtherAnswerState, so callers must
        // pass one of the two subclasses.
        if (answerState instanceof ChoiceAnswerState) {
            applyChoiceState((ChoiceAnswerState) answerState);
        } else {
            applyOtherState((OtherAnswerState) answerState);
        }
    }

    private void applyChoiceState(ChoiceAnswerState state) {
        int backgroundDrawable, textColor;
        // Each type branch has its own pair of drawables; the selected flag picks the first of the
        // pair.
        if (state.getType() == 1) {
            backgroundDrawable = state.getSelected()
                    ? 2130837604 : 2130837603;
            textColor = 2131690135;
        } else if (state.getType() == 0) {
            backgroundDrawable = state.getSelected()
                    ? 2130837616 : 2130837615;
            textColor = 2131690145;
        } else {
            backgroundDrawable = state.getSelected()
                    ? 2130837608 : 2130837607;
            textColor = 2131690139;
        }
        getThemePlugin().applySecondaryBackground((View) button, backgroundDrawable)
                .applyTextColor(button, textColor);
        // A marked state shows the unsure icon over the cell, and an unmarked one hides it with
        // GONE.
        if (state.getMarked()) {
            getThemePlugin().applyImage(unsureView, 2130839267);
            unsureView.setVisibility(View.VISIBLE);
        } else {
            unsureView.setVisibility(View.GONE);
        }
    }

    private void applyOtherState(OtherAnswerState state) {
        int backgroundDrawable, textColor;
        // Checks run in order: code 10, code 11, code 1, code -1, then a fallback. Codes 10 and 11
        // share drawables and differ only in text colour.
        if (AnswerFormatter.isCode10(state.getType())) {
            backgroundDrawable = state.getSelected()
                    ? 2130837608
                    : 2130837607;
            textColor = 2131690145;
        } else if (AnswerFormatter.isCode11(state.getType())) {
            backgroundDrawable = state.getSelected()
                    ? 2130837608
                    : 2130837607;
            textColor = 2131690139;
        } else {
            if (AnswerFormatter.isCode1(state.getType())) {
                backgroundDrawable = state.getSelected()
                        ? 2130837620
                        : 2130837619;
                textColor = 2131690135;
            } else if (AnswerFormatter.isCodeMinusOne(state.getType())) {
                backgroundDrawable = state.getSelected()
                        ? 2130837624
                        : 2130837623;
                textColor = 2131690135;
            } else {
                backgroundDrawable = state.getSelected()
                        ? 2130837612 : 2130837611;
                textColor = 2131690135;
            }
        }

        getThemePlugin().applySecondaryBackground((View) button, backgroundDrawable)
                .applyTextColor(button, textColor);
    }

    /**
     * Kept here instead of being passed to the superclass, so only taps on the inner button reach
     * it.
     */
    private OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    public void applyTheme() {
        // Null until the first bind, when there is nothing to redraw.
        if (answerState != null) {
            setAnswerState(answerState);
        }
    }
}
