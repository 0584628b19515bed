/*
 * Lists the extension keypoints of one keypoint that is passed as JSON in the intent, with that
 * keypoint's name shown as the list header. The keypoint is parsed first, and the activity closes
 * if parsing fails. The list is then seeded from the subclass's cache, and a loader calls the
 * subclass's fetchExtensions. The loaded list is shown as rows, or a message appears when it is
 * empty. Subclasses supply only the fetch and the cache; the loader, header, adapter and empty
 * view live here.
 */
package com.vallenix.android.uni.activity.sikao;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.dialog.ProgressDialogFragment;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.vallenix.android.uni.ui.adapter.KeypointExtensionDetailItemView;
import com.live.puzzle.R;

import java.util.List;

import unnamed.ApiCallException;
import unnamed.ApiIoException;
import unnamed.CollectionUtil;
import unnamed.ComponentContext;
import unnamed.DataLoaderCallback;
import unnamed.CancelException;
import unnamed.GsonUtils;
import unnamed.AppLogger;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public abstract class KeypointExtensionActivity extends BaseCourseActivity {
    @ViewId(R.id.list_view)
    private ListView listView;
    @ViewId(R.id.container_root)
    private ViewGroup rootContainer;
    /**
     * Parsed from the intent's JSON extra; if it is still null after parsing, onCreate finishes
     * the activity.
     */
    private QKeypoint keypoint;
    private TextView headerView;

    /**
     * Seeded from getCachedKeypoints before loading and replaced by the loader's result; the
     * loader hands it back as its cached data.
     */
    private List<Keypoint> keypoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseKeypointArg();
        // A failed parse already calls finish, but onCreate must still return here, because
        // setupHeader reads the keypoint's name.
        if (keypoint == null) {
            finish();
            return;
        }
        keypoints = getCachedKeypoints();
        setupHeader();
        loadKeypoints(savedInstanceState);
    }

    protected void parseKeypointArg() {
        try {
            keypoint = GsonUtils.parseJson(getIntent().getStringExtra("keypoint"),
                    QKeypoint.class);
        } catch (ApiIoException e) {
            AppLogger.error(this, e);
            finish();
        }
    }

    private void setupHeader() {
        headerView = new TextView(this);
        headerView.setTextColor(getResources().getColor(R.color.text_5));
        headerView.setTextSize(15f);
        headerView.setText(keypoint.getName());
        getThemePlugin().applyBackground((View) headerView, android.R.color.white);
        // Padding is 10dp on the sides and 15dp at top and bottom, converted to pixels for
        // setPadding.
        int paddingHorizontal = UiUtils.dpToPx(10);
        int paddingVertical = UiUtils.dpToPx(15);
        headerView.setPadding(paddingHorizontal, paddingVertical,
                paddingHorizontal, paddingVertical);
        // The header is added before any adapter is set, which ListView on older Android versions
        // requires.
        listView.addHeaderView(headerView);
    }

    private void loadKeypoints(Bundle savedInstanceState) {
        // Loader id 28 on the delegate's loader manager; onDataLoaded stores the result in the
        // field and onPostLoad renders it.
        mContextDelegate.getLoaderManager().initLoader(28, savedInstanceState,
                new DataLoaderCallback() {
                    @Override
                    protected void onDataLoaded(Object data) {
                        setKeypoints((List<Keypoint>) data);
                    }

                    @Override
                    protected Object getCachedData() {
                        return getCachedKeypointList();
                    }

                    @Override
                    protected Object loadData() throws Exception {
                        return loadExtensions();
                    }

                    @Override
                    protected ComponentContext getContext() {
                        return mContextDelegate;
                    }

                    @Override
                    protected Class<? extends FbDialogFragment> getDialogClass() {
                        return LoadingKeypointExtensionDialog.class;
                    }


                    protected List<Keypoint> loadExtensions() throws Exception {
                        return fetchExtensions();
                    }

                    protected void setKeypoints(List<Keypoint> keypoints) {
                        KeypointExtensionActivity.this.keypoints = keypoints;
                    }

                    protected List<Keypoint> getCachedKeypointList() {
                        return keypoints;
                    }

                    @Override
                    protected void onPostLoad() {
                        // Renders whatever the field holds after loading, whether it came from the
                        // cache or from a fresh fetch.
                        showKeypoints(keypoints);
                    }
                });
    }

    protected void showKeypoints(List<Keypoint> keypoints) {
        // An empty result shows a message in rootContainer, and a non-empty one removes any
        // earlier message. The adapter is set in both cases, so the list and its header are always
        // attached.
        if (CollectionUtil.isEmpty(keypoints)) {
            UiUtils.showEmptyView(rootContainer, (CharSequence) "没有考点扩展");
        } else {
            UiUtils.removeEmptyView(rootContainer);
        }
        KeypointAdapter keypointAdapter = new KeypointAdapter(this);
        keypointAdapter.replaceItems(keypoints);
        listView.setAdapter(keypointAdapter);
    }

    /**
     * Called from the loader's loadData; subclasses fetch the extension list here and may throw on
     * cancel or API failure.
     */
    protected abstract List<Keypoint> fetchExtensions() throws CancelException, ApiCallException;

    /**
     * Called in onCreate before loading starts; the list it returns becomes the loader's cached
     * data.
     */
    protected abstract List<Keypoint> getCachedKeypoints();

    public static class LoadingKeypointExtensionDialog extends ProgressDialogFragment {
    }

    class KeypointAdapter extends ViewListAdapter<Keypoint> {
        public KeypointAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.id.keypoint_extension_item;
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
            return new KeypointExtensionDetailItemView(context);
        }

        @Override
        protected void bindItemView(int i, View view) {
            KeypointExtensionDetailItemView keypointExtensionDetailItemView = (KeypointExtensionDetailItemView) view;
            Keypoint k = getItem(i);
            // Each row gets the current course id along with its keypoint.
            keypointExtensionDetailItemView.bindKeypoint(getCourseId(), k);
        }
    }
}
