/*
 * Shows a looping pager of images with a dots indicator and advances it automatically. initViews
 * inflates either the layout named in XML attributes or a default one, then finds the pager and
 * indicator by resource name. setImageResources builds an ImagePagerAdapter whose recycled
 * ImageViews are filled through Callback. A Handler runnable moves to the next page; page
 * selection, touch release, attachment and new data reschedule it, and other touch events and
 * detachment cancel it. currentPosition is shared between that runnable and the page listener.
 */
package com.vallenix.android.uni.ui.image;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import com.live.puzzle.R;

/**
 * Auto-rotating banner. It advances one page every 5 s, pauses while touched, and reports page
 * changes and taps through Callback.
 */
public class ImageCycleView extends LinearLayout {
    private DotsIndicator indicator;
    private LoopViewPager viewPager = null;
    private ImagePagerAdapter adapter;
    /**
     * Logical page index: the page listener sets it from the pager position, and the runnable
     * increments it and wraps it at the number of dots.
     */
    private int currentPosition = 0;

    private Context context;
    /**
     * Created without a Looper argument, so it posts to the thread that constructed the view.
     */
    private Handler handler = new Handler();
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (indicator.getDots() != null) {
                // With 3 dots and currentPosition 2, the increment reaches 3 and wraps to 0; the
                // runnable does nothing while the indicator has no dots.
                if (++currentPosition == indicator.getDots().size()) {
                    currentPosition = 0;
                }
                viewPager.setCurrentItem(currentPosition);
            }
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews(context, attrs);
    }

    /**
     * The layout comes from the first styleable attribute when set, otherwise from a default
     * resource. Any custom layout must define views with the ids carousel_container and
     * carousel_indicator, because they are looked up by name in the app package.
     */
    private void initViews(Context context, AttributeSet attrs) {
        int customLayout = 0;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImageCycleView, 0, 0);
            customLayout = a.getResourceId(0, 0);
            a.recycle();
        }
        if (customLayout == 0) {
            customLayout = 2130968782;
        }
        LayoutInflater.from(context).inflate(customLayout, this);
        int carouselContainerId = getResources().getIdentifier("carousel_container", "id", getContext().getPackageName());
        int carouselIndicatorId = getResources().getIdentifier("carousel_indicator", "id", getContext().getPackageName());
        if (carouselContainerId == 0 && carouselIndicatorId == 0) {
            throw new NoSuchElementException("Must has carousel_container and carousel_indicator id");
        }
        viewPager = (LoopViewPager) findViewById(carouselContainerId);
        viewPager.setBoundaryCaching(true);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // Always returns false so the pager still handles the gesture. UP and CANCEL restart the
        // timer and any other event stops it. An empty pager is left alone.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (viewPager.getAdapter() == null || viewPager.getAdapter().getCount() == 0) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        startAutoScroll();
                        break;
                    default:
                        stopAutoScroll();
                        break;
                }
                return false;
            }
        });
        indicator = (DotsIndicator) findViewById(carouselIndicatorId);
    }

    /**
     * 装填图片数据
     */
    public void setImageResources(List<String> imageUrls, Callback callback2) {
        // When the new list has the same size and contains every current URL, the adapter is kept
        // and only the callback is replaced, so the pager is not reset. For example, old [a, b]
        // and new [b, a] count as the same. Otherwise a new adapter is set and the timer restarts.
        if (adapter != null && ObjectUtils.isNotEmpty(imageUrls) &&
                ObjectUtils.isNotEmpty(adapter.imageUrls) && imageUrls.size() == adapter.getCount()) {
            boolean isSame = true;
            for (String imageUrl : adapter.imageUrls) {
                if (!imageUrls.contains(imageUrl)) {
                    isSame = false;
                    break;
                }
            }
            if (isSame) {
                adapter.callback = callback2;
                return;
            }
        }
        adapter = new ImagePagerAdapter(context, imageUrls, callback2);
        viewPager.setAdapter(adapter);
        // 设置圆点
        if (imageUrls.size() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(viewPager);
        }
        startAutoScroll();
    }

    private void startAutoScroll() {
        // Removing any pending post first keeps at most one auto-scroll queued, however often this
        // is called.
        stopAutoScroll();
        handler.postDelayed(autoScrollRunnable, 5000);
    }

    private void stopAutoScroll() {
        handler.removeCallbacks(autoScrollRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when images have been set, so an empty banner never schedules the
        // runnable.
        if (adapter != null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending post so the runnable cannot fire after the view leaves the window.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }

    /**
     * Page views are their own key objects (isViewFromObject compares identity), and removed views
     * are pooled in recycledViews for reuse.
     */
    class ImagePagerAdapter extends PagerAdapter {
        private List<String> imageUrls;
        private Context context;
        private ArrayList<ImageView> recycledViews;
        private Callback callback;

        public ImagePagerAdapter(Context context, List<String> imageUrls, Callback callback2) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.callback = callback2;
            recycledViews = new ArrayList<>();
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            final String imageUrl = imageUrls.get(position);
            ImageView imageView;
            if (recycledViews.isEmpty()) {
                imageView = new ImageView(context);
                imageView.setLayoutParams(new LinearLayout.LayoutParams(
                        LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                // Reuses a pooled view; its layout params and scale type were set when it was
                // first created.
                imageView = recycledViews.remove(0);
            }
            // 设置图片点击监听
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the adapter's callback field at click time, so a callback swapped in
                    // by setImageResources also applies to pages that already exist.
                    callback.onItemClick(position, v);
                }
            });
            container.addView(imageView);
            // The adapter loads nothing itself; the callback fills each view, whether it is new or
            // reused.
            callback.loadImage(imageUrl, imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ImageView view = (ImageView) object;
            container.removeView(view);
            recycledViews.add(view);
        }
    }

    /**
     * onPageChanged receives the logical index computed in onPageSelected; onItemClick receives
     * the position given to instantiateItem.
     */
    public interface Callback {
        void loadImage(String imageUrl, ImageView view);

        void onPageChanged(int position);

        void onItemClick(int position, View view);
    }


    final class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int position) {
            // Converts the pager position to a logical index with LoopViewPager.previousPosition
            // before reporting it.
            currentPosition = LoopViewPager.previousPosition(position, adapter.getCount());
            if (adapter != null && adapter.callback != null) {
                adapter.callback.onPageChanged(currentPosition);
            }
            // Restarting here gives each newly selected page the full delay, whether it was
            // reached by a swipe or by the runnable.
            startAutoScroll();
        }
    }

}
