/*
 * Shows the signed-in user's lecture downloads for one course set as a single list. The
 * downloading and paused entries come first and the finished ones after them, each group newest
 * first by ctime. refreshData rebuilds loadedItems and finishedItems from the database and joins
 * them into allItems, which is the list the adapter shows. While the fragment is resumed,
 * downloadReceiver changes allItems in place from local broadcasts. Adapter callbacks, list taps
 * and the context menu send pause, resume and delete requests to AppSessionManager and also set
 * the entry's status locally. Status codes are 0 paused, 1 downloading, 2 finished and 3 waiting,
 * and edit mode counts selected entries in selectedCount.
 */
package com.vallenix.truman.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.data.MediaMeta;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.uni.fragment.base.BaseDownloadFragment;
import com.vallenix.truman.ui.adapter.DownloadLectureItemView.DownloadLectureEntry;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppRuntime;
import unnamed.DownloadLectureAdapter;
import unnamed.DownloadManager;
import unnamed.EpisodeDownloadManager;
import unnamed.NoSdcardException;
import unnamed.PathBuilder;
import unnamed.PageNavigator;
import unnamed.UmengStatistics;
import unnamed.UserManager2;
import unnamed.AppSessionManager;
import unnamed.DefaultApplication;

public class DownloadLectureListFragment extends BaseDownloadFragment {
    private DownloadLectureAdapter adapter;
    private RuntimeExceptionDao<EpisodeDownloadBean, Integer> episodeDao;

    /**
     * allItems is the list the adapter shows and the list findItem searches, while refreshData
     * uses the other two lists to build it. Broadcast updates after that change allItems (add also
     * touches loadedItems). Copy-on-write lists let the for-each loops below remove entries
     * without a ConcurrentModificationException, because each loop walks a snapshot.
     */
    private CopyOnWriteArrayList<DownloadLectureEntry> allItems; // 所有的下载项（包括等待、下载、暂停及已下载）
    private CopyOnWriteArrayList<DownloadLectureEntry> loadedItems; // (包括下载及暂停)
    private CopyOnWriteArrayList<DownloadLectureEntry> finishedItems; // (包括已下载)

    /**
     * Set by every updateViews call and compared by isRefreshDue. For example, with the last
     * refresh at t=1000 ms, a progress event at t=1400 only stores the bytes and one at t=1600
     * redraws.
     */
    private long lastRefreshTime;           //根据进度刷新回调刷新listview的频率
    private final int refreshIntervalMs = 500;  //根据进度刷新回调刷新listview的模糊频率

    @Override
    public void onViewsInflated() {
        super.onViewsInflated();

        // The DAO and the lists are created here, so refreshData and the receiver rely on
        // onViewsInflated having run first.
        episodeDao = DbHelper.createDao(EpisodeDownloadBean.class);
        allItems = new CopyOnWriteArrayList<DownloadLectureEntry>();
        loadedItems = new CopyOnWriteArrayList<DownloadLectureEntry>();
        finishedItems = new CopyOnWriteArrayList<DownloadLectureEntry>();
        // The row buttons reach the same start, pause and delete paths as the context menu, with
        // their own analytics events.
        adapter = new DownloadLectureAdapter(getActivity(), new DownloadLectureAdapter.DownloadLectureListener() {
            @Override
            public void onDownload(long episodeId, String courseSet) {
                startEpisode(episodeId, courseSet);
                UmengStatistics.getInstance().onEvent(getActivity(), "download_active_click_start");
            }

            @Override
            public void onCancel(long episodeId, String courseSet) {
                pauseEpisode(episodeId, courseSet);
                UmengStatistics.getInstance().onEvent(getActivity(), "download_active_click_pause");
            }

            @Override
            public void delete(long episodeId, String courseSet) {
                deleteEpisode(episodeId, courseSet);
            }
        });

        // The adapter is given the same allItems instance that refreshData fills in below, and
        // updateViews passes it again after each change.
        adapter.replaceItems(allItems);
        listView.setAdapter(adapter);
        // The whole list is loaded in one query, so the list never pages and has no load-more
        // footer.
        listView.setLoading(false);
        listView.removeLoadMoreView();
        refreshData();
        updateViews();

        // The listener is installed only if the fragment is not in edit mode when it is inflated,
        // and nothing here removes it later.
        if (!editing) {
            listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
                @Override
                public void onCreateContextMenu(ContextMenu contextMenu, View view,
                                                ContextMenu.ContextMenuInfo contextMenuInfo) {
                    int position = ((AdapterView.AdapterContextMenuInfo) contextMenuInfo).position;
                    DownloadLectureEntry item = (DownloadLectureEntry) listView.getItemAtPosition(position);

                    // 1: downloading, 3: waiting, 0: paused, 2: finished
                    if (1 == item.getStatus() ||
                            3 == item.getStatus()) {
                        contextMenu.add(0, CONTEXT_MENU_ID_PAUSE, 0, 2131428407);
                    } else if (item.getStatus() == 0) {
                        contextMenu.add(0, CONTEXT_MENU_ID_DOWNLOAD, 0, 2131428408);
                    } else if (2 == item.getStatus()) {
                        contextMenu.add(0, CONTEXT_MENU_ID_OPEN, 0, 2131428409);
                    }

                    contextMenu.add(0, CONTEXT_MENU_ID_DELETE, 1, 2131428406);
                }
            });
        }
    }

    private static final int CONTEXT_MENU_ID_OPEN       = 0x01;
    private static final int CONTEXT_MENU_ID_PAUSE      = 0x04;
    private static final int CONTEXT_MENU_ID_DOWNLOAD   = 0x03;
    private static final int CONTEXT_MENU_ID_DELETE     = 0x05;

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        // The list can shrink through a broadcast while the menu is open, so the saved position
        // may be past the end.
        if (info.position >= listView.getCount()) {
            return false;
        }

        DownloadLectureEntry item = (DownloadLectureEntry) listView.getItemAtPosition(info.position);
        Long episodeId = item.getEpisodeId();
        String courseSet = item.getCourseSet();
        switch (menuItem.getItemId()) {
            case CONTEXT_MENU_ID_PAUSE:
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_offline_downloading_pause");
                pauseEpisode(episodeId, courseSet);
                return true;
            case CONTEXT_MENU_ID_DOWNLOAD:
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_offline_downloading_cancel_pause");
                startEpisode(episodeId, courseSet);
                return true;
            case CONTEXT_MENU_ID_OPEN:
                UmengStatistics.getInstance().onEvent(getActivity(), "offline_play");
                // The entry is returned as an EpisodeDownloadBean. Its stored episode detail picks
                // the page to open, and a null episode passes bizType 0.
                EpisodeDownloadBean bean = findEpisodeBean(menuItem);
                Episode episode = bean.getEpisodeDetailObj();
                PageNavigator.openEpisode(courseSetPrefix, episode, -1, episode == null ? 0 : episode.getBizType());
                return true;
            case CONTEXT_MENU_ID_DELETE:
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_offline_downloading_delete");
                deleteEpisode(episodeId, courseSet);
                return true;
        }

        return false;
    }

    /**
     * Reads the row at the menu's position again, and this works because DownloadLectureEntry is a
     * subtype of EpisodeDownloadBean.
     */
    private EpisodeDownloadBean findEpisodeBean(MenuItem menuItem) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuItem.getMenuInfo();
        return (DownloadLectureEntry) listView.getItemAtPosition(info.position);
    }

    @Override
    public void refreshData() {
        QueryBuilder<EpisodeDownloadBean, Integer> queryBuilder = episodeDao.queryBuilder();
        try {
            // If this throws, the catch below leaves all three lists as they were, because nothing
            // has been cleared yet.
            int userId = UserManager2.getInstance().getUserIdOrThrow();
            loadedItems.clear();
            // downloading and paused
            ArrayList<Integer> statusList = new ArrayList<Integer>();
            statusList.add(1);
            statusList.add(0);
            for (EpisodeDownloadBean bean : queryBuilder.orderBy("ctime", false).where().eq("uid", userId).and()
                    .eq("course_set", courseSetPrefix).and().in("status", statusList).query()) {
                bean.setStatus(EpisodeDownloadManager.getInstance().getDownloadState(bean));
                DownloadLectureEntry item = new DownloadLectureEntry(bean);
                try {
                    // The downloaded bytes come from the size of the episode's folder on disk, and
                    // if there is no SD card the entry keeps its default.
                    item.setDownloadedBytes(PathBuilder.dirSize(bean.getEpisodeId(),
                            bean.getEpisodeDetailObj().getReplayDataVersion(), bean.getCourseSet()));
                } catch (NoSdcardException e) {
                    e.printStackTrace();
                }
                loadedItems.add(item);
            }

            finishedItems.clear();
            for (EpisodeDownloadBean bean : queryBuilder.orderBy("ctime", false).where().eq("uid", userId).and()
                    .eq("course_set", courseSetPrefix).and().eq("status", 2).query()) {
                // Finished entries get no byte count here, because getTotalSize works out their
                // size from media metadata instead.
                finishedItems.add(new DownloadLectureEntry(bean));
            }

            // allItems is rebuilt with loaded entries first and finished ones after, which gives
            // the two-group order of the list.
            allItems.clear();
            allItems.addAll(loadedItems);
            allItems.addAll(finishedItems);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (DefaultApplication e) {
            e.printStackTrace();
        }

        // Sent after the try block, so listeners hear load-end even when a query or the user
        // lookup failed.
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).sendBroadcast(new Intent("action.download.load.end"));
    }

    /**
     * Every action carries the episode id (default 0) and the course set, and an entry is found
     * only when both match.
     */
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            long episodeId = intent.getLongExtra("key.episode.id", 0);
            String courseSet = intent.getStringExtra("key.course.set");
            // The new waiting (3) entry goes to the top of loadedItems and of allItems, so it is
            // shown right away.
            if (action.equals("action.download.add")) { //开始下载
                EpisodeDownloadBean bean = DownloadManager.queryDownload(episodeDao, episodeId, courseSet);
                if (bean != null) {
                    // The entry is shown as waiting, and the open context menu is closed because
                    // every existing row moves down one position.
                    bean.setStatus(EpisodeDownloadBean.STATUS_WAIT);
                    DownloadLectureEntry entry = new DownloadLectureEntry(bean);
                    loadedItems.add(0, entry);
                    allItems.add(0, entry);
                    getActivity().closeContextMenu();
                    updateViews();
                }
            } else if (action.equals("action.download.error")) {
                // An error puts the entry back to paused (0), so the row offers resume again.
                updateStatus(episodeId, courseSet, 0);
            } else if (action.equals("action.download.progress")) {
                // Bytes and speed are stored on every event, but the list is redrawn at most about
                // once every 500 ms.
                long downloadedBytes = intent.getLongExtra("key.episode.download.downloadedBytes", 0);
                float speed = intent.getFloatExtra("key.episode.download.speed", 0);
                DownloadLectureEntry item = findItem(episodeId, courseSet);
                if (item != null) {
                    item.setDownloadedBytes(downloadedBytes);
                    item.setSpeed(speed);
                    if (isRefreshDue()) {
                        updateViews();
                    }
                }
            } else if (action.equals("action.download.success")) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_episode_download_done");
                DownloadLectureEntry item = findItem(episodeId, courseSet);
                // A selected entry is taken out of selectedCount first, because refreshData then
                // rebuilds all entries from the database. That rebuild moves this one into the
                // finished group.
                if (item != null) {
                    getActivity().closeContextMenu();
                    if (item.isSelected()) {
                        selectedCount--;
                    }
                    updateStatus(episodeId, courseSet, 2);
                    refreshData();
                    updateViews();
                }
            } else if (action.equals("action.download.stop")) {
                // Stop, wait and start map to statuses 0, 3 and 1, and updateStatus also sets the
                // speed back to zero.
                updateStatus(episodeId, courseSet, 0);
            } else if (action.equals("action.download.wait")) {
                updateStatus(episodeId, courseSet, 3);
            } else if (action.equals("action.download.start")) {
                updateStatus(episodeId, courseSet, 1);
            } else if (action.equals("action.download.delete")) {
                // Only allItems loses the entry here, and loadedItems and finishedItems are
                // replaced at the next refreshData.
                DownloadLectureEntry item = findItem(episodeId, courseSet);
                if (item != null) {
                    selectedCount--;
                    allItems.remove(item);
                    updateViews();
                }
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The receiver is live only between onResume and onPause, so download events sent while
        // the fragment is paused are not seen here.
        registerDownloadReceiver();
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterDownloadReceiver();
    }

    private void registerDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("action.download.add");
        filter.addAction("action.download.wait");
        filter.addAction("action.download.start");
        filter.addAction("action.download.progress");
        filter.addAction("action.download.error");
        filter.addAction("action.download.success");
        filter.addAction("action.download.stop");
        filter.addAction("action.download.delete");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, filter);
    }

    private void unregisterDownloadReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(downloadReceiver);
    }

    /**
     * Does nothing when no entry matches. When the new status is downloading, it reloads the row's
     * metadata from the database so the entry has current media details.
     */
    private void updateStatus(long episodeId, String courseSet, int status) {
        DownloadLectureEntry item = findItem(episodeId, courseSet);
        if (item != null) {
            item.setStatus(status);
            item.setSpeed(0);  // reset speed
            if (1 == item.getStatus()) {
                final EpisodeDownloadBean bean = DownloadManager.queryDownload(episodeDao,
                        episodeId, courseSet);
                if (bean != null) {
                    item.setMeta(bean.getMeta());
                }
            }
            updateViews();
        }
    }

    /**
     * A linear search that needs both the episode id and the course set to match, and returns null
     * for an empty list.
     */
    private DownloadLectureEntry findItem(long episodeId, String courseSet) {
        if (allItems == null || allItems.size() == 0) {
            return null;
        }

        for (DownloadLectureEntry item : allItems) {
            if (item.getEpisodeId() == episodeId && item.getCourseSet().equals(courseSet)) {
                return item;
            }
        }

        return null;
    }

    /**
     * The request goes to AppSessionManager first. Locally, only the first entry with the same
     * episode id is removed, whatever its course set.
     */
    private void deleteEpisode(final long episodeId, final String courseSet) {
        ((AppSessionManager) AppSessionManager.getInstance()).deleteDownload(episodeId, courseSet);
        for (DownloadLectureEntry item : allItems) {
            if (item.getEpisodeId() == episodeId) {
                allItems.remove(item);
                updateViews();
                break;
            }
        }
    }

    /**
     * Every entry with this episode id is set to paused, with a redraw for each match, without
     * waiting for a stop broadcast.
     */
    private void pauseEpisode(final long episodeId, final String courseSet) {
        ((AppSessionManager) AppSessionManager.getInstance()).pauseDownload(episodeId, courseSet);
        for (DownloadLectureEntry item : allItems) {
            if (item.getEpisodeId() == episodeId) {
                item.setStatus(0);
                updateViews();
            }
        }
    }

    /**
     * Every entry with this episode id is shown as downloading (1) at once, even before any start
     * broadcast arrives.
     */
    private void startEpisode(final long episodeId, final String courseSet) {
        ((AppSessionManager) AppSessionManager.getInstance()).resumeDownload(episodeId, courseSet);
        for (DownloadLectureEntry item : allItems) {
            if (item.getEpisodeId() == episodeId) {
                item.setStatus(1);
                updateViews();
            }
        }
    }

    public void toggleEditMode() {
        applyThemeIfEnabled(!editing);
    }

    /**
     * When edit mode is already on, every selection is cleared and selectedCount is reset, even if
     * isEditing is true again. The new mode is then passed to the adapter.
     */
    public void applyThemeIfEnabled(boolean isEditing) {
        if (this.editing) {
            for (DownloadLectureEntry item : allItems) {
                item.setSelected(false);
            }
            selectedCount = 0;
        }

        this.editing = isEditing;
        adapter.setEditable(editing);
        updateViews();
    }

    @Override
    public void updateViews() {
        super.updateViews();
        // This timestamp is what isRefreshDue compares against, so any redraw, not just a progress
        // redraw, restarts the throttle.
        lastRefreshTime = System.currentTimeMillis();
        adapter.replaceItems(allItems);
        adapter.notifyDataSetChanged();
    }

    private boolean isRefreshDue() {
        // Uses a strict comparison, so exactly 500 ms after the last refresh is not yet due.
        return System.currentTimeMillis() - lastRefreshTime > refreshIntervalMs;
    }

    @Override
    public int getItemCount() {
        // Checks for null because the host can ask for the count before onViewsInflated has
        // created the lists.
        return allItems != null ? allItems.size() : 0;
    }

    @Override
    public void onItemClick(int index) {
        DownloadLectureEntry item = adapter.getItem(index);

        // In edit mode a tap toggles the selection and adjusts selectedCount by one, and otherwise
        // it opens the episode with the extra flag set to true.
        if (editing) {
            if (item.isSelected()) {
                --selectedCount;
                item.setSelected(false);
            } else {
                ++selectedCount;
                item.setSelected(true);
            }
            updateViews();
        } else {
            Episode episode = item.getEpisodeDetailObj();
            PageNavigator.openEpisodeWithFlag(courseSetPrefix, episode, -1, episode == null ? 0 : episode.getBizType(), true);
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_offline_play");
        }
    }

    @Override
    public void onSelectAllClick() {
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_offline_downloading_edit_all");
        // If not every entry is selected, all become selected, and otherwise all are cleared. For
        // example, 3 of 5 selected gives 5, and 5 of 5 gives 0.
        boolean target = selectedCount != allItems.size();
        selectedCount = target ? allItems.size() : 0;
        for (DownloadLectureEntry item : allItems) {
            item.setSelected(target);
        }
        updateViews();
    }

    @Override
    public void onDeleteClick() {
        UmengStatistics.getInstance().onEvent(getActivity(), "fb_offline_downloading_edit_all_delete");
        // Only the delete request is sent here. Entries leave allItems through deleteEpisode or
        // the receiver's delete action, not through this loop.
        for (DownloadLectureEntry item : allItems) {
            if (item.isSelected()) {
                ((AppSessionManager) AppSessionManager.getInstance()).deleteDownload(item.getEpisodeId(),
                        item.getCourseSet());
            }
        }
    }

    @Override
    public long getTotalSize() {
        long totalBytes = 0;
        for (DownloadLectureEntry item : allItems) {
            // A finished video or audio entry (media type 1 or 2) counts its metadata size, and
            // any other finished entry uses the episode's offline size. Unfinished entries add
            // their downloaded bytes, so a finished 200-byte entry plus one with 50 bytes
            // downloaded gives 250.
            if (item.getStatus() == 2) {
                Episode episode = item.getEpisodeDetailObj();
                MediaMeta meta = null;
                if (episode != null && (episode.getMediaType() == 1 || episode.getMediaType() == 2)) {
                    meta = item.getMediaEpisodeMetaObj();
                }
                totalBytes += meta != null ? meta.getSize() : episode != null ? episode.getOfflineSizeBytes() : 0;
                continue;
            }

            totalBytes += item.getDownloadedBytes();
        }
        return totalBytes;
    }

    @Override
    public String getEmptyHint() {
        return getString(2131427965);
    }

    @Override
    public String getSpaceFormat() {
        // The first %s is the space in use and the second is the space left.
        return "离线直播课占用空间%s/剩余空间%s";
    }
}
