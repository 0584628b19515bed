/*
 * One-page guide shown before a sprint exercise. When the user taps next, it marks the guide as
 * shown if the fragment reports a change. It then opens exercise creation with a sprint form built
 * from the intent's type and sprint id, and finishes.
 */
package com.vallenix.android.uni.activity.guide;

import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.fragment.GuideFragment;
import com.vallenix.android.uni.fragment.base.BaseFragment;

import unnamed.PageNavigator;
import unnamed.TipManager;

public class PoliticsHotGuideActivity extends BaseGuideActivity {

    @Override
    protected BaseFragment[] createGuideFragments() {
        return new GuideFragment[]{
                GuideFragment.newInstance(0, 2131428710,
                        2131428711, 2131428712).setListener(
                        new GuideFragment.OnGuideNextListener() {
                            @Override
                            public void onNextClick(boolean changed) {
                                startSprintExercise(changed);
                                finish();
                            }
                        })
        };
    }

    private void startSprintExercise(boolean changed) {
        // changed comes straight from the guide fragment's next callback; only a true value
        // records the guide as shown.
        if(changed){
            TipManager.getInstance().markPoliticsHotGuideShown();
        }
        // Missing extras default to -1 and are passed unchanged into the sprint form.
        int type = getIntent().getIntExtra("type", -1);
        int sprintId = getIntent().getIntExtra("sprint_id", -1);
        PageNavigator.openCreateExercise(getActivity(), getCourseId(),
                CreateExerciseApi.CreateExerciseForm.genSprintForm(type, sprintId));
    }

}
