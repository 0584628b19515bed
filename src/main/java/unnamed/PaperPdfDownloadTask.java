/*
 * Runnable that downloads one paper PDF on the thread that runs it. run takes the local path from
 * PaperPdfDownloader.buildFilePath, picks the remote URL by paper type and finished flag, and
 * drives a CallbackHttpDownloader synchronously. The downloader's onComplete becomes onSuccess,
 * onError becomes onFailure with the HTTP code, and onEnd becomes onRemoved; the start, progress
 * and cancel callbacks do nothing. onRemoved therefore comes after onSuccess or onFailure. When
 * the file already exists, onRemoved is the only callback.
 */
package unnamed;

import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;

public class PaperPdfDownloadTask implements Runnable {

    private final PaperPdf pdf;
    /**
     * May be null; every use is guarded.
     */
    private DownloadTaskCallback callback;

    private CallbackHttpDownloader downloader;

    public PaperPdfDownloadTask(PaperPdf pdf, DownloadTaskCallback callback) {
        this.pdf = pdf;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            String filePath = PaperPdfDownloader.getInstance().buildFilePath(pdf.getId(), pdf.getType(), pdf.isFinished());
            // This is the remote URL; it is passed as CallbackHttpDownloader's uri argument.
            String savePath = resolveSavePath();
            // The URL is passed first because the constructor takes the URI first and the target
            // file path second.
            downloader = new CallbackHttpDownloader(savePath, filePath, new CallbackHttpDownloader.FileDownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete() {
                    if (callback != null) {
                        callback.onSuccess(pdf);
                    }
                }

                @Override
                public void onError(int statusCode) {
                    if (callback != null) {
                        callback.onFailure(pdf, statusCode);
                    }
                }

                @Override
                public void onProgress(long downloadPerRead, long downloadByte, long totalBytes) {
                }

                @Override
                public void onEnd() {
                    if (callback != null) {
                        callback.onRemoved();
                    }
                }

                @Override
                public void onCancel() {

                }
            });

            // Exceptions other than HTTP status errors are printed, and only onRemoved fires, so
            // the pdf leaves the downloader's task map.
            downloader.start();

        } catch (Exception e) {
            // Covers a missing SD card from buildFilePath as well as failures inside start.
            e.printStackTrace();
            if (callback != null) {
                callback.onRemoved();
            }
        }
    }

    /**
     * "exercise" and "zhenti" use the Shenlun papers or solution URL. "single_exercise" uses the
     * exercise URL until finished, then the same solution URL. "jam" uses the Mock URLs. Any other
     * type leaves "". A null type makes the string switch throw NullPointerException, which run's
     * catch handles.
     */
    private String resolveSavePath() {
        String savePath = "";
        switch (pdf.getType()) {
            case "exercise":
            case "zhenti":
                if (pdf.isFinished()) {
                    savePath = ShenlunUrls.solutionPdfUrl(pdf.getId());
                } else {
                    savePath = ShenlunUrls.papersPdfUrl(pdf.getId());
                }
                break;
            case "jam":
                if (pdf.isFinished()) {
                    savePath = MockUrls.solutionPdfUrl(pdf.getId());
                    break;
                }
                // Unfinished "jam" papers put the running jams' data version into the URL. If the
                // lookup fails, the URL stays "".
                try {
                    long dataVersion = RunningJamsManager.getInstance()
                            .getRunningJams(AppRuntime.getInstance().getActivity()).getDataVersion();
                    savePath = MockUrls.paperPdfUrl(pdf.getId(), dataVersion);
                } catch (ApiCallException e) {
                    e.printStackTrace();
                } catch (CancelException e) {
                    e.printStackTrace();
                }
                break;
            case "single_exercise":
                if (pdf.isFinished()) {
                    savePath = ShenlunUrls.solutionPdfUrl(pdf.getId());
                } else {
                    savePath = ShenlunUrls.exercisePdfUrl(pdf.getId());
                }
                break;
            default:
        }

        return savePath;
    }

    /**
     * Implemented by PaperPdfDownloader, which shows toasts for success and failure and uses
     * onRemoved to drop the task from its map.
     */
    public interface DownloadTaskCallback {
        void onRemoved();

        void onSuccess(PaperPdf pdf);

        void onFailure(PaperPdf pdf, int code);
    }
}
