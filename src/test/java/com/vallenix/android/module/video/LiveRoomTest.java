package com.vallenix.android.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.video.activity.LiveActivity;
import com.vallenix.android.module.video.service.DownloadService;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import com.vallenix.android.module.video.table.DbHelper;
import unnamed.DownloadManager;
import unnamed.R;
import unnamed.Router;

/** The live class room echoes a chat message sent; an ended episode downloads to done in DownloadService. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        System.setProperty("app.server.port", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void chatMessageSentShowsInChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002201");
        Router.getInstance().open(app, "/gwy/lecture/101/episode/1001/live");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ListView messages = live.findViewById(R.id.video_message_list);
        waitFor(() -> messages != null);
        ((EditText) live.findViewById(R.id.chat_input)).setText("hello room");
        live.findViewById(R.id.chat_send_btn).performClick();
        waitFor(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
    }

    @Test
    public void episodeDownloadRunsToDone() throws Exception {
        SignIn.register("13900002202");
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, DownloadService.class);
        intent.putExtra("command", "download");
        intent.putExtra("episode_id", 1003L);
        intent.putExtra("course_set", "gwy");
        intent.putExtra("force_not_wifi", true);
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);
        RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao = DbHelper.createDao(EpisodeDownloadBean.class);
        waitFor(() -> {
            EpisodeDownloadBean row = DownloadManager.queryDownload(dao, 1003L, "gwy");
            return row != null && row.getStatus() == EpisodeDownloadBean.STATUS_END;
        });
    }
}
