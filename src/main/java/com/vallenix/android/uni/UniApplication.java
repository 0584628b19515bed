/*
 * Sets up the app process under Tinker: onBaseContextAttached installs MultiDex and Tinker
 * patching, then onCreate, in the main process only, wires networking, crash reporting, logging,
 * JSON adapters, the database, statistics, the helpdesk module, remote config, IM, the live puzzle
 * module and the theme in a fixed order. One LocalBroadcastManager receiver then drives later
 * work: the welcome-page broadcast schedules a one-time delayed start of push, ad prefetch and
 * share refresh, and other actions clear counters, caches and user data. ApiDelegate is the hook
 * NetworkManager calls for URL parameters, cookies, failure handling and UI callbacks. Bugly, IM
 * and the log collector each register their own login receiver to refresh user-dependent state.
 */
package com.vallenix.android.uni;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.Window;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ProcessUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.easemob.helpdeskdemo.logic.EasemobLogic;
import com.easemob.helpdeskdemo.statistics.MobclickAgent;
import com.easemob.helpdeskdemo.statistics.Statistics;
import com.easemob.helpdeskdemo.utils.CourseSetAgent;
import com.easemob.helpdeskdemo.utils.CourseSetManager;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.base.util.Share;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ubb.UbbSelectorPair;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.android.network.api.AbstractApi;
import com.vallenix.android.theme.ThemePlugin;
import com.vallenix.android.uni.data.question.Accessory;
import com.vallenix.android.uni.data.question.Answer;
import com.vallenix.android.uni.data.question.note.NoteAccessary;
import com.vallenix.android.uni.feature.xiaomiPush.notify.HandleXiaomiMessageReceiver;
import com.vallenix.android.uni.fragment.dialog.RateGuideFragment;
import com.live.puzzle.R;
import com.live.puzzle.common.LiveDelegate;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.utils.ShareUtil;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import unnamed.PersistentCookieStore;
import unnamed.LoginGuard;
import unnamed.UserManager2;
import unnamed.KeCourseSetManager;
import unnamed.AccountReceiverRegistrar;
import unnamed.QuizManager;
import unnamed.DeviceInfo;
import unnamed.AppRuntime;
import unnamed.StatusCode;
import unnamed.AppFacade;
import unnamed.AppPreferences;
import unnamed.ServiceLocator;
import unnamed.AppLogger;
import unnamed.UiUtils;
import unnamed.ImSessionManager;
import unnamed.GsonUtils;
import unnamed.LogCollector;
import unnamed.NetworkManager;
import unnamed.PageHost;
import unnamed.SyncCancelable;
import unnamed.ApiCallException;
import unnamed.HttpStatusException;
import unnamed.ApiJsonUtils;
import unnamed.Router;
import unnamed.AppConfig;
import unnamed.UniAppInitializer;
import unnamed.AppDelegate;
import unnamed.AppSessionManager;
import unnamed.AlarmScheduler;
import unnamed.DataMigrator;
import unnamed.UserDataManager;
import unnamed.DataTableManager;
import unnamed.ForecastBriefReportStore;
import unnamed.ForecastNavigator;
import unnamed.MkdsNavigator;
import unnamed.MkdsReportBriefCache;
import unnamed.UmengStatistics;
import unnamed.PushBroadcastManager;
import unnamed.AdLauncherManager;
import unnamed.RemoteConfigManager;
import unnamed.PageNavigator;
import unnamed.ErrorReportInit;
import unnamed.PreferenceUtils;
import unnamed.PinLectureTask;
import unnamed.AppDbHelper;
import unnamed.MembershipMonitor;
import unnamed.StringUtils2;
import unnamed.JsonObject;

/**
 * Application lifecycle logic that UniTinkerApplication delegates to by class name, so this code
 * can be replaced by a Tinker patch.
 */
public class UniApplication extends DefaultApplicationLike {
    /**
     * Seconds between the welcome-page broadcast and the deferred work in delayInit.
     */
    private static final int DELAY_INIT_SECONDS = 10;
    /**
     * Sent on every rewritten URL as the "av" query parameter.
     */
    public static final int TI_API_VERSION = 20;
    /**
     * Sent on every rewritten URL as the "kav" query parameter.
     */
    public static final int KE_API_VERSION = 4;
    private static final String LOG_TAG = "UniApplication";
    private static EasemobLogic.ActivitySwitchDelegate activitySwitchDelegate =
            new EasemobLogic.ActivitySwitchDelegate() {
    @Override
    public void toLectureDetail(Context context, String url) {
        if (url.matches("^(http?|https?)://ke.example/gwy/lectures/\\d+") ||
                url.matches("ke.example/gwy/lectures/\\d+")) {
            PageNavigator.openLectureDetailDefault(context, Long.valueOf(url
                    .replace("ke.example/gwy/lectures/", "")
                    .replace("http://", "").replace("https://", "")), "customerService");
        } else {
            PageNavigator.openWebPage(context, "", url);
        }
    }
};

    /**
     * Forwards each helpdesk log level to the matching BuglyLog call so those lines go into
     * Bugly's log.
     */
    private static EasemobLogic.BuglyLogDelegate buglyLogDelegate = new EasemobLogic.BuglyLogDelegate() {
        @Override
        public void v(String tag, String content) {
            BuglyLog.v(tag, content);
        }

        @Override
        public void d(String tag, String content) {
            BuglyLog.d(tag, content);
        }

        @Override
        public void i(String tag, String content) {
            BuglyLog.i(tag, content);
        }

        @Override
        public void w(String tag, String content) {
            BuglyLog.w(tag, content);
        }

        @Override
        public void e(String tag, String content) {
            BuglyLog.e(tag, content);
        }
    };

    /**
     * Makes delayInit schedule its work at most once per process, even if the welcome broadcast
     * arrives again.
     */
    private boolean initialized = false;

    // Device ids that Bugly treats as development devices.
    private Set<String> developmentDevices = new HashSet<String>() {{
        add("owa+fBc4FERvY8s7LEFb9w==");
        add("mmxZoZSUCAGmRumubbQaqg==");
        add("TNodn7NC6wJT/oU7mDj2Sg==");
        add("o4jd9bcyFzK8Clib4XOqnA==");
    }};

    /**
     * Passes Tinker's launch arguments through unchanged to DefaultApplicationLike.
     */
    public UniApplication(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                          long applicationStartElapsedTime, long applicationStartMillisTime,
                          Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime,
                applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex runs before the Tinker install so classes in secondary dex files can be loaded
        // by it and by everything after it.
        MultiDex.install(base);
        Beta.installTinker(this);
    }

    @Override
    public void onCreate() {
        // Utils.init runs in every process; all further setup is limited to the main process, so
        // other processes of the app start with only this.
        super.onCreate();
        Utils.init(getApplication());
        if (ProcessUtils.isMainProcess()) {
            ErrorReportInit.initErrorReporting();
            // The network delegate is set first, before later steps such as initRemoteConfig can
            // issue requests through NetworkManager.
            initHttpClient();
            AppDelegate.initInstance();
            AppSessionManager.initInstance();
            // The application must be set right after initInstance, as IM and delayInit later read
            // this singleton.
            AppSessionManager.getInstance().setApplication(getApplication());
            UserDataManager.initInstance();
            UniAppInitializer.initAll(getApplication());
            QuizManager.getInstance().registerQuizReceiver();
            MembershipMonitor.getInstance().registerReceivers();
            initBugly();
            initLogger();
            initJsonMapper();
            // The database helper is created before DataMigrator.upgradeData, which works on
            // stored data.
            initDb();
            DataMigrator.getInstance().upgradeData();
            initStatistics();
            // Fired only after initStatistics has given UmengStatistics its context.
            UmengStatistics.getInstance().onEvent(getApplication(), "fb_app_start");


            initEasemob();
            initRemoteConfig();
            initIM();
            initPuzzle();
            initTheme();
            // Each action listed here has a branch in receiver.onReceive; an action added to one
            // must be added to the other.
            IntentFilter filter = new IntentFilter("page.welcom.load.start");
            filter.addAction("question.submit.succ");
            filter.addAction("video.count");
            filter.addAction("label.version.change");
            filter.addAction("user.logout");
            filter.addAction("app.enter");
            LocalBroadcastManager.getInstance(getApplication()).registerReceiver(receiver, filter);
            AlarmScheduler.getInstance().rescheduleAll();
            Router.getInstance().init(getApplication());
            // Pictures go through the app's own client, as every other request does.
            Glide.get(getApplication()).getRegistry().replace(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(NetworkManager.getInstance().getHttpClient()));
            // Runs last, replacing the VM policy set during startup.
            initForSDK24();
        }
    }


    // Replaces the VM policy with an empty one, so sharing file:// URIs is not reported.
    private void initForSDK24() {
        // API 18 is the level where detectFileUriExposure exists on the builder.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 ) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
    }

    /**
     * Startup always begins in the day theme.
     */
    private void initTheme() {
        ThemePlugin.getInstance().setTheme(ThemePlugin.THEME.DAY);
    }

    /**
     * Protected so a subclass can install a different delegate.
     */
    protected void initHttpClient() {
        NetworkManager.getInstance().setDelegate(new ApiDelegate());
    }

    private void initStatistics() {
        // The static init must precede getInstance().setContext.
        UmengStatistics.init();
        UmengStatistics.getInstance().setContext(getApplication());
    }

    /**
     * Registered during startup so Gson parses Answer, Accessory and NoteAccessary through their
     * custom deserializers.
     */
    private void initJsonMapper() {
        GsonUtils.registerTypeAdapter(Answer.class, new Answer.AnswerDeserializer());
        GsonUtils.registerTypeAdapter(Accessory.class, new Accessory.AccessoryDeserializer());
        GsonUtils.registerTypeAdapter(NoteAccessary.class, new NoteAccessary.AccessaryDeserializer());
    }

    private void initEasemob() {
        // Routes Easemob statistics events into the app's own UmengStatistics. The map variant
        // goes to onEventWithMap.
        EasemobLogic.getInstance().setMobclickAgent(new MobclickAgent(new Statistics() {
            @Override
            public void onEvent(Context context, String eventName) {
                UmengStatistics.getInstance().onEvent(context, eventName);
            }

            @Override
            public void onEvent(Context context, String eventName, HashMap<String, String> map) {
                UmengStatistics.getInstance().onEventWithMap(context, eventName, map);
            }
        }));
        // Attaches the static lecture-link and log delegates to the helpdesk singleton.
        activitySwitchDelegate.delegate(EasemobLogic.getInstance());
        buglyLogDelegate.delegate(EasemobLogic.getInstance());
        // The course-set prefix is read from KeCourseSetManager on each call, so it follows the
        // current selection.
        EasemobLogic.getInstance().setCourseSetAgent(new CourseSetAgent(new CourseSetManager() {
            @Override
            public String getCurrentTrumanPrefix() {
                return KeCourseSetManager.getInstance().getPrefix();
            }
        }));
    }

    private void initDb() {
        // Called only to create the DataTableManager singleton before AppDbHelper is initialised.
        DataTableManager.getInstance();
        AppDbHelper.init(getApplication());
    }

    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(AppRuntime.getInstance().getApplication());
        strategy.setAppChannel(FbAppConfig.getInstance().getChannel());
        strategy.setAppVersion("1.0.0");

        // 1000 * 60 * 60 = 3,600,000 ms, so Bugly checks for upgrades at most once an hour.
        Beta.upgradeCheckPeriod = 1000 * 60 * 60;
        // Upgrade prompts are only shown while TikuHomeActivity is in front.
        Beta.canShowUpgradeActs.add(TikuHomeActivity.class);
        // A device in developmentDevices or a debug-enabled build reports as a development device.
        final boolean isDevelopmentDevice = developmentDevices.contains(DeviceInfo.getInstance().getDeviceId())
                || AppConfig.currentInstance().isDebugEnabled();
        Bugly.setIsDevelopmentDevice(getApplication(), isDevelopmentDevice);
        // The third argument turns Bugly's own debug logging off.
        Bugly.init(AppRuntime.getInstance().getApplication(), "YOUR_BUGLY_APP_ID", false, strategy);
        // Sets the user id now and again on every login broadcast, as the account may change.
        setBuglyUserId();

        IntentFilter filter = new IntentFilter("action.account.login");
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                setBuglyUserId();
            }
        }, filter);

        // A failure to load the native library is logged with the device model and release and
        // posted as a caught exception, so startup continues.
        try {
            System.loadLibrary("Bugly");
        } catch (Throwable throwable) {
            BuglyLog.e("Device", String.format("model:%s, release:%s", Build.MODEL, Build.VERSION.RELEASE));
            CrashReport.postCatchedException(throwable);
        }
    }

    private void initRemoteConfig() {
        RemoteConfigManager.getInstance().refreshConfig();
    }

    private void initPuzzle() {
        YuanLive.getInstance().init(getApplication(), new LiveDelegate() {
            @Override
            public List<Cookie> getCookie(URI uri) {
                // Returns every stored cookie regardless of the URI asked for.
                return PersistentCookieStore.getInstance().getCookies();
            }

            @Override
            public void addCookie(URI uri, Cookie cookie) {

            }

            @Override
            public void initWindow(Window window) {

            }

            @Override
            public void setStatusBarReplacer(Activity activity, View view, boolean isBlack) {
            }

            // Logs a session event per share channel and picks that channel's target app; an
            // unknown type leaves target null, so the intent carries no class name and the system
            // resolves the receiver.
            @Override
            public void shareImage(FragmentActivity activity, Bitmap bitmap, ShareUtil.SHARE_MEDIA type) {
                final Share.ShareTarget target;
                switch (type) {
                    case WEIXIN:
                        UmengStatistics.getInstance().onSessionEvent("scholarship-wechat");
                        target = Share.getInstance().getTarget(Share.ShareChannel.WEIXIN);
                        break;
                    case WEIXIN_CIRCLE:
                        UmengStatistics.getInstance().onSessionEvent("scholarship-pyquan");
                        target = Share.getInstance().getTarget(Share.ShareChannel.WEIXIN_TIMELINE);
                        break;
                    case SINA:
                        UmengStatistics.getInstance().onSessionEvent("scholarship-weibo");
                        target = Share.getInstance().getTarget(Share.ShareChannel.WEIBO);
                        break;
                    case QQ:
                        UmengStatistics.getInstance().onSessionEvent("scholarship-qq");
                        target = Share.getInstance().getTarget(Share.ShareChannel.QQ);
                        break;
                    case QZONE:
                        UmengStatistics.getInstance().onSessionEvent("scholarship-qqkongjian");
                        target = Share.getInstance().getTarget(Share.ShareChannel.QZONE);
                        break;
                    default:
                        target = null;
                }
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                try{
                    intent.putExtra(Intent.EXTRA_STREAM,Uri.fromFile(UserDataManager.getTypedInstance().getExerciseData().saveBitmap("share://image",bitmap)));
                    if (null != target) {
                        intent.setClassName(target.packageName, target.activityName);
                    }
                    // NEW_TASK is required because the activity is started from the application
                    // context, not an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getApplication().startActivity(intent);
                }catch (IOException e){
                    e.printStackTrace();
                }

            }

            @Override
            public String getAvatarUrl(String url) {
                return url;
            }

            @Override
            public String getSolarRootUrl() {
                // Chooses the test host when the app config is in dev mode, otherwise the
                // production host.
                return AppConfig.currentInstance().isDev() ? "http://livepuzzle.test.example/" : "http://livepuzzle.example/";
            }

            @Override
            public void toWebActivity(Activity activity, String title) {
                PageNavigator.openWebPage(activity, "", title);
            }

            // Only activities that are PageHosts show or dismiss the loading dialog; other
            // activities are left alone.
            @Override
            public void handleProgressDialog(Activity activity, boolean isLoading) {
                if (activity instanceof PageHost) {
                    if (isLoading) {
                        ((PageHost) activity).showDialog(BaseActivity.LoadingDataDialog.class);
                    } else {
                        ((PageHost) activity).dismissDialog(BaseActivity.LoadingDataDialog.class);
                    }
                }
            }

            @Override
            public void statistics(String data) {
                UmengStatistics.getInstance().onSessionEvent(data);
            }
        });

    }

    /**
     * Starts IM at once for a logged-in user and again on each login broadcast.
     */
    private void initIM() {
        if (UserManager2.getInstance().isLoggedIn()) {
            doInitIM();
        }
        IntentFilter filter = new IntentFilter("action.account.login");
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                doInitIM();
            }
        }, filter);
    }

    private void doInitIM() {
        // The current activity is read from AppSessionManager on each request rather than captured
        // once.
        ImSessionManager.getInstance().init(getApplication(), 100, new ImSessionManager.ActivityProvider() {
            @Override
            public FragmentActivity getActivity() {
                // Returns whatever activity AppSessionManager holds at call time, which may differ
                // from the one at init.
                return AppSessionManager.getInstance().getActivity();
            }
        }, new ImSessionManager.NotifyHandler() {
            @Override
            public void showChatNotification(Context context, String talkId) {
                MkdsNavigator.openListNewTask(context, talkId);
            }

            @Override
            public void showNotification(Context context, String title, String weburl) {
                PageNavigator.openWebPage(context, title, weburl);
            }

            @Override
            public void showGroupNotification(Context context, long lid, String groupId) {
                HandleXiaomiMessageReceiver.fetchLecture(context, lid, true, groupId);
            }

            @Override
            public void showFriendNotification(Context context, String gid) {
                ForecastNavigator.launchForecastListNewTask(context, gid);
            }

            @Override
            public void showGroupAlert(Context context, long lid, String gid) {
                PageNavigator.openLectureSetList(context, KeCourseSetManager.getInstance().getPrefix(), lid, gid, true);
            }

            @Override
            public void showSystemNotification(Context context, String title) {
                // No page opens when remote config has no broadcast URL.
                String url = RemoteConfigManager.getInstance().getBroadcastUrl();
                if (!StringUtils2.isEmpty(url)) {
                    PageNavigator.openWebPage(context, title, url);
                }
            }
        }, new ImSessionManager.ImEventListener() {
        }, new ImSessionManager.ImStateListener() {
        }, new ImSessionManager.UserIdProvider() {
            @Override
            public String getId() {
                // The user id is read at call time and given as a decimal string.
                return String.valueOf(UserManager2.getInstance().getUserId());
            }
        });
    }

    /**
     * The deferred work runs on a new single-thread scheduled pool, off the main thread,
     * DELAY_INIT_SECONDS after the first welcome-page broadcast.
     */
    private void delayInit() {
        if (!initialized) {
            initialized = true;
            Executors.newScheduledThreadPool(1).schedule(new Runnable() {
                @Override
                public void run() {
                    initXiaomiPush();
                    prefetchAds();
                    initActivityTracker();
                    Share.getInstance().refresh();
                }

                private void prefetchAds() {
                    final AdLauncherManager launcherManager = AdLauncherManager.getInstance();
                    launcherManager.prefetchAdImages();
                }

                private void initActivityTracker() {
                    ((AppSessionManager) AppSessionManager.getInstance()).getApp();
                }


            }, DELAY_INIT_SECONDS, TimeUnit.SECONDS);
        }
    }

    /**
     * A null or empty account leaves Bugly's current user id unchanged.
     */
    private void setBuglyUserId() {
        final String account = UserManager2.getInstance().getAccount();
        if (account != null && !account.isEmpty()) {
            CrashReport.setUserId(account);
        }
    }

    /**
     * Inner class so its callbacks can reach the application; initHttpClient is where it is
     * created and handed to NetworkManager.
     */
    public class ApiDelegate implements NetworkManager.NetworkDelegate {
        protected ApiDelegate() {
        }

        @Override
        public boolean isLoggedIn() {
            return DeviceInfo.getInstance().isNetworkConnected();
        }

        @Override
        public String rewriteUrl(String url) {

            String appVersion = FbAppConfig.getInstance().getVersionName();
            int platform = DeviceInfo.getInstance().getSdkInt();
            String vendor = FbAppConfig.getInstance().getChannel();
            String app = FbAppConfig.getInstance().getApiPrefix();
            String deviceId = DeviceInfo.getInstance().getDeviceId();

            String additionalSearch =
                    String.format("platform=android%d&version=%s&vendor=%s&app=%s&deviceId=%s", platform, appVersion, vendor, app, deviceId);
            NetworkInfo networkInfo = DeviceInfo.getInstance().getNetworkInfo();
            if (networkInfo != null) {
                final String netType = String.format("%s_%s", networkInfo.getType(), networkInfo.getSubtype());
            }

            additionalSearch = additionalSearch + "&av=" + TI_API_VERSION;
            additionalSearch = additionalSearch + "&kav=" + KE_API_VERSION;
            additionalSearch = additionalSearch + "&ua=" + android.os.Build.MODEL;

            return url.contains("?") ? url + "&" + additionalSearch : url + "?" + additionalSearch;
        }

        /**
         * Acts only for tourist users whose response has a forcetype header of 1 or 2 while an
         * FbActivity is on top; a missing or non-numeric header counts as 0 and returns false.
         */
        @Override
        public boolean isSuccessful(final Response response) {
            if (!UserManager2.getInstance().isTourist()) {
                return false;
            }
            int type = 0;
            try {
                type = Integer.valueOf(response.header("forcetype", "0"));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            if (type != 1 && type != 2) {
                return false;
            }

            final Activity activity = ActivityUtils.getTopActivity();
            if (activity == null) {
                return false;
            }

            if (!(activity instanceof FbActivity)) {
                return false;
            }

            final int t = type;
            // The dialog is posted to the UI thread because this may be called from a network
            // thread; 2 shows the tourist-feature dialog, 1 the data-loss dialog.
            activity.runOnUiThread(() -> {
                if (2 == t) {
                    LoginGuard.showTouristFeatureDialog((FbActivity) activity, true);
                } else {
                    LoginGuard.showDataLossDialogDefault((FbActivity) activity);
                }
            });

            // After a dialog is shown, returns true only for a status outside 200–299. Example:
            // forcetype "2" with status 200 shows the dialog and returns false; with 401 it
            // returns true.
            return !(response.code() >= HttpURLConnection.HTTP_OK
                    && response.code() < HttpURLConnection.HTTP_MULT_CHOICE);
        }

        @Override
        public void onResponse(final SyncCancelable syncCancelable, Response response, Object extra) {
            // Only callers that are StatusCode instances are forwarded, passed on as AbstractApi.
            if (syncCancelable instanceof StatusCode) {
                ServiceLocator.getInstance().getNetworkManager().onApiResponse((AbstractApi) syncCancelable, response);
            }
        }

        @Override
        public void clearSession() {
            // Shows the network error on the current activity via AppRuntime.
            Runnable clearSessionTask = () -> AppRuntime.getInstance().showNetworkError();
            AppRuntime.getInstance().postToActivity(clearSessionTask);
        }

        @Override
        public void onLogout() {
            // Posts the load-failed network error to the current activity.
            AppRuntime.getInstance().postToActivity(new Runnable() {
                @Override
                public void run() {
                    AppRuntime.getInstance().showLoadFailedNetworkError();
                }
            });
        }

        @Override
        public boolean handleFailure(final HttpStatusException e) {
            // Status 519 shows a toast and counts as handled: the response JSON's non-blank
            // "message" wins, otherwise the server_maintain string; a parse failure is logged and
            // the default text kept.
            if (e.getStatusCode() == 519) {
                String message = AppRuntime.getInstance().getApplication().getString(R.string.server_maintain);
                try {
                    final JsonObject json = ApiJsonUtils.parseObjectFromResponse(e.getResponse());
                    if (json.has("message") && !StringUtils2.isBlank(json.getString("message")))
                        message = json.getString("message");
                } catch (Throwable t) {
                    AppLogger.warn(this, t);
                }
                UiUtils.showToast(message);
                return true;
            }

            // Any other failure is passed to AppRuntime on the activity and reported as not
            // handled (false).
            final Runnable postTask = new Runnable() {
                @Override
                public void run() {
                    AppRuntime.getInstance().handleError(e);
                }
            };
            AppRuntime.getInstance().postToActivity(postTask);
            return false;
        }

        @Override
        public void saveToken(final String token) {
            // The token is handed to AppRuntime.onMessage on the activity rather than on the
            // calling thread.
            final Runnable postTask = new Runnable() {
                @Override
                public void run() {
                    AppRuntime.getInstance().onMessage(token);
                }
            };
            AppRuntime.getInstance().postToActivity(postTask);
        }

        @Override
        public void postTask(Runnable runnable) {
            // Runs the given task on the main thread.
            AppRuntime.getInstance().postToMain(runnable);
        }

        @Override
        public void configureClient(OkHttpClient.Builder builder) {

        }

        @Override
        public String getCacheDirPath() {
            // Uses the application's internal cache directory.
            return AppRuntime.getInstance().getApplication().getCacheDir().getPath();
        }

        @Override
        public boolean shouldSkipAuth(SyncCancelable api) {
            // No API call skips authentication.
            return false;
        }

        @Override
        public boolean isWhitelisted(String url) {
            // Decided by the URL builder's host check.
            return AppFacade.getUrlBuilder().checkHost(url);
        }

        @Override
        public List<Cookie> loadCookies() {
            return PersistentCookieStore.getInstance().getCookies();
        }

        @Override
        public void saveCookies(List<Cookie> cookies) {
            // Stores each cookie one at a time; an empty list stores nothing.
            for (Cookie cookie : cookies) {
                PersistentCookieStore.getInstance().saveCookie(cookie);
            }
        }
    }

    /**
     * Dispatches on the actions registered in onCreate; the strings must match those exactly,
     * including "page.welcom.load.start".
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("page.welcom.load.start".equals(intent.getAction())) {
                delayInit();
            } else if ("video.count".equals(intent.getAction())) {
                RateGuideFragment.clearVideoPlayCount();
            } else if ("question.submit.succ".equals(intent.getAction())) {
                RateGuideFragment.clearSuccCount();
            } else if ("label.version.change".equals(intent.getAction())) {
                MkdsReportBriefCache.getInstance().clearReports();
                ForecastBriefReportStore.getInstance().clearAll();
            } else if ("user.logout".equals(intent.getAction())) {
                UserDataManager.getTypedInstance().onLogout();
                AppPreferences.getInstance().setLastHighlightColor(UbbSelectorPair.HighlightColor.BLUE.value());
                MiPushClient.unregisterPush(AppRuntime.getInstance().getApplication().getApplicationContext());
            } else if ("app.enter".equals(intent.getAction())) {
                // Each app entry sends any locally stored pinned lectures to the server.
                reportLocalPinnedLectures();
            }
        }
    };


    /**
     * Runs on the delayInit thread and only in the main process.
     */
    private void initXiaomiPush() {
        if (shouldInit()) {
            MiPushClient.registerPush(getApplication(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            PushBroadcastManager.getInstance().register(getApplication());
            AccountReceiverRegistrar.getInstance().registerReceiver(getApplication());
        }
    }

    /**
     * True only when an entry for this pid has the package name as process name, which is the main
     * process name.
     */
    private boolean shouldInit() {
        ActivityManager am = ((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplication().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the process name for the given pid, or null when no running process has it.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    processName = info.processName;
                    return processName;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * Keys look like "stickToTop.lecture.ids.v2_<label>_<userId>" in "host.common.pref", and group
     * 1 is the label. Example: for user 123, key "stickToTop.lecture.ids.v2_7_123" with value
     * "5,9" sends pin tasks for lectures 5 and 9 under label "7".
     */
    private void reportLocalPinnedLectures() {
        String keyFormat = "stickToTop.lecture.ids.v2_(.*)_" + UserManager2.getInstance().getUserId();
        Pattern p = Pattern.compile(keyFormat);
        Map<String, ?> all = PreferenceUtils.getAllPreferences("host.common.pref");
        for (String key : all.keySet()) {
            Matcher matcher = p.matcher(key);
            boolean found = matcher.find();
            if (!found) {
                continue;
            }
            String lecturesString = PreferenceUtils.getPreference("host.common.pref", key, "");
            if (StringUtils2.isEmpty(lecturesString)) {
                continue;
            }
            List<String> lectureIds = Arrays.asList(lecturesString.split(","));
            String labelId = matcher.group(1);
            for (String lectureId : lectureIds) {
                // Each pin is sent synchronously on the calling thread through call(null).
                PinLectureTask task = new PinLectureTask(labelId, Long.parseLong(lectureId));
                task.call(null);
            }
            // The key is removed once its lectures are sent, so the next app entry does not send
            // them again; keys with an empty value are skipped and kept.
            PreferenceUtils.removePreference("host.common.pref", key);
        }
    }

    /**
     * Remote log collection is on only outside dev; the user id is set now if logged in, updated
     * on each login and reset to 0 on logout.
     */
    private void initLogger() {
        LogCollector.getInstance().setApp("jiakao")
                .setAppVersion("1.0.0")
                .setAndroidVersion("" + android.os.Build.VERSION.SDK_INT)
                .setSource(DeviceInfo.getInstance().getDeviceId())
                .setDeviceModel(Build.MODEL)
                .setEnabled(!AppConfig.currentInstance().isDev());
        if (UserManager2.getInstance().isLoggedIn()) {
            LogCollector.getInstance().setUserId(UserManager2.getInstance().getUserId());
        }
        IntentFilter filter = new IntentFilter("action.account.login");
        filter.addAction("user.logout");
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("action.account.login".equals(intent.getAction())) {
                    LogCollector.getInstance().setUserId(UserManager2.getInstance().getUserId());
                } else if ("user.logout".equals(intent.getAction())) {
                    LogCollector.getInstance().setUserId(0L);
                }
            }
        }, filter);
    }

}
