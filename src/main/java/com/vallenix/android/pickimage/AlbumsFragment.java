/*
 * First screen of the image picker: it lists the device's image folders and opens a grid of one
 * folder's images when a row is tapped. onActivityCreated queries the folders through
 * MediaImageLoader, then either shows the empty view or fills the RecyclerView with an
 * AlbumAdapter. The adapter draws each folder's name, image count and cover. It hands the tapped
 * folder to a callback, which passes it in a Bundle to a new ImagesGridFragment stacked on top.
 */
package com.vallenix.android.pickimage;

import android.arch.core.util.Function;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.fragment.FbFragment;

import java.util.List;

import unnamed.ImageFolder;
import unnamed.ListDividerDecoration;
import unnamed.MediaImageLoader;
import unnamed.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

public class AlbumsFragment extends FbFragment {

    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.pick_image_albums_fagment, viewGroup, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Folders are queried once per activity creation. A null or empty result leaves the list
        // without an adapter and shows only the empty view.
        List<ImageFolder> folders = MediaImageLoader.queryImages(getActivity());
        if (ObjectUtils.isEmpty(folders)) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            AlbumAdapter adapter = new AlbumAdapter(folders, imageFolder -> {
                Bundle bundle = new Bundle();
                // The key is ImageFolder's class name, the same key ImagesGridFragment reads the
                // folder back with.
                bundle.putSerializable(ImageFolder.class.getName(), imageFolder);

                ImagesGridFragment fragment = new ImagesGridFragment();
                fragment.setArguments(bundle);
                // The grid is added rather than replacing, so the album list stays underneath, and
                // the back stack entry lets Back pop the grid and return here.
                // commitAllowingStateLoss lets the commit go through even after state has been
                // saved.
                getActivity().getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.activity_in, R.anim.activity_out, R.anim.activity_in, R.anim.activity_out)
                        .add(android.R.id.content, fragment, ImagesGridFragment.class.getName())
                        .addToBackStack(ImagesGridFragment.class.getName())
                        .commitAllowingStateLoss();
                // Function requires a return value; the click handler ignores it.
                return imageFolder;
            });

            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
        }
    }

    public static class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ImageFolder> items;
        private final Function<ImageFolder, ImageFolder> onItemClick;

        private AlbumAdapter(@NonNull List<ImageFolder> items, Function<ImageFolder, ImageFolder> onItemClick) {
            this.items = items;
            this.onItemClick = onItemClick;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; child views
            // are looked up by id on each bind.
            return new RecyclerView.ViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_image_albums_item, parent, false)
            ) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // The count text falls back to 0 when the folder's image list is null or empty.
            final ImageFolder folder = items.get(position);
            ((TextView) holder.itemView.findViewById(R.id.name)).setText(folder.getName());
            ((TextView) holder.itemView.findViewById(R.id.count))
                    .setText(String.valueOf(ObjectUtils.isNotEmpty(folder.getImages()) ? folder.getImages().size() : 0));
            ImageView imageView = (ImageView) holder.itemView.findViewById(R.id.image);
            // The cover is center-cropped and given 5dp rounded corners, converted to pixels for
            // the screen density.
            Glide.with(imageView)
                    .load(folder.getCoverPath())
                    .apply(new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(SizeUtils.dp2px(5))))
                    .into(imageView);

            holder.itemView.setOnClickListener(view -> {
                ImageFolder selected = onItemClick.apply(folder);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
