/*
 * Lays out answer buttons from an AnswerAdapter as a vertical stack of horizontal rows, each row
 * holding getAnswerCount buttons. The gap between buttons comes from the screen width, the padding
 * and the intrinsic width of one button drawable, so a full row fills the screen width.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.AnswerAdapter;
import unnamed.R;
import unnamed.RuntimeProvider;
import unnamed.UiUtils;

public class AnswerCard extends FbLinearLayout {
    private static final int verticalPadding = UiUtils.dpToPx(8);
    private static final int horizontalPadding = UiUtils.dpToPx(10);
    /**
     * Read once when the class loads and shared by every instance, so a later change to the stored
     * width is not picked up.
     */
    private static final int screenWidth = RuntimeProvider.getInstance().getPrefs().getScreenWidth();
    private AnswerAdapter adapter;

    public AnswerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AnswerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerCard(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        this.setOrientation(LinearLayout.VERTICAL);
    }

    public void setAdapter(AnswerAdapter adapter) {
        // An empty adapter clears the rows and is not stored in the field.
        if (adapter.getCount() == 0) {
            this.removeAllViews();
            return;
        }
        this.adapter = adapter;
        this.removeAllViews();
        int itemsPreLine = adapter.getAnswerCount();
        // This is ceiling division: 23 answers at 5 per line give (23 + 4) / 5 = 5 rows, and the
        // last row holds 3.
        int lineCount = (adapter.getCount() + itemsPreLine - 1) / itemsPreLine;
        int total = adapter.getCount();
        LinearLayout currentLine;

        // Example: with 30 px padding, a 120 px button and 5 per line, the minimum is 60 + 600 =
        // 660 px; on a 1080 px screen 420 px are left, so spaceBetween = 420 / 4 = 105 px.
        int minHorizontalSpaceNeed = 2 * horizontalPadding + getResources().getDrawable(R.drawable.answer_btn_right).getIntrinsicWidth() * itemsPreLine;
        int horizontalSpaceLeft = screenWidth - minHorizontalSpaceNeed;
        int spaceBetween = horizontalSpaceLeft / (itemsPreLine - 1);
        // index runs across all rows and is never reset per row, so it is always the adapter
        // position.
        for (int i = 0, index = 0; i < lineCount; i++) {
            currentLine = new LinearLayout(getContext());
            currentLine.setOrientation(LinearLayout.HORIZONTAL);
            currentLine.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            for (int j = 0; j < itemsPreLine && index < total; j++, index++) {
                // Passing null as convertView asks the adapter for a fresh view each time.
                View btn = adapter.getView(index, null, currentLine);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // Leaves out the right margin on the last column (positions 4, 9, 14 and so on
                // with 5 per line); the final item of a short last row still gets a margin.
                if ((index + 1) % itemsPreLine != 0) {
                    lp.setMargins(0, 0, spaceBetween, 0);
                }
                currentLine.addView(btn, lp);
            }
            addView(currentLine, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
