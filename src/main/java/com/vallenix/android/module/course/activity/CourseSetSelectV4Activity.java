/*
 * Shows the child subjects of a subject passed in through the route and returns the user's pick to
 * the caller. A subject whose course set has one quiz is wrapped in a FavoriteQuiz and returned
 * right away. A multi-quiz subject first fetches its quiz list and then opens quiz selection with
 * a shared-element transition. When that screen returns RESULT_OK under request code 10001, its
 * "selected.subject" extra is forwarded as this screen's result.
 */
package com.vallenix.android.module.course.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.R;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.module.course.model.Subject;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;

import java.util.List;

import unnamed.AppRuntime;
import unnamed.CollectionUtil;
import unnamed.CourseSelectRouter;
import unnamed.QuizListRequest;
import unnamed.Statistics2;
import unnamed.SubjectAdapter;
import unnamed.UiUtils;

@Route("/courseset/select/v4")
public class CourseSetSelectV4Activity extends BaseActivity {

    @PathVariable
    private Subject candidateSubject;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.main_container)
    ViewGroup mainContainer;
    @BindView(R.id.subject_name)
    TextView subjectNameView;
    @BindView(R.id.list_view)
    RecyclerView listView;

    private SubjectAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_courseset_select;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the quiz-selection round trip with that request code is forwarded; any other result
        // is ignored.
        if (resultCode == RESULT_OK && requestCode == 10001) {
            Intent intent = new Intent();
            intent.putExtra("selected.subject", (Parcelable) data.getParcelableExtra("selected.subject"));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Names the subject title so that a shared-element transition keyed on "view.subject.name"
        // can target it.
        ViewCompat.setTransitionName(subjectNameView, "view.subject.name");

        initSubjectList();
    }

    private void initSubjectList() {
        // With no subject or no children, an empty view is shown and no adapter is created, so the
        // list stays without an adapter.
        if (candidateSubject == null || CollectionUtil.isEmpty(candidateSubject.getChildren())) {
            showLoadError();
            return;
        }
        titleBar.setTitle(candidateSubject.getName());
        subjectNameView.setText(candidateSubject.getName());

        adapter = new SubjectAdapter();
        adapter.setOnItemClickListener(new SubjectAdapter.OnSubjectClickListener() {
            @Override
            public void onItemClick(View v, Subject subject) {
                Statistics2.getInstance().onEvent(getActivity(), "10010406");
                // Multi-quiz course sets need a further quiz choice, so they branch to
                // showQuizChooser instead of returning.
                if (subject.getAppItemVO().getCourseSet().isMultiQuiz()) {
                    showQuizChooser(v, subject);
                } else {
                    Intent intent = new Intent();
                    // The FavoriteQuiz carries the course set, a null quiz, the Ke course set and
                    // the icon from the subject's app item.
                    intent.putExtra("selected.subject", new FavoriteQuiz(subject.getAppItemVO().getCourseSet(), null,
                            subject.getAppItemVO().getKeCourseSet(), subject.getAppItemVO().getIcon()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        listView.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        // Nested scrolling is off so the list scrolls along with its parent container instead of
        // on its own.
        listView.setNestedScrollingEnabled(false);
        listView.setAdapter(adapter);
        adapter.setSubjects(candidateSubject.getChildren());
        adapter.notifyDataSetChanged();
    }

    private void showLoadError() {
        UiUtils.showEmptyView(mainContainer, (CharSequence) "获取数据失败");
    }

    private void showQuizChooser(final View item, final Subject subject) {
        // Only onSuccess is overridden, so a failed quiz-list request leaves the screen where it
        // is. The transition pairs the clicked row's course-set name view with "courseSet.name" so
        // it can move into the next screen.
        new QuizListRequest(subject.getAppItemVO().getCourseSet().getPrefix()) {
            @Override
            protected void onSuccess(List<Quiz> data) {
                super.onSuccess(data);
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(),
                        Pair.create(item.findViewById(R.id.courseset_name), "courseSet.name"));
                CourseSelectRouter.gotoQuizSelectV4(getActivity(), options, subject, data);
            }
        }.call(AppRuntime.getInstance().getActivity());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is recorded after super.onBackPressed has already started closing the
        // activity.
        Statistics2.getInstance().onEvent(getActivity(), "10010407");
    }

}
