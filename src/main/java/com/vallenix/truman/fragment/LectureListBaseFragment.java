/*
 * Base for paged lecture-list fragments: on activity creation it optionally loads lecture
 * categories, resets pageOffset and asks the subclass for the first page through loadLectures.
 * Pull-to-refresh resets pageOffset to 0 before loading, while load-more keeps the offset the
 * subclass last stored. Stopping a refresh or a load-more, and destroying the fragment, all go
 * through stopLoading, which subclasses extend to cancel their own loaders.
 */
package com.vallenix.truman.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.question.solution.IdName;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.LectureCategoriesApi;
import unnamed.RemoteConfigManager;
import unnamed.UiUtils;

public abstract class LectureListBaseFragment extends BaseListFragment {

    protected int listType;
    protected String courseSetPrefix;
    /**
     * Filled only by loadCategories; after any finished load it starts with ALL_CATEGORY, and a
     * failed load leaves just that entry.
     */
    protected ArrayList<IdName> categories = new ArrayList<IdName>();

    /**
     * Static, so every fragment shares this one instance and selectedCategory starts as it.
     */
    protected static IdName ALL_CATEGORY = new IdName(0, "全部");
    protected IdName selectedCategory = ALL_CATEGORY;
    protected int lectureType;

    @ViewId(R.id.content_container)
    protected ViewGroup contentContainer;
    @ViewId(R.id.list_container)
    protected FrameLayout listContainer;
    private LectureCategoriesApi categoryLoader;

    /**
     * Subclasses read and advance this offset; 0 means the next load fetches a first page.
     */
    protected int pageOffset = 0;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lecture_base, container, false);
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Categories are requested only when the remote config flag is on; otherwise the
        // categories list stays empty.
        if (RemoteConfigManager.getInstance().isLectureFiltered()) {
            loadCategories();
        }
        pageOffset = 0;
        loadLectures(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelLoaders();
    }

    @Override
    protected void onPullRefresh() {
        super.onPullRefresh();
        pageOffset = 0;
        loadLectures(true);
    }

    @Override
    protected void onLoadMore() {
        super.onLoadMore();
        loadLectures(false);
    }

    @Override
    protected void stopLoadingMore() {
        super.stopLoadingMore();
        // Both stop paths pass true, so the loading state is reset along with any cancelling a
        // subclass does.
        stopLoading(true);
    }

    @Override
    protected void stopRefreshing() {
        super.stopRefreshing();
        stopLoading(true);
    }

    private void loadCategories() {
        if (categoryLoader != null) {
            categoryLoader.cancel();
        }
        categoryLoader = new LectureCategoriesApi(courseSetPrefix) {
            @Override
            protected void onSuccess(List<IdName> result) {
                super.onSuccess(result);
                categories.clear();
                categories.add(ALL_CATEGORY);
                categories.addAll(result);
            }

            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                categories.clear();
                categories.add(ALL_CATEGORY);
            }
        };
        categoryLoader.call(getFbActivity());
    }

    protected void cancelLoaders() {
        // Passing false cancels without resetting the loading state; this path is used from
        // onDestroy.
        stopLoading(false);
        if (categoryLoader != null) {
            categoryLoader.cancel();
        }
    }

    protected String getEmptyText() {
        return "暂无此类课程，请看看其他课程吧";
    }

    protected void showEmptyView() {
        UiUtils.showEmptyView((ViewGroup) listContainer, (CharSequence) getEmptyText());
    }

    protected void hideListEmptyView() {
        UiUtils.removeEmptyView(listContainer);
    }

    /**
     * The base only resets loading when asked; subclasses override this to cancel their requests
     * and call super first.
     */
    protected void stopLoading(boolean reset) {
        if (reset) {
            resetLoading();
        }
    }

    /**
     * Implementations fetch from pageOffset and update it; refresh is true only when the call
     * comes from pull-to-refresh.
     */
    protected abstract void loadLectures(boolean refresh);
}
