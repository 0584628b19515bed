/*
 * Full-screen pager for a list of images, routed at /moment/images/view, with a position/total
 * title and a dot indicator. The action parameter picks the title bar's right button. "delete"
 * removes the current image and rebuilds the pager, "save" loads the current image as a bitmap and
 * stores it in the gallery, and any other value hides the title bar. Leaving through Back, or by
 * tapping a page, sets RESULT_OK with the current list, so a caller such as ImagesGridFragment
 * gets deletions back.
 */
package com.vallenix.android.pickimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;
import com.github.piasy.biv.view.BigImageView;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.ImageItem;
import unnamed.R;
import com.bumptech.glide.Glide;

@Route("/moment/images/view")
public class ViewImagesActivity extends BaseActivity {

    @BindView(R.id.empty_view)
    View emptyView;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.title_bar)
    TitleBar titleBar;

    @BindView(R.id.indicator)
    CircleIndicator indicator;

    @RequestParam
    private ArrayList<ImageItem> images;

    @RequestParam
    private int initIndex;

    /**
     * delete || save
     */
    @RequestParam
    private String action;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before showImages below creates any BigImageView page.
        BigImageViewer.initialize(GlideImageLoader.with(getApplicationContext()));

        titleBar.setVisibility(View.VISIBLE);

        // TextUtils.equals accepts null, so a missing action falls through to hiding the title
        // bar.
        if (TextUtils.equals(action, "delete")) {
            titleBar.setRightImage(R.drawable.pick_image_image_delete);
            titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
                @Override
                public void onRightClick() {
                    if (ObjectUtils.isEmpty(images)) {
                        return;
                    }
                    // Removes by index, then showImages clamps the old index into range. Deleting
                    // the last of three at index 2 leaves two images, selects index 1 and shows
                    // the title 2/2. Deleting the only image shows the empty view.
                    images.remove(viewPager.getCurrentItem());
                    showImages(images, viewPager.getCurrentItem());
                }
            });
        } else if (TextUtils.equals(action, "save")) {
            titleBar.setRightImage(R.drawable.pick_image_download_bitmap);
            titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
                @Override
                public void onRightClick() {
                    if (ObjectUtils.isEmpty(images)) {
                        return;
                    }
                    saveImage(images.get(viewPager.getCurrentItem()).getPath());
                }
            });
        } else {
            titleBar.setVisibility(View.GONE);
        }

        // An unset initIndex stays 0, so the pager opens on the first image.
        showImages(images, initIndex);
    }

    private void showImages(final List<ImageItem> items, int index) {
        // A null or empty list shows the empty view with a fixed title and hides both pager and
        // indicator.
        if (ObjectUtils.isEmpty(items)) {
            titleBar.setTitle("照片");
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
        } else {
            if (items.size() < 2) {
                indicator.setVisibility(View.GONE);
            } else {
                indicator.setVisibility(View.VISIBLE);
            }
            emptyView.setVisibility(View.GONE);
            viewPager.setVisibility(View.VISIBLE);
            // Clamps only the upper end, so an index past the end opens on the last image.
            int selected = Math.min(index, items.size() - 1);
            titleBar.setTitle(String.format("%d/%d", selected + 1, items.size()));

            // A new adapter is set each time, so a deletion rebuilds every page from the shortened
            // list.
            viewPager.setAdapter(new ImagePagerAdapter(items));
            // Keeps the title in step with swipes. It reads items.size() when a page is selected,
            // so the count reflects the list at that moment.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    titleBar.setTitle(String.format("%d/%d", position + 1, items.size()));
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });

            // Attached after the adapter is set, so the indicator draws one dot per image.
            indicator.setViewPager(viewPager);

            viewPager.setCurrentItem(selected);
        }
    }

    @Override
    public void onBackPressed() {
        Intent returnResult = new Intent();
        // The list returned is this activity's images field, including any deletions made here.
        returnResult.putExtra(ImageItem.class.getName(), images);
        setResult(Activity.RESULT_OK, returnResult);

        super.onBackPressed();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pick_image_view_images_activity;
    }

    public static class ImagePagerAdapter extends PagerAdapter {

        private final List<ImageItem> items;

        private ImagePagerAdapter(List<ImageItem> items) {
            this.items = items;
        }

        @Override
        public Object instantiateItem(final ViewGroup viewGroup, int position) {
            final ImageItem imageItem = items.get(position);
            View itemView;
            ViewPager.LayoutParams params = new ViewPager.LayoutParams();
            // Paths ending in gif load into a plain ImageView through Glide, which can animate
            // them; everything else goes to BigImageView.
            if (!TextUtils.isEmpty(imageItem.getPath()) && imageItem.getPath().endsWith("gif")) {
                ImageView imageView = new ImageView(viewGroup.getContext());
                imageView.setLayoutParams(params);
                Glide.with(viewGroup).load(imageItem.getPath()).into(imageView);
                itemView = imageView;
            } else {
                BigImageView imageView = new BigImageView(viewGroup.getContext());
                imageView.setLayoutParams(params);
                imageView.showImage(Uri.parse(toUri(imageItem.getPath())));
                itemView = imageView;
            }
            viewGroup.addView(itemView);
            // Tapping a page closes the activity through onBackPressed, so the result is set.
            itemView.setOnClickListener(view -> {
                if (viewGroup.getContext() instanceof Activity) {
                    ((Activity) viewGroup.getContext()).onBackPressed();
                }
            });
            return itemView;
        }

        private String toUri(String path) {
            if (!TextUtils.isEmpty(path) && path.startsWith("/")) {
                path = String.format("file://%s", path);
            }
            return path;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes ViewPager treat every page as removed on a data change, so pages
            // are recreated rather than reused.
            return PagerAdapter.POSITION_NONE;
        }
    }


    private void saveImage(String path) {
        ApiRequests.fromSupplier(() -> {
            // Integer.MIN_VALUE is Glide's original-size marker, so the bitmap is fetched at full
            // resolution; get() blocks until it is ready.
            return Glide.with(getActivity())
                    .asBitmap()
                    .load(path)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        }).subscribe(new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object o) {
                // The item is cast to Bitmap, and saveBitmap stores it in the gallery after the
                // base subscriber's own onNext.
                saveBitmap((Bitmap) o);
            }

            public void saveBitmap(Bitmap o) {
                super.onNext(o);
                ImageUtils.saveToGallery(getActivity(), o);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                // On any failure a short toast follows the base subscriber's error handling.
                ToastUtils.showShort("保存失败");
            }

        });
    }
}
