/*
 * Runs one PK round as a paged quiz. The route supplies prefix, pkId, sheetId, exerciseId and
 * pkType. onCreate either loads the exercise by id or first creates one from the sheet and then
 * loads it. showQuestions builds a question cache and a pager with one PkQuestionFragment per
 * question id. Each fragment reports back through onSubmit and onAnswered: onAnswered updates the
 * left score, then moves to the next page or opens the result route and finishes. questionIds and
 * questionStore are filled in showQuestions and read later by the adapter, onAnswered and the
 * fragments via getQuestionStore.
 */
package com.vallenix.android.uni.feature.pk.question;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.pk.data.PkScoreInfo;
import com.vallenix.android.module.pk.ui.PkScoreBar;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.NumberAnimTextView;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.question.Exercise;
import com.vallenix.android.uni.data.question.UserAnswer;

import unnamed.ApiCallException;
import unnamed.CourseManager;
import unnamed.ExerciseLoadRequest;
import unnamed.QuestionCacheLoader;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.UiUtils;

/**
 * Hosts the PK questions of one exercise, one PkQuestionFragment per page. Each answered question
 * adds its score to the left side; after the last one the result page opens.
 */
@Route("/{prefix}/pk/question")
public class PkQuestionActivity extends BaseActivity implements PkQuestionFragment.Callback {
    /**
     * Filled from the {prefix} route segment, then reused in the load request, the fragments and
     * the result URL.
     */
    @PathVariable
    private String prefix;
    @RequestParam
    private int pkId;
    @RequestParam
    private int sheetId;
    @RequestParam
    private int exerciseId;
    @RequestParam
    private int pkType;

    ImageView leftAvatarView;
    TextView leftNameView;
    NumberAnimTextView leftScoreView;
    ImageView rightAvatarView;
    TextView rightNameView;
    NumberAnimTextView rightScoreView;
    TitleBar titleBar;
    TextView timeView;
    PkScoreBar scoreBar;
    ViewPager viewPager;
    View incrScoreContainer;
    TextView incrScoreView;

    /**
     * Null until showQuestions runs, so getQuestionStore returns null to any fragment asking
     * earlier.
     */
    private QuestionCacheLoader questionStore;
    private int[] questionIds;
    /**
     * Replaced, not added to, on each answer, because the callback carries the new total.
     */
    private int myScore;
    private int rivalScore;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pk_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Example: exerciseId 0 with sheetId 5 goes to createExercise, while exerciseId 7 loads
        // directly and ignores the sheet. Both at 0 or below ends here.
        if (exerciseId <= 0 && sheetId <= 0) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
            return;
        }
        // Swiping is off: a page is left only after its answer is scored.
        viewPager.setOnTouchListener((v, event) -> true);
        if (exerciseId > 0) {
            loadExercise();
        } else {
            createExercise();
        }
    }

    /**
     * The match page passes only the sheet: the PK's exercise is made from it (the PK form).
     */
    private void createExercise() {
        // Built with the current course id. On success the new id overwrites exerciseId, so both
        // the fragments and the result route use the created exercise.
        new CreateExerciseApi(CourseManager.getInstance().getCurrentCourseId(),
                CreateExerciseApi.CreateExerciseForm.genPKForm(sheetId)) {
            @Override
            protected void onSuccess(Object data) {
                super.onSuccess(data);
                exerciseId = ((Exercise) data).getId();
                loadExercise();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                // Same toast and exit as a bad route, so a failed creation leaves no half-built
                // page.
                UiUtils.showToast(getString(R.string.illegal_call));
                finish();
            }
        }.call(getActivity());
    }

    private void loadExercise() {
        // Shown before the request and dismissed in onFinish below.
        mContextDelegate.showDialog(LoadingDataDialog.class);
        new ExerciseLoadRequest(prefix, exerciseId, null) {
            @Override
            protected void onSuccess(Object data) {
                super.onSuccess(data);
                showQuestions((Exercise) data);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                UiUtils.showToast(getString(R.string.illegal_call));
                finish();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                mContextDelegate.dismissDialog(LoadingDataDialog.class);
            }
        }.call(getActivity());
    }

    private void showQuestions(Exercise exercise) {
        // Must be set before the adapter is attached, because getCount and getItem read this
        // array.
        questionIds = exercise.getSheet().getQuestionIds();
        questionStore = new QuestionCacheLoader(CourseManager.getInstance().getCurrentCourseId(), questionIds);
        // Both scores are still 0 here unless answers came in earlier, so the bar starts even.
        scoreBar.setScore(myScore, rivalScore);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PkQuestionFragment fragment = PkQuestionFragment.newInstance(prefix, exerciseId,
                        questionIds[position], position);
                // A state pager can destroy and recreate page fragments, so the callback is set on
                // each new instance rather than once.
                fragment.setCallback(PkQuestionActivity.this);
                return fragment;
            }

            @Override
            public int getCount() {
                return questionIds.length;
            }
        });
        // The page counter is 1-based: five questions start as "1/5".
        timeView.setText(String.format("%s/%s", 1, questionIds.length));
    }

    @Override
    public void onSubmit() {
        // Hides the "+N" badge from the previous answer while the next submission is scored.
        incrScoreContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAnswered(UserAnswer answer, PkScoreInfo data) {
        myScore = data.newScore;
        leftScoreView.setNumber(myScore);
        scoreBar.setScore(myScore, rivalScore);
        // Example: addScore 20 shows "+20" while newScore becomes the left total.
        incrScoreView.setText("+" + data.addScore);
        incrScoreContainer.setVisibility(View.VISIBLE);
        // Example with 5 questions: answering page 3 moves to page 4 and shows "5/5"; answering
        // page 4 gives next 5, which is not below 5, so the result route opens.
        int next = viewPager.getCurrentItem() + 1;
        if (next < questionIds.length) {
            viewPager.setCurrentItem(next);
            timeView.setText(String.format("%s/%s", next + 1, questionIds.length));
        } else {
            // Passes the ids of this round plus from=1 to the result page, built from the same
            // prefix.
            Router.getInstance().open(getActivity(), new RouteRequest.Builder()
                    .setUrl(String.format("/%s/pk/result", prefix))
                    .putParam("pkId", pkId)
                    .putParam("pkType", pkType)
                    .putParam("exerciseId", exerciseId)
                    .putParam("sheetId", sheetId)
                    .putParam("from", 1)
                    .build());
            // Finished after opening the result, so Back does not return to the answered quiz.
            finish();
        }
    }

    @Override
    public QuestionCacheLoader getQuestionStore() {
        return questionStore;
    }
}
