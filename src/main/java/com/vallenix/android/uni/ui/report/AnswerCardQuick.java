/*
 * Shows a quick answer card for an exercise report. After its layout is inflated, setReport wraps
 * the report in an inner adapter and hands it to the AnswerCard in that layout. The adapter takes
 * its cell count from the report and lays the cells out in five columns. It asks the delegate for
 * each cell's answer state and forwards each cell click to it. A delegate therefore has to be set,
 * directly or through Delegate.bind, before the card reads states or takes clicks.
 */
package com.vallenix.android.uni.ui.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.uni.data.question.report.ExerciseReport;
import com.vallenix.android.uni.ui.question.AnswerCard;
import com.vallenix.android.uni.ui.question.AnswerItem;
import com.live.puzzle.R;

import unnamed.AnswerCardAdapter;

public class AnswerCardQuick extends FbLinearLayout {

    /**
     * Supplies the answer state for each position and handles clicks; bind is a shortcut that
     * registers this delegate on the given view.
     */
    public static abstract class Delegate {
        public void bind(AnswerCardQuick answerCardQuick) {
            answerCardQuick.setDelegate(this);
        }
        public abstract AnswerItem.AnswerState getAnswerItem(int position);
        public abstract void onItemClick(int position);
    }

    class Adapter extends AnswerCardAdapter {
        private ExerciseReport report;


        public Adapter(ExerciseReport report) {
            super(AnswerCardQuick.this.getContext());
            this.report = report;
        }

        @Override
        public int getCount() {
            return report.getQuestionCount();
        }

        @Override
        public int getColumnCount() {
            return 5;
        }

        @Override
        public void onItemClick(int position) {
            // Reads the outer view's delegate field on every call, so a delegate replaced later
            // also serves an adapter that is already set.
            delegate.onItemClick(position);
        }

        @Override
        public AnswerItem.AnswerState getAnswerState(int i) {
            return delegate.getAnswerItem(i);
        }
    }

    private AnswerCard getAnswerCard() {
        return (AnswerCard) findViewById(2131823006);
    }

    private Delegate delegate;

    public AnswerCardQuick(Context context) {
        super(context);
    }

    public AnswerCardQuick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnswerCardQuick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        final int res = R.layout.page_report_answer_card_quick;
        inflater.inflate(res, this);

        setOrientation(VERTICAL);
    }

    public void setReport(ExerciseReport report) {
        // A null report leaves the current adapter in place.
        if (report != null) {
            getAnswerCard().setAdapter(new Adapter(report));
        }
    }


    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }
}
