/*
 * Pages group files from the server for the root list and for one folder, and creates, uploads and
 * deletes files and folders, driving a FileListView around each request. Every request is an
 * anonymous subclass whose success hook routes through a local handler, calls the base handler,
 * then updates the view; onFinish closes the dialog opened when the request started. List pages
 * hold 15 entries, and the view tells them apart by a list index of 0 for the root and 1 for a
 * folder. Mutations end in reloadFiles on success or a toast on failure.
 */
package unnamed;

import com.vallenix.android.im.timchat.api.UploadFileApi;
import com.vallenix.android.im.timchat.model.GroupFile;
import com.vallenix.android.im.timchat.ui.BaseActivity;

import java.io.File;
import java.util.List;

public class GroupFilePresenter {

    private BaseActivity activity;
    private FileListView view;
    private String groupId;
    private String userId;
    /**
     * Offsets of the next page for each list; callers read them with the getters and pass them
     * back to the load methods, which never read them directly.
     */
    private int rootOffset = 0;
    private int folderOffset = 0;

    public GroupFilePresenter(BaseActivity activity, FileListView view, String groupId, String userId) {
        this.activity = activity;
        this.view = view;
        this.groupId = groupId;
        this.userId = userId;
    }

    /**
     * Call before loading the root list from the start, so later pages count from 0 again.
     */
    public void resetRootOffset() {
        this.rootOffset = 0;
    }

    public void resetFolderOffset() {
        this.folderOffset = 0;
    }

    public int getRootOffset() {
        return rootOffset;
    }

    public int getFolderOffset() {
        return folderOffset;
    }

    /**
     * offset is taken from the caller, not from rootOffset; the fixed 15 is the page size that the
     * checks below compare against.
     */
    public void loadRootFiles(final int offset) {
        view.showLoadingDialog();
        view.setLoading(0, true);
        new GetRootFilesRequest(groupId, userId, offset, 15) {

            @Override
            protected void onSuccess(List<GroupFile> t) {
                handleRootFiles(t);
            }

            protected void handleRootFiles(List<GroupFile> groupFiles) {
                super.onSuccess(groupFiles);
                view.setLoading(0, false);
                // A null page ends paging and resets the cursor. A short page is the last one:
                // paging stops, but the cursor still moves on by 15. A full page advances by 15
                // and re-arms load-more; for example, pages of 15 then 7 leave rootOffset at 30
                // with load-more stopped.
                if (groupFiles == null) {
                    view.stopLoadMore();
                    rootOffset = 0;
                } else if (groupFiles.size() < 15) {
                    view.stopLoadMore();
                    rootOffset += 15;
                } else {
                    rootOffset += 15;
                    view.setLoadMoreListener();
                }
                // The files reach the view after the paging state is set, and a null list is
                // passed through as well.
                view.onFilesLoaded(groupFiles, 0);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                // A failed load is shown as a null list for index 0, with load-more stopped.
                super.onFailed(e);
                view.stopLoadMore();
                view.setLoading(0, false);
                view.onFilesLoaded(null, 0);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                view.dismissLoadingDialog();
            }
        }.call(activity);
    }

    /**
     * Same paging as loadRootFiles, but for the folder dirId and list index 1, with folderOffset
     * as the cursor.
     */
    public void loadFolderFiles(final long dirId, final int offset) {
        view.showLoadingDialog();
        view.setLoading(1, true);
        new GetGroupFilesRequest(dirId, groupId, userId, offset, 15) {

            @Override
            protected void onSuccess(List<GroupFile> t) {
                handleFolderFiles(t);
            }

            protected void handleFolderFiles(List<GroupFile> groupFiles) {
                super.onSuccess(groupFiles);
                // Unlike the root list, the view gets the files before loading ends and before the
                // paging state changes, and the title bar listener is bound afterwards.
                view.onFilesLoaded(groupFiles, 1);
                view.setLoading(1, false);
                if (groupFiles == null) {
                    view.stopLoadMore();
                    folderOffset = 0;
                } else if (groupFiles.size() < 15) {
                    view.stopLoadMore();
                    folderOffset += 15;
                } else {
                    folderOffset += 15;
                    view.setLoadMoreListener();
                }
                view.bindTitleBarListener();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                view.stopLoadMore();
                view.setLoading(1, false);
                view.onFilesLoaded(null, 1);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                view.dismissLoadingDialog();
            }
        }.call(activity);
    }

    public void createFolder(String folderName) {
        view.showLoadingDialog();
        // On success a toast is shown and the view reloads its files to pick up the new folder.
        new CreateDirRequest(folderName, groupId, userId) {

            @Override
            protected void onSuccess(Boolean t) {
                handleCreateResult(t);
            }

            protected void handleCreateResult(Boolean success) {
                super.onSuccess(success);
                UiUtils.showToast(activity, "新建文件夹成功");
                view.reloadFiles();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                UiUtils.showToast(activity, "新建文件夹失败");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                view.dismissLoadingDialog();
            }
        }.call(activity);
    }

    public void uploadFile(final long dirId, File file) {
        view.showUploadingDialog();
        // Upload uses its own uploading dialog instead of the loading dialog.
        UploadFileApi api = new UploadFileApi(dirId, groupId, userId) {

            @Override
            protected void onSuccess(Object t) {
                // The result arrives as Object and is cast to ApiResult before the shared
                // handleResult path runs.
                handleResult((ApiResult) t);
            }

            @Override
            protected void handleResult(ApiResult result) {
                super.handleResult(result);
                UiUtils.showToast(activity, "上传文件成功");
                view.reloadFiles();
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                UiUtils.showToast(activity, "上传文件失败");
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                view.dismissUploadingDialog();
            }
        };
        // The file must be attached before call sends the request.
        api.uploadFile(file);
        api.call(activity);
    }

    public void deleteFolder(long dirId) {
        view.showLoadingDialog();
        new DeleteDirRequest(dirId) {

            @Override
            protected void onSuccess(Boolean t) {
                handleDeleteResult(t);
            }

            protected void handleDeleteResult(Boolean success) {
                super.onSuccess(success);
                UiUtils.showToast(activity, "删除文件夹成功");
                view.reloadFiles();
            }

            // Delete requests override the variant of onFailed that takes a status code and error
            // text, and the toast shows that error text directly.
            @Override
            public void onFailed(int statusCode, String error) {
                super.onFailed(statusCode, error);
                UiUtils.showToast(activity, error);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                view.dismissLoadingDialog();
            }
        }.call(activity);
    }

    public void deleteFile(long fileId) {
        view.showLoadingDialog();
        new DeleteFileRequest(fileId) {

            @Override
            protected void onSuccess(Boolean t) {
                handleDeleteResult(t);
            }

            protected void handleDeleteResult(Boolean success) {
                super.onSuccess(success);
                UiUtils.showToast(activity, "删除文件成功");
                view.reloadFiles();
            }

            @Override
            public void onFailed(int statusCode, String error) {
                super.onFailed(statusCode, error);
                UiUtils.showToast(activity, error);
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                view.dismissLoadingDialog();
            }
        }.call(activity);
    }
}
