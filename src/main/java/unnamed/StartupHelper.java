/*
 * Runs the post-login startup sequence on an AsyncTask and routes the user to profile setup, login
 * or home. The background step decides whether the profile counts as complete, from the local
 * flags or, failing that, from two API calls, and stores the answer. It then loads user info,
 * loads courses if none are present and syncs favourite quizzes. An ApiDataException still leads
 * on to the home screen, any other exception logs the user out and opens login, and the login
 * dialog is dismissed once the task ends.
 */
package unnamed;

import android.os.AsyncTask;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.module.account.info.UserInfoActivity;

import java.util.Collection;
import java.util.List;

public class StartupHelper {
    static void initSession() throws Exception {
        loadCourseData();
    }

    public static void checkLoginAndEnter(final FbActivity activity) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Either local flag is enough; the network is only checked when both are
                    // false.
                    boolean isLoged = UserInfoActivity.isInfoCompleted() || UserInfoActivity.isInfoSkipped();
                    if (!isLoged) {
                        // A result of 1 from the new-user check means the profile counts as
                        // complete only if the interests API returns a non-empty list; any other
                        // result counts as complete.
                        if (new CheckUserIsNewApi(TikuCourseSetManager.getInstance().getOverridePrefix()).syncCall(null).intValue() == 1) {
                            isLoged = !CollectionUtil.isEmpty((Collection) (List) new InterestsApi(TikuCourseSetManager.getInstance().getOverridePrefix()).syncCall(null));
                        } else {
                            isLoged = true;
                        }
                        // The computed answer is saved so the next startup can skip these API
                        // calls.
                        UserInfoActivity.setInfoCompleted(isLoged);
                    }
                    if (!isLoged) {
                        Router.getInstance().open(activity, "/user/info?gotoHome=true&canBack=false");
                        activity.finish();
                        return null;
                    }
                    StartupHelper.initSession();
                    // Courses are reloaded only when none are loaded yet.
                    if (CourseManager.getInstance().getCourses() == null) {
                        CourseManager.getInstance().reloadCourses();
                    }
                    FavoriteQuizManager.getInstance().syncFavoriteQuizzes((FbActivity) null);
                } catch (Exception e) {
                    AppLogger.error(StartupHelper.class, e);
                    // ApiDataException skips the logout and falls through to enterHome below;
                    // every other exception ends the task on the login route.
                    if (!(e instanceof ApiDataException)) {
                        UserManager2.getInstance().logout();
                        Router.getInstance().open(activity, "/login", 0, 268468224);
                        return null;
                    }
                }
                StartupHelper.enterHome(activity);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // onPostExecute runs on the main thread and dismisses the login dialog on every
                // path, including the early returns.
                activity.getContextDelegate().dismissDialogLater(LoginActivity.LoginingDialog.class);
            }
        }.execute(new Void[0]);
    }

    public static void enterHome(FbActivity context) {
        PageNavigator.resetToHome(context.getContextDelegate(), context);
        AppRuntime.getInstance().sendAction("app.enter");
    }

    private static void loadCourseData() throws Exception {
        new UserInfoRequest(UserManager2.getInstance().getUserIdOrThrow()).syncCall(null);
    }
}
