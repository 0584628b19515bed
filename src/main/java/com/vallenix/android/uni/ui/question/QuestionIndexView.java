/*
 * Draws the header above a question: its title, a one-based "position/total" counter on a
 * background chosen by the panel mode, and an optional unsure toggle icon. bind fills every part
 * and returns the view for chaining. The toggle keeps its state in the icon's tag, flips it on
 * each click, swaps the image through the theme plugin and reports the new value to the listener.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.R;

public class QuestionIndexView extends FbLinearLayout {

    @BindView(R.id.question_view) TextView titleView;
    @BindView(R.id.unsure_view) ImageView unsureView;
    @BindView(R.id.index_view) TextView indexView;
    @BindView(R.id.container) ViewGroup container;

    public QuestionIndexView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QuestionIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionIndexView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        // The vertical orientation is set before the layout is inflated into this view.
        setOrientation(LinearLayout.VERTICAL);
        inflater.inflate(R.layout.view_question_index, this);
        ButterKnife.bind(this);
    }

    public QuestionIndexView bind(String questionName,
            int questionCount, int index,
            boolean showUnsureIcon, boolean isUnsure,
            QuestionPanel.Mode layoutStyle) {
        // With no listener, clicks still flip the icon but no one is told.
        return bind(questionName, questionCount, index, showUnsureIcon, isUnsure, layoutStyle, null);
    }

    public QuestionIndexView bind(String questionName,
                                  int questionCount, int index,
                                  boolean showUnsureIcon, boolean isUnsure,
                                  QuestionPanel.Mode layoutStyle,
                                  final UnsureListener unsureListener) {
        container.setBackgroundColor(layoutStyle.getColorRes(getContext()));
        titleView.setText(questionName);
        // index is zero-based; index 2 of 10 questions shows "3/10".
        indexView.setText(String.format("%s/%s", index + 1, questionCount));
        if (showUnsureIcon) {
            unsureView.setVisibility(View.VISIBLE);
            updateUnsureIcon(isUnsure);
            // Each bind sets a new click listener in place of the old one, so only the latest
            // UnsureListener is notified.
            unsureView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag is a Boolean here because updateUnsureIcon sets it before this
                    // listener is attached.
                    boolean newIsUnsure = !(Boolean) unsureView.getTag();
                    updateUnsureIcon(newIsUnsure);
                    if (unsureListener != null) {
                        unsureListener.onUnsureChanged(newIsUnsure);
                    }
                }
            });
        } else {
            unsureView.setVisibility(View.GONE);
        }

        return this;
    }

    private void updateUnsureIcon(boolean isUnsure) {
        // The tag is the only record of the current state, and the click handler reads it back to
        // flip it.
        unsureView.setTag(isUnsure);
        if (isUnsure) {
            getThemePlugin().applyImage(unsureView, R.drawable.exercise_finished_icon_unsure);
        } else {
            getThemePlugin().applyImage(unsureView, R.drawable.exercise_finished_icon_unsure_2);
        }
    }

    public interface UnsureListener {
        void onUnsureChanged(boolean isUnsure);
    }
}
