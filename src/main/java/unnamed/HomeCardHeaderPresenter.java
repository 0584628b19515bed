/*
 * Drives the header above a home card's keypoint list. It inflates the header into the list, runs
 * CardInfoLoader on an IO scheduler, and for each emission redraws the course header, menu pager,
 * banner carousel and mini-banner row on the main thread. After each redraw, keypoints for the
 * current course go to the KeypointRenderer and the card goes to the caller's callback. An
 * AtomicBoolean keeps a second load from starting while one runs. Selecting a course changes
 * card.currentCourse and forces a reload, and taps on both banner kinds go through one handler
 * that routes the URL and logs events.
 */
package unnamed;

import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.business.tiku.common.model.Course;
import com.vallenix.android.business.tiku.common.model.CourseWithConfig;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.android.uni.api.BannerApi;
import com.vallenix.android.uni.ui.image.DotsIndicator;
import com.vallenix.android.uni.ui.image.ImageCycleView;
import com.vallenix.android.uni.ui.treeview.PinnedSectionTreeViewList;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 管理 home card 中的表头，banner和菜单
 */
public class HomeCardHeaderPresenter {

    private Card card;
    private Fragment fragment;
    private KeypointRenderer keypointListener;
    private RecyclerView.ItemDecoration miniBannerDecoration;
    private BannerAdapter miniBannerAdapter;
    /**
     * The subscription of the latest load, kept so that dispose can cancel it; every new load
     * replaces it.
     */
    private Disposable disposable;
    private CardInfoLoader cardInfoLoader;
    /**
     * Set when a load starts and cleared on onComplete or onError. While it is set, reload
     * requests do not start a new load.
     */
    private AtomicBoolean loading;

    private final HomeCardListener cardListener;
    private ImageCycleView bannerView;
    private RecyclerView miniBannerList;
    private View headerView;

    /**
     * Inflates tab_home_header_cover with the list's context and adds it as a list header. The
     * banner and mini-banner views are looked up once here and reused by every redraw.
     */
    public HomeCardHeaderPresenter(Card card, Fragment fragment, KeypointRenderer keypointListener,
                         PinnedSectionTreeViewList listView, HomeCardListener cardListener) {
        this.card = card;
        this.fragment = fragment;
        this.cardInfoLoader = new CardInfoLoader();
        this.keypointListener = keypointListener;
        this.loading = new AtomicBoolean(false);
        this.cardListener = cardListener;
        headerView = LayoutInflater.from(listView.getContext()).inflate(R.layout.tab_home_header_cover, null);
        listView.addHeaderView(headerView);

        bannerView = (ImageCycleView) headerView.findViewById(R.id.cardBanner);
        miniBannerList = (RecyclerView) headerView.findViewById(R.id.miniBannerList);
    }


    /**
     * A plain load leaves infoLoaded as it is, but the loader still makes every request again.
     */
    public void loadCard(@NonNull final ResultCallback<Card, Void> callback) {
        reloadCard(callback, false);
    }

    /**
     * While a load is running, the callback is called at once with the current card and no request
     * starts. A manual reload clears infoLoaded first, which disables the course-header click
     * until the loader sets it again at the end.
     */
    public void reloadCard(@NonNull final ResultCallback<Card, Void> callback, boolean manualReload) {
        if (loading.get()) {
            callback.call(card);
            return;
        }
        loading.set(true);
        if (manualReload) {
            card.infoLoaded = false;
        }
        // Loader work runs on the IO scheduler and each emission is handled on the main thread, so
        // one load can call the callback three times.
        cardInfoLoader
                .loadCard(card)
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object card) {
                        onCardLoaded((Card) card);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    // Redraws every header part from the emitted card, which is the same instance
                    // each time with more fields filled in.
                    public void onCardLoaded(Card card) {
                        bindCourseHeader(headerView, card, cardListener);
                        showBanners(card.banner);
                        showMiniBanners(card.banner);
                        updateKeypoints(card);
                        callback.call(card);
                    }

                    // On error the callback gets null instead of a card. loading is cleared so
                    // that a later reload can run.
                    @Override
                    public void onError(Throwable e) {
                        loading.set(false);
                        callback.call(null);
                    }

                    @Override
                    public void onComplete() {
                        loading.set(false);
                    }
                });
    }

    public void dispose() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Returns false without reloading when there is no course list or courseId is not in it.
     * Otherwise it sets the course, forces a manual reload even for an unchanged id, and returns
     * whether the selection changed. For example, picking course 5 while 5 is current reloads but
     * returns false.
     */
    public boolean selectCourse(int courseId, ResultCallback<Card, Void> callback) {
        if (ObjectUtils.isEmpty(card.courseList)) {
            return false;
        }
        boolean courseExist = false;
        for (CourseWithConfig course : card.courseList) {
            if (course.getId() == courseId) {
                courseExist = true;
                break;
            }
        }
        if (!courseExist) {
            return false;
        }
        boolean selectChanged = courseId != card.currentCourse;
        card.currentCourse = courseId;
        reloadCard(callback, true);
        return selectChanged;
    }

    private void updateKeypoints(Card card) {
        String coursePrefix = card.getCurrentCoursePrefix();
        // The renderer gets null when no keypoints are stored for the current course prefix.
        keypointListener.render(card.coursePrefixToKeyPoints.get(coursePrefix), card);
    }


    // banner

    private void showBanners(final BannerApi.BannerApiResult data) {
        if (data == null || data.getBannerDatas() == null) {
            bannerView.setVisibility(View.GONE);
            return;
        }

        bannerView.setVisibility(View.VISIBLE);

        final List<BannerApi.Banner> banners = new ArrayList<BannerApi.Banner>();
        long currentTime = System.currentTimeMillis();

        // Keeps only banners whose time window strictly contains the current time, so a banner
        // whose start or end equals now is dropped. Each kept banner with a /miniJam/latest URL
        // logs an event on every redraw.
        for (BannerApi.Banner b : data.getBannerDatas()) {
            if (currentTime > b.getStartTime() && currentTime < b.getEndTime()) {
                banners.add(b);

                if (!TextUtils.isEmpty(b.getUrl()) && b.getUrl().contains("/miniJam/latest")) {
                    EventLogger.logEventWithId(10012600L);
                }
            }
        }

        // Images load only while the fragment's activity exists and is not finishing. Click and
        // page positions are checked against the filtered list before it is read.
        ImageCycleView.Callback callback = new ImageCycleView.Callback() {
            @Override
            public void loadImage(String imageUrl, ImageView imageView) {
                if (fragment != null && fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
                    GlideLoader.with(imageView).load(imageUrl).into(imageView);
                }
            }

            @Override
            public void onItemClick(int position, View view) {
                if (ObjectUtils.isNotEmpty(banners) && position < banners.size()) {
                    // The handler's handled result is not used here; the click is always logged
                    // afterwards.
                    bannerClickHandler.call(banners.get(position));
                    EventLogger.logEventWithId(10010501L, "bannerId", banners.get(position).getId(),
                            "目标考试类别", card.genCardTitle());
                }
            }

            @Override
            public void onPageChanged(int position) {
                if (position < banners.size()) {
                    EventLogger.logEventWithId(10010500L, "bannerId", banners.get(position).getId(),
                            "目标考试类别", card.genCardTitle());
                }
            }
        };

        List<String> imageUrls = new LinkedList<>();
        for (BannerApi.Banner banner : banners) {
            imageUrls.add(banner.getImageUrl());
        }
        // If every banner was filtered out, the carousel is hidden again even though it was made
        // visible above.
        if (CollectionUtil.isEmpty(imageUrls)) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setImageResources(imageUrls, callback);
        }

    }

    private void showMiniBanners(BannerApi.BannerApiResult result) {
        if (result == null || CollectionUtil.isEmpty(result.getMiniBannerDatas())) {
            miniBannerList.setVisibility(View.GONE);
            return;
        }
        List<BannerApi.Banner> banners = new ArrayList<>();
        long currentTime = System.currentTimeMillis();

        // Uses the same strict time filter as the main banners. Shenlun cards log one more event
        // for mini-jam banners.
        for (BannerApi.Banner b : result.getMiniBannerDatas()) {
            if (currentTime > b.getStartTime() && currentTime < b.getEndTime()) {
                banners.add(b);
                if (!TextUtils.isEmpty(b.getUrl()) && b.getUrl().contains("/miniJam/latest")) {
                    EventLogger.logEventWithId(10012600L);
                    if (card != null && TextUtils.equals("shenlun", card.getCourseSetPrefix())) {
                        EventLogger.logEventWithId(10021200L);
                    }
                }
            }
        }
        if (CollectionUtil.isEmpty(banners)) {
            miniBannerList.setVisibility(View.GONE);
            return;
        }
        miniBannerList.setVisibility(View.VISIBLE);
        // A new adapter is built on every redraw and replaces the earlier one, along with its
        // click listener.
        miniBannerAdapter = new BannerAdapter();

        miniBannerAdapter.setOnBannerClickListener(banner -> {
            Boolean handled = bannerClickHandler.call(banner);
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(miniBannerList.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        miniBannerList.setLayoutManager(linearLayoutManager);
        // The spacing decoration is added only once, because each addItemDecoration call adds
        // offsets on top of earlier ones. The first item gets no left gap and every later item
        // gets 10 dp.
        if (miniBannerDecoration == null) {
            miniBannerDecoration = new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = UiUtils.dpToPx(10);
                    }
                }
            };
            miniBannerList.addItemDecoration(miniBannerDecoration);
        }

        miniBannerList.setAdapter(miniBannerAdapter);
        miniBannerList.setNestedScrollingEnabled(false);

        miniBannerAdapter.setBanners(banners);
        miniBannerAdapter.notifyDataSetChanged();

    }

    /**
     * 点击banner的处理逻辑，返回是否handle
     */
    ResultCallback<BannerApi.Banner, Boolean> bannerClickHandler = banner -> {
        boolean handled = false;
        if (StringUtils.isEmpty(banner.getUrl())) {
            handled = true;
        } else {
            if (banner.getUrl().contains("/miniJam/latest")) {
                EventLogger.logEventWithId(10012601L);
            }
            if (card != null && TextUtils.equals("shenlun", card.getCourseSetPrefix())) {
                if (TextUtils.equals(banner.getUrl(), "tk://jams/latest")) {
                    handled = Router.getInstance().open(fragment, "/essay/jams/list");
                } else if (banner.getUrl().contains("/miniJam/latest")) {
                    EventLogger.logEventWithId(10021201L);
                }
            }
            if (!handled) {
                handled = UrlRouter.create().handleFragmentUrl(fragment, banner.getUrl());
            }
        }
        return handled;
    };


    // course header and menu

    /**
     * 显示当前课程和菜单
     */
    private void bindCourseHeader(View headerView, Card card, HomeCardListener listener) {
        // The course header appears only for a multi-course set whose current course has a name.
        // The course name text is set in both cases, to null when the current course is not in the
        // list.
        ViewGroup courseHeaderArea = (ViewGroup) headerView.findViewById(R.id.courseHeaderArea);
        ImageView collapseIcon = (ImageView) headerView.findViewById(R.id.collapseIcon);
        final String currentCourseName = getCurrentCourseName(card);

        if (card.favoriteQuiz != null && card.favoriteQuiz.getCourseSet().isMultiCourse()
                && !TextUtils.isEmpty(currentCourseName)) {
            // course header
            courseHeaderArea.setVisibility(View.VISIBLE);
            // Clicks do nothing until infoLoaded is true. Each accepted click notifies the
            // listener and flips courseCollapse, which swaps the arrow. Every redraw sets a new
            // listener that replaces the previous one.
            courseHeaderArea.setOnClickListener(v -> {
                if (card.infoLoaded) {
                    if (listener != null) {
                        listener.onCourseSelectClick(card, courseHeaderArea);
                    }
                    card.courseCollapse = !card.courseCollapse;
                    collapseIcon.setImageResource(card.courseCollapse
                            ? R.drawable.tab_home_course_arrow_up
                            : R.drawable.tab_home_course_arrow_down);
                }
            });
            // The arrow also follows courseCollapse on each redraw, which is how setCourseCollapse
            // changes it from outside.
            collapseIcon.setImageResource(card.courseCollapse
                    ? R.drawable.tab_home_course_arrow_up
                    : R.drawable.tab_home_course_arrow_down);
            collapseIcon.setVisibility(View.VISIBLE);
        } else {
            courseHeaderArea.setVisibility(View.GONE);
        }
        ((TextView) headerView.findViewById(R.id.courseName)).setText(currentCourseName);

        // menu
        bindMenu(headerView, card, listener);
    }

    private void bindMenu(View headerView, Card card, HomeCardListener listener) {
        ViewPager menuViewPager = (ViewPager) headerView.findViewById(R.id.menuViewPager);
        DotsIndicator indicator = (DotsIndicator) headerView.findViewById(R.id.menuIndicator);
        // MenuPagerAdapter reads menuInfo.cover directly, so the pager and dots are hidden and no
        // adapter is built when the menu or its cover list is missing.
        if (card.menuInfo == null || ObjectUtils.isEmpty(card.menuInfo.cover)) {
            menuViewPager.setVisibility(View.GONE);
            indicator.setVisibility(View.GONE);
            return;
        }
        menuViewPager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);

        menuViewPager.addOnPageChangeListener(pageChangeListener);
        // A new adapter on each redraw picks up the card's current menu, report and jam status,
        // which the adapter reads only at construction.
        PagerAdapter pagerAdapter = new MenuPagerAdapter(card, listener);
        menuViewPager.setAdapter(pagerAdapter);
        // A single page of up to four items needs no dots: 4 items give 1 page, 5 give 2.
        if (pagerAdapter.getCount() <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
            indicator.setViewPager(menuViewPager);
        }
        // 延迟手动触发第一页的选中回调
        menuViewPager.postDelayed(() ->
                pageChangeListener.onPageSelected(0), 300);
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            if (TikuCourseSetManager.getInstance().currentId() == card.getCourseSetId()
                    && fragment != null && !fragment.isDetached() && fragment.getActivity() instanceof TikuHomeActivity) {
                ViewPager menuViewPager = (ViewPager) headerView.findViewById(R.id.menuViewPager);
                // The shown page is found by the menuItemView tag that MenuPagerAdapter puts on
                // each page.
                View pageView = menuViewPager.findViewWithTag("menuItemView" + menuViewPager.getCurrentItem());
                if (pageView != null && pageView.findViewWithTag("jam") == null) {
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Returns the name of the first course whose id matches the current course, or null when the
     * list is empty or has no match.
     */
    private static String getCurrentCourseName(Card card) {
        if (!ObjectUtils.isEmpty(card.courseList)) {
            for (Course course : card.courseList) {
                if (course.getId() == card.getCurrentCourse()) {
                    return course.getName();
                }
            }
        }
        return null;
    }

    /**
     * Updates the collapse flag and redraws the whole header, menu included; a null card is
     * ignored.
     */
    public void setCourseCollapse(boolean collapse) {
        if (card != null) {
            card.courseCollapse = collapse;
            bindCourseHeader(headerView, card, cardListener);
        }
    }

}
