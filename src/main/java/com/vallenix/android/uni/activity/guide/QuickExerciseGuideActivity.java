/*
 * One-page guide shown before a quick keypoint exercise. The next button marks the guide as shown
 * when the fragment reports a change. It then opens exercise creation with the default keypoint
 * form for the current course and finishes the screen.
 */
package com.vallenix.android.uni.activity.guide;

import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.fragment.GuideFragment;
import com.vallenix.android.uni.fragment.base.BaseFragment;

import unnamed.PageNavigator;
import unnamed.TipManager;

public class QuickExerciseGuideActivity extends BaseGuideActivity {
    @Override
    protected BaseFragment[] createGuideFragments() {
        return createQuickExerciseFragments();
    }

    /**
     * Kept protected and separate from createGuideFragments, so a subclass can reuse or replace
     * this page list while keeping the same next behaviour.
     */
    protected GuideFragment[] createQuickExerciseFragments() {

        return new GuideFragment[]{
                GuideFragment.newInstance(0, 2131428186,
                        2131428766, 2131428767).setListener(new GuideFragment.OnGuideNextListener() {
                    @Override
                    public void onNextClick(boolean changed) {
                        startQuickExercise(changed);
                        finish();
                    }
                })
        };
    }

    private void startQuickExercise(boolean changed) {
        if (changed) {
            // Marked only when the fragment reports changed as true; otherwise the exercise still
            // opens, but nothing is recorded.
            TipManager.getInstance().markQuickExerciseGuideShown();
        }
        PageNavigator.openCreateExerciseFrom(getActivity(), getCourseId(),
                CreateExerciseApi.KeypointExerciseApi.defaultKeypointForm(), 1);
    }
}
