/*
 * Pages through a set of images described by JSON in the "image_gallery_data" extra, with one
 * GalleryImageFragment per page, opening at the index stored in that data. Fragments report delete
 * and save actions through OnGalleryActionListener. A delete removes the current page from
 * ImageGalleryData and refreshes the adapter, and after any delete, back returns the remaining
 * data as JSON with RESULT_OK. Removing the last image closes the screen through that same back
 * path, and JSON that fails to parse closes it at once.
 */
package com.vallenix.android.uni.activity.addon;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.WindowManager;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.uni.fragment.GalleryImageFragment;
import com.vallenix.android.uni.ui.image.UploadImageView;
import com.live.puzzle.R;

import unnamed.ApiIoException;
import unnamed.BitmapLoader;
import unnamed.CourseApiUrls;
import unnamed.GsonUtils;
import unnamed.UiUtils;

public class ImageGalleryActivity extends BaseActivity implements GalleryImageFragment.OnGalleryActionListener {

    @ViewId(R.id.viewPager)
    private ViewPager viewPager;

    /**
     * Parsed once in onCreate; the adapter, the delete path and the returned result all read and
     * change this single instance.
     */
    private ImageGalleryData galleryData;
    private GalleryPagerAdapter pagerAdapter;
    
    /**
     * Set by the first delete; it decides whether back sends the reduced gallery back to the
     * caller.
     */
    private boolean deleted;
    private boolean deletable;
    private boolean savable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String json = getIntent().getStringExtra("image_gallery_data");
        try {
            galleryData = GsonUtils.parseJson(json, ImageGalleryData.class);
        } catch (ApiIoException e) {
            // images data is not valid
            finish();
            // Returning here skips the adapter setup, which would otherwise read a null
            // galleryData.
            return;
        }

        if (!getIntent().getBooleanExtra("rotatable", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        
        deletable = getIntent().getBooleanExtra("deletable", false);
        savable = getIntent().getBooleanExtra("savable", false);
        
        pagerAdapter = new GalleryPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The stored index chooses the page shown first.
        viewPager.setCurrentItem(galleryData.getIndex());
    }

    @Override
    public void onDelete(ImageGalleryItem data) {
        deleted = true;
        // Removes the page at the pager's current position, not a lookup of the passed item, so it
        // relies on the action coming from the visible page.
        removeImage(viewPager.getCurrentItem());
        UiUtils.showToast("图片已删除");
    }
    
    private void removeImage(int position) {
        galleryData.removeItem(position);
        // After the change, the adapter's getItemPosition drops fragments whose item is gone and
        // re-indexes the rest.
        pagerAdapter.notifyDataSetChanged();
        
        if (galleryData.getCount() == 0) {
            // With deleted already true, this back press returns the now empty gallery as the
            // result and finishes.
            onBackPressed();
        }
    }
    
    @Override
    public void onSave(ImageGalleryItem data) {
        saveImage(data);
    }
    
    private void saveImage(ImageGalleryItem data) {
        // Looks up the bitmap cached under the 1024x1024 cropped form of the item's base URL;
        // nothing is downloaded here.
        String url = CourseApiUrls.getCroppedImageUrl(data.getBaseUrl(), 1024, 1024, true);
        Bitmap bitmap = BitmapLoader.getInstance().getBitmap(url);
        ImageUtils.saveToGallery(getActivity(), bitmap);
    }
    
    @Override
    protected int getStatusBarColorId() {
        return android.R.color.black;
    }
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_gallery;
    }

    /**
     * Fixed-size array of items, where size is the live count and index serves first as the write
     * cursor for addItem and later as the page to open. After building with new
     * ImageGalleryData(3) and three addItem calls, index is 3, so a caller sets the start page
     * with setIndex.
     */
    public static class ImageGalleryData extends BaseData {
        private ImageGalleryItem[] items;
        private int index;
        private int size;

        public ImageGalleryData() {}

        /**
         * size starts at maxSize, so getCount includes slots that addItem has not filled yet.
         */
        public ImageGalleryData(int maxSize) {
            this.size = maxSize;
            items = new ImageGalleryItem[maxSize];
            index = 0;
        }

        public void addItem(ImageGalleryItem data) {
            // No room check beyond the array itself; adding more than maxSize items throws
            // ArrayIndexOutOfBoundsException.
            items[index] = data;
            index++;
        }

        /**
         * Linear search over the first size entries using equals; returns -1 when the item is not
         * found.
         */
        public int indexOfItem(ImageGalleryItem item) {
            for (int i = 0; i < size; ++i) {
                if (items[i].equals(item)) {
                    return i;
                }
            }
            return -1;
        }

        public int getCount() {
            return size;
        }

        public ImageGalleryItem getItem(int position) {
            return items[position];
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }
        
        /**
         * Positions outside 0..size-1 are ignored. Removing 0 from [A,B,C] shifts it to [B,C,C]
         * with size 2; the stale last slot lies beyond size and is never read.
         */
        public void removeItem(int pos) {
            if (size < 1) {
                return;
            }
            
            if (pos < 0 || pos >= size) {
                return;
            }
            
            for (int i = pos; i < size - 1; i++) {
                items[i] = items[i + 1];
            }
            size--;
        }
    }

    /**
     * Per-image data carried inside the gallery JSON and passed to each page fragment.
     */
    public static class ImageGalleryItem extends BaseData {
        private String imageId;
        private String baseUrl;
        private String previewUrl;
        private String uriString;
        private UploadImageView.Status status;
        private boolean showUploadedIcon;

        public String getUriString() {
            return uriString;
        }

        public void setUriString(String uriString) {
            this.uriString = uriString;
        }

        public String getImageId() {
            return imageId;
        }

        public void setImageId(String imageId) {
            this.imageId = imageId;
        }

        public String getBaseUrl() {
            return baseUrl;
        }

        public void setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getPreviewUrl() {
            return previewUrl;
        }

        public void setPreviewUrl(String previewUrl) {
            this.previewUrl = previewUrl;
        }

        public UploadImageView.Status getStatus() {
            return status;
        }

        public void setStatus(UploadImageView.Status status) {
            this.status = status;
        }

        public boolean isShowUploadedIcon() {
            return showUploadedIcon;
        }

        public void setShowUploadedIcon(boolean showUploadedIcon) {
            this.showUploadedIcon = showUploadedIcon;
        }
    }

    /**
     * Takes its page count and page items from galleryData, so changes there show after
     * notifyDataSetChanged.
     */
    class GalleryPagerAdapter extends FragmentStatePagerAdapter {
        public GalleryPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GalleryImageFragment.newInstance(galleryData.getItem(position), deletable, savable);
        }

        @Override
        public int getCount() {
            return galleryData.getCount();
        }

        @Override
        public int getItemPosition(Object object) {
            GalleryImageFragment fragment = (GalleryImageFragment) object;
            int index = galleryData.indexOfItem(fragment.getItem());
            // A surviving item keeps its fragment at its new index; a removed item yields
            // POSITION_NONE, so the pager destroys that page.
            return index < 0 ? FragmentStatePagerAdapter.POSITION_NONE : index;
        }
    }

    public GalleryImageFragment getCurrentFragment() {
        // instantiateItem hands back the fragment that already exists for the current position, or
        // creates one if there is none.
        return (GalleryImageFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    }
    
    @Override
    public void onBackPressed() {
        // Sets a result only after a delete; otherwise default back handling leaves no result
        // data.
        if (deleted) {
            Intent data = new Intent();
            data.putExtra("image_gallery_data", galleryData.writeJson());
            setResult(RESULT_OK, data);
            finish();
            
        } else {
            super.onBackPressed();
        }
    }

}
