package com.vallenix.android.essay.feature.question.list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.vallenix.android.essay.EssayApp;
import com.vallenix.android.essay.feature.home.EssayCategory;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.EssayQuestionAdapter;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/**
 * The single questions of an essay category: listed from the server, and a tap by a user with no
 * corrections left meets the correction-count reminder instead of the exercise.
 */
public class QuestionListTest extends EssayApp {

    @Test
    public void categoryQuestionsAreListedAndGuardedByTheCorrectionCount() throws Exception {
        EssayCategory category = new Gson().fromJson("{\"type\":1,\"name\":\"归纳概括\"}", EssayCategory.class);
        Router.getInstance().route(app, new RouteRequest.Builder().setUrl("/essay/question/list")
                .putParam("essayCategory", category).build());
        // Not made visible: the list's pull-to-refresh scroller would spin on Robolectric's still clock.
        QuestionListActivity activity = Robolectric.buildActivity(QuestionListActivity.class,
                shadowOf(app).getNextStartedActivity()).create().start().resume().get();
        RecyclerView list = activity.findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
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
}
