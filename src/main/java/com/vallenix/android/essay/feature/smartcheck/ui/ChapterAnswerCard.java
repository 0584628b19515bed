/*
 * A vertical container that reads chapter-title styling from XML attributes and holds a delegate.
 * init reads a height, a text-color reference and a background reference from the
 * ChapterAnswerCard styleable, falls back to defaults for each, and then recycles the TypedArray.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;
import unnamed.UiUtils;

public class ChapterAnswerCard extends FbLinearLayout {
    private static final int DEFAULT_CHAPTER_HEIGHT = UiUtils.dpToPx(30);
    private int chapterHeight;
    private int chapterTextColor;
    private int chapterBackground;
    private ChapterAnswerCardDelegate delegate;

    @SuppressWarnings("unused")
    private ChapterPanel.ChapterPanelDelegate emptyDelegate = new ChapterPanel.ChapterPanelDelegate(){};

    public static abstract class ChapterAnswerCardDelegate {

    }

    public ChapterAnswerCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        setOrientation(LinearLayout.VERTICAL);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChapterAnswerCard, 0, 0);
        // getDimension returns a float in pixels, which the cast truncates; without the attribute
        // the height is 30 dp converted to pixels.
        chapterHeight = (int) ta.getDimension(R.styleable.ChapterAnswerCard_chapterHeight, DEFAULT_CHAPTER_HEIGHT);
        // Both fallbacks are theme attribute ids, so these fields can hold either a resource id
        // given in XML or an attr id.
        chapterTextColor = ta.getResourceId(R.styleable.ChapterAnswerCard_chapterTextColor, R.attr.text_answer_card_chapter_title);
        chapterBackground = ta.getResourceId(R.styleable.ChapterAnswerCard_chapterBackground, R.attr.bg_answer_card_chapter_title);
        // Recycling hands the TypedArray back to the framework, so every value must be read before
        // this line.
        ta.recycle();
    }

    public void setDelegate(ChapterAnswerCardDelegate delegate) {
        this.delegate = delegate;
    }
}
