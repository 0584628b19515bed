/*
 * Base screen for picking one quiz in a course set and making it the user's current quiz. onCreate
 * stops a launch that has no courseSet, sets up the title bar, and then leaves data loading and
 * list setup to the subclass through loadData and listenKeyboard. Pressing the right title button
 * shows a warning when nothing is selected; otherwise it runs confirmQuiz, which sends a favourite
 * update and then calls switchQuiz. switchQuiz sends the user-quiz request behind a progress
 * dialog. Only that request's success reaches applyQuiz, which updates the shared managers and the
 * user, reloads the courses, and then either finishes or hands over to the home flow.
 */
package com.vallenix.android.module.course.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.NoBackActivity;
import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.business.common.model.Quiz;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.router.annotation.RequestParam;

import java.net.HttpURLConnection;

import unnamed.ApiCallException;
import unnamed.AppRuntime;
import unnamed.CourseManager;
import unnamed.TikuCourseSetManager;
import unnamed.HttpStatusException;
import unnamed.KeCourseSetManager;
import unnamed.AppLogger;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.UpdateFavoriteQuizRequest;
import unnamed.UserManager2;
import unnamed.UserQuizRequest;

public abstract class QuizSelectBaseActivity extends NoBackActivity {

    /**
     * Route parameter. It must be non-null or onCreate stops at illegalCall. Its prefix keys both
     * requests sent from this screen.
     */
    @RequestParam
    protected CourseSet courseSet;

    /**
     * Handed unchanged to KeCourseSetManager in applyQuiz, even when it is null.
     */
    @RequestParam
    protected KeCourseSet keCourseSet;

    /**
     * After a successful course reload, true passes the activity to AppRuntime.onActivityCreated
     * instead of calling finish.
     */
    @RequestParam
    protected boolean gotoHome;
    /**
     * Decides whether the title bar shows its back control. canGoBack returns the opposite value.
     */
    @RequestParam
    protected boolean canBack;

    @BindView(R.id.title_bar)
    protected TitleBar titleBar;
    @BindView(R.id.quiz_select_content)
    protected ViewGroup contentContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning right after illegalCall skips the title bar setup and loading, which would
        // otherwise dereference courseSet.
        if (courseSet == null) {
            illegalCall();
            return;
        }
        titleBar.setTitle(getString(R.string.title_select_quiz));
        titleBar.setRightText(getResources().getString(R.string.finish));
        titleBar.setBackable(canBack);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // Null means the subclass has no selection yet, so a warning dialog is shown and
                // no request is sent.
                if (getSelectedQuiz() == null) {
                    mContextDelegate.showDialog(QuizSelectWarningDialog.class);
                }
                else {
                    confirmQuiz(getSelectedQuiz());
                }
            }
        });
        // loadData runs before listenKeyboard, and only loadData receives the saved state bundle.
        loadData(savedInstanceState);
        listenKeyboard();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.profile_activity_quiz_select;
    }

    @Override
    protected boolean canGoBack() {
        return !canBack;
    }

    protected abstract void loadData(Bundle savedInstanceState);

    protected abstract void listenKeyboard();

    protected abstract Quiz getSelectedQuiz();

    protected abstract void selectFirstQuiz();

    /**
     * Shows UpdatingQuizDialog, then asks the server to set this quiz for the course set's prefix.
     * onFinish schedules the dialog's dismissal, and only onSuccess goes on to applyQuiz.
     */
    protected void switchQuiz(final Quiz quiz) {
        mContextDelegate.showDialog(UpdatingQuizDialog.class);
        new UserQuizRequest(courseSet.getPrefix(), quiz.getId()) {
            @Override
            protected void onSuccess(Void data) {
                onQuizUpdated(data);
            }

            protected void onQuizUpdated(Void data) {
                applyQuiz(quiz);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                AppLogger.error(this, e);
                UiUtils.showToast(R.string.update_quiz_failed);
            }

            @Override
            protected boolean onHttpStatusException(HttpStatusException e) {
                boolean ret = false;
                // HTTP 400 is the only status claimed here (returns true). The user is told the
                // quiz is switching, and the subclass moves its selection to the first quiz. Any
                // other status returns false.
                if (e.getStatusCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                    UiUtils.showToast(R.string.quiz_switching);
                    selectFirstQuiz();
                    ret = true;
                }
                return ret;
            }

            @Override
            protected void onFinish() {
                mContextDelegate.dismissDialogLater(UpdatingQuizDialog.class);
            }
        }.call(getActivity());
    }

    /**
     * The favourite update is sent with no callback, and nothing waits for its outcome. Whether
     * the screen closes depends only on switchQuiz.
     */
    protected void confirmQuiz(final Quiz quiz) {
        Statistics2.getInstance().onEvent(getActivity(), "fb_my_course_set");
        new UpdateFavoriteQuizRequest(courseSet.getPrefix(), quiz.getId()).call(null);
        switchQuiz(quiz);
    }

    /**
     * Order: the two course set managers are updated first, then the user's quiz is set and stored
     * back through setUser, then courses are requested by quiz id. RESULT_OK is set only in
     * onSuccess, so the screen stays open until that callback arrives.
     */
    protected void applyQuiz(Quiz quiz) {
        TikuCourseSetManager.getInstance().setCourseSet(courseSet);
        KeCourseSetManager.getInstance().setCourseSet(this.keCourseSet);

        User newUser = UserManager2.getInstance().getUser();
        newUser.setQuiz(quiz);
        UserManager2.getInstance().setUser(newUser);

        CourseManager.getInstance().requestCourses(
                quiz.getId(),
                new CourseManager.CourseChangeListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess() {
                        setResult(RESULT_OK);
                        if (gotoHome) {
                            AppRuntime.getInstance().onActivityCreated(getActivity());
                        }
                        else {
                            finish();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }
        );
    }

    /**
     * Progress dialog shown while switchQuiz's request is in flight.
     */
    public static class UpdatingQuizDialog extends FbProgressDialogFragment {
        @Override
        protected String getLoadingMessage() {
            return getString(R.string.tip_user_info_saving);
        }
    }

    /**
     * Plain progress dialog that subclasses hand to their data loaders.
     */
    public static class LoadingQuizDialog extends FbProgressDialogFragment {
    }

    /**
     * Shown when the finish button is pressed with nothing selected. Subclasses can override the
     * two protected getters to change its text.
     */
    public static class QuizSelectWarningDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getMessage() {
            return getWarningText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeButtonText();
        }

        protected String getWarningText() {
            return getString(R.string.tip_quiz_select_warning);
        }

        protected String getNegativeButtonText() {
            return null;
        }
    }
}
