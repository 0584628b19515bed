/*
 * Runtime hooks for the app. It routes activity lifecycle events to StartupHelper and reports the
 * user id as a string. It maps HTTP status codes to a token refresh, user reset, logout or toast,
 * and sends string and integer commands to the download and live-alarm services. The requesting
 * flag lets only one user reset request run at a time.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.account.data.TouristInfo;
import com.vallenix.android.module.video.service.DownloadService;
import com.vallenix.truman.service.LiveAlarmService;

import java.net.URLEncoder;

/**
 * 应用委托
 */
public class AppSessionManager extends AppRuntime {
    private AppSessionManager() {

    }

    /**
     * Set when onReset starts a UserInfoRequest and cleared in its onFinish, so repeated resets
     * are ignored while one is in flight.
     */
    private boolean requesting = false;
    /**
     * Set after a lecture purchase; nothing in this tree reads it yet.
     */
    private boolean needRefresh = false;

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    @Override
    public void onActivityCreated(FbActivity activity) {
        StartupHelper.enterHome(activity);
    }

    @Override
    public void onActivityDestroyed(FbActivity activity) {
        StartupHelper.checkLoginAndEnter(activity);
    }


    @Override
    public void onMessage(String message) {

    }

    /**
     * 根据登录情况获取用户ID字符串
     * @return
     */
    @Override
    public String getAppName() {
        String userId;
        try {
            // Logged in gives the numeric user id, logged out gives "0", and "unlogin" is returned
            // if getUserIdOrThrow throws DefaultApplication.
            userId = UserManager2.getInstance().isLoggedIn() ? String.valueOf(UserManager2.getInstance().getUserIdOrThrow()) : String.valueOf(0);
        } catch (DefaultApplication e) {
            AppLogger.error(this, e);
            userId =  "unlogin";
        }
        return userId;
    }

    /**
     * 用户是否已登录
     * @return
     */
    @Override
    public boolean isAppActive() {
        return UserManager2.getInstance().isLoggedIn();
    }

    @Override
    public void handleError(HttpStatusException exception) {
        // Stays true for the codes handled here; any other code, and a 401 from a Tiku host with
        // no tourist token, falls through to the parent's handling.
        boolean handle = true;
        switch (exception.getStatusCode()) {
            case 401:
                String host = exception.getHost();
                // A 401 first tries a tourist token refresh if one exists. Failing that, it resets
                // user data unless the host is a Tiku host.
                if (LoginGuard.getInstance().hasTouristToken()) {
                    requestTouristToken();
                } else if (!TikuHostConfig.isTikuHost(host)) {
                    onReset();
                } else {
                    handle = false;
                }
                break;
            case 402:
                UiUtils.showToast(com.live.puzzle.R.string.tip_load_failed_server_error);
                PageNavigator.openHome(getActivity());
                break;
            case 406:
                // The message is built before logout so it can still include the account name.
                String notHere = application.getString(R.string.login_kickout_prefix,
                        UserManager2.getInstance().getAccount());
                FbActivity activity = getActivity();
                // Logout happens even with no current activity, but the login page opens and the
                // old activity finishes only when there is one.
                UserManager2.getInstance().logout();
                if (activity != null) {
                    // NEW_TASK with CLEAR_TASK opens login on a fresh task stack, so back does not
                    // return to screens of the logged-out user.
                    Router.getInstance().open(activity, "/login?message=" + URLEncoder.encode(notHere),
                            0, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.finish();
                }
                break;
            case 408:
               UiUtils.showToast(R.string.network_error_code_408);
                break;
            default:
                handle = false;
        }
        if (!handle) {
            super.handleError(exception);
        }
    }

    /**
     * Tells DownloadService to resume every download; the per-episode methods below send resume,
     * pause or delete with the episode id and course set.
     */
    public void getApp() {
        Context context = getApplication();
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("command", "resume.all");
        context.startService(intent);
    }

    public void resumeDownload(long episodeId, String courseSet) {
        Context context = getApplication();
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("command", "resume");
        intent.putExtra("episode_id", episodeId);
        intent.putExtra("course_set", courseSet);
        context.startService(intent);
    }

    public void pauseDownload(long episodeId, String courseSet) {
        Context context = getApplication();
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("command", "pause");
        intent.putExtra("episode_id", episodeId);
        intent.putExtra("course_set", courseSet);
        context.startService(intent);
    }

    public void deleteDownload(long episodeId, String courseSet) {
        Context context = getApplication();
        Intent intent = new Intent(context, DownloadService.class);
        intent.putExtra("command", "delete");
        intent.putExtra("episode_id", episodeId);
        intent.putExtra("course_set", courseSet);
        context.startService(intent);
    }

    public void startAlarmService() {
        Context context = getApplication();
        Intent intent = new Intent(context, LiveAlarmService.class);
        intent.putExtra("command", 1);
        context.startService(intent);
    }

    public void startAlarmIfNeeded(boolean force) {
        // Command 3 is sent only when live alarms are enabled, and then only if force is set or
        // the alarms are not yet marked as synced.
        if (HostPreferences.getInstance().isAlarmLive() &&
                (force || !HostPreferences.getInstance().isAlarmLiveSynced())) {
            Context context = getApplication();
            Intent intent = new Intent(context, LiveAlarmService.class);
            intent.putExtra("command", 3);
            context.startService(intent);
        }
    }

    public void stopAlarmService() {
        Context context = getApplication();
        Intent intent = new Intent(context, LiveAlarmService.class);
        intent.putExtra("command", 2);
        context.startService(intent);
    }

    /**
     * Double-checked creation locked on AppRuntime.class; the private constructor makes this the
     * only way to create the instance.
     */
    public static void initInstance() {
        if (instance == null) {
            synchronized (AppRuntime.class) {
                if (instance == null) {
                    instance = new AppSessionManager();
                }
            }
        }
    }

    /**
     * 向服务器申请token
     */
    public void requestTouristToken() {
        // Sends the current tourist token and stores the token from a successful reply; a failed
        // call leaves the stored token as it was.
        new TouristInfoApi(LoginGuard.getInstance().getTouristToken()) {
            @Override
            protected void onSuccess(Object o) {
                 saveToken((TouristInfo)o);
            }

            protected void saveToken(TouristInfo touristInfo) {
                LoginGuard.getInstance().setTouristToken(touristInfo.getTouristToken());
            }
        }.call(null);
    }

    /**
     * 用户数据重置请求
     */
    @Override
    public void onReset() {
        if (!requesting) {
            requesting = true;
            int userId = UserManager2.getInstance().getUserId();
            new UserInfoRequest(userId) {
                @Override
                protected void onFinish() {
                    super.onFinish();
                    requesting = false;
                }
            }.call(null);
        }
    }
}
