/*
 * Lays out an exercise as a flat list of ViewPager pages and creates the fragment for each page.
 * The constructor builds the page list once from the provider's exercise data and the question
 * types, and records the page where each question landed. getItem maps a page to a chapter tip,
 * writing question, ordinary question or answer card fragment, passing the provider's factories
 * on. The lookup methods translate between page positions and question indexes, which differ
 * whenever chapter tips are inserted.
 */
package com.vallenix.android.uni.ui.question;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.data.question.Chapter;
import com.vallenix.android.uni.data.question.Sheet;
import com.vallenix.android.uni.fragment.BaseAnswerCardFragment;
import com.vallenix.android.uni.fragment.QuestionAnswerCardFragment;
import com.vallenix.android.uni.fragment.QuestionWritingFragment;
import com.vallenix.android.uni.fragment.TextTipFragment;
import com.vallenix.android.uni.fragment.UniQuestionFragment;
import com.vallenix.android.uni.fragment.base.BaseQuestionFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.BitmapConfig;
import unnamed.BroadcastRegistry;
import unnamed.ChapterUtils;
import unnamed.ExerciseQuestionList;
import unnamed.FontScalable;
import unnamed.QuestionTypeUtils;
import unnamed.ViewPagerFragmentAdapter;

public class QuestionPagerAdapter extends ViewPagerFragmentAdapter {

    /**
     * Fixed at construction; the last entry is always the answer card.
     */
    private PageItem[] pages;
    /**
     * Maps each question index to its page position; only indexes 0 to questionIds.length - 1 are
     * filled.
     */
    private Map<Integer, Integer> pagePositions;
    private PagerDataProvider provider;
    /**
     * Passed to every question fragment; the chapter-tip rule reads the sheet's own type instead.
     */
    private int sheetType;

    public QuestionPagerAdapter(FragmentManager fm, int sheetType, int[] questionTypes,
                                PagerDataProvider provider) {
        super(fm);
        this.sheetType = sheetType;
        this.provider = provider;
        buildPages(questionTypes);
    }

    /**
     * Example with tips on, questions 0 and 1 in chapter 0 and question 2 in chapter 1: the pages
     * become Chapter 0, Q0, Q1, Chapter 1, Q2, Answercard, and pagePositions is {0: 1, 1: 2, 2:
     * 4}. questionTypes needs an entry for every question id.
     */
    private void buildPages(int[] questionTypes) {
        ExerciseQuestionList data = provider.getExerciseData();
        Sheet sheet = data.getExercise().getSheet();
        int[] questionIds = data.getQuestionIds();

        // sheets of type 1 and 2 get a tip page before the first question of each chapter
        boolean withChapterTip = sheet.getType() == 1 ||
                sheet.getType() == 2;
        List<PageItem> pages = new ArrayList<>();
        pagePositions = new HashMap<>();
        // A chapter gets its tip only the first time one of its questions is seen, so a chapter
        // whose questions reappear later gets no second tip.
        Set<Integer> chapterIndexSet = new HashSet<>();
        for (int i = 0; i < questionIds.length; i++) {
            int chapterIndex = ChapterUtils.findChapterIndex(data.getChapters(), i);
            if (withChapterTip && !chapterIndexSet.contains(chapterIndex)) {
                chapterIndexSet.add(chapterIndex);
                pages.add(new PageItem(PageType.Chapter, chapterIndex, -1));
            }
            // Questions of the special types get the writing page, and every other type gets the
            // ordinary question page.
            if (QuestionTypeUtils.isSpecialType(questionTypes[i])) {
                pages.add(new PageItem(PageType.WritingQuestion, i, questionIds[i]));
            } else {
                pages.add(new PageItem(PageType.Question, i, questionIds[i]));
            }
            // Recorded after the optional tip page, so the position points at the question itself.
            pagePositions.put(i, pages.size() - 1);
        }
        // Index 0 and question id -1 are unused placeholders for the answer card; chapter pages
        // also carry -1.
        pages.add(new PageItem(PageType.Answercard, 0, -1));

        this.pages = pages.toArray(new PageItem[pages.size()]);
    }

    /**
     * True only for ordinary questions; writing-question pages return false here but still have a
     * question index.
     */
    public boolean isQuestionPage(int pos) {
        return pages[pos].type == PageType.Question;
    }

    public boolean isChapterPage(int pos) {
        return pages[pos].type == PageType.Chapter;
    }

    public boolean isAnswerCardPage(int pos) {
        return pages[pos].type == PageType.Answercard;
    }

    /**
     * Unboxes the stored value, so questionIndex must be one of the indexes recorded by
     * buildPages.
     */
    public int getPagePosition(int questionIndex) {
        return pagePositions.get(questionIndex);
    }

    /**
     * Returns -1 for chapter and answer-card pages, otherwise the zero-based question index.
     */
    public int getQuestionIndex(int pos) {
        return pages[pos].type != PageType.Question &&
                pages[pos].type != PageType.WritingQuestion ? -1 : pages[pos].index;
    }

    @Override
    public Fragment getItem(int i) {
        PageItem item = pages[i];
        if (item.type == PageType.Chapter) {
            return newChapterFragment(item.index);
        } else if (item.type == PageType.Answercard) {
            return newAnswerCardFragment();
        } else if (item.type == PageType.WritingQuestion) {
            return newWritingFragment(item.questionId, item.index, sheetType);
        } else {
            return newQuestionFragment(item.questionId, item.index, sheetType);
        }
    }

    private QuestionWritingFragment newWritingFragment(int questionId, int questionIndex,
                                                       int sheetType) {
        return QuestionWritingFragment.newInstance(sheetType, questionId, questionIndex,
                provider.getWritingFactory());
    }

    private BaseQuestionFragment<?> newQuestionFragment(int questionId, int questionIndex,
                                                        int sheetType) {
        return UniQuestionFragment.newInstance(questionId, questionIndex, sheetType,
                provider.getQuestionFactory());
    }

    private ChapterTipFragment newChapterFragment(int chapterIndex) {
        // The chapter data is read from the provider again each time a tip fragment is created.
        Chapter[] chapters = provider.getExerciseData().getChapters();
        String title = chapters[chapterIndex].getName();
        String desc = chapters[chapterIndex].getDesc();
        return ChapterTipFragment.newInstance(title, desc);
    }

    private QuestionAnswerCardFragment newAnswerCardFragment() {
        QuestionAnswerCardFragment fragment = new QuestionAnswerCardFragment();
        // The provider's callback is attached to the fragment before the pager receives it.
        provider.getAnswerCardFactory().bindTo(fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    /**
     * Chapter tip page whose description text size follows the current BitmapConfig quality value
     * and is set again whenever an "update.text.size" broadcast arrives.
     */
    public static class ChapterTipFragment extends TextTipFragment implements FontScalable {

        public static ChapterTipFragment newInstance(String title, String desc) {
            ChapterTipFragment fragment = new ChapterTipFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("desc", desc);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        protected View createContentView(LayoutInflater inflater, ViewGroup container,
                                         Bundle savedInstanceState) {
            View contentView = super.createContentView(inflater, container, savedInstanceState);
            // Applied right after the parent builds the content view, then again on each text-size
            // broadcast.
            setFontScale(BitmapConfig.getInstance().getQuality());
            return contentView;
        }

        @Override
        public BroadcastRegistry onCreateBroadcastConfig() {
            return super.onCreateBroadcastConfig().addReceiver("update.text.size", this);
        }

        @Override
        public void onBroadcast(Intent intent) {
            // Other actions go to the parent, so its own registered receivers keep working.
            if (intent.getAction().equals("update.text.size")) {
                setFontScale(BitmapConfig.getInstance().getQuality());
            } else {
                super.onBroadcast(intent);
            }
        }

        @Override
        public void setFontScale(int textSize) {
            // Only the description view is resized, with the value used as its text size.
            getDescView().setTextSize(textSize);
        }
    }

    static enum PageType {
        Chapter,
        Question,
        WritingQuestion,
        Answercard
    }

    /**
     * One pager page: its type, its chapter index or zero-based question index, and its question
     * id, which is -1 for pages without a question.
     */
    static class PageItem {
        private PageType type;
        private int index;
        private int questionId;
        public PageItem(PageType type, int index, int questionId) {
            this.type = type;
            this.index = index;
            this.questionId = questionId;
        }
    }

    /**
     * Supplies the exercise data and the callbacks that the adapter hands to each kind of fragment
     * it creates.
     */
    public interface PagerDataProvider {

        UniQuestionFragment.QuestionDataProvider getQuestionFactory();

        QuestionWritingFragment.QuestionDelegate getWritingFactory();

        BaseAnswerCardFragment.AnswerCardCallback getAnswerCardFactory();

        ExerciseQuestionList getExerciseData();
    }
}
