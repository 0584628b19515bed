/*
 * Lists the downloaded handout files for one course set and lets the user open them, select
 * several, and delete them. refreshData takes a map of episode id to byte count from
 * MaterialDownloadManager and looks up each episode row in the database. It builds an entry only
 * when the row and its Episode both exist, and hands the entries to the adapter. After that, the
 * adapter's item list drives selection, size totals and deletion, and edit mode tracks checked
 * entries in selectedCount.
 */
package com.vallenix.truman.activity;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeBean;
import com.vallenix.android.uni.fragment.base.BaseDownloadFragment;
import com.vallenix.truman.ui.adapter.DownloadMaterialItemView.DownloadMaterialEntry;
import com.j256.ormlite.stmt.QueryBuilder;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.AppRuntime;
import unnamed.NoSdcardException;
import unnamed.FileUtils2;
import unnamed.UmengStatistics;
import unnamed.PageNavigator;
import unnamed.MaterialDownloadManager;
import unnamed.DownloadMaterialAdapter;

public class DownloadMaterialListFragment extends BaseDownloadFragment {
    private DownloadMaterialAdapter adapter;

    private CopyOnWriteArrayList<DownloadMaterialEntry> materialItems;

    @Override
    public void onViewsInflated() {
        super.onViewsInflated();
        // The adapter starts empty, and refreshData fills it in later.
        adapter = new DownloadMaterialAdapter(getActivity());
        adapter.replaceItems(new ArrayList<DownloadMaterialEntry>());
        listView.setAdapter(adapter);
        listView.removeLoadMoreView();
    }

    @Override
    public void updateViews() {
        super.updateViews();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectAllClick() {
        boolean target = selectedCount != adapter.getDataCount();
        if (target) {
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_handouts_download_check_all");
        } else {
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_handouts_download_uncheck_all");
        }
        selectedCount = target ? adapter.getDataCount() : 0;
        for (DownloadMaterialEntry item : adapter.getItems()) {
            item.setChecked(target);
        }
        updateViews();
    }

    public void toggleEditMode() {
        applyThemeIfEnabled(!editing);
    }

    public void applyThemeIfEnabled(boolean isEditing) {
        if (this.editing) {
            for (DownloadMaterialEntry item : adapter.getItems()) {
                item.setChecked(false);
            }
            selectedCount = 0;
        }

        this.editing = isEditing;
        adapter.setEditable(editing);
        updateViews();
    }

    @Override
    public void refreshData() {
        HashMap<Long, Integer> downloadedSizes =
                MaterialDownloadManager.getInstance().getDownloadedSizes(courseSetPrefix);
        materialItems = new CopyOnWriteArrayList<DownloadMaterialEntry>();
        QueryBuilder queryBuilder = DbHelper.createDao(EpisodeBean.class).queryBuilder();
        // The entries follow the key order of a HashMap, so the list has no set order.
        for (Iterator<Long> iter = downloadedSizes.keySet().iterator(); iter.hasNext();) {
            long id = iter.next();
            int bytes = downloadedSizes.get(id);

            EpisodeBean episodeBean = null;
            try {
                // If the query fails, the row is treated as missing and the episode is skipped.
                episodeBean = (EpisodeBean) queryBuilder.where().eq("id", id).and().eq("course_set", courseSetPrefix).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }

            if (episodeBean == null) {
                continue;
            }

            Episode episode = episodeBean.getEpisode();
            String courseSet = episodeBean.getCourseSet();

            if (episode == null) {
                continue;
            }

            DownloadMaterialEntry item = new DownloadMaterialEntry();
            item.setEpisodeId(id);
            // The file path field holds the course set. It is passed back as the course set
            // argument when the file or its folder is looked up later.
            item.setFilePath(courseSet);
            item.setSizeBytes(bytes);
            item.setEpisodeName(episode.getTitle());
            // The file URL field holds the episode's material id, which getFilePath uses to find
            // the file.
            item.setFileUrl(episode.getMaterialId());
            materialItems.add(item);
        }
        adapter.replaceItems(materialItems);
        adapter.notifyDataSetChanged();

        // Sends the same load-end broadcast as the lecture list once the adapter has the new
        // items.
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication()).sendBroadcast(new Intent("action.download.load.end"));
    }

    @Override
    public long getTotalSize() {
        long totalBytes = 0;
        // Adds up the byte counts stored at refreshData time, without reading the disk again.
        for (DownloadMaterialEntry item : adapter.getItems()) {
            totalBytes += item.getSizeBytes();
        }
        return totalBytes;
    }

    @Override
    public String getSpaceFormat() {
        return "讲义缓存占用空间%s/剩余空间%s";
    }

    @Override
    public String getEmptyHint() {
        return getString(2131428399);
    }

    @Override
    public void onItemClick(int index) {
        DownloadMaterialEntry item = adapter.getItem(index);
        if (editing) {
            if (item.isChecked()) {
                --selectedCount;
                item.setChecked(false);
            } else {
                ++selectedCount;
                item.setChecked(true);
            }
            updateViews();
        } else {
            UmengStatistics.getInstance().onEvent(getActivity(), "fb_handouts_download_browse_assess");
            try {
                PageNavigator.openFile(
                        getActivity(),
                        MaterialDownloadManager.getInstance()
                                .getFilePath(item.getEpisodeId(), item.getFileUrl(), item.getFilePath()));
            } catch (NoSdcardException e) {
                // Without an SD card the file path cannot be built, so the user is shown a short
                // message instead.
                Toast.makeText(getActivity(), 2131428398, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDeleteClick() {
        ArrayList<String> deleteFilePathList = new ArrayList<String>();
        // Walks from the end so that removing an index does not shift items not yet visited. For
        // example, with items 0 and 2 checked, 2 is removed first and then 0.
        for (int index = adapter.getDataCount() - 1; index >= 0; index--) {
            if (adapter.getItem(index).isChecked()) {
                DownloadMaterialEntry item = adapter.getItem(index);
                adapter.removeItem(index);
                --selectedCount;
                try {
                    // The entry leaves the list even if its folder cannot be found. Only folders
                    // that were found are deleted and counted in the event.
                    deleteFilePathList.add(MaterialDownloadManager.getInstance()
                            .getEpisodeDirectory(item.getEpisodeId(), item.getFilePath()));
                } catch (NoSdcardException e) {
                    e.printStackTrace();
                }
            }
        }
        Map<String, String> statisticsMap = new HashMap<String, String>();
        statisticsMap.put("count", "" + deleteFilePathList.size());
        UmengStatistics.getInstance().onEventWithMap(getActivity(),
                "fb_handouts_download_delete", statisticsMap);

        // Folders are deleted only after the loop, once the list has already been updated.
        for (String filePath : deleteFilePathList) {
            FileUtils2.delete(new File(filePath));
        }
        updateViews();
    }

    @Override
    public boolean isEditing() {
        return editing;
    }

    @Override
    public int getItemCount() {
        // Uses the adapter's count, so it matches what the list shows after removals in
        // onDeleteClick.
        return adapter.getDataCount();
    }
}
