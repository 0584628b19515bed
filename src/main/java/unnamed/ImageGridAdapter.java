/*
 * Grid adapter for choosing images. It shows each chosen image and, while the count is below
 * maxCount, one extra trailing cell for adding more. The images list is the caller's own object,
 * and the click listener receives it with the clicked position and whether the add cell was
 * tapped.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.util.List;

public class ImageGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<ImageItem> images;
    private final OnImageClickListener clickListener;
    private final int maxCount;
    /**
     * Sentinel compared by identity and never put into images; it marks the trailing add cell.
     */
    private final ImageItem addPlaceholder = new ImageItem();

    public ImageGridAdapter(List<ImageItem> images,
                            OnImageClickListener listener,
                            int maxCount) {
        this.images = images;
        this.clickListener = listener;
        this.maxCount = maxCount;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.moment_image_item, parent, false);
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageItem item;
        // A position past the list can only be the one extra cell allowed by getItemCount.
        if (position < images.size()) {
            item = images.get(position);
        } else {
            item = addPlaceholder;
        }

        ImageView imageView = holder.itemView.findViewById(R.id.image);
        if (item == addPlaceholder) {
            imageView.setImageResource(R.drawable.moment_add_image);
        } else {
            // Chosen images are center-cropped and given 5 dp rounded corners.
            GlideLoader.with(imageView)
                    .load(item.getPath())
                    .apply(new ImageOptions().transforms(
                            new CenterCrop(),
                            new RoundedCornersTransformation(SizeUtils.dp2px(5f))
                    ))
                    .into(imageView);
        }
        // Copied into a local for the lambda; position is also captured at bind time, so a click
        // reports the position the row was last bound with.
        ImageItem clickedItem = item;
        holder.itemView.setOnClickListener(v -> {
            clickListener.onImageClick(images, position, clickedItem == addPlaceholder);
        });
    }

    /**
     * e.g. maxCount 9 with 3 images gives 4 cells, and with 9 images gives 9 cells with no add
     * cell.
     */
    @Override
    public int getItemCount() {
        // one extra cell for the "add image" placeholder until the limit is reached
        return images.size() >= maxCount ? images.size() : images.size() + 1;
    }

    public List<ImageItem> getImages() {
        return images;
    }

    public interface OnImageClickListener {
        void onImageClick(List<ImageItem> images, int position, boolean showAdd);
    }
}
