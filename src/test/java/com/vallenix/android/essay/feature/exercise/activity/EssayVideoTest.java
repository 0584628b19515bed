/*
 * Submits an exercise on paper 101, opens the analysis from its report, and checks the solution
 * video's member gate twice with the same analysis intent, first as a non-member and then as a
 * member. setMember changes the server's record for the signed-in user, refreshes MemberStateCache
 * and waits until the cache agrees, and endMembership puts the user back to non-member after each
 * test. pages builds a new analysis activity each time, so each reads the membership in effect
 * when it is created.
 */
package com.vallenix.android.essay.feature.exercise.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.smartcheck.activity.EssayExerciseReportActivity;
import com.vallenix.android.module.vip.membercenter.MemberActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.FeedRoutes;
import unnamed.MemberStateCache;
import unnamed.R;
import unnamed.Router;
import unnamed.UserManager2;

/** The essay analysis's solution video (essay.json: question 10101 has one): a non-member is sent to the member center, a member gets the player. */
public class EssayVideoTest extends EssayApp {

    /**
     * The order matters: the server record changes first, then the cache is refreshed, and the
     * wait ensures screens built afterwards see the new state; the 1 passed to the server matches
     * the 1 checked by isMember.
     */
    private static void setMember(boolean member) throws Exception {
        FeedRoutes.setMember(UserManager2.getInstance().getUserIdOrThrow(), 1, member);
        MemberStateCache.getInstance().refresh(null, true);
        await(() -> MemberStateCache.getInstance().isMember(1) == member);
    }

    @After
    public void endMembership() throws Exception {
        // Without this reset a member state set by a test would carry over into later tests.
        setMember(false);
    }

    /** The question pages of the analysis the intent opens, once the video has come. */
    private static View pages(Intent analysis) throws Exception {
        View pager = Robolectric.buildActivity(EssayAnalysisActivity.class, analysis).setup().visible().get()
                .findViewById(R.id.question_view_pager);
        // The video section is built later than the pager, so this waits until its tip view exists
        // before visibility is checked.
        await(() -> pager.findViewById(R.id.essay_video_vip_tip) != null);
        return pager;
    }

    @Test
    public void solutionVideoIsForMembersOnly() throws Exception {
        Router.getInstance().open(app, "/essay/exercise?paperId=101&from=paper");
        EssayExerciseActivity exercise = next(EssayExerciseActivity.class);
        await(() -> exercise.viewModel != null && exercise.viewModel.getExerciseLiveData().getValue() != null);
        exercise.submitAnswers();
        EssayExerciseReportActivity report = next(EssayExerciseReportActivity.class);
        await(() -> report.findViewById(R.id.report_detail_btn).hasOnClickListeners());
        report.findViewById(R.id.report_detail_btn).performClick();
        Intent analysis = nextStarted();

        View pages = pages(analysis);
        // As a non-member the tip shows and the player container is gone.
        assertEquals(View.VISIBLE, pages.findViewById(R.id.essay_video_vip_tip).getVisibility());
        assertEquals(View.GONE, pages.findViewById(R.id.essay_video_play_container).getVisibility());
        pages.findViewById(R.id.essay_video_vip_buy).performClick();
        // The tip's buy button starts the member center.
        assertEquals(MemberActivity.class.getName(), nextStarted().getComponent().getClassName());

        setMember(true);
        // Reusing the same intent gives a new activity that reads the membership just set, so tip
        // and player swap visibility.
        pages = pages(analysis);
        assertEquals(View.GONE, pages.findViewById(R.id.essay_video_vip_tip).getVisibility());
        assertEquals(View.VISIBLE, pages.findViewById(R.id.essay_video_play_container).getVisibility());
    }
}
