/*
 * Static helpers that cache paper PDFs. openCachedPaper routes to the cache list page when the
 * file is already downloaded; otherwise it saves the paper. savePaperPdf writes the paper's
 * metadata to a key-value store under a per-user key, starts the download and sends an analytics
 * event. delete removes both the downloaded file and the stored record for each paper.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;
import com.vallenix.android.essay.feature.smartcheck.table.PaperPdfBean;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;

public class PaperPdfCacheHelper {

    public static void openCachedPaper(Activity activity, long id, long version, String name, String type,
                                       boolean finished, String pdfType) {
        if (PaperPdfDownloader.getInstance().isDownloaded(id, type, finished)) {
            // Does not open the file itself; it routes to the cache list with pdfType as the
            // "type" parameter.
            Router.getInstance().route(activity, new RouteRequest.Builder()
                    .setUrl("/essay/cache/list")
                    .putParam("type", pdfType)
                    .build());
        } else {
            savePaperPdf(id, version, name, type, finished, pdfType);
        }
    }

    public static void savePaperPdf(long id, long version, String name, String type, boolean finished, String pdfType) {
        KvStore store = new KeyValueStore(PaperPdfBean.class);
        PaperPdf pdf = new PaperPdf();
        pdf.setName(name);
        pdf.setId(id);
        pdf.setType(type);
        pdf.setPdfType(pdfType);
        pdf.setFinished(finished);
        pdf.setDownloadTime(System.currentTimeMillis());
        pdf.setVersion(version);
        // The record is stored before the download starts, so it exists even if the download
        // throws.
        store.putObject(buildCachePath(id, type, finished), pdf);
        try {
            PaperPdfDownloader.getInstance().download(pdf);
        } catch (NoSdcardException e) {
            // Only NoSdcardException is caught. The toast uses the application context, so it does
            // not depend on an Activity.
            Toast.makeText(Utils.getApp(), R.string.no_sdcard, Toast.LENGTH_SHORT).show();
        }

        // Runs after a caught no-sdcard failure too, so the event is sent whether or not the
        // download started.
        reportPdfSaved(pdf);
    }

    public static void delete(Collection<PaperPdf> pdfList) {
        delete(new KeyValueStore(PaperPdfBean.class), pdfList);
    }

    public static void delete(KvStore store, Collection<PaperPdf> pdfList) {
        for (PaperPdf pdf : pdfList) {
            // Each item has its own try, so one failure does not stop the rest. The file is
            // deleted before the record, so if the file deletion throws, the record stays.
            try {
                String cachePath = PaperPdfDownloader.buildFilePath(
                        pdf.getId(), pdf.getType(), pdf.isFinished());
                FileUtils2.delete(new File(cachePath));
                store.delete(buildCachePath(pdf.getId(), pdf.getType(), pdf.isFinished()));
            } catch (Exception e) {
                // ignore
            }
        }
    }

    private static String buildCachePath(long id, String type, boolean finished) {
        // No separators are used: user 42, type "jam", finished, id 7 gives "42jamfinished7".
        return UserManager2.getInstance().getUserId() + type +
                (finished ? "finished" : "unfinished") + id;
    }

    private static void reportPdfSaved(PaperPdf pdf) {
        // The map is rebuilt on every call. A type it does not contain, including null, gives null
        // and then falls back to "unknown".
        String typeStr = new HashMap<String, String>() {{
            put("exercise", "套题");
            put("single_exercise", "单题");
            put("jam", "模考");
            put("zhenti", "历史真题");
        }}.get(pdf.getType());

        if (TextUtils.isEmpty(typeStr)) {
            typeStr = "unknown";
        }
        // Finished and unfinished papers are reported under different event ids with the same type
        // parameter.
        if (pdf.isFinished()) {
            Statistics2.onEventWithId(10020701L, new Object[]{"类型", typeStr});
        } else {
            Statistics2.onEventWithId(10020508L, new Object[]{"类型", typeStr});
        }
    }
}
