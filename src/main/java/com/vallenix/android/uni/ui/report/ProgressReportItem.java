/*
 * Shows one progress row. bindProgress fills it from a single ProgressReport and the overall
 * total: a title with the count highlighted, a one-segment bar, an answered-of-total line and an
 * accuracy percentage.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.sikao.ProgressReport;
import com.live.puzzle.R;

import unnamed.SpanUtils2;
import unnamed.UiUtils;

public class ProgressReportItem extends FbLinearLayout {
    @ViewId(R.id.question_count_progress)
    private QuestionCountProgress progressView;

    @ViewId(R.id.question)
    private TextView questionView;

    @ViewId(2131822443)
    private TextView countView;

    @ViewId(R.id.accuracy)
    private TextView accuracyView;

    /**
     * These paddings are converted from dp once, when the class loads, and applied to every row in
     * init.
     */
    private static final int horizontalPadding = UiUtils.dpToPx(15);
    private static final int verticalPadding = UiUtils.dpToPx(8);

    public ProgressReportItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ProgressReportItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressReportItem(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(2130969455, this, true);
        Injector.inject(this, this);
        setOrientation(VERTICAL);
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    public void bindProgress(int totalCount, ProgressReport p) {
        String customPaperStr = getContext().getString(2131428765, p.getCount());
        // The highlight starts at a fixed offset of 3 in the formatted title and covers the digits
        // of the count. A count of 12 colors characters 3 up to 5.
        int start = 3;
        int end = start + String.valueOf(p.getCount()).length();
        questionView.setText(SpanUtils2.createColorSpan(
                getContext(),
                customPaperStr,
                R.color.text_emph,
                start,
                end));

        // The bar receives the same total as the text, so its segment width is the answer count
        // over totalCount.
        progressView.setSingleReport(totalCount, p);

        countView.setText(getContext().getString(
                2131428764,
                p.getAnswerCount(),
                totalCount));

        // Accuracy is correct over answered as a percentage, rounded to the nearest integer: 7
        // correct of 8 answered gives 87.5, shown as 88.
        int accuracy = Math.round((float) p.getCorrectCount() / p.getAnswerCount() * 100);
        accuracyView.setText(getContext().getString(2131428761, accuracy));
    }
}
