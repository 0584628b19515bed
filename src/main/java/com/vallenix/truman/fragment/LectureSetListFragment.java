/*
 * Lists the lectures of one lecture set, using a background AsyncTask that loads a brief with the
 * banner image and title, then a page of 10 lectures. doInBackground fills shared fields
 * (lectures, total, bannerImage, title and the sizes taken from the screen), and onPostExecute
 * reads them. It uses them to fill the adapter, add a banner header and pass the title to an
 * optional TitleListener. pageOffset counts requested rows and is compared with the server total
 * to choose between applyThemeIfEnabled(true) and resetLoading. Separately, a Handler started in
 * onActivityCreated redraws the list every second until onDestroy removes its messages.
 */
package com.vallenix.truman.fragment;

import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.vallenix.android.business.ke.data.Lecture;
import com.vallenix.truman.api.LectureSetBriefApi;
import com.vallenix.truman.api.LectureSetListApi;
import com.live.puzzle.R;

import java.util.List;

import unnamed.AvatarUrlHelper;
import com.bumptech.glide.Glide;
import unnamed.LectureAllListAdapter;
import unnamed.PageNavigator;
import unnamed.StringUtils2;

public class LectureSetListFragment extends LectureListBaseFragment {
    /**
     * Gets the set title after a successful non-empty load whose brief provided a title.
     */
    public interface TitleListener {
        void onTitleLoaded(String title);
    }

    /**
     * Stores the prefix, set id and origin under the keys that onSaveInstanceState writes and
     * restoreState reads.
     */
    public static LectureSetListFragment newInstance(String courseSetPrefix, long lectureSetId, String from) {
        Bundle args = new Bundle();
        args.putString("keCourseSetPrefix", courseSetPrefix);
        args.putLong("lectureSet.id", lectureSetId);
        args.putString("from", from);
        LectureSetListFragment fragment = new LectureSetListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private long lectureSetId;
    private String title;
    private String from;
    private String bannerImage;
    private int total;
    private LectureAllListAdapter adapter;
    private TitleListener titleListener;
    private int screenWidth;
    private int bannerHeight;
    private ViewGroup bannerView;
    private Handler handler;
    private AsyncTask<Void, Void, Boolean> loadTask;
    /**
     * Set to null at the start of each background run and read in onPostExecute, so a failed call
     * leaves it null.
     */
    private List<Lecture> lectures;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listType = 2;
        if (getArguments() != null) {
            restoreState(getArguments());
        } else if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("keCourseSetPrefix", courseSetPrefix);
        outState.putLong("lectureSet.id", lectureSetId);
        outState.putString("from", from);
    }

    public void restoreState(Bundle bundle) {
        courseSetPrefix = bundle.getString("keCourseSetPrefix");
        // A missing set id reads as 0, the default of Bundle.getLong.
        lectureSetId = bundle.getLong("lectureSet.id");
        from = bundle.getString("from");
    }

    public void setTitleListener(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    protected void onViewsInflated() {
        super.onViewsInflated();
        adapter = new LectureAllListAdapter(getContext(), courseSetPrefix);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on header rows such as the banner are ignored; other positions go to
                // adapter.getItem unchanged.
                if (position < adapter.getHeaderCount()) {
                    return;
                }
                PageNavigator.openLectureDetail(getActivity(), courseSetPrefix,
                        adapter.getItem(position).getId(), "from.lectureSet");
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the one-second refresh loop, not a data load.
        loadCategories();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // Needs the handler that loadCategories creates in onActivityCreated.
        handler.removeMessages(1);
    }

    @Override
    protected void loadLectures(boolean silentLoad) {
        if (loadTask != null) {
            // cancel(true) also interrupts a doInBackground that is already running.
            loadTask.cancel(true);
        }
        if (!silentLoad) {
            listView.setLoading(true);
        }
        loadTask = new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {
                lectures = null;
                try {
                    Point point = new Point();
                    getActivity().getWindowManager().getDefaultDisplay().getSize(point);
                    screenWidth = point.x;
                    // The banner height comes from the screen width: 1080 px gives 1080 / 2.8845 ≈
                    // 374.4, which the int cast makes 374.
                    bannerHeight = (int) (point.x / 2.8845);
                    LectureSetBriefApi.ApiResult briefResult = new LectureSetBriefApi(
                            courseSetPrefix, lectureSetId, screenWidth, bannerHeight)
                            .syncCall(null);
                    // A null brief keeps the banner image and title from the previous load.
                    if (briefResult != null) {
                        bannerImage = briefResult.getData().getBannerImage();
                        title = briefResult.getData().getTitle();
                    }
                    // Any exception here or above is caught below, and the task then reports
                    // success only if lectures was already set to a non-empty list.
                    LectureSetListApi.ApiResult result = new LectureSetListApi(
                            courseSetPrefix, lectureSetId, pageOffset, 10)
                            .syncCall(null);
                    lectures = result.getDatas();
                    total = result.getTotal();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return lectures != null && lectures.size() > 0;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                // A failed or empty page resets loading and shows the empty view.
                if (!result) {
                    resetLoading();
                    showEmptyView();
                } else {
                    final boolean isLoadMore = pageOffset != 0;
                    if (!isLoadMore) {
                        adapter.clearItems();
                    }
                    adapter.addItems(lectures);
                    // pageOffset grows by the page size, not by the rows received: with a total of
                    // 25, pages at 0, 10 and 20 leave it at 30, which reaches the total.
                    pageOffset += 10;
                    adapter.notifyDataSetChanged();
                    if (!isLoadMore) {
                        listView.setSelection(0);
                    }
                    if (adapter.getDataCount() == 0) {
                        showEmptyView();
                    } else {
                        hideListEmptyView();
                        if (!StringUtils2.isEmpty(bannerImage)) {
                            bannerView = (ViewGroup) LayoutInflater.from(getContext())
                                    .inflate(R.layout.banner_layout, null);
                            ImageView bannerIv = (ImageView) bannerView.findViewById(R.id.banner_iv);
                            // Header views are cleared first, so the adapter keeps one banner no
                            // matter how many pages load.
                            adapter.clearHeaderViews();
                            adapter.addHeaderView(0, bannerView);
                            ViewGroup.LayoutParams layoutParams = bannerIv.getLayoutParams();
                            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParams.height = bannerHeight;
                            bannerIv.setLayoutParams(layoutParams);
                            Glide.with(bannerIv).load(
                                    AvatarUrlHelper.buildUrl(bannerImage, screenWidth, bannerHeight)).into(bannerIv);
                        }
                        // The listener is called only when one is set and the brief provided a
                        // title.
                        if (titleListener != null && title != null) {
                            titleListener.onTitleLoaded(title);
                        }
                    }
                    if (pageOffset >= total) {
                        applyThemeIfEnabled(true);
                    } else {
                        resetLoading();
                    }
                }
            }
        };
        loadTask.execute();
    }

    @Override
    protected void stopLoading(boolean silentLoad) {
        super.stopLoading(silentLoad);
        if (loadTask != null) {
            loadTask.cancel(true);
        }
    }

    // Refreshes the list once a second while it has items
    private void loadCategories() {
        // A Handler built without a Looper uses the current thread's looper, here the thread that
        // runs onActivityCreated.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    if (adapter != null && adapter.getDataCount() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                    // Message 1 reschedules itself every second whether or not the list has items,
                    // until onDestroy removes it.
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        };
        handler.sendEmptyMessageDelayed(1, 1000);
    }

    @Override
    protected String getEmptyText() {
        // Text shown by the empty view when the set has no lectures.
        return "当前无课程";
    }
}
