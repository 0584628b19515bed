/*
 * Lets the user tick episodes of a course set and queue them for download, with a quality choice
 * for video episodes. onCreate restores the prefix and list, then wraps each passed episode in an
 * entry, marked status 2 when the local table already holds a row for that episode, user and
 * course set. Ticking items fires statusListener, which recomputes the count and size shown by
 * updateSummary. The download button checks the network, may ask before using mobile data, then
 * prepareDownload opens the quality picker or calls applyThemeIfEnabled, which hands checked
 * entries to EpisodeDownloadManager and notifies the DownloadCallback. Further pages come from the
 * EpisodeLoader through the list footer.
 */
package com.vallenix.truman.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.business.ke.data.Episode;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.video.data.MediaMeta;
import com.vallenix.android.module.video.table.DbHelper;
import com.vallenix.android.module.video.table.EpisodeDownloadBean;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.truman.ui.adapter.EpisodeDownloadItemView;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.live.puzzle.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.DefaultApplication;
import unnamed.UserManager2;
import unnamed.ApiRequest;
import unnamed.DeviceInfo;
import unnamed.CollectionUtil;
import unnamed.EmptyCallback;
import unnamed.EpisodeDownloadManager;
import unnamed.OnLoadMoreListener;
import unnamed.FileSizeFormatter;
import unnamed.UmengStatistics;
import unnamed.ViewListAdapter;

public class DownloadSelectFragment extends BaseFragment {

    @ViewId(R.id.navigation_bar)
    private TitleBar titleBar;
    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;
    @ViewId(R.id.tv_selected_count)
    private TextView tvSelectedCount;
    @ViewId(R.id.btn_download)
    private Button btnDownload;
    private LinearLayout headerView;
    private EpisodeAdapter adapter;
    /**
     * Both totals are rebuilt from scratch by statusListener on every item change and read by
     * updateSummary.
     */
    private int selectedCount = 0;
    private long selectedSizeBytes = 0L;
    private String courseSetPrefix;

    /**
     * Optional collaborators set by the host; with no loader the footer is removed on its first
     * load-more, and with no callback notifyDownload does nothing.
     */
    private DownloadCallback downloadCallback;
    private EpisodeLoader episodeLoader;
    RuntimeExceptionDao<EpisodeDownloadBean, Integer> episodeDao;
    /**
     * episodeList is only what came in the arguments or saved state; episodeItems is what the
     * adapter shows and also grows with each loaded page.
     */
    private ArrayList<Episode> episodeList;
    private ArrayList<EpisodeDownloadItemView.EpisodeDownloadEntry> episodeItems;
    /**
     * Quality key used by applyThemeIfEnabled for video episodes; stays 0 unless the picker sets
     * it. availableQualities holds the keys of the checked video episode offering the most
     * qualities, filled by prepareDownload.
     */
    private int selectedQuality = 0;
    private Integer[] availableQualities;

    public static DownloadSelectFragment newInstance(String kePrefix, ArrayList<Episode> episodeList) {
        DownloadSelectFragment fragment = new DownloadSelectFragment();
        fragment.setArguments(createArguments(kePrefix, episodeList));
        return fragment;
    }

    private static Bundle createArguments(String kePrefix, ArrayList<Episode> episodeList) {
        Bundle bundle = new Bundle();
        // The same keys are read by restoreState and written by onSaveInstanceState, so arguments
        // and saved state are read alike.
        bundle.putString("keCourseSetPrefix", kePrefix);
        bundle.putParcelableArrayList("episodeList", episodeList);
        return bundle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments for the prefix, which addEpisodes uses in its query.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        } else if (getArguments() != null){
            restoreState(getArguments());
        }
        // Entries are always built from the arguments' list, even when saved state was restored
        // above.
        Bundle args = getArguments();
        List<Episode> episodes = null;
        if (args != null) {
            episodes = args.getParcelableArrayList("episodeList");
        }
        // The DAO must exist before addEpisodes, which queries it for each episode.
        episodeDao = DbHelper.createDao(EpisodeDownloadBean.class);
        episodeItems = new ArrayList<EpisodeDownloadItemView.EpisodeDownloadEntry>();
        addEpisodes(episodes);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keCourseSetPrefix", courseSetPrefix);
        outState.putParcelableArrayList("episodeList", episodeList);
    }

    private void restoreState(Bundle state) {
        courseSetPrefix = state.getString("keCourseSetPrefix");
        episodeList = state.getParcelableArrayList("episodeList");
    }

    private void addEpisodes(List<Episode> episodes) {
        // Null or empty input adds nothing; if no user id can be read, the whole batch is skipped.
        if (episodes == null || episodes.size() == 0) {
            return;
        }
        int uid;
        try {
            uid = UserManager2.getInstance().getUserIdOrThrow();
        } catch (DefaultApplication e) {
            e.printStackTrace();
            return;
        }
        for (Episode episode : episodes) {
            EpisodeDownloadItemView.EpisodeDownloadEntry entry = new EpisodeDownloadItemView.EpisodeDownloadEntry(episode);
            EpisodeDownloadBean db = null;
            try {
                // A failed query leaves db null, so the entry keeps its default status and is
                // still added.
                db = episodeDao.queryBuilder().where().eq("episodeId", episode.getId()).and().eq("uid", uid).and().eq("course_set", courseSetPrefix).queryForFirst();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            if (db != null) {
                entry.setStatus(2);
            }
            episodeItems.add(entry);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_download_select, parent, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // Notifies when there is no callback or the callback says it cannot download; with
                // no callback notifyDownload does nothing.
                if (downloadCallback != null ? !downloadCallback.canDownload() : true) {
                    notifyDownload();
                }
            }
        });

        btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_episode_download_btn_click");
                // No network shows a notice; mobile data asks first and, if confirmed, runs
                // prepareDownload(true); Wi-Fi goes straight to prepareDownload(false).
                if (!DeviceInfo.getInstance().isNetworkConnected()) {
                    new NetworkUnavailableDialog(getActivity()).show();
                } else if (!DeviceInfo.getInstance().isWifi()) {
                    UmengStatistics.getInstance().onEvent(getActivity(), "download_select_no_wifi");
                    new MobileDataConfirmDialog(getActivity()).show();
                } else {
                    prepareDownload(false);
                }
            }
        });

        headerView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.download_select_header, null);

        // Starts idle so the footer can fire the first loadMoreEpisodes.
        listView.setLoading(false);
        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMoreEpisodes();
            }
        });

        adapter = new EpisodeAdapter(getActivity());
        adapter.addHeaderView(headerView);
        adapter.addItems(episodeItems);
        listView.setAdapter(adapter);

        // Shows zero selected and a disabled button until an item is ticked.
        updateSummary();
        refreshAdapter();
    }

    private void loadMoreEpisodes() {
        if (episodeLoader == null) {
            // Without a loader there are no more pages, so the footer goes away.
            listView.removeLoadMoreView();
            return;
        }

        listView.setLoading(true);
        // Asks for 10 episodes with direction 3, starting at the current entry count. With 23
        // entries start is 23; a reply of 7 is short of 10, so they are added and the footer
        // removed as the last page; a full 10 leaves the footer idle and registers the listener
        // again.
        int pageSize = 10;
        ApiRequest apiRequest = episodeLoader.loadEpisodes(3, episodeItems.size(), pageSize);
        apiRequest.setCallback(new EmptyCallback<List<Episode>>() {
            @Override
            public void onSuccess(final List<Episode> data) {
                super.onSuccess(data);

                // A null reply is taken as no more pages.
                if (data == null) {
                    listView.removeLoadMoreView();
                } else if (data.size() < pageSize) {
                    addEpisodes(data);
                    refreshAdapter();
                    listView.removeLoadMoreView();
                } else {
                    addEpisodes(data);
                    refreshAdapter();
                    listView.setLoading(false);
                    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadMoreEpisodes();
                        }
                    });
                }
            }

            @Override
            public void onFailed(ApiCallException bundle) {
                super.onFailed(bundle);
                // On failure the footer stays and goes idle, so reaching it again retries the same
                // page.
                listView.setLoading(false);
            }
        });
        apiRequest.call(getFbActivity());
    }

    private void prepareDownload(final boolean forceZipDownload) {
        // Only checked video episodes (type 1) with a non-empty size map count. Key 0 is dropped
        // from a copy, leaving the episode's own map as is. Sizes for {0,1,2,3} give three
        // qualities; a later episode must offer more to replace availableQualities, so ties keep
        // the first.
        int maxQualityCount = 0;
        for (EpisodeDownloadItemView.EpisodeDownloadEntry entry : episodeItems) {
            HashMap<Integer, Long> episodeSizes = entry.getEpisode().getMediaSizes();
            if (entry.isChecked() && entry.getEpisode().getMediaType() == 1 && !CollectionUtil.isEmpty(episodeSizes)) {
                if (episodeSizes.containsKey(0)) {
                    episodeSizes = new HashMap<>(episodeSizes);
                    episodeSizes.remove(0);
                }
                if (episodeSizes.size() > maxQualityCount) {
                    availableQualities = episodeSizes.keySet().toArray(new Integer[episodeSizes.keySet().size()]);
                    maxQualityCount = availableQualities.length;
                }
            }
        }

        // The picker opens only when some episode offers two or more qualities besides 0;
        // otherwise the download starts with selectedQuality as it stands.
        if (maxQualityCount > 1) {
            showQualityPicker(btnDownload, forceZipDownload);
        } else {
            applyThemeIfEnabled(forceZipDownload);
        }
    }

    private void showQualityPicker(View anchor, final boolean forceZipDownload) {
        // Columns follow the sorted qualities; each row label shows the total size of the checked
        // episodes at that quality.
        Arrays.sort(availableQualities);
        // 计算每种清晰度下所选视频的总大小
        long[] sizeAll = new long[availableQualities.length];
        // Type 0 episodes add their single offline size to every column; video episodes add the
        // size at the key pickQuality maps each column to. Columns [1,2,3] with sizes
        // {1:100,3:300} add 100, 300 and 300, since 2 rounds up to 3.
        for (EpisodeDownloadItemView.EpisodeDownloadEntry entry : episodeItems) {
            if (entry.isChecked()) {
                switch (entry.getEpisode().getMediaType()) {
                    case 0:
                        for (int ie = 0; ie < sizeAll.length; ie++) {
                            sizeAll[ie] += entry.getEpisode().getOfflineSizeBytes();
                        }
                        break;
                    case 1:
                        HashMap<Integer, Long> episodeSizeBytes = entry.getEpisode().getMediaSizes();
                        if (!CollectionUtil.isEmpty(episodeSizeBytes)) {
                            for (int iq = 0; iq < sizeAll.length; iq++) {
                                final int quality = pickQuality(availableQualities[iq], episodeSizeBytes);
                                if (quality >= 0) {
                                    sizeAll[iq] = sizeAll[iq] + episodeSizeBytes.get(quality);
                                }
                            }
                        }
                        break;
                }
            }
        }
        //设置弹窗布局
        View contentView = View.inflate(getActivity(), R.layout.popup_quality_picker, null);
        final LinearLayout qualityContainer = (LinearLayout) contentView.findViewById(R.id.quality_container);
        for (int i = 0; i < availableQualities.length; i++) {
            // A row is made only for qualities MediaMeta describes.
            if (MediaMeta.MEDIA_QUALITY_DESC.containsKey(availableQualities[i])) {
                final View qualityView = LayoutInflater.from(getActivity()).inflate(R.layout.item_quality_picker, null);
                final int quality = availableQualities[i];

                TextView tvQuality = (TextView) qualityView.findViewById(R.id.quality_text);
                tvQuality.setText(String.format("%s （%s）",
                        MediaMeta.MEDIA_QUALITY_DESC.get(quality), FileSizeFormatter.formatSize(sizeAll[i])));

                final ImageView ivQuality = (ImageView) qualityView.findViewById(R.id.quality_selected_icon);
                qualityView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping the current row does nothing; otherwise the first selected
                        // sibling is cleared and its icon hidden, so at most one row is selected
                        // and selectedQuality follows the tapped row.
                        if (qualityView.isSelected()) {
                            return;
                        }
                        ivQuality.setVisibility(View.VISIBLE);
                        selectedQuality = quality;
                        // 改变选中状态
                        for (int j = 0; j < qualityContainer.getChildCount(); j++) {
                            if (qualityContainer.getChildAt(j).isSelected()) {
                                qualityContainer.getChildAt(j).setSelected(false);
                                //隐藏勾选图标
                                qualityContainer.getChildAt(j).findViewById(R.id.quality_selected_icon).setVisibility(View.GONE);
                                break;
                            }
                        }
                        qualityView.setSelected(true);
                    }
                });
                qualityContainer.addView(qualityView);
            }
        }
        // Focusable with a transparent background; the window behind is dimmed to 0.6 alpha while
        // shown and set back to 1 by the dismiss listener.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击后开始下载并关闭弹窗
        contentView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This button queues the download with the chosen quality, then closes the popup.
                applyThemeIfEnabled(forceZipDownload);
                popupWindow.dismiss();
            }
        });
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setAnimationStyle(R.style.BottomSheet_Popup);
        popupWindow.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
        setWindowAlpha(0.6f);
        popupWindow.setOnDismissListener(() -> setWindowAlpha(1f));

        // 默认选中清晰度 2，没有则选第一个
        int selectedIndex = -1;
        for (int i = 0; i < availableQualities.length; i++) {
            if (2 == availableQualities[i]) {
                selectedIndex = i;
                break;
            }
        }
        selectedIndex = selectedIndex < 0 ? 0 : selectedIndex;
        qualityContainer.getChildAt(selectedIndex).performClick();
    }

    public void setWindowAlpha(float alpha) {
        // Changes the alpha of the whole activity window, so the fragment must be attached.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = alpha;
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * 按所选清晰度选取视频可下载的清晰度，没有则返回 -1
     */
    private int pickQuality(int selectedQuality, HashMap<Integer, Long> episodeSizes) {
        // An exact key is returned as is. Otherwise a single key is used; then key 0 is dropped
        // from a copy and a single remaining key is used. With several left the request is
        // clamped: below the smallest gives the smallest, above the largest the largest, in
        // between the next larger key. Asking 2 of {0,1,3} drops 0, leaves {1,3} and returns 3.
        if (CollectionUtil.isEmpty(episodeSizes)) {
            return -1;
        }
        if (!episodeSizes.containsKey(selectedQuality)) {
            if (episodeSizes.size() == 1) {
                return (int) episodeSizes.keySet().toArray()[0];
            }
        } else {
            return selectedQuality;
        }
        if (episodeSizes.containsKey(0)) {
            episodeSizes = new HashMap<>(episodeSizes);
            episodeSizes.remove(0);
            if (episodeSizes.size() == 1) {
                return (int) episodeSizes.keySet().toArray()[0];
            }
        }
        final Integer[] qualitySet = episodeSizes.keySet().toArray(new Integer[episodeSizes.keySet().size()]);
        Arrays.sort(qualitySet);
        if (selectedQuality < qualitySet[0]) { // 小于最小值
            // 取最小值
            return qualitySet[0];
        } else if (selectedQuality > qualitySet[0] && selectedQuality < qualitySet[qualitySet.length - 1]) { // 大于最小值，小于最大值
            // 从前到后取大值
            for (int i = 1; i < qualitySet.length; i++) {
                if (qualitySet[i] > selectedQuality) {
                    return qualitySet[i];
                }
            }
        } else if (selectedQuality > qualitySet[qualitySet.length - 1]) { // 大于最大值
            // 取最大值
            return qualitySet[qualitySet.length - 1];
        }
        return -1;
    }

    public void applyThemeIfEnabled(boolean forceZipDownload) {
        // Every checked entry is marked status 1 before its type is checked. Type 0 is queued with
        // quality -1; type 1 with pickQuality of selectedQuality, skipped when negative; other
        // types are skipped. Only queued entries count. With no picker shown selectedQuality is 0,
        // so sizes {2:...} resolve to 2 by the single-key rule.
        int downloadCount = 0;
        for (int i = 0; i < episodeItems.size(); i++) {
            EpisodeDownloadItemView.EpisodeDownloadEntry episodeDownloadEntry = episodeItems.get(i);
            if (episodeDownloadEntry.isChecked()) {
                episodeDownloadEntry.setStatus(1);
                if (episodeDownloadEntry.getEpisode().getMediaType() == 0) {
                    EpisodeDownloadManager.getInstance().addEpisode(episodeDownloadEntry.getEpisode(), courseSetPrefix, forceZipDownload, -1);
                } else if (episodeDownloadEntry.getEpisode().getMediaType() == 1) {
                    final int quality = pickQuality(selectedQuality, episodeDownloadEntry.getEpisode().getMediaSizes());
                    if (quality < 0) {
                        continue;
                    }
                    EpisodeDownloadManager.getInstance().addEpisode(episodeDownloadEntry.getEpisode(), courseSetPrefix, forceZipDownload, quality);
                } else {
                    continue;
                }
                downloadCount++;
            }
        }
        // Toast, list refresh, callback and statistics event run even when nothing was queued; the
        // count is sent as a string.
        Toast.makeText(getActivity(), getString(R.string.download_confirmed, downloadCount),
                Toast.LENGTH_LONG).show();
        refreshAdapter();

        notifyDownload();
        HashMap<String, String> param = new HashMap<>();
        param.put("count", downloadCount + "");
        UmengStatistics.getInstance().onEvent(getActivity(), "download_select_download", param);
    }

    @Override
    public void onStart() {
        super.onStart();
        UmengStatistics.getInstance().onEvent(getActivity(), "episode_list_download");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setDownloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
    }

    public void setEpisodeLoader(EpisodeLoader episodeLoader) {
        this.episodeLoader = episodeLoader;
    }

    /**
     * canDownload gates the title bar's right button; onDownload is called after queuing.
     */
    public interface DownloadCallback {
        void onDownload();

        boolean canDownload();
    }

    /**
     * Non-static so the positive button can run prepareDownload(true) on this fragment.
     */
    class MobileDataConfirmDialog extends AlertDialog {

        protected MobileDataConfirmDialog(Context context) {
            super(context);
            setMessage(context.getString(R.string.no_wifi_download_confirm_description));
            setButton(BUTTON_POSITIVE, context.getString(R.string.no_wifi_download_button),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UmengStatistics.getInstance().onEvent(getActivity(), "download_select_no_wifi_ok");
                            prepareDownload(true);
                        }
                    });
            setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    UmengStatistics.getInstance().onEvent(getActivity(), "download_select_no_wifi_cancel");
                    dismiss();
                }
            });
        }
    }

    /**
     * Only a message and an OK button that closes it.
     */
    static class NetworkUnavailableDialog extends AlertDialog {

        protected NetworkUnavailableDialog(Context context) {
            super(context);
            setMessage(context.getString(R.string.network_not_available));
            setButton(BUTTON_NEGATIVE, context.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dismiss();
                        }
                    });
        }
    }

    public void notifyDownload() {
        if (downloadCallback != null) {
            downloadCallback.onDownload();
        }
    }

    private EpisodeDownloadItemView.DownloadItemStatusListener statusListener = new EpisodeDownloadItemView.DownloadItemStatusListener() {
        @Override
        public void onItemChanged(EpisodeDownloadItemView episodeDownloadItemView) {
            // Totals restart at zero and are summed over all entries each time. A video episode
            // adds its quality 2 size, else 1, else 3, else 0; {1:50,3:90} adds 50. Other types
            // add no size but still count.
            selectedCount = 0;
            selectedSizeBytes = 0L;
            for (EpisodeDownloadItemView.EpisodeDownloadEntry episodeDownloadEntry : episodeItems) {
                if (episodeDownloadEntry.isChecked()) {
                    selectedCount++;
                    switch (episodeDownloadEntry.getEpisode().getMediaType()) {
                        case 0:
                            selectedSizeBytes += episodeDownloadEntry.getEpisode().getOfflineSizeBytes();
                            break;
                        case 1:
                            HashMap<Integer, Long> episodeSizes = episodeDownloadEntry.getEpisode().getMediaSizes();
                            if (!CollectionUtil.isEmpty(episodeSizes)) {
                                if (episodeSizes.containsKey(2)) {
                                    selectedSizeBytes += episodeSizes.get(2);
                                } else if (episodeSizes.containsKey(1)) {
                                    selectedSizeBytes += episodeSizes.get(1);
                                } else if (episodeSizes.containsKey(3)) {
                                    selectedSizeBytes += episodeSizes.get(3);
                                } else if (episodeSizes.containsKey(0)) {
                                    selectedSizeBytes += episodeSizes.get(0);
                                }
                            }
                            break;
                    }
                }
            }
            updateSummary();
        }
    };

    public interface EpisodeLoader {
        ApiRequest loadEpisodes(int direction, int start, int limit);
    }

    public class EpisodeAdapter extends ViewListAdapter<EpisodeDownloadItemView.EpisodeDownloadEntry> {

        public EpisodeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.view_cell_episode;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View item, ViewGroup parent) {
            // The item view is built in code, not from getItemViewId's layout; the listener is set
            // again in bindItemView because views are reused.
            EpisodeDownloadItemView episodeDownloadItemView = new EpisodeDownloadItemView(DownloadSelectFragment.this.getActivity());
            episodeDownloadItemView.setStatusListener(statusListener);
            return episodeDownloadItemView;
        }

        @Override
        protected void bindItemView(int position, View item) {
            EpisodeDownloadItemView episodeDownloadItemView = (EpisodeDownloadItemView) item;
            episodeDownloadItemView.setStatusListener(statusListener);
            episodeDownloadItemView.bind(getItem(position));
        }
    }

    private void refreshAdapter() {
        // Needs the adapter from onViewsInflated; the whole list is handed over again each time.
        adapter.replaceItems(episodeItems);
        adapter.notifyDataSetChanged();
    }

    public void updateSummary() {
        // The button is enabled only with at least one selection.
        if (selectedCount == 0) {
            btnDownload.setEnabled(false);
        } else {
            btnDownload.setEnabled(true);
        }
        String summary = String.format(getString(R.string.episode_summary, selectedCount, FileSizeFormatter.formatSize(selectedSizeBytes)));
        tvSelectedCount.setText(summary);
    }
}
