/*
 * Shows a one-page guide before a mini mock exam and, when the page is closed, opens the exercise
 * that the info screen handed over. Both fields arrive as route params from
 * MiniMkdsInfoActivity.openInstruction.
 */
package com.vallenix.android.uni.feature.miniMkds.activity;

import android.view.Gravity;

import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.guide.BaseGuideActivity;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.feature.miniMkds.data.MiniMkdsInfo;
import com.vallenix.android.uni.fragment.GuideFragment;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

import unnamed.EventLogger;
import unnamed.MiniMkdsNavigator;
import unnamed.TipManager;

@Route("/miniMkds/instruction")
public class MiniMkdsInstructionActivity extends BaseGuideActivity {

    /**
     * courseId stays 0 when the param is absent, and applyGuideResult checks for that.
     */
    @RequestParam
    private int courseId;
    @RequestParam
    private MiniMkdsInfo miniMkdsInfo;

    @Override
    protected BaseFragment[] createGuideFragments() {
        GuideFragment fragment1 = GuideFragment.newInstanceWithGravity(0,
                R.string.mkds_mini_question_guide_title1,
                R.string.mkds_mini_question_guide_content1,
                R.string.mkds_mini_question_guide_zan,
                Gravity.LEFT)
                .setListener(confirmed -> {
                    applyGuideResult(confirmed);
                    finish();
                });
        return new GuideFragment[]{fragment1};
    }

    private void applyGuideResult(boolean confirmed) {
        // Only a confirmed guide is marked as shown, but the exercise opens either way, so an
        // unconfirmed guide is offered again the next time MiniMkdsInfoActivity runs.
        if (confirmed) {
            TipManager.getInstance().markMiniMkdsGuideShown();
        }
        // Mirrors the 444 and 555 branches of MiniMkdsInfoActivity.dispatchStatus; any other
        // status, or missing info, just closes this screen.
        if (miniMkdsInfo != null && courseId > 0) {
            switch (miniMkdsInfo.getStatus()) {
                case 444:
                    // A 444 status without a sheet opens nothing.
                    if (miniMkdsInfo.getSheetVO() != null) {
                        EventLogger.logEventWithId(10012602, "进入小模考页面状态", "进入练习");
                        MiniMkdsNavigator.openQuestionWithForm(this, courseId,
                                CreateExerciseApi.CreateExerciseForm.genCommonForm(miniMkdsInfo.getSheetVO().getId(), miniMkdsInfo.getSheetVO().getType()),
                                20);
                    }
                    break;
                case 555:
                    EventLogger.logEventWithId(10012602, "进入小模考页面状态", "进入练习");
                    MiniMkdsNavigator.openQuestion(this, courseId, miniMkdsInfo.getExerciseId(),
                            20);
                    break;
                default:
                    break;
            }
        }
    }
}
