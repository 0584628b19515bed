/*
 * Shows one chapter: an optional title above an AnswerCard of that chapter's questions. A
 * PanelDelegate, set before bindChapter, supplies counts, titles, states and click handling. The
 * inner ChapterPanelAdapter turns positions within the chapter into overall answer indexes by
 * adding the chapter's starting offset. A chapter with no questions is hidden completely.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.annotation.Injector;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.theme.ThemePlugin;
import com.live.puzzle.R;

import unnamed.AnswerCardAdapter;
import unnamed.UiUtils;

public class ChapterPanel extends FbLinearLayout {

    private PanelDelegate delegate;

    @ViewId(R.id.chapter_title)
    private TextView chapterTitle;
    @ViewId(R.id.answer_card)
    private AnswerCard answerCard;

    private int titleStyleRes;
    private int answerStyleRes;

    public ChapterPanel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChapterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Used by ChapterAnswerCard. It stores the style ids and applies the theme colours at once, so
     * the panel is styled before its first bind.
     */
    public ChapterPanel(Context context, int spacing, int titleStyleRes, int answerStyleRes) {
        super(context);

        this.titleStyleRes = titleStyleRes;
        this.answerStyleRes = answerStyleRes;
        applyTheme();
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        inflater.inflate(2130969395, this);
        Injector.inject(this, this);

        setOrientation(VERTICAL);
    }

    public void bindChapter(int chapterIndex, int answerOffset, int cols) {
        // A chapter with zero questions is set to GONE; no title is set and no adapter is built
        // for it.
        if (delegate.getQuestionCount(chapterIndex) == 0){
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            if (delegate.isTitleVisible()) {
                UiUtils.showView(chapterTitle);
                chapterTitle.setText(delegate.getChapterTitle(chapterIndex));
            } else {
                UiUtils.hideView(chapterTitle);
            }
            // A new adapter on every bind makes AnswerCard rebuild all its rows.
            answerCard.setAdapter(new ChapterPanelAdapter(chapterIndex, answerOffset, cols));
        }
    }

    public void setDelegate(PanelDelegate answers) {
        this.delegate = answers;
    }

    @Override
    public void applyTheme() {
        // Title background, card background and title text colour all come from the theme plugin.
        getThemePlugin().applySecondaryBackground((View) chapterTitle, 2131689528);

        ThemePlugin plugin = getThemePlugin();
        plugin.applySecondaryBackground(answerCard, 2131689593);
        plugin.applyTextColor(chapterTitle, 2131690141);
    }

    public static abstract class PanelDelegate {
        public void attach(ChapterPanel panel) {
            panel.setDelegate(this);
        }

        public abstract boolean isTitleVisible();

        public abstract int getQuestionCount(int chapterIndex);

        public abstract String getChapterTitle(int chapterIndex);

        public abstract AnswerItem.AnswerState getItemState(int answerIndex);

        public abstract void onItemClick(int index);
    }

    /**
     * An inner class, so it reads the enclosing panel's delegate each time it is called.
     */
    class ChapterPanelAdapter extends AnswerCardAdapter {
        private final int answerOffset;
        private final int cols;
        private final int chapterIndex;

        public ChapterPanelAdapter(int chapterIndex, int answerOffset, int cols) {
            super(ChapterPanel.this.getContext());
            this.chapterIndex = chapterIndex;
            this.answerOffset = answerOffset;
            this.cols = cols;
        }

        @Override
        public int getCount() {
            // The count is asked for again on each call, not cached.
            return delegate.getQuestionCount(chapterIndex);
        }

        @Override
        public int getColumnCount() {
            return cols;
        }

        @Override
        public void onItemClick(int index) {
            // The click position is converted to an overall answer index before it is passed on.
            int answerIndex = toAnswerIndex(index);
            delegate.onItemClick(answerIndex);
        }

        @Override
        public AnswerItem.AnswerState getAnswerState(int index) {
            int answerIndex = toAnswerIndex(index);

            return delegate.getItemState(answerIndex);
        }

        private int toAnswerIndex(int index) {
            // With offset 5, local index 2 maps to answer 7.
            return index + answerOffset;
        }
    }
}
