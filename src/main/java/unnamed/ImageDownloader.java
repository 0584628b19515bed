/*
 * Downloads one chosen image at a time into the cache. The caller sets the TIMImage and then calls
 * downloadImage(), which saves the image under a cache path built from its UUID and passes the
 * result on to the caller's callback. A busy flag turns away overlapping requests with a toast.
 */
package unnamed;

import android.widget.Toast;

import com.vallenix.android.im.timchat.utils.FileUtil;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMImage;
import com.tencent.qalsdk.service.QalService;

public class ImageDownloader {
    private boolean downloading = false;
    private TIMImage image;

    private static ImageDownloader instance;

    public static ImageDownloader getInstance(){
        if (instance == null) {
            synchronized (ImageDownloader.class) {
                if (instance == null) {
                    instance = new ImageDownloader();
                }
            }
        }
        return instance;
    }

    public TIMImage getImage() {
        return image;
    }

    public void setImage(TIMImage image) {
        this.image = image;
    }

    /**
     * 下载图片
     */
    public void downloadImage(final TIMCallBack callback) {
        // With no image set nothing happens and the callback is never called; while a download is
        // running, a new request only shows the toast, and its callback is not called either.
        if (image != null) {
            if (!downloading) {
                downloading = true;
                image.getImage(FileUtil.getCacheFilePath(image.getUuid()), new TIMCallBack() {
                    @Override
                    public void onSuccess() {
                        // The flag is cleared before the caller's callback runs on both outcomes,
                        // so the callback may start another download.
                        downloading = false;
                        callback.onSuccess();
                    }

                    @Override
                    public void onError(int i, String s) {
                        downloading = false;
                        callback.onError(i, s);
                    }
                });
            } else {
                Toast.makeText(QalService.context,
                        ImSessionManager.getInstance().getContext().getString(R.string.downloading),
                        Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }
}
