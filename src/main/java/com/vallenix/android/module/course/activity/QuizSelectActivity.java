/*
 * Shows the quizzes of the inherited course set as a single-choice list for
 * QuizSelectBaseActivity. listenKeyboard inflates the list and attaches the adapter. loadData runs
 * a loader that first makes sure user info is present, then fetches the quiz list synchronously
 * and keeps it in the quizzes field. onPostLoad fills the adapter and checks the favourite quiz
 * that QuizManager stores for this course set. selectFirstQuiz instead checks the user's own quiz.
 */
package com.vallenix.android.module.course.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.module.course.ui.ProfileSelectItem;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.SingleChoiceListView;

import java.util.List;

import unnamed.ComponentContext;
import unnamed.R;
import unnamed.DataLoaderCallback;
import unnamed.Describable;
import unnamed.IdGenerator;
import unnamed.QuizListRequest;
import unnamed.QuizManager;
import unnamed.UserInfoRequest;
import unnamed.UserManager2;
import unnamed.ViewListAdapter;

@Route("/quiz/select/normal")
public class QuizSelectActivity extends QuizSelectBaseActivity {
    private QuizSelectActivity.QuizAdapter adapter;
    /**
     * Holds the last loaded quiz list; the loader reads it back as its cached data.
     */
    private List<Quiz> quizzes;
    private SingleChoiceListView listView;

    @Override
    protected void listenKeyboard() {
        // The adapter and list are created here, and onPostLoad, getSelectedQuiz and
        // setQuizChecked all depend on them.
        adapter = new QuizAdapter(this);
        getLayoutInflater().inflate(R.layout.profile_activity_quiz_select_single_choice, contentContainer);
        listView = (SingleChoiceListView) contentContainer.findViewById(R.id.quiz_select_list);
        listView.setAdapter(adapter);
    }

    @Override
    protected Quiz getSelectedQuiz() {
        int pos = listView.getCheckedItemPosition();
        // A position of -1 means no row is checked and yields null.
        return pos == -1 ? null : (Quiz) listView.getItemAtPosition(pos);
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // A fresh id from IdGenerator is used for each initLoader call.
        getSupportLoaderManager().initLoader(IdGenerator.getInstance().nextId(), savedInstanceState, new DataLoaderCallback<List<Quiz>>() {
            @Override
            protected void onDataLoaded(List<Quiz> data) {
                this.setQuizzes(data);
            }

            @Override
            protected List<Quiz> getCachedData() {
                return this.getCachedQuizzes();
            }

            @Override
            protected List<Quiz> loadData() throws Exception {
                return this.fetchQuizzes();
            }

            @Override
            protected ComponentContext getContext() {
                return mContextDelegate;
            }

            @Override
            protected Class<? extends FbProgressDialogFragment> getDialogClass() {
                return QuizSelectBaseActivity.LoadingQuizDialog.class;
            }

            protected List<Quiz> fetchQuizzes() throws Exception {
                User user = UserManager2.getInstance().getUser();
                // When the user has no quiz, user info is fetched first so the user record is
                // current before the quiz list is requested.
                if (user.getQuiz() == null) {
                    (new UserInfoRequest(user.getId())).syncCall(QuizSelectActivity.this.getActivity());
                }

                // The list is requested using the course set's prefix.
                return (new QuizListRequest(courseSet.getPrefix())).syncCall(QuizSelectActivity.this.getActivity());
            }

            protected void setQuizzes(List<Quiz> quizzes) {
                QuizSelectActivity.this.quizzes = quizzes;
            }

            protected List<Quiz> getCachedQuizzes() {
                return QuizSelectActivity.this.quizzes;
            }

            @Override
            protected void onPostLoad() {
                // The adapter is filled from the field that loadData's result was stored in via
                // onDataLoaded.
                QuizSelectActivity.this.adapter.replaceItems(QuizSelectActivity.this.quizzes);
                QuizSelectActivity.this.adapter.notifyDataSetChanged();
                QuizSelectActivity.this.selectFavoriteQuiz();
            }
        });
    }

    private void selectFavoriteQuiz() {
        // A quiz is checked only when QuizManager holds one for this course set id; otherwise
        // nothing is checked.
        Quiz quiz = QuizManager.getInstance().getQuiz(this.courseSet.getId());
        if (quiz != null) {
            this.setQuizChecked(quiz.getId(), true);
        }
    }

    @Override
    protected void selectFirstQuiz() {
        Quiz quiz = UserManager2.getInstance().getUser().getQuiz();
        if (quiz != null) {
            this.setQuizChecked(quiz.getId(), true);
        }
    }

    /**
     * Checks every row whose quiz id matches; if several match, the last one stays checked, and if
     * none match, nothing changes.
     */
    private void setQuizChecked(int quizId, boolean pSmoothScroll) {
        for (int i = 0; i < this.adapter.getDataCount(); ++i) {
            if (this.adapter.getItem(i).getId() == quizId) {
                this.listView.setItemChecked(i, true, pSmoothScroll);
            }
        }

    }

    /**
     * Rows are ProfileSelectItem views bound to each Quiz through Describable.
     */
    class QuizAdapter extends ViewListAdapter<Quiz> {
        public QuizAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View v, ViewGroup parent) {
            return new ProfileSelectItem(this.context);
        }

        @Override
        protected void bindItemView(int index, View view) {
            ((ProfileSelectItem) view).bindItem((Describable) this.getItem(index));
        }

        @Override
        protected int getItemViewId() {
            return R.id.adapter_quiz;
        }
    }
}
