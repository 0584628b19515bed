/*
 * Lists the goods of a course set in pages of 10, with an optional banner header, and opens a
 * lecture set page or a lecture detail page when a row is tapped. loadLectures cancels the earlier
 * requests, then runs the banner and goods calls one after the other inside a single supplier,
 * with the result observed on the main thread. A result is applied only if its request is still
 * the newest. pageOffset, lectureType, selectedCategory and listView are shared with
 * LectureListBaseFragment, and after each page pageOffset holds the number of rows loaded. A
 * handler started in onActivityCreated redraws the list every second until teardown, and a course
 * set change broadcast reloads from the first page.
 */
package com.vallenix.truman.fragment;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.truman.data.CourseBanner;
import com.vallenix.truman.data.Goods;
import com.live.puzzle.R;

import java.util.List;

import unnamed.ApiRequests;
import unnamed.ArrayUtil;
import unnamed.BroadcastRegistry;
import unnamed.ErrorAwareSubscriber;
import unnamed.GoodsListAdapter;
import unnamed.GlideLoader;
import unnamed.ImageOptions;
import unnamed.KeCourseSetManager;
import unnamed.ListCourseBannerApi;
import unnamed.ListGoodsApi;
import unnamed.MainSchedulers;
import unnamed.PageNavigator;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.StringUtils2;
import unnamed.UiUtils;
import unnamed.UmengStatistics;

public class LectureAllFragment extends LectureListBaseFragment {

    private Handler refreshHandler;
    /**
     * Latest goods request. The subscriber compares against it to drop results and errors from
     * requests that have been replaced.
     */
    private ListGoodsApi episodeRequest;
    private GoodsListAdapter adapter;
    /**
     * Banners from the last load that requested them. Only the first one is shown.
     */
    private List<CourseBanner> banners;
    private ListCourseBannerApi bannerRequest;

    /**
     * Keys match restoreState. The id lands in lectureType, which the banner request and the
     * banner's fallback route also use.
     */
    public static Bundle newArguments(String keCourseSetPrefix, int keCourseSetId) {
        Bundle args = new Bundle();
        args.putString("keCourseSetPrefix", keCourseSetPrefix);
        args.putInt("keCourseSetId", keCourseSetId);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.listType = 1;
        // Arguments take precedence over saved state.
        if (getArguments() != null) {
            restoreState(getArguments());
        } else {
            if (savedInstanceState != null) {
                restoreState(savedInstanceState);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keCourseSetPrefix", this.courseSetPrefix);
        outState.putInt("keCourseSetId", lectureType);
    }

    private void restoreState(Bundle bundle) {
        this.courseSetPrefix = bundle.getString("keCourseSetPrefix");
        this.lectureType = bundle.getInt("keCourseSetId");
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        loadCategories();
        adapter = new GoodsListAdapter(getContext(), courseSetPrefix);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows below the header count are header rows, such as the banner, and taps on
                // them are ignored.
                if (position >= adapter.getHeaderCount()) {
                    UmengStatistics.getInstance().onSessionEvent("fb_lecture_all_item");
                    Goods goods = adapter.getItem(position);
                    // Content type 3 opens the lecture set page with the set summary's id. Every
                    // other type opens the lecture detail page with the lecture summary's id.
                    switch (goods.getContentType()) {
                        case 3:
                            PageNavigator.openLectureSet(getActivity(), courseSetPrefix,
                                    goods.getLectureSetSummary().getId(),
                                    "售卖列表");
                            break;
                        default:
                            PageNavigator.openLectureDetail(getActivity(), courseSetPrefix,
                                    goods.getLectureSummary().getId(),
                                    "from.lecture.all");
                            break;
                    }
                }
            }
        });
    }

    private void loadCategories() {
        KeCourseSet keCourseSet = KeCourseSetManager.getInstance().getCourseSet();
        // A missing course set gives an empty name. The empty-name branch does nothing, so this
        // method has no visible effect.
        final String name = keCourseSet != null ? keCourseSet.getName() : "";
        if (StringUtils2.isEmpty(name)) {
            // The course set name is currently not shown.
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        return super.onCreateBroadcastConfig().addReceiver("ke.courseset.change", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Only the course set change action is handled here. Any other action is passed to the
        // base class.
        boolean handled = true;
        String action = intent.getAction();
        if ("ke.courseset.change".equals(action)) {
            loadCategories();
            // Resetting the offset makes the next result replace the list rather than append to
            // it, and makes banners be requested again.
            pageOffset = 0;
            loadLectures(false);
        } else {
            handled = false;
        }
        if (!handled) {
            super.onBroadcast(intent);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        startRefreshTimer();
        ViewCompat.setNestedScrollingEnabled(listView, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (refreshHandler != null) {
            // Removing message 1 stops the self-reposting tick. Both teardown paths do this,
            // because onDestroyView can run without onDestroy when only the view is recreated.
            refreshHandler.removeMessages(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshHandler != null) {
            refreshHandler.removeMessages(1);
        }
    }

    @Override
    protected void loadLectures(boolean showErrorToast) {
        // Both earlier requests are cancelled before new ones are built.
        if (bannerRequest != null) {
            bannerRequest.cancel();
        }
        if (episodeRequest != null) {
            episodeRequest.cancel();
        }
        // The list's loading state is set only when showErrorToast is false.
        if (!showErrorToast) {
            listView.setLoading(true);
        }
        // Banners are also requested whenever showErrorToast is true, not only when pageOffset is
        // 0. When bannerSize is null, no banner request is made.
        final Pair<Integer, Integer> bannerSize =
                (showErrorToast || pageOffset == 0) ? computeBannerSize() : null;
        // Banners are only fetched for the first page
        final ListCourseBannerApi bannerApi = bannerSize != null ? new ListCourseBannerApi(
                lectureType, bannerSize.first, bannerSize.second
        ) : null;
        // When this load skips banners, bannerRequest keeps the previous banner request, so the
        // next load still cancels that one.
        if (bannerApi != null) {
            bannerRequest = bannerApi;
        }
        // Ten rows from pageOffset in the selected category. handleLectures treats a page with
        // fewer than 10 rows as the last one.
        final ListGoodsApi episodeApi = new ListGoodsApi(courseSetPrefix,
                selectedCategory.getId(), pageOffset, 10);
        episodeRequest = episodeApi;
        // Both calls run synchronously, banner first, inside one supplier. A failure in either
        // call goes to onError, so neither list is applied.
        ApiRequests.fromSupplier(() -> {
            List<CourseBanner> fetched = bannerApi != null
                    ? (List<CourseBanner>) bannerApi.syncCall(null) : null;
            return new Pair<List<CourseBanner>, List<Goods>>(fetched,
                    episodeApi.syncCall(null));
        }).observeOn(MainSchedulers.mainThread()).subscribe(new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object data) {
                // Results from a request that has since been replaced are dropped.
                if (episodeApi != episodeRequest) {
                    return;
                }
                Pair<List<CourseBanner>, List<Goods>> result =
                        (Pair<List<CourseBanner>, List<Goods>>) data;
                if (bannerApi != null) {
                    // banners is replaced only when this load requested banners, so an appended
                    // page keeps the current ones.
                    banners = result.first;
                }
                handleLectures(result.second);
            }

            public void handleLectures(List<Goods> goods) {
                super.onNext(goods);
                // The fragment may already be detached when results arrive.
                if (getActivity() == null) {
                    return;
                }
                boolean appending = pageOffset != 0;
                if (!appending) {
                    adapter.clearItems();
                }
                adapter.addItems(goods);
                // The banner header is added at most once: only while there is no header, and only
                // on a first-page load or when refreshDone is set. createBannerView returns null
                // when there are no banners.
                if (adapter.getHeaderCount() == 0 && ((refreshDone || pageOffset == 0))) {
                    View header = createBannerView();
                    if (header != null) {
                        adapter.addHeaderView(header);
                    }
                }
                if (adapter.getDataCount() > 0) {
                    // The next offset is the number of rows held, so after two full pages it is
                    // 20.
                    pageOffset = adapter.getDataCount();
                } else {
                    pageOffset = 0;
                }
                adapter.notifyDataSetChanged();
                if (!appending) {
                    listView.setSelection(0);
                }
                if (adapter.getDataCount() == 0) {
                    showEmptyView();
                } else {
                    hideListEmptyView();
                }
                // A short page, for example 7 rows, is handled as the end of the list. A full page
                // of 10 resets loading so that more can be fetched.
                if (goods.size() < 10) {
                    applyThemeIfEnabled(true);
                } else {
                    resetLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Errors are silent after detach or when the request has been replaced.
                if (getActivity() == null || episodeApi != episodeRequest) {
                    return;
                }
                UiUtils.showToast(R.string.load_data_fail);
                resetLoading();
            }
        });
    }

    private View createBannerView() {
        // No banner view is made when the list is empty or its first element is null.
        if (ArrayUtil.isEmpty(banners) || banners.get(0) == null) {
            return null;
        }
        final CourseBanner banner = banners.get(0);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_lecture_banner, null);

        ImageView bannerImage = (ImageView) view.findViewById(R.id.image);
        Pair<Integer, Integer> screenSize = computeBannerSize();
        // Uses the same size as the banner request, so the image fills the space computed for it.
        bannerImage.setLayoutParams(new FrameLayout.LayoutParams(screenSize.first, screenSize.second));
        GlideLoader.with(getActivity())
                .load(banner.getBannerImage())
                .apply(new ImageOptions().placeholder(R.drawable.live_default_ke_lecture_banner)
                        .error(R.drawable.live_default_ke_lecture_banner))
                .into(bannerImage);
        bannerImage.setOnClickListener(v -> {
            // Falls back to the member lecture page when the banner's own route fails
            if (!Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl(banner.getJumpPath())
                    .putParam("courseId", banner.getCourseId())
                    .build())) {
                // The fallback route is built from courseSetPrefix and passes lectureType as
                // courseId.
                Router.getInstance().route(getActivity(), new RouteRequest.Builder()
                        .setUrl(String.format("/%s/member/lecture", courseSetPrefix))
                        .putParam("courseId", lectureType).build()
                );
            }
        });
        return view;
    }

    private Pair<Integer, Integer> computeBannerSize() {
        Point screenSize = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(screenSize);
        int padding = UiUtils.dpToPx(15);
        // The width is the screen width minus 15 dp of padding on each side, and the height is
        // width / 2.76. For example, a 1080 px wide screen with 45 px of padding gives a width of
        // 990 and a height of (int)(990 / 2.76) = 358.
        return new Pair<>(screenSize.x - 2 * padding, (int) ((screenSize.x - 2 * padding) / 2.76));
    }

    @Override
    protected void stopLoading(boolean showErrorToast) {
        super.stopLoading(showErrorToast);
        if (episodeRequest != null) {
            episodeRequest.cancel();
        }
    }

    // Redraws the list every second while it has data
    private void startRefreshTimer() {
        // The handler is created on the thread running onActivityCreated, and each message
        // re-posts itself every 1000 ms until the view is destroyed.
        refreshHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    // Redrawing is skipped while the list is empty, but the tick keeps re-posting
                    // itself.
                    if (adapter != null && adapter.getDataCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                    refreshHandler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
        // Schedules the first tick; each tick then schedules the next.
        refreshHandler.sendEmptyMessageDelayed(1, 1000);
    }
}
