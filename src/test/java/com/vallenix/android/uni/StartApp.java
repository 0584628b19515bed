package com.vallenix.android.uni;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.vallenix.android.module.account.SignIn;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;
import unnamed.Router;

/**
 * The start command: runs the app in Robolectric against the stand-in server, follows the launcher
 * to the screen it shows, prints that screen's activity and writes a PNG of it.
 * Usage: StartApp [route] [png]   (route e.g. /home or /browser?url=..., opened through the Router once the app is up)
 * With START_USER=phone:password in the environment (a user of stubs/server/data/users.json), that user is logged in
 * through the app's LoginApi (SignIn) and stored before the launch, so the app starts with a stored user.
 * The home screen's tabs are drawn: the shadows below let Android's own TabActivity and TabHost run, and start each
 * tab's activity through Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {StartApp.RealTabActivity.class, StartApp.RealTabHost.class, StartApp.RealTabSpec.class, StartApp.TabActivities.class})
public class StartApp {

    public static void main(String[] args) {
        System.setProperty("start.route", args.length > 0 ? args[0] : "");
        System.setProperty("start.png", args.length > 1 ? args[1] : "target/start.png");
        StubServer server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
        System.setProperty("app.server.key", server.publicKey());
        Result result = new JUnitCore().run(Request.method(StartApp.class, "start"));
        server.stop();
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        String user = System.getenv("START_USER");
        if (user != null && !user.isEmpty()) {
            logIn(user);
        }
        Activity shown = launch();
        String route = System.getProperty("start.route", "");
        if (!route.isEmpty()) {
            Router.getInstance().open(shown, route);
            shown = follow(shown);
        }
        System.out.println("Shown: " + shown.getClass().getName());
        File png = new File(System.getProperty("start.png", "target/start.png"));
        writePng(shown, png);
        System.out.println("PNG: " + png.getAbsolutePath());
    }

    /** Logs the user (phone:password) in through the app's LoginApi (SignIn) and stores it. */
    public static void logIn(String user) throws Exception {
        String[] account = user.split(":", 2);
        SignIn.login(account[0], account[1]);
    }

    /** Starts the launcher activity of the manifest by its launcher intent and follows the app to the screen it shows. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return follow(start(intent));
    }

    /** Follows the activities the app starts (splash delay, background checks) until none is started for 5 s. */
    public static Activity follow(Activity current) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (int quiet = 0; quiet < 50; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                current = start(next);
                quiet = 0;
            } else {
                Thread.sleep(100);
            }
        }
        return current;
    }

    private static Activity start(Intent intent) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            name = info.activityInfo.name;
        }
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void writePng(Activity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Lets Android's own TabActivity run (Robolectric's shadow keeps a TabHost of its own). */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends ShadowActivityGroup {
    }

    /** Lets Android's own TabHost run (Robolectric's shadow keeps the tabs in a list and shows none). */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** Lets Android's own TabSpec run. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    /**
     * Starts a tab's activity the way Robolectric starts activities (Android's own needs the ActivityThread):
     * once per id, with the home screen as its parent, created, started and resumed; its window goes into the tab.
     */
    @Implements(LocalActivityManager.class)
    public static class TabActivities {
        @RealObject
        private LocalActivityManager real;
        private final Map<String, Activity> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            Activity activity = started.get(id);
            if (activity == null) {
                ActivityController<? extends Activity> controller;
                try {
                    controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
                } catch (ClassNotFoundException e) {
                    throw new RuntimeException(e);
                }
                shadowOf(controller.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
                activity = controller.create().start().postCreate(null).resume().get();
                started.put(id, activity);
            }
            return activity.getWindow();
        }
    }
}
