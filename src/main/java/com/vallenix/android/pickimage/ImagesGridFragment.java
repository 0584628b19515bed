/*
 * Second picker screen: shows one folder's images in a three-column grid where the user toggles
 * selections held by the host activity. The folder comes from the fragment arguments. The
 * selection comes from the host activity cast to MediaImageLoader.Selection, so the host must
 * implement that interface. ImageAdapter asks the selection for each image's state on every bind
 * and re-binds the grid after each change. The preview button opens the image viewer, and its
 * result replaces the selection; finish asks a PickImagesActivity host to return its result.
 */
package com.vallenix.android.pickimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ScreenUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.fragment.FbFragment;

import java.util.LinkedList;
import java.util.List;

import unnamed.ImageFolder;
import unnamed.ImageItem;
import unnamed.MediaImageLoader;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImagesGridFragment extends FbFragment {

    /**
     * Request code for the viewer started by the preview button; onActivityResult handles only
     * results carrying this code.
     */
    private final int requestCode = 1999;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    private ImageAdapter gridAdapter;

    private MediaImageLoader.Selection selectionListener;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The arguments must hold a folder under ImageFolder's class name, as AlbumsFragment puts
        // it; otherwise this is null and getName fails.
        final ImageFolder imageFolder = (ImageFolder) getArguments().getSerializable(ImageFolder.class.getName());

        View view = layoutInflater.inflate(R.layout.pick_image_albums_fagment, viewGroup, false);
        ((TitleBar) view.findViewById(R.id.title_bar)).setTitle(imageFolder.getName());
        view.findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        view.findViewById(R.id.preview).setOnClickListener(v -> {
            // The viewer receives the current selection and the delete action. selectionListener
            // is assigned in onActivityCreated, before any click can arrive.
            RouteRequest routeRequest = new RouteRequest.Builder()
                    .setUrl("/moment/images/view")
                    .setRequestCode(requestCode)
                    .putParam("images", selectionListener.getSelectedItems())
                    .putParam("action", "delete")
                    .build();

            Router.getInstance().open(this, routeRequest);
        });

        view.findViewById(R.id.finish).setOnClickListener(v -> {
            if (getActivity() instanceof PickImagesActivity) {
                ((PickImagesActivity) getActivity()).returnResult();
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A missing list in the result becomes an empty one, so the selection is always replaced.
        // The adapter is then re-bound to show the new numbers and masks.
        if (this.requestCode == requestCode && Activity.RESULT_OK == resultCode && null != data) {
            List<ImageItem> imageItems = (List<ImageItem>) data.getSerializableExtra(ImageItem.class.getName());
            if (null == imageItems) {
                imageItems = new LinkedList<>();
            }

            selectionListener.setSelectedItems(imageItems);
            if (gridAdapter != null) {
                gridAdapter.refreshSelection();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Throws ClassCastException if the host activity does not implement Selection.
        selectionListener = (MediaImageLoader.Selection) getActivity();
        recyclerView.setBackgroundColor(Color.WHITE);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false));
        ImageFolder imageFolder = (ImageFolder) getArguments().getSerializable(ImageFolder.class.getName());
        gridAdapter = new ImageAdapter(imageFolder.getImages(), selectionListener);
        recyclerView.setAdapter(gridAdapter);
        // Turning off change animations stops items cross-fading each time they are rebound after
        // a selection change.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
    }

    public static class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ImageItem> items;
        private final MediaImageLoader.Selection selectionListener;
        /**
         * The negation of isMultiSelect, cached for binding. With PickImagesActivity as host it is
         * true while fewer than maxImagesCount images are selected.
         */
        private boolean canSelectMore;

        public ImageAdapter(List<ImageItem> imageItems, MediaImageLoader.Selection selectionListener) {
            items = imageItems;
            this.selectionListener = selectionListener;
            this.canSelectMore = !selectionListener.isMultiSelect();
        }

        /**
         * Must be called after every selection change, since canSelectMore is recomputed only here
         * and in the constructor.
         */
        public void refreshSelection() {
            this.canSelectMore = !selectionListener.isMultiSelect();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_image_albums_image_item, parent, false)
            ) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            final ImageItem item = items.get(position);
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.image);

            Glide.with(imageView)
                    .load(item.getPath())
                    .apply(new RequestOptions().skipMemoryCache(false))
                    .into(imageView);

            bindSelection(holder.itemView, item);

            holder.itemView.setOnClickListener(view -> {
                // When nothing more may be selected, only an already selected image reacts, so a
                // tap can then only deselect. With PickImagesActivity as host, addItem toggles
                // membership.
                if (canSelectMore || selectionListener.toggleItem(item) != null) {
                    selectionListener.addItem(item);
                    refreshSelection();
                }
            });
            layoutItem(holder.itemView, position);
        }

        private void bindSelection(@NonNull View itemView, ImageItem item) {
            // With PickImagesActivity as host, toggleItem returns the selected entry or null and
            // changes nothing. That entry's mediaType is its 1-based place in the selection, shown
            // as the badge number.
            ImageItem result = selectionListener.toggleItem(item);
            TextView indexView = (TextView) itemView.findViewById(R.id.index);
            if (result != null) {
                indexView.setText(String.valueOf(result.getMediaType()));
                indexView.setSelected(true);
            } else {
                indexView.setText(null);
                indexView.setSelected(false);
            }
            View maskView = itemView.findViewById(R.id.mask);
            // The mask dims unselected images only once the selection is full. Selected images
            // stay unmasked so they can still be tapped off.
            if (this.canSelectMore) {
                maskView.setVisibility(View.GONE);
            } else {
                maskView.setVisibility(result != null ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        private void layoutItem(View view, int position) {
            if (null != view.getLayoutParams()) {
                // Each cell is a square a third of the screen wide; for example, 1080 px gives 360
                // px.
                final int screenWidth = ScreenUtils.getScreenWidth() / 3;
                view.getLayoutParams().height = screenWidth;
                view.getLayoutParams().width = screenWidth;
                view.setLayoutParams(view.getLayoutParams());
            }

            // item间留1像素px间隙
            if (position % 3 == 0) {
                view.setPadding(1,1,1,1);
            } else {
                view.setPadding(1,1,0,0);
            }
        }
    }
}
