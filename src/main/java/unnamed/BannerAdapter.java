/*
 * Shows banner images in a RecyclerView, loading each image URL with Glide and rounding its
 * corners by 20 pixels. The banner list and click listener come in through setters. The framework
 * callbacks forward to typed helpers that create and bind BannerViewHolder instances. getItemCount
 * reads the list with no null check, so setBanners must run before the adapter is attached.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import com.vallenix.android.uni.api.BannerApi;

import java.util.List;

public class BannerAdapter extends RecyclerView.Adapter {

    private List<BannerApi.Banner> banners;
    private OnBannerClickListener listener;

    public interface OnBannerClickListener {
        void onBannerClick(BannerApi.Banner banner);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns holders built by
        // createBannerViewHolder.
        bindBanner((BannerViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createBannerViewHolder(parent, viewType);
    }

    public void setBanners(List<BannerApi.Banner> banners) {
        // Only the reference is stored and no notify call follows, so a caller replacing the list
        // on a live adapter must trigger the refresh itself.
        this.banners = banners;
    }

    public void setOnBannerClickListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public BannerViewHolder createBannerViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(2130969410, parent, false);
        return new BannerViewHolder(view);
    }

    public void bindBanner(@NonNull BannerViewHolder holder, final int position) {
        // 圆角 20 加载 banner 图片
        Glide.with(holder.itemView).load(banners.get(position).getImageUrl())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(holder.image);
        // The click reads the banner at the position captured when binding. With no listener set,
        // a tap does nothing.
        holder.itemView.setOnClickListener(view -> {
            if (listener != null) {
                listener.onBannerClick(banners.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }


    public static class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            // The image view is looked up once per holder, so rebinding does not search the view
            // tree again.
            image = (ImageView) itemView.findViewById(R.id.banner_content);
        }

    }
}
