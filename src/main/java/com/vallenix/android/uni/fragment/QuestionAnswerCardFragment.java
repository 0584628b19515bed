/*
 * Answer card for question chapters, with a timer, a commit button and theming.
 * ChapterAnswerCardAdapter maps each section of the card to a chapter. It must be bound through
 * bindTo, because the commit tap casts the callback to that type. The fragment also listens for an
 * "update.answer" broadcast and redraws the card when one arrives.
 */
package com.vallenix.android.uni.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.question.Chapter;
import com.live.puzzle.R;

import unnamed.BroadcastRegistry;
import unnamed.TimeUtils2;
import unnamed.UmengStatistics;

public class QuestionAnswerCardFragment extends BaseAnswerCardFragment implements
        BroadcastRegistry.OnBroadcastListener {

    public static abstract class ChapterAnswerCardAdapter extends
            AnswerCardCallback {

        public abstract Chapter[] getChapters();
        
        public abstract void onCommit();

        public abstract boolean isFinished();

        public void bindTo(QuestionAnswerCardFragment fragment) {
            fragment.setAnswerCardCallback(this);
        }

        /**
         * Sections are chapter indexes, so section 2 reads the question count and name of
         * getChapters()[2].
         */
        @Override
        public int getQuestionCount(int section) {
            return getChapters()[section].getQuestionCount();
        }

        @Override
        public String getSectionName(int section) {
            return getChapters()[section].getName();
        }

        @Override
        public int getCurrentPosition() {
            // Returns the chapter count, which is one past the last section index; for example, 3
            // chapters give position 3.
            return getChapters().length;
        }
        
        /**
         * Defaults to true; subclasses may override it.
         */
        public boolean isCommittable() {
            return true;
        }

    }
    
    @ViewId(R.id.time_container)
    protected ViewGroup timeContainer;

    @ViewId(R.id.time)
    protected TextView timeView;
    
    @ViewId(R.id.commit)
    protected Button commitBtn;
    
    /**
     * Takes a number of minutes and shows it in the format TimeUtils2 produces.
     */
    public void updateTime(int minutes) {
        timeView.setText(TimeUtils2.formatMinutes(minutes));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ChapterAnswerCardAdapter) answerCardCallback)
                        .onCommit();
                // Records the submit event after onCommit has been called.
                UmengStatistics.getInstance().onEvent(getActivity(),
                        "fb_question_sheet_submit");
            }
        });
    }

    /**
     * Supplies the layout that the base class inflates for the card.
     */
    @Override
    protected int getCardLayoutId() {
        return 2130969046;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds the "update.answer" receiver to the base configuration rather than replacing it.
        return super.onCreateBroadcastConfig()
                .addReceiver("update.answer", this)
                .setLevels(2, 4);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // Runs after the base theme, so these colors win for the name, commit button and time
        // views.
        getThemePlugin().applyBackground(nameView, 2131689591);
        getThemePlugin().applyTextColor(nameView, R.color.text_content);
        getThemePlugin().applyBackground(commitBtn, R.color.bg_btn);
        getThemePlugin().applyTextColor(commitBtn, R.color.text_btn);
        getThemePlugin().applyTextColor(timeView, R.color.bar_time);
        getThemePlugin().applyCompoundDrawables(timeView, 2130839375, 0, 0, 0);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Other actions go to the base class so that its own receivers still work.
        if (intent.getAction().equals("update.answer")) {
            refreshAnswerCard();
        } else {
            super.onBroadcast(intent);
        }
    }
}
