/*
 * Lists a teacher's episodes page by page beneath a header with the teacher's introduction. The
 * Teacher arrives as a routed parameter and kePrefix from the route path; both are injected before
 * use, and a missing teacher ends in illegalCall. loadEpisodes fetches the page at an offset and
 * appends it to EpisodeAdapter. While pages come back full, it registers a load-more listener that
 * requests the next offset, held in pageOffset.
 */
package com.vallenix.truman.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.business.ke.data.Teacher;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.api.TeacherEpisodeApi;
import com.vallenix.truman.data.TeacherEpisode;
import com.vallenix.truman.ui.adapter.TeacherEpisodeHistoryTitle;
import com.vallenix.truman.ui.adapter.TeacherEpisodeView;
import com.vallenix.truman.ui.adapter.TeacherIntroductionView;
import com.live.puzzle.R;

import java.util.ArrayList;

import unnamed.ApiCallException;
import unnamed.OnLoadMoreListener;
import unnamed.Router;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

@Route("/{kePrefix}/teacher/episode/list")
public class TeacherEpisodeListActivity extends BaseActivity {

    @ViewId(com.google.android.gms.R.id.main_container)
    ViewGroup container;
    @ViewId(R.id.teacher_episode_title_bar)
    TitleBar titleBar;
    @PathVariable
    private String kePrefix;
    /**
     * Required. Its id feeds teacherId and its name sets the title bar.
     */
    @RequestParam
    private Teacher teacher;

    @ViewId(R.id.episode_list_view)
    ListViewWithLoadMore listView;
    private TeacherIntroductionView introductionView;
    private TeacherEpisodeHistoryTitle historyTitle;
    private int teacherId;
    /**
     * Offset of the next page, set to the number of episodes in the adapter after each successful
     * page.
     */
    private int pageOffset;
    private EpisodeAdapter episodeAdapter;

    @Override
    protected int getLayoutId() {
        return 2130968721;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills kePrefix and teacher from the route before the null check below reads them.
        Router.getInstance().inject(this);
        if (teacher == null) {
            illegalCall();
            return;
        }
        titleBar.setTitle(teacher.getName());
        teacherId = teacher.getId();

        episodeAdapter = new EpisodeAdapter(getBaseContext());
        // Starts the adapter with an empty list so it has data to append to before the first page
        // arrives.
        episodeAdapter.addItems(new ArrayList<TeacherEpisode>());
        listView.setAdapter(episodeAdapter);

        introductionView = new TeacherIntroductionView(getActivity());
        historyTitle = new TeacherEpisodeHistoryTitle(getActivity());

        loadEpisodes(0);
    }

    /**
     * Shows the loading state, then calls TeacherEpisodeApi with the given offset. The
     * introduction header is refreshed on every response, whether it succeeds or fails.
     */
    private void loadEpisodes(final int offset) {
        listView.setLoading(true);
        new TeacherEpisodeApi(kePrefix, teacherId, offset) {
            @Override
            protected void onSuccess(TeacherEpisodeApi.ApiResult result) {
                super.onSuccess(result);
                refreshHeaders();
                if (result != null && result.getList() != null) {
                    // a page shorter than 20 items is the last one
                    if (result.getList().size() < 20) {
                        showHistoryTitle();
                        listView.removeLoadMoreView();
                        episodeAdapter.addItems(result.getList());
                        // Example: a first page of 20 leaves pageOffset at 20, and the listener
                        // then asks for offset 20. If that page returns 7 items, this branch
                        // removes load-more and pageOffset becomes 27.
                        pageOffset = episodeAdapter.getDataCount();
                    } else {
                        showHistoryTitle();
                        episodeAdapter.addItems(result.getList());
                        listView.setLoading(false);
                        pageOffset = episodeAdapter.getDataCount();
                        // Each full page replaces the listener. onLoadMore reads pageOffset only
                        // when it fires, so it requests the offset just after the last loaded
                        // episode.
                        listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                loadEpisodes(pageOffset);
                            }
                        });
                    }
                } else {
                    // A null result or null list ends paging and resets pageOffset to 0; items
                    // already in the adapter stay.
                    listView.removeLoadMoreView();
                    pageOffset = 0;
                }
                refreshContent();
            }

            @Override
            protected void onFailed(ApiCallException error) {
                super.onFailed(error);
                refreshHeaders();
                listView.setLoading(false);
                // A failed page also removes the load-more view, so paging does not continue after
                // an error.
                listView.removeLoadMoreView();
            }
        }.call(getActivity());
    }

    private void refreshHeaders() {
        introductionView.bindTeacher(teacher);
        episodeAdapter.addHeaderView(introductionView);
        episodeAdapter.notifyDataSetChanged();
    }

    private void showHistoryTitle() {
        episodeAdapter.addHeaderView(historyTitle);
        episodeAdapter.notifyDataSetChanged();
    }

    private void refreshContent() {
        UiUtils.removeEmptyView(container);
        episodeAdapter.notifyDataSetChanged();
    }

    public class EpisodeAdapter extends ViewListAdapter<TeacherEpisode> {

        public EpisodeAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return 2130968766;
        }

        /**
         * Builds a TeacherEpisodeView in code; the inflater and the recycled itemView passed in
         * are not used.
         */
        @Override
        protected View createItemView(LayoutInflater inflater, View itemView, ViewGroup parent) {
            return new TeacherEpisodeView(getActivity());
        }

        /**
         * Casts because createItemView always produces a TeacherEpisodeView, then binds the
         * episode at this position together with kePrefix.
         */
        @Override
        protected void bindItemView(int position, View itemView) {
            ((TeacherEpisodeView) itemView).bindEpisode(getItem(position), kePrefix);
        }
    }
}
