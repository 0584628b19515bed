/*
 * Stacks one ChapterPanel per chapter vertically. An outside ChapterDelegate supplies question
 * counts, titles, item states and click handling, and the inner panelDelegate forwards every
 * PanelDelegate call to it, so all panels share one source. updateChapters reuses existing panels,
 * adds missing ones and drops extras. It also passes each panel the offset where its chapter's
 * questions start in the overall numbering. setDelegate must be called before updateChapters,
 * since both the forwarding methods and the offset sum call the delegate directly.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import com.live.puzzle.R;
import unnamed.UiUtils;

public class ChapterAnswerCard extends FbLinearLayout {

    private static final int defaultSpacing = UiUtils.dpToPx(30);

    private ChapterDelegate delegate;

    /**
     * Reads the delegate field at call time, so a later setDelegate takes effect without
     * rebuilding the panels.
     */
    private ChapterPanel.PanelDelegate panelDelegate = new ChapterPanel.PanelDelegate() {
        @Override
        public boolean isTitleVisible() {
            return delegate.isTitleVisible();
        }

        @Override
        public int getQuestionCount(int chapterIndex) {
            return delegate.getQuestionCount(chapterIndex);
        }

        @Override
        public String getChapterTitle(int chapterIndex) {
            return delegate.getChapterTitle(chapterIndex);
        }

        @Override
        public AnswerItem.AnswerState getItemState(int questionIndex) {
            return delegate.getItemState(questionIndex);
        }

        @Override
        public void onItemClick(int answerIndex) {
            delegate.onItemClick(answerIndex);
        }
    };

    private int spacing;
    private int titleStyleRes;
    private int answerStyleRes;

    public ChapterAnswerCard(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ChapterAnswerCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChapterAnswerCard(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);

        setOrientation(VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChapterAnswerCard, 0, 0);
        // Indexes 0 to 2 are attribute positions in R.styleable.ChapterAnswerCard.
        // Spacing defaults to 30dp.
        spacing = (int) ta.getDimension(0, defaultSpacing);
        titleStyleRes = ta.getResourceId(2, 2131690141);
        answerStyleRes = ta.getResourceId(1, 2131689528);
        // The TypedArray goes back to the pool and must not be read after this.
        ta.recycle();
    }

    public void updateChapters(int chapterCount, int columnCount) {
        // answerIndex keeps a running total: chapters with 5, 0 and 3 questions get offsets 0, 5
        // and 5.
        for (int i = 0, answerIndex = 0; i < chapterCount; i++) {
            // getChildAt returns null past the last child, so a new panel is made only when there
            // are more chapters than existing panels.
            ChapterPanel panel = (ChapterPanel) getChildAt(i);
            if (panel == null) {
                panel = new ChapterPanel(getContext(), spacing, titleStyleRes, answerStyleRes);
                addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            // The delegate must be attached before bindChapter, which calls it right away.
            panelDelegate.attach(panel);
            panel.bindChapter(i, answerIndex, columnCount);

            answerIndex += delegate.getQuestionCount(i);
        }
        // Panels left over from an earlier call with more chapters are removed from the end.
        if (getChildCount() > chapterCount) {
            removeViews(chapterCount, getChildCount() - chapterCount);
        }
    }

    public void setDelegate(ChapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * attach is a shortcut that registers this delegate on a card.
     */
    public static abstract class ChapterDelegate {
        public void attach(ChapterAnswerCard panel) {
            panel.setDelegate(this);
        }

        public abstract boolean isTitleVisible();

        public abstract int getQuestionCount(int chapterIndex);

        public abstract void onItemClick(int answerIndex);

        public abstract String getChapterTitle(int chapterIndex);

        public abstract AnswerItem.AnswerState getItemState(int questionIndex);
    }
}
