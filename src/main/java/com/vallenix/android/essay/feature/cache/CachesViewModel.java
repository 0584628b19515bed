/*
 * Loads the cached PDFs of one type as a single list: it reads the downloader's map of downloaded
 * sizes, resolves each id to a stored PaperPdf and keeps only those of its type. After each load
 * and each delete it reports the summed size through the listener it was given, which the fragment
 * forwards to the activity.
 */
package com.vallenix.android.essay.feature.cache;

import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;
import com.vallenix.android.essay.feature.smartcheck.table.PaperPdfBean;
import com.vallenix.android.paging.BasePagingViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import unnamed.ApiRequests;
import unnamed.ResultCallback;
import unnamed.ErrorAwareSubscriber;
import unnamed.KeyValueStore;
import unnamed.KvStore;
import unnamed.ListCallback;
import unnamed.MainSchedulers;
import unnamed.PaperPdfCacheHelper;
import unnamed.PaperPdfDownloader;

public class CachesViewModel extends BasePagingViewModel<PaperPdf, Integer> {

    private final String pdfType;
    private final ResultCallback<Long, Boolean> sizeListener;

    public CachesViewModel(String pdfType, ResultCallback<Long, Boolean> sizeListener) {
        // Integer.MAX_VALUE goes to the base class; with keys fixed at 0 the whole cache loads as
        // one list.
        super(Integer.MAX_VALUE);
        this.pdfType = pdfType;
        this.sizeListener = sizeListener;
    }

    @Override
    protected void loadPage(Integer key, int prevOrNext, final ListCallback<PaperPdf> callback) {
        // Kept so deletePdfs can push a list to the pager outside a load.
        pagingCallback = callback;
        ApiRequests.fromSupplier(() -> {
            List<PaperPdf> paperPdfList = new ArrayList<>();
            final HashMap<String, Long> downloadPdfs = PaperPdfDownloader.getInstance().getDownloadedSizes();
            if (downloadPdfs.size() != 0) {
                KvStore keyValueStore = new KeyValueStore(PaperPdfBean.class);
                for (String uuid : downloadPdfs.keySet()) {
                    Long size = downloadPdfs.get(uuid);
                    PaperPdf paperPdf = keyValueStore.getObject(uuid, PaperPdf.class);
                    // Ids with no stored record or a different type are skipped; kept entries take
                    // their size from the downloader map.
                    if (paperPdf != null && TextUtils.equals(paperPdf.getPdfType(), pdfType)) {
                        paperPdf.setSize(size);
                        paperPdfList.add(paperPdf);
                    }
                }
                // 时间降序
                Collections.sort(paperPdfList, (pdf_0, pdf_1) -> pdf_0.getDownloadTime() > pdf_1.getDownloadTime() ? -1 : 1);
            }
            return paperPdfList;
        })
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber<List<PaperPdf>>() {
                    @Override
                    public void onNext(List<PaperPdf> pdfList) {
                        // The list goes to the pager, then is stored so getTotalSize sums the new
                        // list before the listener is called.
                        super.onNext(pdfList);
                        callback.onSuccess(pdfList);
                        paperPdfs = pdfList;
                        sizeListener.call(getTotalSize());
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onError(e);
                    }
                });
    }

    private ListCallback<PaperPdf> pagingCallback;

    @Override
    protected Integer getFirstKey() {
        // First and next keys are both 0, so every load fetches the same full list.
        return 0;
    }

    @Override
    protected Integer computeNextKey(Integer key, List<PaperPdf> pdfs) {
        return 0;
    }

    private List<PaperPdf> paperPdfs;

    // 删除操作
    void deletePdfs(Set<PaperPdf> pdfs) {
        // An empty or null set returns before touching storage or the listener.
        if (ObjectUtils.isEmpty(pdfs)) {
            return;
        }
        PaperPdfCacheHelper.delete(new KeyValueStore(PaperPdfBean.class), pdfs);
        if (ObjectUtils.isEmpty(paperPdfs)) {
            new Handler().postDelayed(() -> pagingCallback.onSuccess(paperPdfs), 130);
        }
        sizeListener.call(getTotalSize());
    }

    long getTotalSize() {
        long size = 0;
        // A null or empty list gives 0; otherwise sizes add up, e.g. 2 MB and 3 MB give 5 MB.
        if (!ObjectUtils.isEmpty(paperPdfs)) {
            for (PaperPdf pdf : paperPdfs) {
                size += pdf.getSize();
            }
        }
        return size;
    }
}
