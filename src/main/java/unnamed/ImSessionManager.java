/*
 * Singleton that sets up the Tencent IM SDK for the app and drives its login session. init stores
 * the providers and listeners the host app supplies, installs offline push and initializes the SDK
 * with a saved log level. It then builds a TIMUserConfig with status, connection, friend, group
 * and revoke listeners plus custom group info tags. Finally it either fetches an identity through
 * GetImIdentifyApi or logs in with the one already stored. The identifier and signature held in
 * UserManager2 are the shared state. handleAction records a pending action and target, which
 * openPendingPage consumes directly or after this class, acting as the login TIMCallBack, gets
 * onSuccess. Logout clears the stored identity and caches; it runs on signature expiry, on a
 * "user.logout" local broadcast and when the server reports the identity gone.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.vallenix.android.im.presentation.event.FriendshipEvent;
import com.vallenix.android.im.presentation.event.GroupEvent;
import com.vallenix.android.im.timchat.api.GetImIdentifyApi;
import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.vallenix.android.im.timchat.ui.ConversationListActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConnListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupSettings;
import com.tencent.imsdk.TIMLogLevel;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushListener;
import com.tencent.imsdk.TIMOfflinePushNotification;
import com.tencent.imsdk.TIMUserConfig;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMUserStatusListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * Serves as the login callback handed to ImLoginService through onError and onSuccess, and as the
 * Observer of ImMessageNotifier and GroupEvent.
 */
public class ImSessionManager implements TIMCallBack, Observer {
    private static final String TAG = ImSessionManager.class.getSimpleName();

    private static ImSessionManager instance;

    private Application application;
    private Context context;

    private NotifyHandler notifyHandler;
    private ActivityProvider activityProvider;
    private ImEventListener eventListener;
    private ImStateListener stateListener;
    private UserIdProvider userIdProvider;

    /**
     * Holds 100 until init overwrites it with the supplied app id.
     */
    private int sdkAppId = 100;
    /**
     * -1 means nothing pending: openPendingPage's switch does nothing for it and always resets the
     * field back to -1.
     */
    private int pendingAction = -1;
    private BroadcastReceiver logoutReceiver;
    /**
     * Empty by default, so a group action with no target opens nothing.
     */
    private String pendingTarget = "";

    private ImSessionManager() {
    }

    /**
     * Lazily creates the single shared instance.
     */
    public static ImSessionManager getInstance() {
        if (instance == null) {
            synchronized (ImSessionManager.class) {
                if (instance == null) {
                    instance = new ImSessionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must run before members that use the providers, because getActivity, getUserId and the show*
     * methods call them with no null check. Each call registers another logout receiver.
     */
    public void init(Application application,
                     int appId,
                     ActivityProvider activityProvider,
                     NotifyHandler notifyHandler,
                     ImEventListener eventListener,
                     ImStateListener stateListener,
                     UserIdProvider userIdProvider) {
        this.application = application;
        // Two contexts are kept. application serves the broadcasts, the local receiver and the
        // main-process check. context, taken from AppRuntime, serves prefs, SDK init, toasts and
        // push notifications.
        context = AppRuntime.getInstance().getApplication();
        this.sdkAppId = appId;
        setActivityProvider(activityProvider);
        setNotifyHandler(notifyHandler);
        setEventListener(eventListener);
        setStateListener(stateListener);
        setUserIdProvider(userIdProvider);

        // Registration happens right after the providers are stored and before the SDK is
        // initialized.
        ForegroundMonitor.register(application);

        setupOfflinePush();

        // The log level comes from the private prefs file "data" under "loglvl" and defaults to
        // the DEBUG ordinal.
        SharedPreferences preferences = context.getSharedPreferences(
                "data", context.MODE_PRIVATE);
        int logLevel = preferences.getInt("loglvl", TIMLogLevel.DEBUG.ordinal());
        // The SDK is initialized before the login bootstrap and before setUserConfig, which comes
        // later.
        ImSdkInitializer.init(context, logLevel);
        LoginBootstrap.initLogin(context);

        TIMUserConfig userConfig = new TIMUserConfig();
        // A forced offline only sends the "im.logout" action and keeps the stored identity,
        // whereas signature expiry runs the full logout, which clears that identity once it
        // succeeds.
        userConfig.setUserStatusListener(new TIMUserStatusListener() {
            @Override
            public void onForceOffline() {
                AppRuntime.getInstance().sendAction("im.logout");
            }

            @Override
            public void onUserSigExpired() {
                logout();
            }
        });
        userConfig.setConnectionListener(new TIMConnListener() {
            @Override
            public void onConnected() {
                Log.i(TAG, "onConnected");
            }

            @Override
            public void onDisconnected(int i, String s) {
                Log.i(TAG, "onDisconnected");
            }

            @Override
            public void onWifiNeedAuth(String s) {
                Log.i(TAG, "onWifiNeedAuth");
            }
        });
        // ConversationManager works on the config it is given, while each of the next three calls
        // returns the config the following step builds on. The last result is what setUserConfig
        // receives.
        ConversationManager.getInstance().configure(userConfig);
        userConfig = FriendshipEvent.getInstance().withFriendListener(userConfig);
        userConfig = GroupEvent.getInstance().withGroupListener(userConfig);
        userConfig = ImMessageNotifier.getInstance().withRevokeListener(userConfig);

        TIMGroupSettings groupSettings = new TIMGroupSettings();
        TIMGroupSettings.Options options = new TIMGroupSettings.Options();
        // Custom group info fields requested by name so the SDK includes them in group info.
        options.addCustomTag("LectureId");
        options.addCustomTag("UserPrivilege");
        options.addCustomTag("ShutUpTime");
        options.addCustomTag("GroupName");
        options.addCustomTag("ContentId");
        options.addCustomTag("ContentType");
        options.addCustomTag("TrumanCourse");
        options.addCustomTag("ContentName");
        groupSettings.setGroupInfoOptions(options);
        userConfig.setGroupSettings(groupSettings);

        // Applied only after every listener and the group settings are attached, and before any
        // login below.
        TIMManager.getInstance().setUserConfig(userConfig);

        // A missing identifier or signature triggers a fetch from the server, which saves the
        // identity and then logs in. With both present, login runs only when needsSigRefresh is
        // false.
        if (StringUtils2.isEmpty(UserManager2.getInstance().getIdentifier())
                || StringUtils2.isEmpty(UserManager2.getInstance().getSig())) {
            new GetImIdentifyApi() {
                @Override
                protected void onSuccess(Object response)
                {
                    handleResult((ApiResult) response);
                }

                protected void handleResult(ApiResult response)
                {
                    super.onSuccess(response);
                    // -2 broadcasts that the identity no longer exists and logs out. -1 or a
                    // missing signature stops silently, with no save and no login.
                    if (response.getCode() == -2) {
                        ImSessionManager.this.getApplication().sendBroadcast(new Intent("im.identify.no.more.exist"));
                        ImSessionManager.this.logout();
                        return;
                    }else if(response.getCode() == -1 || response.getSignature() == null)
                    {
                        return;
                    }


                    String identifier = response.getSignature().getIdentifier();
                    String sig = response.getSignature().getSig();
                    String userIdentifier = LoginManager.getInstance().getUserIdentifier();
                    // The identifier from LoginManager takes precedence over the one returned, and
                    // the returned signature is kept either way. identify() below saves the
                    // returned identifier unchanged.
                    if(userIdentifier == null || userIdentifier.length() == 0)
                    {
                        ImSessionManager.getInstance().saveIdentity(identifier, sig);
                    }else
                    {
                        ImSessionManager.getInstance().saveIdentity(userIdentifier, sig);
                    }
                    ImSessionManager.this.getApplication().sendBroadcast(new Intent("im.identify.obtained"));
                    ImSessionManager.getInstance().loginIm();
                }
            }.call(null);
        } else {
            // With a stored identity and needsSigRefresh true, init starts no login.
            if (!needsSigRefresh()) {
                loginIm();
            }
        }

        // The receiver and observers are registered after the login path has been started.
        registerLogoutReceiver();
        ImMessageNotifier.getInstance().addObserver(this);
        GroupEvent.getInstance().addObserver(this);
    }

    /**
     * Refetches and saves the identity without any pending action or login, as done after a group
     * is deleted.
     */
    public void reidentify() {
        identify(false, -1, "");
    }

    /**
     * Unlike init, this path never logs in directly. With handleAction true it calls handleAction
     * again once the identity is saved, and that second pass finds both values present and logs in
     * or opens the page.
     */
    public void identify(boolean handleAction, int action, String target) {
        new GetImIdentifyApi() {
            @Override
            protected void onSuccess(Object response)
            {
                handleResult((ApiResult) response);
            }

            protected void handleResult(ApiResult response) {
                super.onSuccess(response);
                // The same -2 and -1 handling as in init: identity gone leads to a broadcast and
                // logout, and a missing signature stops.
                if (response.getCode() == -2) {
                    ImSessionManager.this.getApplication().sendBroadcast(new Intent("im.identify.no.more.exist"));
                    ImSessionManager.this.logout();
                    return;
                }else if(response.getCode() == -1 || response.getSignature() == null)
                {
                    return;
                }

                String identifier = response.getSignature().getIdentifier();
                String sig = response.getSignature().getSig();
                ImSessionManager.getInstance().saveIdentity(identifier, sig);
                ImSessionManager.this.getApplication().sendBroadcast(new Intent("im.identify.obtained"));
                if (handleAction) {
                    ImSessionManager.getInstance().handleAction(action, target);
                }
            }
        }.call(null);
    }

    /**
     * The pending action and target are stored first, so openPendingPage sees them whether it runs
     * now or from onSuccess. Example: action 1, target "g1", identity stored and needsSigRefresh
     * false leads to loginIm, and onSuccess then opens group chat g1. With needsSigRefresh true,
     * the chat opens at once.
     */
    public void handleAction(int action, String target) {
        pendingAction = action;
        pendingTarget = target;

        if (StringUtils2.isEmpty(UserManager2.getInstance().getIdentifier())
                || StringUtils2.isEmpty(UserManager2.getInstance().getSig())) {
            identify(true, action, target);
        } else {
            if (!needsSigRefresh()) {
                loginIm();
            }else
            {
                openPendingPage();
            }
        }
    }

    public void saveIdentity(String identifier, String sig) {
        UserManager2.getInstance().setIdentifier(identifier);
        UserManager2.getInstance().setSig(sig);
    }

    /**
     * Returns false when there is no identifier; otherwise it returns the inverse of
     * LoginManager.isLoginNeeded for that identifier. True means init and handleAction skip login.
     */
    public boolean needsSigRefresh() {
        if (UserManager2.getInstance().getIdentifier() == null) {
            return false;
        }
        boolean timHasLoggedIn = LoginManager.getInstance().isLoginNeeded(UserManager2.getInstance().getIdentifier());
        return !timHasLoggedIn;
    }

    /**
     * Passes this instance as the callback, so onError and onSuccess below handle the login
     * result.
     */
    public void loginIm() {
        ImLoginService.login(UserManager2.getInstance().getIdentifier(),
                UserManager2.getInstance().getSig(),
                ImSessionManager.this);
    }

    public void logout() {
        // On failure the stored identity is kept and a toast is shown. On success the data is
        // cleared first, and "im.logout" is sent only afterwards.
        ImLoginService.logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // context is null until init runs, so no toast is shown before then.
                if (context != null)
                    Toast.makeText(context,
                            context.getResources().getString(R.string.setting_logout_fail),
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess() {
                clearUserData();
                AppRuntime.getInstance().sendAction("im.logout");
            }
        });
    }

    private void clearUserData() {
        // LoginManager is told about the identifier before it is set to null; reversing these
        // steps would pass it null.
        LoginManager.getInstance().logout(UserManager2.getInstance().getIdentifier());
        UserManager2.getInstance().setIdentifier(null);
        UserManager2.getInstance().setSig(null);
        ImMessageNotifier.getInstance().reset();
        FriendManager.getInstance().reset();
        GroupManager.getInstance().reset();
        MessageCache.getInstance().clear();
    }

    /**
     * Uses application, so init must assign that field before calling this.
     */
    private void setupOfflinePush() {
        // Offline push is only handled in the main process.
        if (MsfSdkUtils.isMainProcess(application)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification) {
                    // Only notify for groups set to receive and notify.
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        notification.doNotify(context, R.drawable.logo);
                    }
                }
            });
        }
    }

    /**
     * Observer callback. Message-notifier changes and group ADD/UPDATE broadcast
     * "im.message.unread", and group DEL refetches the identity. Group events must carry a
     * GroupEvent.Notification, or the cast throws.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof ImMessageNotifier) {
            getApplication().sendBroadcast(new Intent("im.message.unread"));
        } else if (observable instanceof GroupEvent) {
            GroupEvent.Notification notifyEvent = (GroupEvent.Notification) data;
            if (notifyEvent.type.equals(GroupEvent.NotifyType.ADD)
                    || notifyEvent.type.equals(GroupEvent.NotifyType.UPDATE)) {
                getApplication().sendBroadcast(new Intent("im.message.unread"));
            } else if (notifyEvent.type == GroupEvent.NotifyType.DEL) {
                // A deleted group triggers reidentify, which fetches and saves a new identity
                // without logging in or opening a page. Other event types do nothing.
                reidentify();
            }
        }
    }

    public Application getApplication() {
        return application;
    }

    public Context getContext() {
        return context;
    }

    public int getSdkAppId() {
        return sdkAppId;
    }

    /**
     * Listens only for "user.logout" through LocalBroadcastManager, while the broadcasts this
     * class sends go through Application.sendBroadcast. Each call creates a new receiver, and the
     * field keeps only the latest one.
     */
    private void registerLogoutReceiver() {
        this.logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("user.logout")) {
                    logout();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("user.logout");

        LocalBroadcastManager.getInstance(getApplication()).registerReceiver(this.logoutReceiver,
                intentFilter);
    }

    @Override
    public void onError(int errCode, String errMsg) {
        // 6200 shows the timeout message, 6208 sends "im.logout" without clearing the stored
        // identity, and every other code shows the generic login error.
        switch (errCode) {
            case 6200:
                Toast.makeText(getApplication(), getApplication().getString(R.string.login_error_timeout), Toast.LENGTH_SHORT).show();
                break;
            case 6208:
                AppRuntime.getInstance().sendAction("im.logout");
                break;
            default:
                Toast.makeText(getApplication(), getApplication().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onSuccess() {
        ChatNotifier.getInstance();
        ImMessageNotifier.getInstance();
        openPendingPage();
        refreshUserProfile();
        GroupManager.getInstance();

        MessageCache.getInstance();
    }

    /**
     * Runs only with an identifier. Fetch errors are ignored, and only the first non-null profile
     * returned is stored.
     */
    private void refreshUserProfile() {
        if (!StringUtils2.isEmpty(UserManager2.getInstance().getIdentifier())) {
            List<String> list = new ArrayList<>();
            list.add(UserManager2.getInstance().getIdentifier());
            TIMFriendshipManager.getInstance().getUsersProfile(list, new TIMValueCallBack() {
                @Override
                public void onError(int i, String s)
                {

                }

                @Override
                public void onSuccess(Object o)
                {
                    handleProfiles((List<TIMUserProfile>) o);
                }

                private void handleProfiles(List<TIMUserProfile> profiles)
                {
                    if(!CollectionUtil.isEmpty(profiles) && profiles.get(0) != null)
                    {
                        UserManager2.getInstance().setProfile(profiles.get(0));
                    }
                }
            });
        }
    }

    /**
     * Prefers the activity from the provider and falls back to the application context, which
     * needs FLAG_ACTIVITY_NEW_TASK before startActivity will work.
     */
    private void openPendingPage() {
        Context context = getActivity();
        if (context == null) {
            context = getContext();
        }

        // 0: conversation list, 1: group chat
        switch (pendingAction) {
            case 0: {
                Intent intent = new Intent(context, ConversationListActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                intent.putExtra("type", ConversationListActivity.TYPE_CONVERSATION);
                context.startActivity(intent);
            }
            break;
            case 1: {
                // pendingTarget must not be null here, or isEmpty throws.
                if (!pendingTarget.isEmpty()) {
                    ChatActivity.start(context, pendingTarget, TIMConversationType.Group);
                }
            }
        }
        // Always reset, so each stored action runs at most once.
        pendingAction = -1;
    }

    // ActivityProvider
    public void setActivityProvider(ActivityProvider activityProvider) {
        this.activityProvider = activityProvider;
    }

    /**
     * Throws NullPointerException if init has not set a provider.
     */
    public FragmentActivity getActivity() {
        return activityProvider.getActivity();
    }

    public interface ActivityProvider {
        FragmentActivity getActivity();
    }

    // NotifyHandler
    public void setNotifyHandler(NotifyHandler notifyHandler) {
        this.notifyHandler = notifyHandler;
    }

    /**
     * The show* methods forward to the handler set in init and have no null check.
     */
    public void showNotification(Context context, String title, String body) {
        notifyHandler.showNotification(context, title, body);
    }

    public void showGroupNotification(Context context, long number, String body) {
        notifyHandler.showGroupNotification(context, number, body);
    }

    public void showGroupAlert(Context context, long number, String body) {
        notifyHandler.showGroupAlert(context, number, body);
    }

    public void showChatNotification(Context context, String body) {
        notifyHandler.showChatNotification(context, body);
    }

    public void showFriendNotification(Context context, String body) {
        notifyHandler.showFriendNotification(context, body);
    }

    public void showSystemNotification(Context context, String body) {
        notifyHandler.showSystemNotification(context, body);
    }

    public interface NotifyHandler {
        void showNotification(Context context, String title, String body);

        void showGroupNotification(Context context, long number, String body);

        void showGroupAlert(Context context, long number, String body);

        void showChatNotification(Context context, String body);

        void showFriendNotification(Context context, String body);

        void showSystemNotification(Context context, String body);
    }

    // ImEventListener
    public void setEventListener(ImEventListener eventListener) {
        this.eventListener = eventListener;
    }

    public interface ImEventListener {
    }

    // UserIdProvider
    public void setUserIdProvider(UserIdProvider userIdProvider) {
        this.userIdProvider = userIdProvider;
    }

    /**
     * Supplies the id used as the second level of GroupFileDownloader's download directory.
     */
    public String getUserId() {
        return userIdProvider.getId();
    }

    public interface UserIdProvider {
        String getId();
    }

    // ImStateListener
    public void setStateListener(ImStateListener stateListener) {
        this.stateListener = stateListener;
    }

    public interface ImStateListener {
    }
}
