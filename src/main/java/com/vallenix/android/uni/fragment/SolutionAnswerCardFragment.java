/*
 * Answer card for solution review whose sections are chapters: ChapterCardDelegate answers the
 * card's section queries from a Chapter array, using each position directly as an array index.
 */
package com.vallenix.android.uni.fragment;

import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.question.Chapter;
import com.live.puzzle.R;

public class SolutionAnswerCardFragment extends BaseAnswerCardFragment {
    @ViewId(R.id.name)
    private TextView nameView;


    @Override
    protected int getCardLayoutId() {
        return R.layout.answer_card_solution_chapter;
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
    }

    public abstract static class ChapterCardDelegate extends AnswerCardCallback {
        public abstract Chapter[] getChapters();

        /**
         * Registers this delegate as the fragment's answer card callback.
         */
        public void attachTo(SolutionAnswerCardFragment fragment) {
            fragment.setAnswerCardCallback(this);
        }

        @Override
        public int getQuestionCount(int position) {
            // getChapters is called on every query, and position must be within its length.
            return getChapters()[position].getQuestionCount();
        }

        @Override
        public String getSectionName(int position) {
            return getChapters()[position].getName();
        }

        @Override
        public int getCurrentPosition() {
            return getChapters().length;
        }
    }
}
