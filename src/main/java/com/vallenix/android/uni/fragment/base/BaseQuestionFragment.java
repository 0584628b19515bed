/*
 * A base for a page showing one question, which the subclass loads through getQuestion. Once the
 * activity exists it fills questionId, arrayIndex and exerciseId from arguments where still unset,
 * then either shows the question or shows loading followed by an error. An "update.answer"
 * broadcast for this page's arrayIndex, or for -100, calls onQuestionReady again with the
 * question. Static helpers pause or resume the audio views of a material and a question panel
 * through the shared PlaybackCache.
 */
package com.vallenix.android.uni.fragment.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.data.IQuestion;
import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.uni.ui.UniUbbView;
import com.vallenix.android.uni.ui.question.MaterialWrapper;
import com.vallenix.android.uni.ui.question.QuestionAudioView;
import com.vallenix.android.uni.ui.question.QuestionPanel;
import com.tencent.bugly.crashreport.BuglyLog;

import java.util.LinkedList;
import java.util.List;

import unnamed.CollectionUtil;
import unnamed.BatchLatexImageLoader;
import unnamed.BroadcastRegistry;
import unnamed.FontScalable;
import unnamed.AppLogger;

public abstract class BaseQuestionFragment<T extends IQuestion> extends FbFragment
        implements BroadcastRegistry.OnBroadcastListener, FontScalable {
    /**
     * Stays 0 until set; onActivityCreated fills it from arguments only when it is still 0, so a
     * value set earlier is kept.
     */
    protected int questionId;

    protected BatchLatexImageLoader contentHolder;
    protected List<UniUbbView> ubbViews;
    /**
     * Index of this page's question; broadcasts are matched against it. Like questionId, 0 means
     * not yet set.
     */
    protected int arrayIndex;

    /**
     * -1 marks the exercise id as not set yet; it is read from arguments only while it is still
     * -1.
     */
    protected int exerciseId = -1;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        return layoutInflater.inflate(getLayoutId(), container, false);
    }

    protected abstract int getLayoutId();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (questionId == 0 && null != getArguments() && getArguments().containsKey("questionId")) {
            questionId = getArguments().getInt("questionId");
        }

        if (arrayIndex == 0 && null != getArguments() && getArguments().containsKey("arrayIndex")) {
            arrayIndex = getArguments().getInt("arrayIndex");
        }

        if (exerciseId == -1 && null != getArguments() && getArguments().containsKey("exerciseId")) {
            exerciseId = getArguments().getInt("exerciseId");
        }

        T question = getQuestion();

        if (null != question) {
            onQuestionLoaded(exerciseId, question);
        } else {
            // With no question, loading is shown first and then the error state, which the
            // subclass controls.
            showLoading();
            showError();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        BuglyLog.d("page",getClass().getSimpleName());
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().addReceiver("update.answer", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if ("update.answer".equals(intent.getAction())) {
            int index = intent.getIntExtra("arrayIndex", -1);
            // -100 refreshes every question page; any other value refreshes only the page whose
            // arrayIndex matches. For example, index 3 updates only the page with arrayIndex 3.
            if (index == arrayIndex || index == -100) {
                onQuestionReady(getQuestion());
            }
        }
    }

    protected abstract T getQuestion();

    protected void addUbbView(UniUbbView view) {
        if (null != view) {
            // The list is created on first use; a null or empty list is replaced with a new
            // LinkedList before adding, and null views are ignored.
            if (CollectionUtil.isEmpty(ubbViews)) {
                ubbViews = new LinkedList<UniUbbView>();
            }
            ubbViews.add(view);
        }
    }

    protected void addUbbViews(List<UniUbbView> views) {
        if (!CollectionUtil.isEmpty(views)) {
            if (CollectionUtil.isEmpty(ubbViews)) {
                ubbViews = new LinkedList<>();
            }
            ubbViews.addAll(views);
        }
    }

    protected abstract void onQuestionLoaded(int exerciseId, T question);

    protected void reloadQuestion() {
        // Loading is hidden before reading the question; if it is still null, only an error is
        // logged and the page is left as it was.
        hideLoading();
        T question = getQuestion();
        if (null == question) {
            AppLogger.error(this, "question is null");
        } else {
            onQuestionLoaded(exerciseId, question);
        }
    }

    protected abstract void onQuestionReady(T question);

    protected abstract void showError();

    protected static void stopAudioViews(MaterialWrapper materialWrapper, QuestionPanel questionPanel) {
        QuestionAudioView audioView = null;
        // The material's audio view is reset to its saved position; a question panel's audio view,
        // when present, then takes its place as the view to check.
        if (null != materialWrapper && null != materialWrapper.getAudioView()) {
            audioView = materialWrapper.getAudioView();
            audioView.restorePosition();
        }
        if (null != questionPanel && null != questionPanel.getAudioView()) {
            audioView = questionPanel.getAudioView();
        }
        // The chosen view resumes playback only if it holds the URL that PlaybackCache has as
        // current; otherwise that current URL is cleared.
        if (null != audioView && audioView.isCurrentAudio(QuestionAudioView.PlaybackCache.getInstance().getCurrentUrl())) {
            audioView.play();
        } else {
            QuestionAudioView.PlaybackCache.getInstance().setCurrentUrl(null);
        }
    }

    protected static void pauseAudioViews(MaterialWrapper materialWrapper, QuestionPanel questionPanel) {
        if (null != materialWrapper && null != materialWrapper.getAudioView()) {
            // Both views are paused with the same false argument; a null wrapper, null panel or
            // missing audio view is skipped.
            materialWrapper.getAudioView().pause(false);
        }
        if (null != questionPanel && null != questionPanel.getAudioView()) {
            questionPanel.getAudioView().pause(false);
        }
    }

    public void onLeave() {
    }

    public void onEnter() {
    }
}
