package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.video.module.replay.ReplaysActivity;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.ui.question.SolutionVideoView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import stubserver.FeedRoutes;
import unnamed.CourseManager;
import unnamed.MembershipMonitor;
import unnamed.PageNavigator;
import unnamed.R;
import unnamed.UserManager2;

/** A question's solution video: loaded for every user, shown (and opening its replay) only to a member. */
public class SolutionVideoTest extends AppTest {

    private static List<SolutionVideoView> videosOfSolutions(Activity home, int courseId, int exerciseId) throws Exception {
        PageNavigator.openSolution(home, courseId, exerciseId, 0, 0, 0, null);
        SolutionActivity solution = (SolutionActivity) StartApp.follow(home);
        assertEquals(7101, solution.episodes[0].getId());   // question 101's video; 102 has none
        assertNull(solution.episodes[1]);
        return QuestionActivityTest.views(solution.getWindow().getDecorView(), SolutionVideoView.class, new ArrayList<>());
    }

    private static void setMember(boolean member) throws Exception {
        FeedRoutes.setMember(UserManager2.getInstance().getUserIdOrThrow(), 3, member);
        MembershipMonitor.getInstance().refreshMembership();   // as on entering the app or a payment
        await(() -> MembershipMonitor.getInstance().isMember() == member);
    }

    @After
    public void endMembership() throws Exception {
        setMember(false);
    }

    @Test
    public void solutionVideoIsForMembersOnly() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        Exercise exercise = QuestionActivityTest.handedIn(courseId, 11, "0", "1");
        assertTrue(videosOfSolutions(home, courseId, exercise.getId()).isEmpty());

        setMember(true);
        List<SolutionVideoView> videos = videosOfSolutions(home, courseId, exercise.getId());
        assertEquals(1, videos.size());
        videos.get(0).findViewById(R.id.click_area).performClick();
        Intent replay = nextStarted();
        assertEquals(ReplaysActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("7101", replay.getStringExtra("episodeId"));
    }
}
