/*
 * Lists wrong-question history: it shows keypoints under the ERROR filter with loader id 12.
 * Clicking a keypoint records a statistics event and opens the wrong-question solutions with
 * request code 7. An errorMode flag from the arguments switches the category name, and with it the
 * tree cache key, to "error_practice". A broadcast for a decreased wrong-question count or a
 * submitted exercise reloads at once when the fragment is resumed, and otherwise at the next
 * resume.
 */
package com.vallenix.android.uni.fragment.list;

import android.content.Intent;
import android.os.Bundle;

import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.live.puzzle.R;

import unnamed.BroadcastRegistry;
import unnamed.UmengStatistics;
import unnamed.PageNavigator;

public class ErrorHistoryFragment extends BaseHistoryFragment implements BroadcastRegistry.OnBroadcastListener {

    private boolean errorMode;

    /**
     * Builds the arguments that onCreate reads; onCreate calls getBoolean on getArguments
     * directly, so instances need these arguments set.
     */
    public static Bundle createArguments(boolean errorMode) {
        Bundle args = new Bundle();
        args.putBoolean("type", errorMode);
        return args;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorMode = getArguments().getBoolean("type");
    }

    @Override
    protected ListCategoriesApi.Filter getFilter() {
        return ListCategoriesApi.Filter.ERROR;
    }

    @Override
    protected int getLoaderId() {
        return 12;
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.tip_empty_wrong_question);
    }

    @Override
    protected void onKeypointClick(QKeypoint kp) {
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_func_pratice_history_pratice");
        openPractice(kp);
    }

    @Override
    protected String getCategoryName() {
        // Keeps error-practice selections under a separate cache key from the plain error history.
        return errorMode ? "error_practice" : super.getCategoryName();
    }

    private void openPractice(QKeypoint kp) {
        PageNavigator.openWrongSolutions(getActivity(), getCourseId(), kp.writeJson(), 7);
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // DIALOG_BUTTON_CLICKED is registered here but is handled by the parent's onBroadcast,
        // like any action not matched below.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver("decrease.wrong.question", this).addReceiver("submit.exercise", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("decrease.wrong.question")
                || intent.getAction().equals("submit.exercise")) {
            // A fragment that is already resumed gets no further onResume, so it reloads directly;
            // otherwise the pending flag defers the reload.
            if (isResumed()) {
                reload();
            } else {
                applyThemeIfEnabled(true);
            }
        } else {
            super.onBroadcast(intent);
        }
    }
}
