/*
 * Lists the group files already downloaded for the inherited courseSetPrefix, newest first, and
 * lets the user open one or, in edit mode, check rows, select all and delete them. loadData fills
 * the adapter and broadcasts the end of loading. The inherited editMode and selectedCount are kept
 * in step with each FileInfo's checked flag, and every change ends in updateView. The adapter's
 * item list is the single source for the total size, the select-all logic and deletion.
 */
package com.vallenix.android.im.timchat.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.vallenix.android.im.timchat.ui.customview.DownloadGroupFileItemView;
import com.vallenix.android.im.timchat.ui.customview.DownloadGroupFileItemView.FileInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import unnamed.AppRuntime;
import unnamed.FileUtils2;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.NoSdcardException;
import unnamed.GroupFileDownloader;
import unnamed.DownloadGroupFileAdapter;

public class DownloadGroupFileListFragment extends BaseDownloadFragment {

    /**
     * Holds the rows shown; getItems and getDataCount are read by size totals, select-all,
     * deletion and getItemCount.
     */
    private DownloadGroupFileAdapter adapter;
    // 记录已下载文件，并保存已选择选项
    private ArrayList<FileInfo> fileItems;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter starts with an empty list so the list view can show before loadData fills
        // it, and setLoading(false) ends the loading state at once.
        adapter = new DownloadGroupFileAdapter(getActivity());
        adapter.replaceItems(new ArrayList<FileInfo>());
        listView.setAdapter(adapter);
        listView.setLoading(false);
    }

    @Override
    protected void updateView() {
        super.updateView();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onSelectAllClick() {
        // Selects all unless every row is already checked. For example, with 3 of 5 checked,
        // selectAll is true and the count becomes 5. With 5 of 5 checked, every row is unchecked
        // and the count becomes 0. An empty list gives 0 == 0, so nothing changes.
        final boolean selectAll = selectedCount != adapter.getDataCount();
        selectedCount = selectAll ? adapter.getDataCount() : 0;
        for (FileInfo fileInfo : adapter.getItems()) {
            fileInfo.setChecked(selectAll);
        }
        updateView();
    }

    public void toggleEditMode() {
        // Flips the current mode by passing its negation.
        applyThemeIfEnabled(!editMode);
    }

    public void applyThemeIfEnabled(boolean editMode) {
        // Tests the old mode before it is overwritten. Whenever edit mode was on, every check is
        // cleared and the count is reset, so the next edit session starts with nothing selected.
        if (this.editMode) {
            List<FileInfo> fileInfoList = adapter.getItems();
            for (FileInfo fileInfo : fileInfoList) {
                fileInfo.setChecked(false);
            }
            selectedCount = 0;
        }
        this.editMode = editMode;
        adapter.setEditMode(this.editMode);
        updateView();
    }

    @Override
    protected void loadData() {
        fileItems = new ArrayList<FileInfo>();
        fileItems = GroupFileDownloader.getInstance().listDownloadedFiles(courseSetPrefix);
        // Sorts by modified time, descending. For example, times 200 and 100 put the 200 file
        // first. The explicit comparisons avoid subtracting two longs into an int result.
        Collections.sort(fileItems, new Comparator<FileInfo>() {
            @Override
            public int compare(FileInfo f1, FileInfo f2) {
                return f1.getModifiedTime() > f2.getModifiedTime() ? -1
                        : (f1.getModifiedTime() < f2.getModifiedTime() ? 1 : 0);
            }
        });
        adapter.replaceItems(fileItems);
        adapter.notifyDataSetChanged();
        // Sent through the application context after the adapter holds the new list, so receivers
        // in this process learn that loading has finished.
        LocalBroadcastManager.getInstance(AppRuntime.getInstance().getApplication())
                .sendBroadcast(new Intent("action.download.load.end"));
    }

    // 所有已下载文件总共文件大小
    @Override
    protected long getTotalSize() {
        // Sums only the rows currently in the adapter, so the total drops after a delete, and an
        // empty list gives 0.
        long totalSize = 0;
        for (DownloadGroupFileItemView.FileInfo value : adapter.getItems()) {
            totalSize += value.getFileSize();
        }
        return totalSize;
    }

    @Override
    protected String getSpaceFormat() {
        // Two placeholders, in order: space taken by group files, then remaining space.
        return "群文件占用空间%s/剩余空间%s";
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.group_file_downloaded_none);
    }

    @Override
    protected void onItemClicked(int position) {
        FileInfo fileInfo = adapter.getItem(position);
        // In edit mode a click toggles the row and moves selectedCount by one, keeping it equal to
        // the number of checked rows.
        if (editMode) {
            if (fileInfo.isChecked()) {
                selectedCount--;
                fileInfo.setChecked(false);
            } else {
                selectedCount++;
                fileInfo.setChecked(true);
            }
            updateView();
        } else {
            String fileUrl = fileInfo.getFileUrl();
            String teacherName = fileInfo.getSenderName();
            String groupId = fileInfo.getGroupName();
            String fileName = fileInfo.getFileName();
            // The file is checked on disk by URL, sender, group and name before a path is built; a
            // missing file only shows a toast.
            boolean exists = GroupFileDownloader.getInstance().isDownloaded(fileUrl, teacherName, groupId,
                    fileName);
            if (!exists) {
                UiUtils.showToast(getActivity(), "文件不存在");
            } else {
                try {
                    String fileLocalPath = GroupFileDownloader
                            .getInstance()
                            .getLocalPath(fileUrl, teacherName, groupId, fileName);
                    File file = new File(fileLocalPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String type = FileUtils2.getMimeType(file);
                    // The file is exposed as a content URI under the authority package name +
                    // ".fileprovider", and the read-grant flag lets the viewer app open it.
                    // ActivityNotFoundException covers a MIME type that no app handles.
                    intent.setDataAndType(FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", file), type);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                } catch (NoSdcardException e) {
                    UiUtils.showToast(getActivity(), getString(R.string.group_file_error));
                } catch (ActivityNotFoundException e) {
                    UiUtils.showToast(getActivity(), getString(R.string.group_file_open_not_support));
                }
            }
        }
    }

    @Override
    protected void onDeleteClick() {
        ArrayList<String> filesToDelete = new ArrayList<>();
        // Walks from the end so that removeItem(i) cannot shift rows not yet visited. For example,
        // removing index 3 leaves indices 0 to 2 in place.
        for (int i = adapter.getDataCount() - 1; i >= 0; i--) {
            if (adapter.getItem(i).isChecked()) {
                DownloadGroupFileItemView.FileInfo fileInfo = adapter.getItem(i);
                adapter.removeItem(i);
                // Each removed checked row lowers the count, so it reaches 0 once all checked rows
                // are gone.
                --selectedCount;
                // Paths are collected first and the files are deleted after the loop. A
                // NoSdcardException skips only that file's deletion, but its row has already been
                // removed.
                try {
                    String filePath = GroupFileDownloader.getInstance().getLocalPath(
                            fileInfo.getFileUrl(), fileInfo.getSenderName(), fileInfo.getGroupName(),
                            fileInfo.getFileName());
                    filesToDelete.add(filePath);
                } catch (NoSdcardException e) {
                    e.printStackTrace();
                }
            }
        }
        // Files are deleted only after the rows are out of the adapter.
        for (String path : filesToDelete) {
            FileUtils2.delete(new File(path));
        }
        updateView();
    }

    @Override
    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemCount() {
        return adapter.getDataCount();
    }
}
