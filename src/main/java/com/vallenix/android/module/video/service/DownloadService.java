/*
 * Android service that turns intent commands and local broadcasts into calls on the shared
 * EpisodeDownloadManager instance. onStartCommand reads a "command" extra and dispatches to the
 * start, pause, resume, delete or bulk methods, each of which forwards one call to the manager.
 * onCreate registers two receivers with LocalBroadcastManager and onDestroy unregisters them, so
 * network and login changes pause or resume downloads while the service is alive. Binding returns
 * an empty Binder subclass, so bound clients get no methods through it.
 */
package com.vallenix.android.module.video.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.vallenix.android.business.ke.data.Episode;

import unnamed.EpisodeDownloadManager;
import unnamed.UserManager2;
import unnamed.StringUtils2;

public class DownloadService extends Service {
    /**
     * Resumes all downloads only when the broadcast reports the network as up and a user is logged
     * in. A down network, a missing status extra (read as false) or a logged-out user pauses every
     * download.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("network.status.change".equals(intent.getAction())) {
                if (intent.getBooleanExtra("network_status", false) && UserManager2.getInstance().isLoggedIn()) {
                    resumeAll(false);
                } else {
                    pauseAll();
                }
            }
        }
    };

    /**
     * Registered for the login and logout actions; the login action resumes all, and any other
     * action that arrives, which by the filter is logout, pauses all.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action.account.login".equals(intent.getAction())) {
                resumeAll(false);
            } else {
                pauseAll();
            }
        }
    };

    public class DownloadBinder extends Binder {
    }

    private DownloadBinder binder = new DownloadBinder();

    private EpisodeDownloadManager downloadManager = EpisodeDownloadManager.getInstance();

    public void startDownload(long episodeId, String courseSet, boolean forceNotWifi, int format) {
        downloadManager.startDownloadWithFormat(episodeId, courseSet, forceNotWifi, format);
    }

    public void startDownload(Episode episode, String courseSet, boolean forceNotWifi, int format) {
        downloadManager.addEpisode(episode, courseSet, forceNotWifi, format);
    }

    public void pauseDownload(long episodeId, String courseSet) {
        downloadManager.pauseDownload(episodeId, courseSet);
    }

    public void resumeDownload(long episodeId, String courseSet) {
        downloadManager.startDownloadNow(episodeId, courseSet);

    }


    public void deleteDownload(long episodeId, String courseSet) {
        downloadManager.delete(episodeId, courseSet);
    }

    /**
     * The flag is passed straight to the manager; the receivers pass false, while the resume.all
     * command passes the resume_force extra.
     */
    public void resumeAll(boolean withNetworkState) {
        downloadManager.resumeAll(withNetworkState);

    }

    /**
     * Pausing is done by cancelling every download in the manager.
     */
    public void pauseAll() {
        downloadManager.cancelAll();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // A null intent or an absent or empty command is ignored. Every path returns
        // START_NOT_STICKY, so the system does not restart the service after killing it unless new
        // start intents are pending.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        String command = intent.getStringExtra("command");
        if (StringUtils2.isEmpty(command)) {
            return START_NOT_STICKY;
        }
        if (command.equals("resume.all")) {
            resumeAll(intent.getBooleanExtra("resume_force", false));
        } else if (command.equals("kill")) {
            pauseAll();
            stopSelf();
        } else if (command.equals("download")) {
            // A full Episode parcel takes priority over the id, and the id path runs only for a
            // positive id. The format falls back to -1 when the extra is absent, and with neither
            // an episode nor an id nothing happens.
            Episode detail = (Episode) intent.getParcelableExtra("episode_detail");
            long episodeId = intent.getLongExtra("episode_id", 0L);
            String courseSet = intent.getStringExtra("course_set");
            boolean forceNotWifi = intent.getBooleanExtra("force_not_wifi", false);
            int format = intent.getIntExtra("media.format", -1);
            if (detail != null) {
                startDownload(detail, courseSet, forceNotWifi, format);
            } else if (episodeId > 0) {
                startDownload(episodeId, courseSet, forceNotWifi, format);
            }
        } else if (command.equals("resume")) {
            // The resume, pause and delete commands all need a positive episode_id; with the
            // default 0 the command is dropped silently. course_set is null when that extra is
            // absent.
            long episodeId = intent.getLongExtra("episode_id", 0);
            String courseSet = intent.getStringExtra("course_set");
            if (episodeId > 0) {
                resumeDownload(episodeId, courseSet);
            }
        } else if (command.equals("pause")) {
            long episodeId = intent.getLongExtra("episode_id", 0);
            String courseSet = intent.getStringExtra("course_set");
            if (episodeId > 0) {
                pauseDownload(episodeId, courseSet);
            }
        } else if (command.equals("delete")) {
            long episodeId = intent.getLongExtra("episode_id", 0);
            String courseSet = intent.getStringExtra("course_set");
            if (episodeId > 0) {
                deleteDownload(episodeId, courseSet);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Receivers are registered with the local broadcast manager, so only broadcasts sent
        // through it in this process reach them.
        IntentFilter intentFilter = new IntentFilter("network.status.change");
        LocalBroadcastManager.getInstance(this.getBaseContext()).registerReceiver(networkReceiver, intentFilter);

        intentFilter = new IntentFilter("action.account.login");
        intentFilter.addAction("user.logout");
        LocalBroadcastManager.getInstance(this.getBaseContext()).registerReceiver(loginReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.getBaseContext()).unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this.getBaseContext()).unregisterReceiver(loginReceiver);
    }


    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
