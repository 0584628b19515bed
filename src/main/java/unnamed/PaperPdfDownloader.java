/*
 * Process-wide manager for paper PDF downloads. download skips papers that are already queued or
 * already on disk. Otherwise it records a PaperPdfDownloadTask in a concurrent map keyed by the
 * PaperPdf and runs it on a fixed pool of three threads. The task's callbacks post toasts to the
 * main thread and remove the map entry when the task ends, so the same paper can be queued again
 * later. buildFilePath, isDownloaded and getDownloadedSizes share one layout: app
 * dir/paper_pdfs_<userId>/<type>finished or <type>unfinished/<id>.pdf.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PaperPdfDownloader {
    private static PaperPdfDownloader instance;
    /**
     * Core and maximum sizes are both 3. The deque is unbounded, so a fourth download waits in the
     * queue instead of being rejected.
     */
    private ThreadPoolExecutor executor;
    /**
     * A concurrent map, because entries are removed from pool threads while download reads it on
     * the caller's thread. Deduplication relies on PaperPdf's equals and hashCode.
     */
    private Map<PaperPdf, PaperPdfDownloadTask> downloadTasks;

    private PaperPdfDownloader() {
        this.executor = new ThreadPoolExecutor(3, 3, 0, TimeUnit.MILLISECONDS,
                new LinkedBlockingDeque<Runnable>());
        downloadTasks = new ConcurrentHashMap<>();
    }

    public static PaperPdfDownloader getInstance() {
        if (instance == null) {
            synchronized (PaperPdfDownloader.class) {
                if (instance == null) {
                    instance = new PaperPdfDownloader();
                }
            }
        }

        return instance;
    }

    public void download(final PaperPdf pdf) throws NoSdcardException {
        long paperId = pdf.getId();
        String type = pdf.getType();
        boolean finished = pdf.isFinished();
        // A paper already in the map (queued or running), or whose file already exists for this
        // user, type and finished flag, is ignored without a toast.
        if (downloadTasks.containsKey(pdf) || isDownloaded(paperId, type, finished)) {
            return;
        }

        // 下载任务
        PaperPdfDownloadTask task = new PaperPdfDownloadTask(pdf,
                new PaperPdfDownloadTask.DownloadTaskCallback() {
                    @Override
                    public void onSuccess(final PaperPdf pdf) {
                        // The callback runs on a pool thread, so the toast is posted to the main
                        // looper.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToast(pdf.getName() + " 下载成功");
                            }
                        });
                    }

                    @Override
                    public void onFailure(final PaperPdf pdf, final int code) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                UiUtils.showToast(pdf.getName() + " 下载失败，网络错误" + code);
                            }
                        });
                    }

                    @Override
                    public void onRemoved() {
                        // Also runs after onSuccess or onFailure, because the downloader's onEnd
                        // follows them; this frees the pdf for another download.
                        downloadTasks.remove(pdf);
                    }
                });
        // 任务进入下载列表
        downloadTasks.put(pdf, task);
        // 线程池执行下载
        executor.execute(task);
        // 用户吐司提示
        UiUtils.showToast("已加入下载队列");
    }

    /**
     * 获取 所有 PDF 已经下载的所占空间大小
     */
    public HashMap<String, Long> getDownloadedSizes() {
        // Returns an empty map when external storage is not mounted or the root folder does not
        // exist.
        HashMap<String, Long> sizes = new HashMap<String, Long>();
        try {
            String rootDir = getRootDir();
            File rootFile = new File(rootDir);
            if (rootFile.exists()) {
                // 列出所有类型目录
                File[] submitDirs = rootFile.listFiles();
                for (File submitDir : submitDirs) {
                    File[] pdfFiles = submitDir.listFiles();
                    // Plain files at the root level return null here and are skipped, as are empty
                    // folders.
                    if (pdfFiles == null || pdfFiles.length == 0) {
                        continue;
                    }
                    for (File pdfFile : pdfFiles) {
                        String dir = submitDir.getName();
                        String pdfName = pdfFile.getName();
                        if (pdfName.endsWith(".pdf")) {
                            pdfName = pdfName.replace(".pdf", "");
                        }
                        // key 由 用户 id + 目录名 + 文件名
                        String key = UserManager2.getInstance().getUserId() + dir + pdfName;
                        sizes.put(key, pdfFile.length());
                    }
                }
            }
        } catch (NoSdcardException e) {
            e.printStackTrace();
        }
        return sizes;
    }

    /**
     * 返回文件所在的完整： 根目录/目录/文件名
     */
    public static String buildFilePath(long id, String type, boolean finished) throws NoSdcardException {
        // For example, id 123, type "jam" and finished true give "<root>/jamfinished/123.pdf".
        return String.format("%s/%s/%s.pdf", getRootDir(), type + (finished ? "finished" : "unfinished"), id);
    }

    /**
     * @return 应用目录/paper_pdfs_用户id
     */
    private static String getRootDir() throws NoSdcardException {
        // Every path helper fails with NoSdcardException when external storage is not mounted.
        if (!DeviceInfo.getInstance().isExternalStorageMounted()) {
            throw new NoSdcardException();
        }
        return String.format("%s/paper_pdfs_%s", DeviceInfo.getInstance().getAppDir(), UserManager2.getInstance().getUserId());
    }

    /**
     * @return 是否已下载文件
     */
    public boolean isDownloaded(long paperId, String type, boolean finished) {
        // Reports false when storage is unavailable, so download then queues the task, and the
        // task's own path lookup fails.
        try {
            String filePath = buildFilePath(paperId, type, finished);
            return new File(filePath).exists();
        } catch (NoSdcardException e) {
            e.printStackTrace();
        }
        return false;
    }
}
