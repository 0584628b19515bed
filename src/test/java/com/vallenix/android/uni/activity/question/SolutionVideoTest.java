/*
 * Checks a question's solution screen after a tourist hands in an exercise of keypoint 11 with
 * answers "0" and "1": the explanation card's text and place, playback from the audio bar, and
 * whether a video row is built. solutionOf101 and videosOfSolutions both open the screen with
 * PageNavigator.openSolution and take the activity StartApp.follow returns. The first hands back
 * page 0, and the second collects every SolutionVideoView on the window. Membership is state
 * shared across tests: setMember changes it through FeedRoutes and refreshes MembershipMonitor,
 * and the @After method sets it back to false.
 */
package com.vallenix.android.uni.activity.question;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.video.module.replay.ReplaysActivity;
import com.vallenix.android.ubb.UbbView;
import com.vallenix.android.ui.ExpandableCardView;
import com.vallenix.android.uni.StartApp;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.ui.question.QuestionAudioView;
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

/**
 * A question's solution page: its explanation below the options, its audio played from the stand-in, and its video
 * (loaded for every user, shown and opening its replay only to a member).
 */
public class SolutionVideoTest extends AppTest {

    /** The solution page of question 101 (answered right, questions.json) in a handed-in exercise of keypoint 11. */
    private static View solutionOf101() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        // Question 101 gets "0" and question 102 gets "1", so only 101 is answered right.
        Exercise exercise = QuestionActivityTest.handedIn(courseId, 11, "0", "1");
        PageNavigator.openSolution(home, courseId, exercise.getId(), 0, 0, 0, null);
        return QuestionActivityTest.page((SolutionActivity) StartApp.follow(home), 0);
    }

    /**
     * Opens a fresh solution screen on each call, so a membership change made between two calls
     * shows up in the second screen's views.
     */
    private static List<SolutionVideoView> videosOfSolutions(Activity home, int courseId, int exerciseId) throws Exception {
        PageNavigator.openSolution(home, courseId, exerciseId, 0, 0, 0, null);
        SolutionActivity solution = (SolutionActivity) StartApp.follow(home);
        // These episode checks pass for members and non-members alike, so the video data is loaded
        // either way and only the built views differ.
        assertEquals(7101, solution.episodes[0].getId());   // question 101's video; 102 has none
        assertNull(solution.episodes[1]);
        return QuestionActivityTest.views(solution.getWindow().getDecorView(), SolutionVideoView.class, new ArrayList<>());
    }

    /**
     * The order is needed: the flag changes first, the monitor refreshes second, and the wait runs
     * last because the refresh may finish after the call returns.
     */
    private static void setMember(boolean member) throws Exception {
        FeedRoutes.setMember(UserManager2.getInstance().getUserIdOrThrow(), 3, member);
        MembershipMonitor.getInstance().refreshMembership();   // as on entering the app or a payment
        await(() -> MembershipMonitor.getInstance().isMember() == member);
    }

    /**
     * Runs after every test, even one that failed after setMember(true), so the next test starts
     * as a non-member.
     */
    @After
    public void endMembership() throws Exception {
        setMember(false);
    }

    @Test
    public void explanationShowsBelowTheOptions() throws Exception {
        View page = solutionOf101();
        ArrayList<View> labels = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the label, and the first match is
        // taken as the section heading.
        page.findViewsWithText(labels, "解析", View.FIND_VIEWS_WITH_TEXT);
        View card = labels.get(0);
        // Climbs from the label to its enclosing ExpandableCardView, so the UbbView search below
        // stays inside that section.
        while (!(card instanceof ExpandableCardView)) {
            card = (View) card.getParent();
        }
        UbbView explanation = QuestionActivityTest.views(card, UbbView.class, new ArrayList<>()).get(0);
        // Selecting 0 to 100 covers the whole 38-character sentence, and trim drops any whitespace
        // around it.
        explanation.setSelectIndex(0, 100);
        assertEquals("An adverb is needed to modify 'spoke'.", explanation.getSelectText().trim());
        // its section has room on the page, below the stem and options
        View question = page.findViewById(R.id.question_container);
        int[] top = new int[2];
        int[] sectionTop = new int[2];
        question.getLocationInWindow(top);
        card.getLocationInWindow(sectionTop);
        // Index 1 of each location array is the top. For example, a question at y=200 with a
        // height of 800 needs the card to start at y>=1000 and to have a height above 0.
        assertTrue(card.getHeight() > 0 && sectionTop[1] >= top[1] + question.getHeight());
    }

    @Test
    public void audioPlaysFromTheStandIn() throws Exception {
        QuestionAudioView audio = QuestionActivityTest.views(solutionOf101(), QuestionAudioView.class, new ArrayList<>()).get(0);
        // question 101's 2 s of audio; a tap on the bar (a short touch that leaves the thumb where it is) plays the
        // file, which runs to its end
        SeekBar bar = audio.findViewById(R.id.progress);
        // A maximum of 2000 is the 2 s of audio, counted in milliseconds.
        assertEquals(2000, bar.getMax());
        // Both events sit at the left padding, which is the bar's zero position, and both carry
        // time 0, so together they form a tap rather than a drag.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getPaddingLeft(), 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, bar.getPaddingLeft(), 1, 0));
        // This is read right after the tap, while the file is playing.
        String url = QuestionAudioView.PlaybackCache.getInstance().getCurrentUrl();
        assertEquals("http://127.0.0.1:" + server().port() + "/media/questions/101.wav", url);
        // The URL turns null once playback reaches the end, so this wait shows that the file
        // played through.
        awaitTrue(() -> QuestionAudioView.PlaybackCache.getInstance().getCurrentUrl() == null);
    }

    @Test
    public void solutionVideoIsForMembersOnly() throws Exception {
        Activity home = QuestionActivityTest.enterAsTourist();
        int courseId = CourseManager.getInstance().getCurrentCourseId();
        Exercise exercise = QuestionActivityTest.handedIn(courseId, 11, "0", "1");
        // As a tourist, no video row is built, even though videosOfSolutions has checked that
        // question 101's episode is loaded.
        assertTrue(videosOfSolutions(home, courseId, exercise.getId()).isEmpty());

        setMember(true);
        // A second screen is opened from the same home, so it reads the membership state set just
        // above.
        List<SolutionVideoView> videos = videosOfSolutions(home, courseId, exercise.getId());
        assertEquals(1, videos.size());
        videos.get(0).findViewById(R.id.click_area).performClick();
        Intent replay = nextStarted();
        assertEquals(ReplaysActivity.class.getName(), replay.getComponent().getClassName());
        // The episode id travels as a string extra, matching the 7101 asserted in
        // videosOfSolutions.
        assertEquals("7101", replay.getStringExtra("episodeId"));
    }
}
