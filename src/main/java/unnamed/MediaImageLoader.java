/*
 * Reads images from the external MediaStore, sorted by DATE_ADDED descending, and groups them into
 * ImageFolder objects by parent directory name, dropping files that are missing or empty. The
 * result starts with an all-photos folder holding every kept image, followed by the directory
 * folders ordered by newest image, each with its images sorted newest first. A static
 * CancellationSignal is cancelled on entry if one is held and cleared on exit.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.content.ContentResolverCompat;
import android.support.v4.os.CancellationSignal;
import android.text.TextUtils;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MediaImageLoader {

    private static CancellationSignal cancelSignal;
    /**
     * readFolders reads index 1 as the path and index 2 as the value stored in dateAdded, so
     * reordering this array changes both reads.
     */
    private static final String[] imageColumns = new String[] {
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.DATE_MODIFIED,
    };

    MediaImageLoader() {
    }

    public static List<ImageFolder> queryImages(Context context) {
        if (cancelSignal != null)
            cancelSignal.cancel();

        try {
            Cursor cursor = ContentResolverCompat.query(
                    context.getContentResolver(),
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    imageColumns,
                    null,
                    null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC",
                    cancelSignal);

            if (cursor != null) {
                try {
                    cursor.getCount();
                    return readFolders(cursor);
                } finally {
                    cursor.close();
                }
            }
        } finally {
            // Clears the shared signal under the class lock whether the query returned, threw or
            // gave no cursor.
            synchronized (MediaImageLoader.class) {
                cancelSignal = null;
            }
        }

        // Reached only when the resolver returns no cursor.
        return new LinkedList<>();
    }

    private static List<ImageFolder> readFolders(Cursor cursor) {
        Map<String, ImageFolder> folderMap = new HashMap<>();
        ImageFolder allImagesFolder = new ImageFolder();
        // Every kept image is added here as well as to its directory folder, so one ImageItem
        // object sits in two lists.
        allImagesFolder.setName("所有照片");
        while (cursor.moveToNext()) {
            String imgPath = cursor.getString(cursor.getColumnIndexOrThrow(imageColumns[1]));
            File imgFile = new File(imgPath);
            // Rows whose file is gone or has zero length are skipped before any folder is created.
            if (!FileUtils.isFileExists(imgFile) || FileUtils.getFileLength(imgFile) <= 0L)
                continue;

            File parentFile = imgFile.getParentFile();
            if (parentFile == null) {
                continue;
            }
            String parentName = parentFile.getName();
            if (TextUtils.isEmpty(parentName)) {
                continue;
            }

            long dateAdded = cursor.getLong(cursor.getColumnIndexOrThrow(imageColumns[2]));

            ImageItem imageItem = new ImageItem();
            imageItem.setPath(imgPath);
            imageItem.setDateAdded(dateAdded);
            // Keyed by directory name alone, so directories with the same name under different
            // paths merge into one folder.
            ImageFolder folder = folderMap.get(parentName);
            if (folder == null) {
                folder = new ImageFolder();
                folder.setName(parentName);
                folderMap.put(parentName, folder);
            }
            folder.addImage(imageItem);
            allImagesFolder.addImage(imageItem);
        }

        List<ImageFolder> folders = new ArrayList<>(folderMap.values());
        // Orders directory folders newest first via ImageFolder.compareTo; the all-photos folder
        // is inserted at 0 afterwards so it stays first whatever its time.
        Collections.sort(folders);
        folders.add(0, allImagesFolder);

        // 对所有文件夹文件进行二次排序
        for (ImageFolder folder : folders) {
            // A directory folder always holds at least one image; only the all-photos folder can
            // have a null list, when no row was kept.
            if (folder.getImages() != null) {
                Collections.sort(folder.getImages());
            }
        }

        return folders;
    }


    /**
     * Contract for tracking which images are picked, in single or multi-select mode.
     */
    public interface Selection {
        void setSelectedItems(List<ImageItem> imageItems);

        void addItem(ImageItem imageItem);

        ImageItem toggleItem(ImageItem imageItem);

        boolean isMultiSelect();

        List<ImageItem> getSelectedItems();
    }
}
