/*
 * Shows one gallery image full screen and offers delete and save actions once the full image is
 * displayed. The item arrives as JSON in the arguments built by newInstance and is parsed in
 * onCreate. onViewsInflated then loads it either from a local URI or from a network URL. For a URL
 * it tries the memory cache first, then shows a cached preview while requesting the full image.
 * Delete and save taps are forwarded to the host activity, which must implement
 * OnGalleryActionListener, and a tap on the image goes back.
 */
package com.vallenix.android.uni.fragment;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.uni.activity.addon.ImageGalleryActivity.ImageGalleryItem;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.vallenix.android.uni.ui.image.TouchImageView;
import com.live.puzzle.R;

import java.io.IOException;

import unnamed.ApiIoException;
import unnamed.BitmapLoader;
import unnamed.CourseApiUrls;
import unnamed.GsonUtils;
import unnamed.AppLogger;
import unnamed.TolerantApiRequest;
import unnamed.UiUtils;
import unnamed.UserDataManager;

public class GalleryImageFragment extends BaseFragment {
    
    private ImageGalleryItem item;
    
    /**
     * Both flags come from the arguments and only take effect in showBitmap.
     */
    private boolean deletable;
    private boolean savable;
    
    @ViewId(R.id.image_view)
    private TouchImageView imageView;
    
    @ViewId(R.id.delete_action)
    private View deleteView;
    
    @ViewId(R.id.save_action)
    private View saveView;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        AppLogger.debug(this, "innerCreateView");
        return inflater.inflate(2130969034, container, false);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState){
        AppLogger.debug(this, "onCreate");
        super.onCreate(savedInstanceState);
        deletable = getArguments().getBoolean("deletable");
        savable = getArguments().getBoolean("savable");
        String itemJson = getArguments().getString("image_gallery_item");
        try {
            // If parsing fails, the fragment asks the activity to go back instead of showing
            // anything.
            item = GsonUtils.parseJson(itemJson, ImageGalleryItem.class);
        } catch (ApiIoException e) {
            AppLogger.error(this, e);
            goBack();
        }
    }
    
    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        // The actions start hidden and are revealed only by showBitmap, so a preview alone never
        // shows them.
        deleteView.setVisibility(View.GONE);
        saveView.setVisibility(View.GONE);
        
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        
        // A non-empty URI string means the image is local, so it is decoded directly and scaled to
        // fit 1024 by 1024.
        if (!TextUtils.isEmpty(item.getUriString())) {
            try {
                showBitmap(ImageUtils.loadBitmapFit(
                        Uri.parse(item.getUriString()), 1024, 1024, true));
            } catch (IOException e) {
                AppLogger.error(this, e);
            } catch (OutOfMemoryError e) {
                UiUtils.showToast(2131429029);
                AppLogger.error(this, e);
            }
        } else {
            // Remote images use a cropped URL of the same 1024 by 1024 size, and that URL is also
            // the cache key used in loadImage.
            String url = CourseApiUrls.getCroppedImageUrl(item.getBaseUrl(), 1024, 1024, true);
            Bitmap loaded = BitmapLoader.getInstance().getBitmap(url);
            if (loaded != null) {
                showBitmap(loaded);
            } else {
                // 先显示已缓存的预览图
                Bitmap preview = BitmapLoader.getInstance().getBitmap(item.getPreviewUrl());
                if (preview != null) {
                    // Set directly rather than through showBitmap, so the actions stay hidden
                    // until the full image arrives.
                    imageView.setImageBitmap(preview);
                }
                loadImage(url);
            }
        }

        // Both handlers cast the host activity, so an activity that does not implement
        // OnGalleryActionListener fails with a ClassCastException on tap.
        deleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((OnGalleryActionListener) getActivity()).onDelete(item);
            }
        });
        saveView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((OnGalleryActionListener) getActivity()).onSave(item);
            }
        });
    }
    
    private void showBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
        if (deletable) {
            deleteView.setVisibility(View.VISIBLE);
        }
        if (savable) {
            saveView.setVisibility(View.VISIBLE);
        }
    }
    
    /**
     * Requests the full image; on success it shows the bitmap and stores it under the same URL,
     * both in memory and in the user's exercise data, so the cache lookup in onViewsInflated finds
     * it next time.
     */
    private void loadImage(final String url) {
        new TolerantApiRequest(url) {

            @Override
            protected void onSuccess(Object p) {
                onBitmapLoaded((Bitmap) p);
            }
            
            protected void onBitmapLoaded(Bitmap bitmap) {
                // A null result leaves the preview, if any, on screen and keeps the actions
                // hidden.
                if (bitmap != null) {
                    showBitmap(bitmap);
                    BitmapLoader.getInstance().putMemory(url, bitmap);
                    try {
                        UserDataManager.getTypedInstance().getExerciseData().saveBitmap(url, bitmap);
                    } catch (IOException e) {
                        // A failed disk save is only logged, because the image is already shown
                        // and held in memory.
                        AppLogger.error(this, e);
                    }
                }
            }

        }.call(getFbActivity());
    }
    
    /**
     * Skips the call when the fragment is no longer attached to an activity.
     */
    private void goBack(){
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
    
    /**
     * The keys here must match the ones read in onCreate.
     */
    public static GalleryImageFragment newInstance(ImageGalleryItem item, boolean deletable, boolean savable){
        Bundle bundle = new Bundle();
        bundle.putString("image_gallery_item", item.writeJson());
        bundle.putBoolean("deletable", deletable);
        bundle.putBoolean("savable", savable);
        GalleryImageFragment fragment = new GalleryImageFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    public TouchImageView getImageView(){
        return imageView;
    }
    
    public ImageGalleryItem getItem(){
        return item;
    }
    
    public interface OnGalleryActionListener {
        
        public void onDelete(ImageGalleryItem item);
        
        public void onSave(ImageGalleryItem item);
    }
}
