package com.vallenix.android.essay.feature.question.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.exercise.activity.EssayExerciseTipsActivity;
import com.vallenix.android.essay.feature.home.EssayCategory;
import com.vallenix.android.module.account.SignIn;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.EssayQuestionAdapter;
import unnamed.MemberStateCache;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/**
 * The single questions of an essay category: listed from the server; a tap by a user with no
 * corrections left meets the correction-count reminder instead of the exercise, one with corrections goes on.
 */
public class QuestionListTest extends EssayApp {

    /** The list of the 归纳概括 questions, loaded. */
    private QuestionListActivity openList() throws Exception {
        EssayCategory category = new Gson().fromJson("{\"type\":1,\"name\":\"归纳概括\"}", EssayCategory.class);
        Router.getInstance().route(app, new RouteRequest.Builder().setUrl("/essay/question/list")
                .putParam("essayCategory", category).build());
        // Not made visible: the list's pull-to-refresh scroller would spin on Robolectric's still clock.
        QuestionListActivity activity = Robolectric.buildActivity(QuestionListActivity.class,
                shadowOf(app).getNextStartedActivity()).create().start().resume().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void categoryQuestionsAreListedAndGuardedByTheCorrectionCount() throws Exception {
        QuestionListActivity activity = openList();
        RecyclerView list = activity.findViewById(R.id.list_view);
        // The two 归纳概括 questions of essay.json, and the footer.
        EssayQuestionAdapter adapter = (EssayQuestionAdapter) list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        assertEquals(10101, ((EssayQuestion) adapter.getItem(0)).getQuestionId());
        assertEquals(10201, ((EssayQuestion) adapter.getItem(1)).getQuestionId());

        adapter.onQuestionClick((EssayQuestion) adapter.getItem(0));
        await(() -> true);
        boolean reminded = false;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            reminded |= f instanceof SingleCorrectLeftCountRemindDialog;
        }
        assertTrue(reminded);
    }

    @Test
    public void aUserWithCorrectionsLeftGoesToTheExercise() throws Exception {
        SignIn.register("13900000371");
        MemberStateCache.getInstance().refresh(null, true);
        await(() -> MemberStateCache.getInstance().getUserState(1) != null
                && MemberStateCache.getInstance().getUserState(1).getSingleCorrectCount() == 3);
        QuestionListActivity activity = openList();
        EssayQuestionAdapter adapter = (EssayQuestionAdapter) ((RecyclerView) activity.findViewById(R.id.list_view)).getAdapter();
        adapter.onQuestionClick((EssayQuestion) adapter.getItem(0));
        // The exercise, through its first-time tips.
        assertEquals(EssayExerciseTipsActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
