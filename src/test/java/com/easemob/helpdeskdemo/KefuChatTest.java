package com.easemob.helpdeskdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.easemob.chat.EMChatManager;
import com.easemob.helpdeskdemo.logic.EasemobLogic;
import com.easemob.helpdeskdemo.ui.ChatActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.Cookie;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import unnamed.HttpStatusException;
import unnamed.NetworkManager;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.SyncCancelable;
import unnamed.UbbTestRuntime;

/** Customer service (route /kefu/chat, as a lecture's consult button opens it): the course's agent is found, the first start signs in, a message is sent. */
@RunWith(RobolectricTestRunner.class)
// UniApplication does not compile yet: a plain Application, with the delegates it hands EasemobLogic.
@Config(application = Application.class)
public class KefuChatTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        UbbTestRuntime.install(app);
        Router.getInstance().init(app);
        NetworkManager.getInstance().setDelegate(new MainThreadDelegate());
        new EasemobLogic.BuglyLogDelegate() {
            public void w(String tag, String messages) { }
            public void e(String tag, String messages) { }
            public void d(String tag, String messages) { }
            public void i(String tag, String messages) { }
            public void v(String tag, String messages) { }
        }.delegate(EasemobLogic.getInstance());
        new EasemobLogic.ActivitySwitchDelegate() {
            public void toLectureDetail(Context context, String courseId) { }
        }.delegate(EasemobLogic.getInstance());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The API delegate as far as these calls need it: results on the main thread. */
    static class MainThreadDelegate implements NetworkManager.NetworkDelegate {
        private final List<Cookie> cookies = new ArrayList<>();
        public String getCacheDir2() { return null; }
        public boolean isLoggedIn() { return true; }
        public void clearSession() { }
        public void saveToken(String token) { }
        public void onLogout() { }
        public boolean shouldSkipAuth(SyncCancelable cancelable) { return false; }
        public void onResponse(SyncCancelable cancelable, Response response, Object data) { }
        public void configureClient(OkHttpClient.Builder builder) { }
        public boolean handleFailure(HttpStatusException e) { return false; }
        public boolean isSuccessful(Response response) { return false; }
        public boolean isWhitelisted(String requestUrl) { return false; }
        public String rewriteUrl(String url) { return url; }
        public List<Cookie> loadCookies() { return cookies; }
        public void saveCookies(List<Cookie> list) { cookies.addAll(list); }
        public void postTask(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void consultOpensTheCourseAgentAndSends() throws Exception {
        // As PageNavigator.openKefuChatWithType: the course id is the mapping key, of type 0.
        Router.getInstance().open(app, new RouteRequest.Builder().setUrl("/kefu/chat")
                .putParam("kefuNameMappingKey", "101")
                .putParam("keyType", Integer.valueOf(ChatActivity.KEY_TYPE_ID))
                .putParam("user", new ChatActivity.User("13800000001", null, "Student"))
                .build());
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        ChatActivity chat = controller.get();
        waitFor(() -> chat.getSupportFragmentManager().findFragmentById(R.id.container) != null);
        // The screen in front counts as chatting, which keeps the service from stopping itself.
        assertTrue(EasemobLogic.getInstance().isChatting());

        chat.sendTextMessage("When does the course start?");
        assertEquals("When does the course start?", EMChatManager.getInstance().getMessages("service-aptitude").get(0));

        controller.pause().stop().destroy();
        waitFor(() -> !EasemobLogic.getInstance().isChatting());
    }
}
