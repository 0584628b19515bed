/*
 * Shows a chapter title above an AnswerCard; both are inflated from view_chapter_panel and stacked
 * vertically. applyTheme sets the title's background and text color and the card's background from
 * theme attributes. The delegate is only stored.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbLinearLayout;

import unnamed.R;
public class ChapterPanel extends FbLinearLayout {

    private TextView titleView;
    private AnswerCard answerCard;
    private ChapterPanelDelegate delegate;

    public static abstract class ChapterPanelDelegate {

    }

    public ChapterPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ChapterPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.view_chapter_panel, this);
        // The title and the answer card are looked up once here and reused by applyTheme.
        titleView = (TextView) findViewById(R.id.text_chapter_title);
        answerCard = (AnswerCard) findViewById(R.id.answer_card);
        setOrientation(VERTICAL);
    }

    public void setDelegate(ChapterPanelDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void applyTheme() {
        getThemePlugin().applyBackground((View) titleView, R.attr.bg_answer_card_chapter_title);
        getThemePlugin().applyBackground(answerCard, R.attr.bg_report);
        getThemePlugin().applyTextColor(titleView, R.attr.text_answer_card_chapter_title);
    }
}
