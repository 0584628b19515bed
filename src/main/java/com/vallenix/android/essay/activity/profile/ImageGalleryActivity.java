/*
 * Shows a list of images as full-screen, swipeable pages and lets each page ask for its image to
 * be deleted or saved. The list arrives as JSON in the intent extra image_gallery_data.
 * ImagePagerAdapter makes one GalleryImageFragment per item, and that fragment calls back
 * onDeleteItem or onSaveItem. A delete shrinks ImageGalleryData, refreshes the pager through
 * getItemPosition and marks the data as changed. Leaving after any delete, or when the last image
 * is gone, returns the updated list as JSON under the same key with RESULT_OK.
 */
package com.vallenix.android.essay.activity.profile;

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
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.essay.fragment.image.GalleryImageFragment;
import com.vallenix.android.essay.ui.image.UploadImageView;

import unnamed.ApiIoException;
import unnamed.GsonUtils;
import unnamed.ImageUrlUtils;
import unnamed.R;
import unnamed.RuntimeProvider;
import unnamed.UiUtils;

/**
 * Implements GalleryImageFragment.ItemActionListener so the page fragments can report delete and
 * save actions back to this activity.
 */
public class ImageGalleryActivity extends BaseActivity implements GalleryImageFragment.ItemActionListener {
    private ViewPager viewPager;

    /**
     * Read once from the intent extras and handed to every fragment built in
     * ImagePagerAdapter.getItem.
     */
    private boolean savable;
    private boolean deletable;
    /**
     * Set on the first delete and never cleared; it decides whether onBackPressed returns a
     * result.
     */
    private boolean dataChanged;

    private ImageGalleryData imageGalleryData;
    private ImagePagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The same key is used for the result in onBackPressed, so the caller reads back data in
        // the format it sent.
        String dataString = getIntent().getStringExtra("image_gallery_data");
        try {
            imageGalleryData = GsonUtils.parseJson(dataString, ImageGalleryData.class);
        } catch (ApiIoException e) {
            // The activity closes before any adapter exists; the return matters because every
            // later line uses imageGalleryData.
            finish();
            return;
        }
        // The screen is locked to portrait unless the caller passes rotatable as true.
        if (!getIntent().getBooleanExtra("rotatable", false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        deletable = getIntent().getBooleanExtra("deletable", false);
        savable = getIntent().getBooleanExtra("savable", false);
        pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The first page shown is whatever index the data carries, so callers must set it with
        // setIndex after their addItem calls.
        viewPager.setCurrentItem(imageGalleryData.getIndex());
    }

    @Override
    public void onDeleteItem(ImageGalleryItem item) {
        // The flag is set before deleteItem because deleting the last image calls onBackPressed,
        // which returns the result only when the flag is already true.
        dataChanged = true;
        // The item argument is not used; the page at the pager's current position is the one
        // removed.
        deleteItem(viewPager.getCurrentItem());
        UiUtils.showToast("图片已删除");
    }

    private void deleteItem(int item) {
        imageGalleryData.removeItem(item);
        // This makes the pager call getItemPosition on each live fragment, which drops the removed
        // page and moves the later ones.
        pagerAdapter.notifyDataSetChanged();
        if (imageGalleryData.getCount() == 0) {
            onBackPressed();
        }
    }

    @Override
    public void onSaveItem(ImageGalleryItem item) {
        saveImage(item);
    }

    private void saveImage(ImageGalleryItem item) {
        // The image is fetched at a size of 1024 by 1024 built from the item's base URL.
        String url = ImageUrlUtils.buildImageUrl(item.getBaseUrl(), 1024,
                1024, true);
        Bitmap bmp = RuntimeProvider.getInstance().getDeviceStore().getBitmap(url);
        ImageUtils.saveToGallery(getActivity(), bmp);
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
     * Builds page fragments on demand from imageGalleryData, so the page count follows every
     * removeItem call.
     */
    class ImagePagerAdapter extends FragmentStatePagerAdapter {

        public ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return GalleryImageFragment.newInstance(imageGalleryData.getItem(position),
                    deletable, savable);
        }

        @Override
        public int getCount() {
            return imageGalleryData.getCount();
        }

        @Override
        public int getItemPosition(Object object) {
            // The cast holds because getItem only creates GalleryImageFragment pages.
            GalleryImageFragment fragment = (GalleryImageFragment) object;

            int position = imageGalleryData.indexOfItem(fragment.getItem());
            // For items a, b and c, deleting b gives a position 0, gives c position 1, and gives
            // b's fragment -1, which becomes POSITION_NONE so the pager destroys it.
            return position < 0 ? POSITION_NONE : position;
        }
    }

    public GalleryImageFragment getCurrentFragment() {
        // instantiateItem returns the fragment already held for that position if there is one, so
        // this reaches the page on screen rather than a new copy.
        return (GalleryImageFragment) pagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
    }

    @Override
    public void onBackPressed() {
        // With no change, the default back handling runs and no result is set.
        if (dataChanged) {
            Intent data = new Intent();
            data.putExtra("image_gallery_data", imageGalleryData.writeJson());
            setResult(RESULT_OK, data);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Holds the gallery's items in a fixed-size array with a live count. The index field has two
     * jobs: addItem uses it as the next free slot, and getIndex reports it as the starting page,
     * so setIndex must run after all items are added.
     */
    public static class ImageGalleryData extends BaseData {
        private int size;
        private int index;
        private ImageGalleryItem[] items;

        public ImageGalleryData() {
        }

        public ImageGalleryData(int size) {
            this.size = size;
            this.items = new ImageGalleryItem[size];
            this.index = 0;
        }

        public void addItem(ImageGalleryItem item) {
            // There is no bounds check; adding more than size items throws
            // ArrayIndexOutOfBoundsException.
            items[index] = item;
            index++;
        }

        public int indexOfItem(ImageGalleryItem item) {
            // Only the first size slots are searched, so slots left behind by removeItem are never
            // matched; -1 means not found.
            for (int i = 0; i < size; i++) {
                if (items[i].equals(item)) {
                    return i;
                }
            }
            return -1;
        }

        public int getCount() {
            return size;
        }

        public ImageGalleryItem getItem(int index) {
            return items[index];
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void removeItem(int index) {
            // A negative index, an index past the count, or an empty gallery leaves the data
            // unchanged.
            if (size < 1 || index < 0 || index >= size) {
                return;
            }
            // Later items shift left by one and the array keeps its length: removing index 0 from
            // a, b, c leaves a, b, c as b, c, c with size 2.
            for (int i = index; i < size - 1; i++) {
                items[i] = items[i + 1];
            }
            size--;
        }
    }

    /**
     * One image entry with its local URI string, ids, URLs and upload status; saveImage only reads
     * the base URL.
     */
    public static class ImageGalleryItem extends BaseData {
        private String uriString;
        private String imageId;
        private String baseUrl;
        private String previewUrl;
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
}
