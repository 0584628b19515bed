/*
 * Lists the paper PDFs that PaperPdfDownloader reports as downloaded, pairs each file with its
 * stored PaperPdf record, and sorts them newest download first. In normal mode (editMode 1) a tap
 * opens a PDF after a version check. Unfinished exercise PDFs are checked against the global cache
 * version, and jam PDFs against running-jam data fetched on a background AsyncTask. In edit mode
 * (editMode 2) taps toggle checked items, counted in selectedCount, and the delete bar removes the
 * checked rows and their files. A version mismatch stores the PDF in pendingPdf and pendingVersion
 * and shows a dialog. Its button broadcast deletes the PDF and starts a new download, and the
 * download-success broadcast stores the record with the new version and reloads the list.
 */
package com.vallenix.android.essay.feature.smartcheck.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.essay.feature.jam.data.RunningJam;
import com.vallenix.android.essay.feature.jam.data.RunningJams;
import com.vallenix.android.essay.feature.smartcheck.data.PaperPdf;
import com.vallenix.android.essay.feature.smartcheck.table.PaperPdfBean;
import com.vallenix.android.essay.feature.smartcheck.ui.PaperPdfItemView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.UserManager2;
import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.ViewListAdapter;
import unnamed.FileUtils2;
import unnamed.UiUtils;
import unnamed.NoSdcardException;
import unnamed.RunningJamsManager;
import unnamed.PaperPdfDownloader;
import unnamed.CacheVersionProvider;
import unnamed.R;
import unnamed.KeyValueStore;
import unnamed.KvStore;
import unnamed.EssayRouter;
import unnamed.CancelException;
import unnamed.ApiCallException;

public class PaperPdfListActivity extends BaseActivity {
    private PaperPdfAdapter adapter;
    private View editDeleteBar;
    /**
     * 1 is normal browsing and 2 is multi-select editing. Every item view is bound with this
     * value, so changing it needs notifyDataSetChanged to redraw the rows.
     */
    private int editMode = 1;
    private ViewGroup container;
    private TextView deleteButton;
    private ListViewWithLoadMore listView;
    /**
     * Holds at most one running version check. It is cancelled when a new check starts and in
     * onDestroy.
     */
    private AsyncTask loadTask;
    /**
     * pendingPdf and pendingVersion are set by showChangeRemind. They are read both when the
     * change dialog's button broadcast arrives and when the download-success broadcast arrives.
     */
    private PaperPdf pendingPdf;
    private long pendingVersion;
    /**
     * Must equal the number of checked items. Item taps change it by one, selectAll sets it to the
     * data count, and deselectAll sets it to 0.
     */
    private int selectedCount = 0;
    private TextView selectToggleView;
    private TitleBar titleBar;
    /**
     * Remembers the PDF shown in the unavailable dialog until that dialog's button broadcast
     * deletes it.
     */
    private PaperPdf unavailablePdf;
    /**
     * Written on the background thread in checkAndOpen and read in onPostExecute. A failed fetch
     * leaves the previous value in place.
     */
    private RunningJams runningJams;

    /**
     * The message depends on whether the paper is finished. That flag arrives in the argument
     * bundle under "paper.changed.isFinish", which showChangeRemind puts there.
     */
    public static class PaperChangeRemindDialog extends FbAlertDialogFragment {
        private boolean finishedPaper;

        @Override
        protected CharSequence getPositiveButtonLabel() {
            return downloadText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return cancelText();
        }

        @Override
        protected CharSequence getMessage() {
            return buildMessage();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Relies on a non-null argument bundle. showChangeRemind always supplies one.
            this.finishedPaper = getArguments().getBoolean("paper.changed.isFinish");
        }

        protected String buildMessage() {
            if (this.finishedPaper) {
                return "本套试卷的批改有变化，需重新下载";
            }
            return "本套试卷有更改，需重新下载";
        }

        protected String downloadText() {
            return getString(R.string.download_pdf);
        }

        protected String cancelText() {
            return getString(R.string.cancel);
        }
    }

    /**
     * Confirm-only reminder whose negative button label is null. It is shown when an unfinished
     * jam PDF has no matching running jam.
     */
    public static class PaperUnavailableRemindDialog extends FbAlertDialogFragment {
        @Override
        protected CharSequence getPositiveButtonLabel() {
            return confirmText();
        }

        @Override
        protected CharSequence getNegativeButtonLabel() {
            return cancelText();
        }

        @Override
        protected CharSequence getMessage() {
            return messageText();
        }

        protected String confirmText() {
            return getString(R.string.confirm);
        }

        protected String cancelText() {
            return null;
        }

        protected String messageText() {
            return "模考试卷仅考试期间提供";
        }
    }

    /**
     * createItemView ignores convertView and builds a new PaperPdfItemView for each call, so no
     * layout id is used.
     */
    public class PaperPdfAdapter extends ViewListAdapter<PaperPdf> {
        public PaperPdfAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return 0;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return new PaperPdfItemView(this.context);
        }

        @Override
        protected void bindItemView(int position, View view) {
            ((PaperPdfItemView) view).bindData(PaperPdfListActivity.this.editMode, getItem(position));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views and adapter must exist before loadPdfList adds items to them.
        initViews();
        loadPdfList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel(true) keeps onPostExecute from running, so a late result cannot open a PDF or
        // show a dialog after the activity is gone.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
    }

    private void initViews() {
        this.titleBar = (TitleBar) findViewById(R.id.title_bar);
        this.container = (ViewGroup) findViewById(R.id.main_container);
        this.listView = (ListViewWithLoadMore) findViewById(R.id.report_pdf_list);
        this.editDeleteBar = findViewById(R.id.edit_delete_bar);
        this.selectToggleView = (TextView) findViewById(R.id.edit_delete_select);
        this.deleteButton = (TextView) findViewById(R.id.edit_delete_btn);
        this.adapter = new PaperPdfAdapter(getBaseContext());
        // Starts the adapter with an empty list, which loadPdfList then appends to.
        this.adapter.replaceItems(new ArrayList());
        this.listView.setAdapter(this.adapter);
        // All downloaded PDFs are shown at once, so the paging footer is removed.
        this.listView.removeLoadMoreView();
        this.titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // The right title button toggles edit mode. Entering it shows the delete bar and
                // relabels the button as cancel. Leaving it clears every selection first, so
                // selectedCount returns to 0.
                super.onRightClick();
                if (PaperPdfListActivity.this.editMode == 1) {
                    PaperPdfListActivity.this.editMode = 2;
                    PaperPdfListActivity.this.adapter.notifyDataSetChanged();
                    PaperPdfListActivity.this.editDeleteBar.setVisibility(View.VISIBLE);
                    PaperPdfListActivity.this.updateDeleteBar();
                    PaperPdfListActivity.this.titleBar.setRightText(PaperPdfListActivity.this.getString(R.string.cancel));
                    return;
                }
                PaperPdfListActivity.this.editMode = 1;
                PaperPdfListActivity.this.deselectAll();
                PaperPdfListActivity.this.adapter.notifyDataSetChanged();
                PaperPdfListActivity.this.editDeleteBar.setVisibility(View.GONE);
                PaperPdfListActivity.this.titleBar.setRightText(PaperPdfListActivity.this.getString(R.string.edit));
            }
        });
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
                // In edit mode the tap flips the row's check box and copies the new state into the
                // PaperPdf. selectedCount then moves by one in the same direction.
                if (2 == PaperPdfListActivity.this.editMode) {
                    PaperPdfItemView paperPdfItemView = (PaperPdfItemView) itemView;
                    paperPdfItemView.toggleChecked();
                    PaperPdfListActivity.this.adapter.getItem(position).setChecked(paperPdfItemView.isChecked());
                    if (paperPdfItemView.isChecked()) {
                        PaperPdfListActivity.this.selectedCount = PaperPdfListActivity.this.selectedCount + 1;
                    } else {
                        PaperPdfListActivity.this.selectedCount = PaperPdfListActivity.this.selectedCount - 1;
                    }
                    PaperPdfListActivity.this.updateDeleteBar();
                    return;
                }
                PaperPdfListActivity.this.onItemOpen(PaperPdfListActivity.this.adapter.getItem(position));
            }
        });
        this.listView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The delete menu item, with id 1, is offered only in normal mode.
                // onContextItemSelected handles that id.
                if (PaperPdfListActivity.this.editMode == 1) {
                    menu.add(0, 1, 0, R.string.delete);
                }
            }
        });
        this.selectToggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with 3 rows and selectedCount 3 the toggle clears everything; with 2 of
                // 3 it checks all.
                if (PaperPdfListActivity.this.selectedCount == PaperPdfListActivity.this.adapter.getDataCount()) {
                    PaperPdfListActivity.this.deselectAll();
                } else {
                    PaperPdfListActivity.this.selectAll();
                }
            }
        });
        this.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<String> delFilePaths = new ArrayList();
                // Walk backwards so removals don't shift the remaining positions
                for (int i = PaperPdfListActivity.this.adapter.getDataCount() - 1; i >= 0; i--) {
                    if (PaperPdfListActivity.this.adapter.getItem(i).isChecked()) {
                        PaperPdf pdf = PaperPdfListActivity.this.adapter.getItem(i);
                        PaperPdfListActivity.this.adapter.removeItem(i);
                        try {
                            // The path is built from id, type and finished state, the same way
                            // openPdf and deletePdf build it. On NoSdcardException the row is
                            // already removed from the adapter but no path is added.
                            delFilePaths.add(PaperPdfDownloader.getInstance().buildFilePath(pdf.getId(), pdf.getType(), pdf.isFinished()));
                        } catch (NoSdcardException e) {
                            e.printStackTrace();
                        }
                    }
                }
                Map<String, String> extraData = new HashMap();
                extraData.put("count", "" + delFilePaths.size());
                // Files are deleted only after the loop has finished removing rows from the
                // adapter.
                for (String filePath : delFilePaths) {
                    FileUtils2.delete(new File(filePath));
                }
                // Redraws the list and resets the selection, or shows the empty view if no rows
                // remain.
                PaperPdfListActivity.this.refreshAfterDelete();
            }
        });
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        ContextMenu.ContextMenuInfo absListMenuInfo = item.getMenuInfo();
        // The position comes from the adapter context menu info and is bounded by the list's count
        // before the item is read.
        int position = ((AdapterView.AdapterContextMenuInfo) absListMenuInfo).position;
        boolean handled = false;
        if (position >= this.listView.getCount()) {
            return false;
        }
        PaperPdf pdf = this.adapter.getItem(position);
        switch (item.getItemId()) {
            case 1:
                deletePdf(pdf);
                handled = true;
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    /**
     * Builds the local file path and opens it through EssayRouter, passing the no-viewer message
     * as a fallback. When no SD card is available, only the stack trace is printed.
     */
    private void openPdf(PaperPdf pdf) {
        try {
            PaperPdfDownloader instance = PaperPdfDownloader.getInstance();
            EssayRouter.openPdfWithFallback(getActivity(), instance.buildFilePath(pdf.getId(), pdf.getType(), pdf.isFinished()), getString(R.string.no_available_software_for_pdf));
        } catch (NoSdcardException e) {
            e.printStackTrace();
        }
    }

    private void checkAndOpen(final PaperPdf pdf) {
        // Only one check may run, so any earlier check is cancelled before a new one starts.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        this.loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                try {
                    // Exceptions are only printed. The null test below then reflects whatever
                    // runningJams held before, including a result from an earlier check.
                    PaperPdfListActivity.this.runningJams = RunningJamsManager.getInstance().getRunningJams(PaperPdfListActivity.this.getActivity());
                } catch (CancelException e) {
                    e.printStackTrace();
                } catch (ApiCallException e) {
                    e.printStackTrace();
                }
                if (PaperPdfListActivity.this.runningJams != null) {
                    return Boolean.valueOf(true);
                }
                return Boolean.valueOf(false);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // A false result means no running-jam data is available, so the PDF opens without
                // a version check.
                if (result.booleanValue()) {
                    boolean notRunning;
                    // Unfinished PDFs compare against the data version and finished PDFs against
                    // the label version.
                    switch (pdf.isFinished() ? 1 : 0) {
                        case 0:
                            // Unfinished mock papers are only available while their jam is running
                            notRunning = true;
                            for (RunningJam jam : PaperPdfListActivity.this.runningJams.getRunning()) {
                                if (pdf.getId() == jam.getId()) {
                                    notRunning = false;
                                    break;
                                }
                            }
                            // No running jam has this paper's id, so the PDF is remembered for
                            // deletion and the unavailable dialog is shown.
                            if (notRunning) {
                                PaperPdfListActivity.this.unavailablePdf = pdf;
                                PaperPdfListActivity.this.mContextDelegate.showDialog(PaperUnavailableRemindDialog.class);
                                return;
                            } else if (PaperPdfListActivity.this.runningJams.getDataVersion() != pdf.getVersion()) {
                                PaperPdfListActivity.this.showChangeRemind(pdf, PaperPdfListActivity.this.runningJams.getDataVersion());
                                return;
                            } else {
                                PaperPdfListActivity.this.openPdf(pdf);
                                return;
                            }
                        case 1:
                            if (PaperPdfListActivity.this.runningJams.getLabelVersion() != pdf.getVersion()) {
                                PaperPdfListActivity.this.showChangeRemind(pdf, PaperPdfListActivity.this.runningJams.getLabelVersion());
                                return;
                            } else {
                                PaperPdfListActivity.this.openPdf(pdf);
                                return;
                            }
                        default:
                            return;
                    }
                }
                // Reached only when runningJams is null.
                PaperPdfListActivity.this.openPdf(pdf);
            }
        };
        this.loadTask.execute(new Void[0]);
    }

    private void showChangeRemind(PaperPdf pdf, long version) {
        // Kept in fields because the dialog result and the later download-success event both
        // arrive as broadcasts.
        this.pendingPdf = pdf;
        this.pendingVersion = version;
        Bundle args = new Bundle();
        args.putBoolean("paper.changed.isFinish", pdf.isFinished());
        this.mContextDelegate.showDialog(PaperChangeRemindDialog.class, args);
    }

    /**
     * Deletes the local file, then removes the row and shows the empty view if it was the last
     * one. On NoSdcardException neither the file nor the row is touched.
     */
    private void deletePdf(PaperPdf pdf) {
        try {
            PaperPdfDownloader instance = PaperPdfDownloader.getInstance();
            String filePath = instance.buildFilePath(pdf.getId(), pdf.getType(), pdf.isFinished());
            FileUtils2.delete(new File(filePath));
            this.adapter.removeItem(pdf);
            this.adapter.notifyDataSetChanged();
            if (this.adapter.getDataCount() == 0) {
                showEmpty();
            }
        } catch (NoSdcardException e) {
            e.printStackTrace();
        }
    }

    private void onItemOpen(final PaperPdf pdf) {
        // Finished exercise PDFs open directly. Unfinished ones compare against the global cache
        // version. Jam PDFs always go through checkAndOpen, and any other type is ignored.
        if (pdf.isFinished()) {
            switch (pdf.getType()) {
                case "jam":
                    checkAndOpen(pdf);
                    return;
                case "exercise":
                    openPdf(pdf);
                    return;
                default:
                    return;
            }
        }
        switch (pdf.getType()) {
            case "jam":
                checkAndOpen(pdf);
                return;
            case "exercise":
                if (pdf.getVersion() != CacheVersionProvider.getInstance().currentVersion().getGlobalVersion()) {
                    showChangeRemind(pdf, CacheVersionProvider.getInstance().currentVersion().getGlobalVersion());
                    return;
                } else {
                    openPdf(pdf);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Hides the delete bar, covers the container with the empty message, and turns off the title
     * bar's right text.
     */
    private void showEmpty() {
        this.editDeleteBar.setVisibility(View.GONE);
        UiUtils.showEmptyView(this.container, (CharSequence) getString(R.string.paper_pdf_none));
        this.titleBar.setRightTextMode(false);
    }

    private void refreshAfterDelete() {
        // When rows remain, the list is redrawn and every selection cleared. When none remain, the
        // empty view is shown instead.
        if (this.adapter.getDataCount() == 0) {
            showEmpty();
            return;
        }
        this.adapter.notifyDataSetChanged();
        deselectAll();
    }

    private void updateDeleteBar() {
        // Example: 2 of 5 selected enables the button labelled with delete_num for 2, and the
        // toggle offers select_all. With 5 of 5 the toggle offers select_none.
        if (this.selectedCount == 0) {
            this.deleteButton.setEnabled(false);
            this.deleteButton.setText(R.string.delete);
        } else {
            this.deleteButton.setEnabled(true);
            this.deleteButton.setText(getString(R.string.delete_num, new Object[]{Integer.valueOf(this.selectedCount)}));
        }
        if (this.selectedCount == this.adapter.getDataCount()) {
            this.selectToggleView.setText(R.string.select_none);
        } else {
            this.selectToggleView.setText(R.string.select_all);
        }
    }

    private void selectAll() {
        setAllChecked(true);
        // Sets the count directly instead of counting, which matches because every item was just
        // checked.
        this.selectedCount = this.adapter.getDataCount();
        updateDeleteBar();
    }

    private void deselectAll() {
        setAllChecked(false);
        this.selectedCount = 0;
        updateDeleteBar();
    }

    private void setAllChecked(boolean checked) {
        // Marks every data item and redraws. Callers set selectedCount themselves.
        int count = this.adapter.getDataCount();
        for (int i = 0; i < count; i++) {
            this.adapter.getItem(i).setChecked(checked);
        }
        this.adapter.notifyDataSetChanged();
    }

    private void loadPdfList() {
        List<PaperPdf> pdfs = new ArrayList();
        Map<String, Long> downloadSizes = PaperPdfDownloader.getInstance().getDownloadedSizes();
        // An empty map shows the empty view. The loop below then has nothing to add.
        if (downloadSizes.size() == 0) {
            showEmpty();
        }
        KvStore kv = new KeyValueStore(PaperPdfBean.class);
        for (String filePath : downloadSizes.keySet()) {
            Long size = downloadSizes.get(filePath);
            // Each file path from the size map is looked up in the PaperPdfBean store. Paths with
            // no stored record are skipped, and found records get their size from the map.
            PaperPdf pdf = kv.getObject(filePath, PaperPdf.class);
            if (pdf != null) {
                pdf.setSize(size);
                pdfs.add(pdf);
            }
        }
        // Newest downloads first
        Collections.sort(pdfs, new Comparator<PaperPdf>() {
            @Override
            public int compare(PaperPdf lhs, PaperPdf rhs) {
                return compareDownload(lhs, rhs);
            }

            public int compareDownload(PaperPdf pdf1, PaperPdf pdf2) {
                // A later downloadTime sorts first. Example: times 200 and 100 give -1, so the 200
                // item comes first.
                return pdf1.getDownloadTime() > pdf2.getDownloadTime() ? -1 : 1;
            }
        });
        // addItems appends, so callers that reload must clear the adapter first.
        this.adapter.addItems(pdfs);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_pdf_list;
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Listens for dialog button clicks and for the success broadcast of a PDF download.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this).addReceiver("action.download.paper.pdf.succ", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        super.onBroadcast(intent);
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent dialogIntent = new DialogButtonClickIntent(intent);
            // isShownBy tells which of this activity's dialogs produced the click.
            if (dialogIntent.isShownBy(this, PaperChangeRemindDialog.class)) {
                try {
                    // The old file and row are removed before the download starts.
                    deletePdf(this.pendingPdf);
                    PaperPdfDownloader.getInstance().download(this.pendingPdf);
                    return;
                } catch (NoSdcardException e) {
                    e.printStackTrace();
                    return;
                }
            } else if (dialogIntent.isShownBy(this, PaperUnavailableRemindDialog.class)) {
                deletePdf(this.unavailablePdf);
                return;
            } else {
                return;
            }
        }
        // Any download success is applied to pendingPdf, and only when one is set.
        if (intent.getAction().equals("action.download.paper.pdf.succ") && this.pendingPdf != null) {
            KvStore kv = new KeyValueStore(PaperPdfBean.class);
            // Stamps the new version so the next open passes the check. The key joins user id,
            // type, "finished" or "unfinished", and paper id. Example: user 7, type "jam",
            // finished, id 42 gives "7jamfinished42".
            this.pendingPdf.setVersion(this.pendingVersion);
            kv.putObject(UserManager2.getInstance().getUserId() + this.pendingPdf.getType() + (this.pendingPdf.isFinished() ? "finished" : "unfinished") + this.pendingPdf.getId(), this.pendingPdf);
            // What showEmpty did is taken back first; loadPdfList shows it again if nothing is left.
            UiUtils.removeEmptyView(this.container);
            this.titleBar.setRightTextMode(true);
            // loadPdfList appends, so the old rows are cleared first to avoid duplicates.
            this.adapter.clearItems();
            loadPdfList();
        }
    }
}
