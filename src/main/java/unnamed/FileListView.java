package unnamed;

import com.vallenix.android.im.timchat.model.GroupFile;

import java.util.List;

/**
 * The view of a group's file list. Level 0 is the root listing, 1 a folder.
 */
public interface FileListView {
    void onFilesLoaded(List<GroupFile> files, int level);

    void setLoading(int level, boolean loading);

    void setLoadMoreListener();

    void stopLoadMore();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showUploadingDialog();

    void dismissUploadingDialog();

    void reloadFiles();

    void bindTitleBarListener();
}
