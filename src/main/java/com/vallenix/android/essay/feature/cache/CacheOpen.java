/*
 * Opens a cached paper PDF with an outside app, checking first that the cached copy is still
 * current. Papers of type jam are checked against the running-jams list on a background task.
 * Other unfinished papers are compared with the global cache version, and finished ones of other
 * types open directly. A stale or unavailable paper gets a dialog instead of opening. The dialog's
 * confirm deletes the cached file, and for a changed paper downloads it again. updateCache writes
 * the newer version into the key-value store for the paper last sent to the version dialog.
 */
package com.vallenix.android.essay.feature.cache;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.essay.feature.jam.data.RunningJam;
import com.vallenix.android.essay.feature.jam.data.RunningJams;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;
import com.vallenix.android.essay.feature.smartcheck.table.PaperPdfBean;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.Collections;

import unnamed.ActivityContext;
import unnamed.ApiCallException;
import unnamed.CacheVersionProvider;
import unnamed.CancelException;
import unnamed.EssayRouter;
import unnamed.RunningJamsManager;
import unnamed.KeyValueStore;
import unnamed.KvStore;
import unnamed.NoSdcardException;
import unnamed.PaperPdfCacheHelper;
import unnamed.PaperPdfDownloader;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.UserManager2;

class CacheOpen {
    private final ActivityContext<?> dialogHost;
    private final Activity activity;
    /**
     * Only one jam check runs at a time; a new openPdf call cancels the previous one.
     */
    private AsyncTask checkTask;

    private PaperPdf unavailablePdf;
    private PaperPdf changedPdf;
    /**
     * The version that showVersionChangeDialog saw; updateCache later writes it into the stored
     * record.
     */
    private long dataVersion;

    public CacheOpen(Activity activity, ActivityContext<?> dialogHost) {
        this.activity = activity;
        this.dialogHost = dialogHost;
    }

    /**
     * Every call logs a statistics event tagged by whether the paper is finished, whichever branch
     * opened or blocked the PDF.
     */
    void openPdf(PaperPdf pdf) {
        if (!pdf.isFinished()) {
            switch (pdf.getType()) {
                case "jam":
                    checkJamAndOpen(pdf);
                    break;

                default:
                    if (pdf.getVersion() != CacheVersionProvider.getInstance().currentVersion().getGlobalVersion()) {
                        showVersionChangeDialog(pdf, CacheVersionProvider.getInstance().currentVersion().getGlobalVersion());
                    } else {
                        openPdfExternally(pdf);
                    }
                    break;
            }
        } else {
            switch (pdf.getType()) {
                case "jam":
                    checkJamAndOpen(pdf);
                    break;

                default:
                    openPdfExternally(pdf);
                    break;
            }
        }
        Statistics2.onEventWithId(10020900L,
                pdf.isFinished() ? "解析" : "试题");
    }

    private void checkJamAndOpen(final PaperPdf pdf) {
        if (checkTask != null) {
            // A cancelled AsyncTask does not run onPostExecute, so only the most recent check can
            // open a file or show a dialog.
            checkTask.cancel(true);
        }
        checkTask = new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return loadJams((Void[]) params);
            }

            @Override
            protected void onPostExecute(Object o) {
                handleJams((RunningJams) o);
            }

            protected RunningJams loadJams(Void... params) {
                // Stays null when the request fails or is cancelled, and handleJams then opens the
                // PDF with no checks.
                RunningJams result = null;
                try {
                    result = RunningJamsManager.getInstance().getRunningJams(null);
                } catch (ApiCallException e) {
                    ThrowableExtension.printStackTrace(e);
                } catch (CancelException e) {
                    ThrowableExtension.printStackTrace(e);
                }
                return result;
            }

            protected void handleJams(RunningJams jams) {
                super.onPostExecute(jams);
                if (jams == null) {
                    openPdfExternally(pdf);
                } else {
                    // 0: unfinished paper, 1: finished paper
                    switch (pdf.isFinished() ? 1 : 0) {
                        case 0:
                            boolean unavailable = true;
                            // An unfinished jam paper can be opened only while its id appears
                            // among the running jams.
                            for (RunningJam jam : jams.getRunning()) {
                                if (pdf.getId() == jam.getId()) {
                                    unavailable = false;
                                    break;
                                }
                            }
                            if (unavailable) {
                                unavailablePdf = pdf;
                                Bundle arguments = new Bundle();
                                arguments.putSerializable(PaperPdf.class.getName(), pdf);
                                dialogHost.showDialog(PaperUnavailableRemindDialog.class, arguments);
                                return;
                            } else if (jams.getDataVersion() != pdf.getVersion()) {
                                showVersionChangeDialog(pdf, jams.getDataVersion());
                                return;
                            }
                            break;
                        case 1:
                            // A finished jam paper is compared against the label version instead
                            // of the data version.
                            if (jams.getLabelVersion() != pdf.getVersion()) {
                                showVersionChangeDialog(pdf, jams.getLabelVersion());
                                return;
                            }
                            break;
                    }

                    // Reached only when no dialog was shown.
                    openPdfExternally(pdf);
                }
            }
        }.execute(new Void[0]);
    }

    private void showVersionChangeDialog(PaperPdf pdf, long dataVersion) {
        // These two fields are the state updateCache reads, so this method must run before
        // updateCache can store anything.
        changedPdf = pdf;
        this.dataVersion = dataVersion;
        Bundle arguments = new Bundle();
        // PaperChangeRemindDialog reads this key in its onCreate to choose its message.
        arguments.putBoolean("paper.changed.isFinish", pdf.isFinished());
        arguments.putSerializable(PaperPdf.class.getName(), pdf);
        dialogHost.showDialog(PaperChangeRemindDialog.class, arguments);
    }

    void updateCache(PaperPdf changedPdf) {
        // Only the paper last passed to showVersionChangeDialog, matched by id, is updated; any
        // other call does nothing.
        if (this.changedPdf != null && this.changedPdf.getId() == changedPdf.getId()) {
            KvStore keyValueStore = new KeyValueStore(PaperPdfBean.class);
            // The caller's object is changed in place before it is stored.
            changedPdf.setVersion(this.dataVersion);
            // The key joins user id, type, finished or unfinished, and paper id; a finished jam
            // paper with id 12 is stored under the user id followed by jamfinished12.
            keyValueStore.putObject(UserManager2.getInstance().getUserId()
                            + changedPdf.getType()
                            + (changedPdf.isFinished() ? "finished" : "unfinished")
                            + changedPdf.getId(),
                    changedPdf);
        }
    }

    private void openPdfExternally(PaperPdf pdf) {
        try {
            // The file path comes from id, type and finished state, and the string resource is
            // passed as the message for when no app can open a PDF.
            EssayRouter.openFile(activity,
                    PaperPdfDownloader.getInstance().buildFilePath(
                            pdf.getId(), pdf.getType(), pdf.isFinished()),
                    activity.getString(R.string.no_available_software_for_pdf));
        } catch (NoSdcardException e) {
            // Without external storage the error is only logged and nothing opens.
            ThrowableExtension.printStackTrace(e);
        }
    }


    /**
     * Shown when an unfinished jam paper is no longer among the running jams; confirming deletes
     * its cached PDF.
     */
    public static class PaperUnavailableRemindDialog extends FbAlertDialogFragment {

        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getNegativeLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getConfirmLabel();
        }

        protected String getConfirmLabel() {
            return getString(R.string.confirm);
        }

        protected String getNegativeLabel() {
            return null;
        }

        protected String getMessageText() {
            return "模考试卷仅考试期间提供";
        }

        @Override
        protected void onPositiveButtonClick() {
            super.onPositiveButtonClick();
            PaperPdf pdf = (PaperPdf) getArguments().getSerializable(PaperPdf.class.getName());
            if (pdf != null) {
                PaperPdfCacheHelper.delete(Collections.singletonList(pdf));
            }
        }
    }

    /**
     * Shown when a cached paper's version is stale; the message depends on whether the paper is
     * finished.
     */
    public static class PaperChangeRemindDialog extends FbAlertDialogFragment {

        private boolean finished;
        private PaperPdf paperPdf;

        @Override
        protected CharSequence getMessage() {
            return getMessageText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return getCancelLabel();
        }

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return getDownloadLabel();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            finished = getArguments().getBoolean("paper.changed.isFinish");
            // The arguments are read here, so the message and the button action both depend on
            // what showVersionChangeDialog put in the bundle.
            paperPdf = (PaperPdf) getArguments().getSerializable(PaperPdf.class.getName());
        }

        protected String getMessageText() {
            return finished ? "本套试卷的批改有变化，需重新下载" : "本套试卷有更改，需重新下载";
        }

        protected String getDownloadLabel() {
            return getString(R.string.download_pdf);
        }

        protected String getCancelLabel() {
            return getString(R.string.cancel);
        }

        @Override
        protected void onPositiveButtonClick() {
            super.onPositiveButtonClick();
            if (paperPdf != null) {
                try {
                    // The old file is deleted before the new download starts; a NoSdcardException
                    // from either call skips the rest.
                    PaperPdfCacheHelper.delete(Collections.singletonList(paperPdf));
                    PaperPdfDownloader.getInstance().download(paperPdf);
                } catch (NoSdcardException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        }
    }
}
