/*
 * Four tests of video screens opened by router paths: two on the live room's chat and two on a
 * replay. The chat tests open the live route and wait for the online count to show, which marks
 * that the room has answered, before sending text. The second chat test sends a ringing
 * phone-state broadcast first and expects the text to stay in the input. openReplay opens the
 * replay route and waits for its seek bar to pass 0. The replay tests use it to check that
 * reopening offers the restore dialog, and that a confirmed download run as a service ends with
 * its database row at the end status.
 */
package com.vallenix.android.module.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.video.activity.LiveActivity;
import com.vallenix.android.module.video.activity.OfflinePlayActivity;
import com.vallenix.android.module.video.service.DownloadService;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import com.vallenix.android.module.video.table.DbHelper;
import unnamed.DownloadManager;
import unnamed.R;
import unnamed.Router;

/**
 * The live class room echoes a chat message sent; a replay offers to restore the position left at,
 * and its download runs to done in DownloadService.
 */
public class LiveRoomTest extends AppTest {
    @Test
    public void chatMessageSentShowsInChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002201");
        Router.getInstance().open(app, "/gwy/lecture/101/episode/1001/live");
        // The router only starts the intent; the activity is built from it here.
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        View pager = live.findViewById(R.id.chat_port_main_container);
        // The message list sits inside the chat pager and appears later, so the lookup waits
        // before holding on to it.
        awaitTrue(() -> pager.findViewById(R.id.video_message_list) != null);
        ListView messages = pager.findViewById(R.id.video_message_list);
        // the room answered: its online count shows
        awaitTrue(() -> ((TextView) live.findViewById(R.id.message_online_count)).length() > 0);
        ((EditText) live.findViewById(R.id.chat_input)).setText("hello room");
        live.findViewById(R.id.chat_send_btn).performClick();
        // The sent message counts as shown once the list's adapter has at least one row.
        awaitTrue(() -> messages.getAdapter() != null && messages.getAdapter().getCount() > 0);
    }

    /** A phone call during class disposes the engine; a message sent after it stays in the input. */
    @Test
    public void chatSentAfterAPhoneCallStaysInTheInput() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002204");
        Router.getInstance().open(app, "/gwy/lecture/101/episode/1001/live");
        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        awaitTrue(() -> ((TextView) live.findViewById(R.id.message_online_count)).length() > 0);
        // A ringing-state broadcast imitates an incoming call. Idling the looper lets the receiver
        // run before typing starts.
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
        shadowOf(Looper.getMainLooper()).idle();
        EditText input = live.findViewById(R.id.chat_input);
        input.setText("hello room");
        live.findViewById(R.id.chat_send_btn).performClick();
        // The text is still in the input after the send click.
        assertEquals("hello room", input.getText().toString());
    }

    /**
     * Returns the controller rather than the activity, so callers can drive its lifecycle.
     */
    private static ActivityController<OfflinePlayActivity> openReplay(Application app) throws Exception {
        Router.getInstance().open(app, "/gwy/lecture/101/episode/1003/video");
        ActivityController<OfflinePlayActivity> play = Robolectric.buildActivity(OfflinePlayActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        SeekBar bar = play.get().findViewById(R.id.replay_progress);
        // Progress above 0 shows playback has started, so there is a position to leave at.
        awaitTrue(() -> bar.getProgress() > 0);
        return play;
    }

    @Test
    public void replayProgressIsStoredAndRestored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002202");
        // The first replay goes through a full close before the second one opens.
        openReplay(app).pause().stop().destroy();
        FragmentManager fm = openReplay(app).get().getSupportFragmentManager();
        // Any fragment of the dialog's type counts, whatever its tag.
        awaitTrue(() -> fm.getFragments().stream().anyMatch(f -> f instanceof OfflinePlayActivity.RestoreProgressDialog));
    }

    @Test
    public void replayDownloadRunsToDone() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SignIn.register("13900002203");
        // External storage reports as mounted for the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        OfflinePlayActivity play = openReplay(app).get();
        play.findViewById(R.id.land_download_switch).performClick();
        // not on Wi-Fi: the user confirms
        FragmentManager fm = play.getSupportFragmentManager();
        // The confirm dialog is found by its tag once it has been added.
        awaitTrue(() -> fm.findFragmentByTag("OfflinePlayActivityDialog") != null);
        AlertDialog confirm = (AlertDialog) ((DialogFragment) fm.findFragmentByTag("OfflinePlayActivityDialog")).getDialog();
        // The positive button confirms the download.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent download;
        // Other services may have been started first; the loop skips them until it reaches the one
        // whose command extra is "download".
        do {
            download = shadowOf(app).getNextStartedService();
        } while (!"download".equals(download.getStringExtra("command")));
        // Robolectric does not run started services by itself, so the test builds DownloadService
        // from that intent and delivers the command.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        // The download table is read directly through its DAO.
        RuntimeExceptionDao<EpisodeDownloadBean, Integer> dao = DbHelper.createDao(EpisodeDownloadBean.class);
        awaitTrue(() -> {
            // The row is looked up by episode 1003 and course "gwy", the ids in the replay route.
            EpisodeDownloadBean row = DownloadManager.queryDownload(dao, 1003L, "gwy");
            return row != null && row.getStatus() == EpisodeDownloadBean.STATUS_END;
        });
    }
}
