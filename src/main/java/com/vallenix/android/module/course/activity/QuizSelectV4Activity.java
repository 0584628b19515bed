/*
 * Shows one subject's quizzes in a two-column grid and returns the tapped quiz to the caller. The
 * quiz list and the subject arrive as route path variables. setupContent shows an error view and
 * stops when either is missing or the list is empty; otherwise it titles the screen with the
 * course set name and fills a QuizAdapter. A tap packs the subject's course set, the tapped quiz,
 * its ke course set and its icon into a FavoriteQuiz under the extra "selected.subject", then sets
 * RESULT_OK and finishes.
 */
package com.vallenix.android.module.course.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.module.course.model.Subject;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;

import java.util.List;

import unnamed.CollectionUtil;
import unnamed.QuizAdapter;
import unnamed.R;
import unnamed.UiUtils;

@Route("/quiz/select/v4")
public class QuizSelectV4Activity extends BaseActivity {

    @PathVariable
    private List<Quiz> candidateQuizzes;
    @PathVariable
    private Subject candidateSubject;

    @BindView(R.id.main_container)
    ViewGroup mainContainer;
    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.courseset_name)
    TextView courseSetNameView;
    @BindView(R.id.list_view)
    RecyclerView listView;
    private QuizAdapter adapter;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Shared-element transition name. The screen that starts this one must give its view the
        // same name for the course set title to animate across.
        ViewCompat.setTransitionName(courseSetNameView, "courseSet.name");
        setupContent();
    }

    private void setupContent() {
        // Both checks run before any view setup, so on failure the title, list and adapter stay
        // unset.
        if (candidateSubject == null || CollectionUtil.isEmpty(candidateQuizzes)) {
            showLoadError();
            return;
        }

        titleBar.setTitle(candidateSubject.getAppItemVO().getCourseSet().getName());
        courseSetNameView.setText(candidateSubject.getAppItemVO().getCourseSet().getName());

        adapter = new QuizAdapter();
        adapter.setOnQuizClickListener(new QuizAdapter.OnQuizClickListener() {
            @Override
            public void onQuizClick(Quiz quiz) {
                Intent data = new Intent();
                data.putExtra("selected.subject", new FavoriteQuiz(
                        candidateSubject.getAppItemVO().getCourseSet(),
                        quiz,
                        candidateSubject.getAppItemVO().getKeCourseSet(),
                        candidateSubject.getAppItemVO().getIcon()));
                QuizSelectV4Activity.this.setResult(RESULT_OK, data);
                finish();
            }
        });
        // The span count of 2 matches the decoration below, which treats even adapter positions as
        // the left column.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        listView.setLayoutManager(layoutManager);
        listView.setNestedScrollingEnabled(false);
        listView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.bottom = UiUtils.dpToPx(20);
                outRect.right = 0;
                // Example: position 3 is odd, so it sits in the right column and gets a 7dp left
                // gap, while position 2 sits flush left. Every item gets 20dp below it.
                if (parent.getChildAdapterPosition(view) % 2 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = UiUtils.dpToPx(7);
                }
            }
        });
        listView.setAdapter(adapter);

        adapter.setQuizzes(candidateQuizzes);
        adapter.notifyDataSetChanged();
    }

    private void showLoadError() {
        // Replaces the content with a load-failure message.
        UiUtils.showEmptyView(mainContainer, (CharSequence) "获取数据失败");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_quiz_select;
    }
}
