/*
 * Settings screen with cells for the broadcast page, cache cleaning, customer service, feedback
 * and about, each opening its page on click. The cache size is computed on an AsyncTask each time
 * the screen resumes. Cleaning runs on a CacheCleanThread that posts back to cleanHandler on the
 * main thread. Both compare the course directories under the download root with the episodes
 * recorded in the download database, so only files with no matching record are counted or deleted.
 * Broadcasts update the chat reminder, open password reset after a dialog click and reapply view
 * visibility when a course set is selected, while onDestroy cancels any pending task and thread.
 */
package com.vallenix.android.uni.activity.profile;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.easemob.helpdeskdemo.logic.EasemobLogic;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.ui.ProfileItem;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.uni.ui.profile.SwitchProfileItem;
import com.live.puzzle.R;
import com.tencent.bugly.crashreport.BuglyLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.AppSessionManager;
import unnamed.AppUpdateChecker;
import unnamed.ArticleReviewPopup;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.FileUtils2;
import unnamed.HostPreferences;
import unnamed.LoginGuard;
import unnamed.PageNavigator;
import unnamed.PathBuilder;
import unnamed.RemoteConfigManager;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StorageUtil2;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.UserManager2;

/**
 * 设置页
 */
public class SettingsActivity extends BaseActivity implements BroadcastRegistry.OnBroadcastListener {

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.broadcast)
    ProfileItem broadcastCell;

    @BindView(R.id.clean_cache)
    ProfileItem cleanCacheCell;

    @BindView(R.id.service)
    ProfileItem serviceCell;

    @BindView(R.id.feedback)
    ProfileItem feedbackCell;
    
    @BindView(R.id.about)
    ProfileItem aboutCell;

    @BindView(R.id.setting_live)
    SwitchProfileItem liveAlertView;
    /**
     * Set by the new-chat broadcast and cleared by the read or course-set-change broadcasts;
     * onResume uses it to restore the service cell's reminder dot.
     */
    private boolean hasNewChatMsg = false;
    private boolean broadcastAllowed;

    /**
     * Holds the broadcast URL read in setupViews; clicking the broadcast cell opens it as a web
     * page.
     */
    private String currentCourseSet;
    /**
     * The latest clean thread. A new clean click cancels it and starts another, and onDestroy
     * cancels it so it posts no completion message.
     */
    private CacheCleanThread cleanCacheThread;
    /**
     * The latest cache-size task. It is cancelled before a new one starts or a clean begins, so a
     * stale size cannot overwrite the cell afterwards.
     */
    private AsyncTask cacheSizeTask;
    /**
     * Created in onCreate on the main thread, so messages from the clean thread are handled there
     * and may touch views.
     */
    private Handler cleanHandler;

    /**
     * Popup shown from the title click; of its items only position 5 reacts, by opening the review
     * list route.
     */
    ArticleReviewPopup articleReviewPopup = new ArticleReviewPopup(new ArticleReviewPopup.ItemClickListener() {
        @Override
        public void onClick(View v, int position) {
            if (position == 5){
                Router.getInstance().open(getActivity(),"/article/review/list");
            }
        }
    });
    
    /**
     * A static nested class, so it holds no reference to the activity, only to the handler it
     * reports to. It also hosts the static scan helpers that the size task uses.
     */
    static class CacheCleanThread extends Thread {

        /**
         * Set by cancel() from the main thread. It is checked after scanning, before each episode
         * deletion and before the completion message is posted.
         */
        private boolean cancelled = false;
        private Handler handler;

        public CacheCleanThread(Handler handler) {
            super("clean.cache");
            this.handler = handler;
        }

        @Override
        public void run() {
            super.run();
            deleteUnusedFiles();
            // Completion is reported only when the thread was not cancelled; what 1 is the value
            // cleanHandler matches.
            if (!cancelled) {
                handler.sendEmptyMessage(1);
            }
        }


        /**
         * Deletes whole course directories that have no download record, and inside recorded
         * course sets deletes only the episode entries missing from the database. Example: the
         * cache holds A/[1,2,3] and B/[7], and the database has A with episodes 1 and 3, so A/2
         * and the whole B directory are deleted. Returns early when the download root can't be
         * listed.
         */
        private void deleteUnusedFiles() {
            HashMap<String, List<String>> downloadedCaches = queryDownloadedEpisodes();
            HashMap<String, List<String>> cacheCaches = scanCacheDirectories();
            if (cacheCaches == null || cancelled) {
                return;
            }

            // Directory names are matched against the course set strings stored in the database.
            Set<String> downloadedCaches2 = downloadedCaches.keySet();
            Set<String> cacheDirs = cacheCaches.keySet();

            for (String cacheDir : cacheDirs) {
                String downloadDir = (PathBuilder.courseDir(cacheDir));

                if (!downloadedCaches2.contains(cacheDir)) {
                    //不是正在下载的消课程集
                    File downloadedFile = new File(downloadDir);
                    FileUtils2.delete(downloadedFile);
                } else {
                    //在正在下载的消课程集里面了
                    List<String> episodes = downloadedCaches.get(cacheDir);
                    List<String> episodes2 = cacheCaches.get(cacheDir);

                    // Removing the recorded episode ids leaves only untracked entries. The list
                    // comes fresh from scanCacheDirectories, so changing it affects no other
                    // caller.
                    episodes2.removeAll(episodes);
                    for (String episode : episodes2) {
                        if (cancelled) {
                            return;
                        }

                        File downloadedFile = new File(downloadDir + "/" + episode);
                        FileUtils2.delete(downloadedFile);
                    }
                }
            }
        }

        /**
         * Walks the same selection as deleteUnusedFiles but sums sizes instead of deleting, so the
         * shown size is what a clean would free. Returns 0 when the download root can't be listed.
         * Runs off the main thread from refreshCacheSize; keep the two methods in step.
         */
        public static long getCacheSize() {
            long totalSize = 0;
            HashMap<String, List<String>> downloadedCaches = queryDownloadedEpisodes();
            HashMap<String, List<String>> cacheCaches = scanCacheDirectories();
            if (cacheCaches == null) {
                return totalSize;
            }

            Set<String> downloadedCaches2 = downloadedCaches.keySet();
            Set<String> cacheDirs = cacheCaches.keySet();

            for (String cacheDir : cacheDirs) {
                String downloadDir = (PathBuilder.courseDir(cacheDir));

                if (!downloadedCaches2.contains(cacheDir)) {
                    //不是正在下载的消课程集
                    File downloadedFile = new File(downloadDir);
                    totalSize += FileUtils2.getSize(downloadedFile);
                } else {
                    //在正在下载的消课程集里面了
                    List<String> episodes = downloadedCaches.get(cacheDir);
                    List<String> episodes2 = cacheCaches.get(cacheDir);

                    episodes2.removeAll(episodes);
                    for (String episode : episodes2) {
                        File downloadedFile = new File(downloadDir + "/" + episode);
                        totalSize += FileUtils2.getSize(downloadedFile);
                    }
                }
            }
            return totalSize;
        }


        /**
         * Maps each subdirectory name under the download root to the names of its entries. Returns
         * null when the root is missing, is not a directory or can't be listed. Plain files at the
         * root give a null listFiles and are skipped.
         */
        @Nullable
        private static HashMap<String, List<String>> scanCacheDirectories() {
            HashMap<String, List<String>> ruins = new HashMap<String, List<String>>();
            String downloadRoot = PathBuilder.downloadRoot();
            File downloadRootFile = new File(downloadRoot);
            if (!downloadRootFile.exists() || !downloadRootFile.isDirectory() || downloadRootFile.listFiles() == null) {
                return null;
            }
            File[] courseCaches = downloadRootFile.listFiles();
            for (File courseCache : courseCaches) {
                File[] episodes = courseCache.listFiles();
                if (episodes == null) {
                    //没有缓存
                    continue;
                }
                String courseCacheName = courseCache.getName();
                List<String> episodeIdList = new ArrayList<>();
                // An empty course directory still gets a key with an empty list: a recorded course
                // keeps it, and an unrecorded one has its directory deleted.
                ruins.put(courseCacheName, episodeIdList);
                for (File episode : episodes) {
                    episodeIdList.add(episode.getName());
                }
            }
            return ruins;
        }

        @NonNull
        private static HashMap<String, List<String>> queryDownloadedEpisodes() {
            List<EpisodeDownloadBean> downloadedBeans = DbHelper.<EpisodeDownloadBean, Object>createDao(EpisodeDownloadBean.class).queryForAll();

            HashMap<String, List<String>> downloadedCourseCaches = new HashMap<String, List<String>>();
            for (EpisodeDownloadBean bean : downloadedBeans) {
                String courseSet = bean.getCourseSet();
                if (!downloadedCourseCaches.containsKey(courseSet)) {
                    downloadedCourseCaches.put(courseSet, new ArrayList<String>());
                }
                List<String> episodeList = downloadedCourseCaches.get(courseSet);
                episodeList.add(bean.getEpisodeId() + "");
            }
            return downloadedCourseCaches;
        }

        /**
         * Only raises the flag; the thread stops at its next check rather than at once.
         */
        public void cancel() {
            cancelled = true;
        }
    }


    @Override
    protected int getLayoutId() {
        return 2130968715;
    }

    @Override
    protected int getWindowBgResId() {
        return 2131690022;
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setupViews();
        cleanHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // sent by the clean thread once it has finished
                if (msg.what == 1) {
                    UiUtils.showToast("空间清理完成");
                    cleanCacheCell.setDesc("0.00M");
                }
                return true;
            }
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Reminders are re-evaluated on every resume, since the flag and the update state may have
        // changed while another page was in front.
        if (hasNewChatMsg) {
            serviceCell.showRemind();
        } else {
            serviceCell.hideRemind();
        }

        if (AppUpdateChecker.getInstance().hasNewVersion()) {
            aboutCell.showRemind();
        } else {
            aboutCell.hideRemind();
        }

        //异步获取缓存大小
        refreshCacheSize();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops the thread from posting to the handler after the activity is gone; a
        // deletion already underway still finishes.
        if (cleanCacheThread != null) {
            cleanCacheThread.cancel();
        }
        if (cacheSizeTask != null) {
            // cancel(true) keeps onPostExecute from running, so the task won't write to destroyed
            // views.
            cacheSizeTask.cancel(true);
        }
    }

    private void setupViews() {
        // The broadcast cell is visible only when remote config enables broadcasts and gives a
        // non-empty URL. This method runs again through reloadViews on course set selection, so it
        // must stay safe to repeat, and it reassigns the title listener each time.
        broadcastAllowed = RemoteConfigManager.getInstance().isBroadcastEnabled();
        currentCourseSet = RemoteConfigManager.getInstance().getBroadcastUrl();
        if (!broadcastAllowed || StringUtils2.isEmpty(currentCourseSet)) {
            broadcastCell.setVisibility(View.GONE);
        } else {
            broadcastCell.setVisibility(View.VISIBLE);
        }
        if (!"gwy".equals("jiakao")) {
            liveAlertView.setVisibility(View.GONE);
        } else {
            liveAlertView.setVisibility(View.VISIBLE);
            liveAlertView.setChecked(HostPreferences.getInstance().isAlarmLive());
            liveAlertView.setCheckListener(new SwitchProfileItem.CheckListener() {
                @Override
                public void onCheckedChanged(boolean isChecked) {
                    if (isChecked) {
                        UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_lecture_remind_open");
                        ((AppSessionManager) AppSessionManager.getInstance()).startAlarmService();
                    } else {
                        UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_lecture_remind_close");
                        ((AppSessionManager) AppSessionManager.getInstance()).stopAlarmService();
                    }
                }
            });
        }

        titleBar.setListener(new TitleBar.DefaultTitleBarListener(){
            @Override
            public void onTitleClick() {
                articleReviewPopup.show(titleBar);
            }
        });
    }

    private void reloadViews() {
        setupViews();
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Registers this activity for five actions. onBroadcast handles each one, then passes
        // every intent to super.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED", this)
                .addReceiver("action.newChatMsg", this)
                .addReceiver("action.readMsgFromNotification", this)
                .addReceiver("ke.courseset.change", this)
                .addReceiver("course.set.selected", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // The actions are checked with independent ifs, so one intent may match more than one
        // branch, and super always receives it.
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogButtonClickIntent = new DialogButtonClickIntent(intent);
            if (dialogButtonClickIntent.isShownBy(this, ClearDataHelper.NoPasswordWarningDialog.class)) {
                Router.getInstance().open(getActivity(), new RouteRequest.Builder().setUrl("/account/password/reset")
                        .putParam("isShowSimplePasswordTip", false).build());
            }
        }
        // A message that arrives while a chat is open isn't marked.
        if (intent.getAction().equals("action.newChatMsg")) {
            if (!EasemobLogic.getInstance().isChatting()) {
                hasNewChatMsg = true;
                serviceCell.showRemind();
            }
        }
        // Reading from the notification and switching the course set both clear the reminder.
        if (intent.getAction().equals("action.readMsgFromNotification")
                || intent.getAction().equals("ke.courseset.change")) {
            hasNewChatMsg = false;
            serviceCell.hideRemind();
        }
        if (intent.getAction().equals("course.set.selected")) {
            //更新界面，如果关闭公告，就把公告条目隐藏。
            reloadViews();
        }
        super.onBroadcast(intent);
    }

    @OnClick({R.id.broadcast, R.id.clean_cache, R.id.service, R.id.feedback, R.id.about})
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.broadcast:
            // Opens the page with an empty title and the URL kept by setupViews.
            PageNavigator.openWebPage(getActivity(), "", currentCourseSet);
            break;
        case R.id.clean_cache:
            // Starts a fresh clean even when one is already running; see startCleanCache.
            startCleanCache();
            break;
        case R.id.service:
            BuglyLog.w("SettingsActivity", "enter customer service");
            UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_my_online_service");
            if (hasNewChatMsg) {
                hasNewChatMsg = false;
            }
            if ("gwy".equals("jiakao")) {
                PageNavigator.openKefuChat(getActivity());
            } else {
                PageNavigator.openKefuChatWithKey(getActivity(), "jiakao", null);
            }

            break;
        case R.id.feedback:
            // Tourists get the login dialog instead of the feedback page.
            if (UserManager2.getInstance().isTourist()) {
                LoginGuard.showTouristFeatureDialog(getActivity());
            } else {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_problem_feedback");
                PageNavigator.openActivityClass(getActivity(), FeedbackActivity.class);
            }
            break;

        case R.id.about:
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_about_vallenix");
            PageNavigator.startPage(this, AboutActivity.class);
            break;
        default:
            break;
        }
    }

    /**
     * Starts a background size computation and is called from every onResume. The previous task is
     * cancelled first, so only the newest task reaches onPostExecute.
     */
    private void refreshCacheSize() {
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel(true);
        }
        cacheSizeTask = new AsyncTask<Void, Void, Long>() {
            @Override
            protected Long doInBackground(Void... params) {
                return calculateCacheSize(params);
            }

            @Override
            protected void onPostExecute(Long result) {
                updateCacheSizeView(result);
            }

            protected Long calculateCacheSize(Void... params) {
                return CacheCleanThread.getCacheSize();
            }

            // Runs on the main thread through onPostExecute; StorageUtil2 formats the byte count
            // for display.
            protected void updateCacheSizeView(Long result) {
                super.onPostExecute(result);
                cleanCacheCell.setDesc(StorageUtil2.formatSize(result));
            }
        }.execute();
    }

    /**
     * Cancels the size task so its result can't replace the text the completion handler writes.
     * Then cancels any earlier clean, so only the newest thread reports completion.
     */
    private void startCleanCache() {
        if (cacheSizeTask != null) {
            cacheSizeTask.cancel(true);
        }
        if (cleanCacheThread != null) {
            cleanCacheThread.cancel();
        }

        cleanCacheThread = new CacheCleanThread(cleanHandler);
        cleanCacheThread.start();
    }
}
