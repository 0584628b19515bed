/*
 * Downloads, deletes and opens the local copies of group files for one group, session and root
 * directory. Each action asks the GroupFileDownloader singleton, keyed by those three values plus
 * the file name, whether a copy exists or where it lives. It then reports through
 * GroupFileActionView or a toast.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.vallenix.android.im.timchat.ui.BaseActivity;

import java.io.File;

public class GroupFileHelper {

    private BaseActivity activity;
    private GroupFileActionView view;
    private String groupId;
    private String sessionId;
    private String rootDirectory;

    public GroupFileHelper(BaseActivity activity, GroupFileActionView view, String groupId, String sessionId, String rootDirectory) {
        this.activity = activity;
        this.view = view;
        this.groupId = groupId;
        this.sessionId = sessionId;
        this.rootDirectory = rootDirectory;
    }

    public void downloadFile(long elemId, String name) {
        try {
            GroupFileDownloader.getInstance().download(groupId, sessionId, rootDirectory, elemId, name);
        } catch (NoSdcardException e) {
            UiUtils.showToast(activity, "没有SD卡，存储异常");
        }
    }

    public void deleteLocalFile(String name) {
        if (GroupFileDownloader.getInstance().isDownloaded(groupId, sessionId, rootDirectory, name)) {
            try {
                // File.delete signals failure by returning false, which maps to onDeleteFailed; a
                // storage exception maps there too.
                if (new File(GroupFileDownloader.getInstance().getLocalPath(groupId, sessionId, rootDirectory, name)).delete()) {
                    view.onDeleted();
                } else {
                    view.onDeleteFailed();
                }
            } catch (NoSdcardException e) {
                e.printStackTrace();
                view.onDeleteFailed();
            }
        } else {
            view.onFileMissing();
        }
    }

    public void openFile(String name) {
        if (GroupFileDownloader.getInstance().isDownloaded(groupId, sessionId, rootDirectory, name)) {
            try {
                String path = GroupFileDownloader.getInstance().getLocalPath(groupId, sessionId, rootDirectory, name);
                File file = new File(path);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus ".fileprovider", which must match a
                // FileProvider declared for the app; the content URI keeps the raw path from the
                // viewer app.
                intent.setDataAndType(FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file), FileUtils2.getMimeType(file));
                // The read grant lets the receiving app open the content URI; NEW_TASK lets the
                // viewer start in its own task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(intent);
            } catch (NoSdcardException e) {
                e.printStackTrace();
            } catch (ActivityNotFoundException e) {
                UiUtils.showToast(activity, activity.getResources().getString(R.string.group_file_open_not_support));
            }
        } else {
            view.onFileMissing();
        }
    }
}
