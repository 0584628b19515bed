/*
 * Shows an answer card for an exercise: the sheet name plus chapters of question items whose
 * counts, titles and states all come from an AnswerCardCallback. The callback must be set, through
 * setAnswerCardCallback or AnswerCardCallback.bindTo, before onActivityCreated, since setupCard
 * and the back-press hook use it at once. Subclasses provide the layout, which must hold the name
 * view and the ChapterAnswerCard looked up by id here. An update.collect broadcast redraws the
 * chapters.
 */
package com.vallenix.android.uni.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.android.uni.ui.question.AnswerItem;
import com.vallenix.android.uni.ui.question.ChapterAnswerCard;
import com.live.puzzle.R;

import unnamed.BroadcastRegistry;
import unnamed.ExerciseSheetUtils;
import unnamed.UiUtils;

public abstract class BaseAnswerCardFragment extends BaseFragment {
    protected AnswerCardCallback answerCardCallback;
    /**
     * Connects the card view to the callback; every query is forwarded unchanged, so indexes and
     * positions mean whatever the callback defines.
     */
    private ChapterAnswerCard.ChapterDelegate cardListener = new ChapterAnswerCard.ChapterDelegate() {
        @Override
        public void onItemClick(int questionIndex) {
            BaseAnswerCardFragment.this.answerCardCallback.onQuestionSelected(questionIndex);
        }

        @Override
        public boolean isTitleVisible() {
            // Chapter titles show only for sheets whose type ExerciseSheetUtils treats as a choice
            // category.
            return ExerciseSheetUtils.isChoiceCategory(BaseAnswerCardFragment.this.answerCardCallback.getExercise().getSheet().getType());
        }

        @Override
        public int getQuestionCount(int position) {
            return BaseAnswerCardFragment.this.answerCardCallback.getQuestionCount(position);
        }

        @Override
        public String getChapterTitle(int position) {
            return BaseAnswerCardFragment.this.answerCardCallback.getSectionName(position);
        }

        @Override
        public AnswerItem.AnswerState getItemState(int questionIndex) {
            return BaseAnswerCardFragment.this.answerCardCallback.getAnswerItem(questionIndex);
        }
    };
    @ViewId(R.id.container)
    protected View container;
    @ViewId(2131821954)
    protected TextView nameView;

    protected abstract int getCardLayoutId();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getCardLayoutId(), container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupCard();
        this.lifecycleDelegate.addBackPressedCallback(new FbActivity.BackPressHandler() {
            @Override
            public boolean onBackPressed() {
                // The callback's canExit answer is returned as the handler's result.
                return BaseAnswerCardFragment.this.answerCardCallback.canExit();
            }
        });
    }

    protected void setupCard() {
        getNameView().setText(this.answerCardCallback.getExercise().getSheet().getName());
        // Attaching the delegate before updateChapters lets the card query counts, titles and
        // states while it builds the chapters.
        this.cardListener.attach(getAnswerCard());
        getAnswerCard().updateChapters(this.answerCardCallback.getCurrentPosition(), 5);
        // When answers are not shown, one view of the card layout is hidden.
        if (!this.answerCardCallback.isShowAnswer()) {
            UiUtils.hideView(getView().findViewById(2131822142));
        }
        // Swallow clicks so they don't reach the views underneath the card.
        getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onActivityCreated, so refresh is called only when a callback was
        // already set before attaching.
        if (this.answerCardCallback != null) {
            this.answerCardCallback.refresh();
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().addReceiver("update.collect", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("update.collect")) {
            // A collect update redraws the chapters from the callback's current position; other
            // actions go to the base class.
            refreshAnswerCard();
        } else {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        getThemePlugin().applyBackground(this.container, 2131689643);
        getThemePlugin().applyBackground((View) this.nameView, R.color.bg_window);
        getThemePlugin().applyTextColor(this.nameView, R.color.text_content);
    }

    private TextView getNameView() {
        // Looked up from the root view on every call rather than taken from the injected nameView
        // field; getView must be non-null.
        return (TextView) getView().findViewById(2131821954);
    }

    private ChapterAnswerCard getAnswerCard() {
        return (ChapterAnswerCard) getView().findViewById(2131822145);
    }

    protected void refreshAnswerCard() {
        getAnswerCard().updateChapters(this.answerCardCallback.getCurrentPosition(), 5);
    }

    public void setAnswerCardCallback(AnswerCardCallback answerCardCallback) {
        this.answerCardCallback = answerCardCallback;
    }

    /**
     * Source of all card data and actions; subclasses implement each abstract method and can call
     * bindTo to attach themselves to a fragment.
     */
    public static abstract class AnswerCardCallback {
        public abstract boolean canExit();

        public abstract AnswerItem.AnswerState getAnswerItem(int i);

        public abstract int getCurrentPosition();

        public abstract Exercise getExercise();

        public abstract int getQuestionCount(int i);

        public abstract String getSectionName(int i);

        public abstract boolean isShowAnswer();

        public abstract void onQuestionSelected(int i);

        public abstract void refresh();

        public void bindTo(BaseAnswerCardFragment fragment) {
            fragment.setAnswerCardCallback(this);
        }
    }
}
