/*
 * Shows one gallery image full screen, rebuilt from a JSON-encoded item in the fragment arguments.
 * A local URI is decoded directly. Otherwise a 1024×1024 remote URL is looked up in the device
 * bitmap cache. On a miss, the cached preview is shown while an ImageRequest fetches the full
 * image and stores it in memory and in user storage. The delete and save buttons stay hidden until
 * a full image reaches showBitmap, and their clicks go to the host activity. Tapping the image
 * closes the activity through its back handling.
 */
package com.vallenix.android.essay.fragment.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.essay.activity.profile.ImageGalleryActivity;
import com.vallenix.android.essay.fragment.BaseFragment;
import com.vallenix.android.essay.ui.image.TouchImageView;

import java.io.IOException;

import unnamed.ApiIoException;
import unnamed.GsonUtils;
import unnamed.ImageRequest;
import unnamed.ImageUrlUtils;
import unnamed.AppLogger;
import unnamed.R;
import unnamed.RuntimeProvider;
import unnamed.UiUtils;

public class GalleryImageFragment extends BaseFragment {
    private TouchImageView imageView;

    private View deleteView;

    private View saveView;
    private boolean deletable;
    private boolean savable;
    private ImageGalleryActivity.ImageGalleryItem item;

    @Override
    protected View createView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        AppLogger.debug(this, "innerCreateView");
        View view = inflater.inflate(R.layout.fragment_gallery_image, container,
                false);
        imageView = (TouchImageView) view.findViewById(R.id.view_touch_image);
        deleteView = view.findViewById(R.id.text_delete);
        saveView = view.findViewById(R.id.text_save);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.debug(this, "onCreate");
        super.onCreate(savedInstanceState);
        // These keys must match the ones newInstance writes; a missing boolean reads as false.
        deletable = getArguments().getBoolean("deletable");
        savable = getArguments().getBoolean("savable");
        String galleryItem = getArguments().getString("image_gallery_item");
        try {
            // If parsing fails, item stays null and the activity is asked to go back.
            item = GsonUtils.parseJson(galleryItem, ImageGalleryActivity.ImageGalleryItem.class);
        } catch (ApiIoException e) {
            AppLogger.error(this, e);
            finishActivity();
        }
    }

    @Override
    protected void onViewCreated() {
        super.onViewCreated();
        // The buttons stay hidden until showBitmap runs, so a preview or a failed load never
        // offers delete or save.
        deleteView.setVisibility(View.GONE);
        saveView.setVisibility(View.GONE);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivity();
            }
        });

        if (!TextUtils.isEmpty(item.getUriString())) {
            try {
                // Decodes the local image scaled to fit 1024×1024. On an IO failure or running out
                // of memory the view stays empty and the buttons stay hidden.
                Bitmap bm = ImageUtils.loadBitmapFit(Uri.parse(item.getUriString()),
                        1024, 1024, true);
                showBitmap(bm);
            } catch (IOException e) {
                AppLogger.error(this, e);
            } catch (OutOfMemoryError e) {
                UiUtils.showToast(R.string.tip_image_upload_out_of_memory);
                AppLogger.error(this, e);
            }
        } else {
            // The same sized URL serves as both the cache key and the download address, so a later
            // visit finds the copy stored after download.
            String url = ImageUrlUtils
                    .buildImageUrl(item.getBaseUrl(), 1024, 1024, true);
            Bitmap bitmap = RuntimeProvider.getInstance().getDeviceStore().getBitmap(url);
            if (bitmap != null) {
                showBitmap(bitmap);
            } else {
                Bitmap preview = RuntimeProvider.getInstance().getDeviceStore().getBitmap(item.getPreviewUrl());
                if (preview != null) {
                    // The preview goes straight to the image view rather than through showBitmap,
                    // which keeps the buttons hidden while the full image loads.
                    imageView.setImageBitmap(preview);
                }
                loadImageUrl(url);
            }
        }

        // Both click handlers cast the host activity to ItemActionListener, so the activity must
        // implement it or the cast throws ClassCastException.
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ItemActionListener) getActivity()).onDeleteItem(item);
            }
        });

        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ItemActionListener) getActivity()).onSaveItem(item);
            }
        });
    }

    /**
     * Sets the image and reveals only the buttons the arguments allowed.
     */
    private void showBitmap(Bitmap bm) {
        imageView.setImageBitmap(bm);

        if (deletable) {
            deleteView.setVisibility(View.VISIBLE);
        }
        if (savable) {
            saveView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fetches the bitmap for url on the host activity; a null result is ignored and leaves
     * whatever is shown.
     */
    private void loadImageUrl(final String url) {
        new ImageRequest(url) {
            @Override
            protected void onSuccess(Object result) {
                handleBitmap((Bitmap) result);
            }

            protected void handleBitmap(Bitmap bm) {
                if (bm == null) {
                    return;
                }
                showBitmap(bm);
                // Caches the image in memory under url first, then persists it to the user store.
                // A save failure is only logged, because the image is already on screen.
                RuntimeProvider.getInstance().getDeviceStore().putMemory(url, bm);

                try {
                    RuntimeProvider.getInstance().getUserStore().saveBitmap(url, bm);
                } catch (IOException e) {
                    AppLogger.error(this, e);
                }
            }

        }.call(getFbActivity());
    }

    /**
     * Guards against a detached fragment, for which getActivity returns null.
     */
    private void finishActivity() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    public interface ItemActionListener {
        /**
         * 删除图片回调
         */
        public void onDeleteItem(ImageGalleryActivity.ImageGalleryItem item);

        /**
         * 保存图片回调
         */
        public void onSaveItem(ImageGalleryActivity.ImageGalleryItem item);
    }

    /**
     * Builds the arguments onCreate reads: the item as JSON plus the two button flags.
     */
    public static GalleryImageFragment newInstance(ImageGalleryActivity.ImageGalleryItem item,
                                                   boolean deletable, boolean savable) {

        Bundle data = new Bundle();
        data.putString("image_gallery_item", item.writeJson());
        data.putBoolean("deletable", deletable);
        data.putBoolean("savable", savable);

        GalleryImageFragment fragment = new GalleryImageFragment();
        fragment.setArguments(data);
        return fragment;
    }

    public TouchImageView getImageView() {
        return imageView;
    }

    public ImageGalleryActivity.ImageGalleryItem getItem() {
        return item;
    }

}
