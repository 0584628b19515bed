/*
 * Shows one keypoint's items as a paged list and reacts when an item is tapped. After the activity
 * is created, the route arguments are injected into the two id fields, and those ids build a
 * KeyPointItemsViewModel. PagingView joins that model to a KeyPointItemAdapter and supplies the
 * content view. The model's item-type LiveData then enables pull-to-refresh only for type 1 and
 * picks the RecyclerView layout. Taps return through call, and the shared audio player is released
 * in onDestroy.
 */
package com.vallenix.android.jiakao.keypointitems;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.R;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.router.annotation.PathVariable;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Locale;

import unnamed.ResultCallback;
import unnamed.KeyPointAudioPlayer;
import unnamed.KeyPointItemAdapter;
import unnamed.PagingView;
import unnamed.RecyclerViewLayouts;
import unnamed.Router;

public class ItemsFragment extends FbFragment implements ResultCallback<KeyPointItem, Boolean> {

    @BindView(R.id.list_view)
    RecyclerView recyclerView;
    @BindView(R.id.pull_refresh_container)
    PtrFrameLayout ptrFrameLayout;

    /**
     * Created with the fragment so that createContentView can inflate through it before
     * onActivityCreated binds it to the model and adapter.
     */
    private PagingView<KeyPointItem, Integer, RecyclerView.ViewHolder> pagingAdapter = new PagingView<>();
    private KeyPointItemAdapter adapter;

    @PathVariable
    private int tiCourseId;
    @PathVariable
    private int keypointId;

    /**
     * A single player that every view holder built by the adapter receives, so the fragment alone
     * owns it and releases it.
     */
    private KeyPointAudioPlayer playManager = new KeyPointAudioPlayer();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return pagingAdapter.inflateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Injection must come before the view model is built, because the constructor reads
        // tiCourseId and keypointId; without it both would still be 0.
        Router.getInstance().inject(getArguments(), this);
        KeyPointItemsViewModel viewModel = new KeyPointItemsViewModel(tiCourseId, keypointId);
        // The adapter's load toggle goes straight to the model, which ignores it unless the item
        // type is 1.
        adapter = new KeyPointItemAdapter(viewModel::setLoadEnabled, this, playManager);
        pagingAdapter.bind(this, viewModel, adapter);
        // The model posts the type only once, after the first page response, so the layout is
        // chosen from that first type.
        viewModel.getItemTypeLiveData().observe(this, type -> {
            ptrFrameLayout.setEnabled(type.intValue() == 1);
            RecyclerViewLayouts.setupLayout(type, recyclerView, adapter);
        });
    }

    @Override
    public void onDestroy() {
        playManager.release();
        super.onDestroy();
    }

    @Override
    public Boolean call(KeyPointItem keyPointItem) {
        switch (keyPointItem.getItemType()) {
            case 1: {
                // Example: course 3, keypoint 7 and item 12 give the route
                // "/3/keypoints/7/items/12".
                String path = String.format(Locale.CHINA,
                        "/%d/keypoints/%d/items/%d", tiCourseId, keypointId, keyPointItem.getId());
                Router.getInstance().open(this, path);
                break;
            }
            case 2:
                // When another activity hosts this fragment, a type-2 tap does nothing.
                if (getActivity() instanceof KeyPointItemsActivity) {
                    ((KeyPointItemsActivity) getActivity()).showDescription(keyPointItem);
                }
                break;
            default:
        }
        // Returns true for every item type, including the unhandled ones.
        return true;
    }
}
