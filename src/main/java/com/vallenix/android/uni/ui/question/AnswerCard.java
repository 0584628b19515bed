/*
 * Lays out answer-card items from an AnswerCardAdapter as a vertical stack of horizontal rows,
 * each holding up to getColumnCount() item views. setAdapter throws away any previous rows and
 * rebuilds them all. The space between items is worked out from the screen width so that the
 * columns spread across the row.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.AnswerCardAdapter;
import unnamed.UiUtils;
import unnamed.UserDataManager;

/**
 * 答题卡片
 */
public class AnswerCard extends FbLinearLayout {
    private AnswerCardAdapter adapter;
    private static final int horizontalPadding = UiUtils.dpToPx(20);
    private static final int gap = UiUtils.dpToPx(10);
    private static final int verticalPadding = UiUtils.dpToPx(8);
    /**
     * Read from stored preferences once, when the class loads, so later changes to the stored
     * width are not picked up.
     */
    private static final int availableWidth = UserDataManager.getInstance().getPrefs().getScreenWidth();

    public AnswerCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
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

        setOrientation(VERTICAL);
    }

    public void setAdapter(AnswerCardAdapter adapter) {
        this.adapter = adapter;
        // Clearing first keeps repeated calls from stacking a second set of rows under the first.
        removeAllViews();

        int columnCount = adapter.getColumnCount();
        // Ceiling division: 11 items in 5 columns gives (11 + 4) / 5 = 3 rows.
        int rowCount = (adapter.getCount() + columnCount - 1) / columnCount;
        int count = adapter.getCount();
        int itemSize = AnswerItem.itemSize;
        // Width left after both row paddings and all item widths is shared among the columnCount -
        // 1 gaps; at 3 px per dp, 1080 px wide and 5 columns: (1080 - 60 - 30 - 5 * 132) / 4 = 82
        // px per gap.
        int stride = (availableWidth - horizontalPadding - gap
                - itemSize * columnCount) / (columnCount - 1);
        for (int i = 0, idx = 0; i < rowCount; i++) {
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(horizontalPadding, verticalPadding, gap, verticalPadding);
            for (int j = 0; j < columnCount; j++) {
                // The last row may be partly filled; placement stops once all count items are
                // used.
                if (idx >= count) {
                    break;
                }
                // A null convertView means the adapter builds a new view for every item.
                View v = adapter.getView(idx++, null, row);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // 将间隔设置到margin中去，每行最后一个不加
                if (idx % columnCount != 0) {
                    params.setMargins(0, 0, stride, 0);
                }
                row.addView(v, params);
            }
            addView(row, new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
