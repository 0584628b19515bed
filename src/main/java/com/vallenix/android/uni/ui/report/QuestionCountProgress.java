/*
 * Draws horizontal bars for how much of a total each ProgressReport has answered. setData stores
 * the total and the reports and requests a redraw. onDraw then paints one filled rectangle per
 * report, colored according to that report's count.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.vallenix.android.uni.data.sikao.ProgressReport;

import unnamed.CollectionUtil;

/**
 * @see ProgressReportItem
 */
public class QuestionCountProgress extends View {
    private int totalCount; //总进展数
    private ProgressReport[] reports;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Seven colors are loaded once during construction. A report's count selects colors[count -
     * 1], so counts must lie between 1 and 7.
     */
    private int[] colors;

    public QuestionCountProgress(Context context) {
        super(context);
        init();
    }

    public QuestionCountProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionCountProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setBackgroundResource(2131689530);
        colors = new int[7];
        initColors();
    }

    private void initColors() {
        colors[0] = getResources().getColor(2131690032);
        colors[1] = getResources().getColor(2131690033);
        colors[2] = getResources().getColor(2131690034);
        colors[3] = getResources().getColor(2131690035);
        colors[4] = getResources().getColor(2131690036);
        colors[5] = getResources().getColor(2131690037);
        colors[6] = getResources().getColor(2131690038);
    }

    public void setData(int totalCount, ProgressReport[] reports) {
        this.totalCount = totalCount;
        this.reports = reports;
        invalidate();
    }

    public void setSingleReport(int totalCount, ProgressReport report) {
        // Wraps the report in a one-element array, so the row shows a single bar.
        setData(totalCount, new ProgressReport[]{report});
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn without reports or with a non-positive total, which also keeps the
        // division below from dividing by zero.
        if (CollectionUtil.isEmpty(reports) || totalCount <= 0) {
            return;
        }

        int left = getPaddingLeft();
        int top = getPaddingTop();
        int height = getHeight() - top - getPaddingBottom();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        for (ProgressReport r : reports) {
            // Width scales with answered over total: 30 of 120 answered on a 400px content width
            // gives right = left + 100. Every bar starts at the left padding, since left is never
            // advanced.
            int right = left + (int) (width * ((double) r.getAnswerCount() / totalCount));
            int colorIndex = r.getCount() - 1;
            paint.setColor(colors[colorIndex]);
            canvas.drawRect(left, top, right, height, paint);
        }
    }
}
