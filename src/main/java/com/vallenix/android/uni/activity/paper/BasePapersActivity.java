/*
 * Shows a paged list of papers for the current course and opens the tapped one. onCreate builds
 * the adapter and list, then requests page 0 through the subclass's request. Each successful page
 * is appended, and its size decides whether the load-more footer stays and which page is asked for
 * next. A tap records the paper id, and the next onResume refetches that single paper and hands it
 * to the adapter. Subclasses supply the list request, a pre-tap hook and the form used when a new
 * exercise is created.
 */
package com.vallenix.android.uni.activity.paper;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.activity.base.BaseCourseActivity;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.paper.Paper;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.BroadcastRegistry;
import unnamed.Callbacks;
import unnamed.CategoryPaperRequest;
import unnamed.CourseManager;
import unnamed.AppLogger;
import unnamed.OnLoadMoreListener;
import unnamed.PageNavigator;
import com.vallenix.android.uni.ui.paper.PaperListAdapter;
import unnamed.PaperListRequest;
import unnamed.Router;
import unnamed.RouteRequest;

public abstract class BasePapersActivity
        extends BaseCourseActivity {
    @ViewId(R.id.list_view)
    private ListViewWithLoadMore listView;
    @ViewId(R.id.title_bar)
    protected TitleBar titleBar;

    /**
     * Next page index to request; it advances only after a non-empty page arrives and is read by
     * the load-more listener when it fires.
     */
    private int currentPage;
    /**
     * Id of the last tapped paper, 0 when none; while nonzero, onResume refetches it, and a
     * successful fetch sets it back to 0.
     */
    private int selectedPaperId;

    protected PaperListAdapter adapter;

    /**
     * loadPapers passes a callback whose onSuccess casts the result to List<Paper>, so the
     * returned request must deliver that type for the given zero-based page.
     */
    protected abstract PaperListRequest createPaperListApi(int page, ApiCallback<List<Paper>> api);

    /**
     * Runs at the start of every tap, before the tapped paper is read.
     */
    protected abstract void onItemClickPrepare();

    protected abstract CreateExerciseApi.CreateExerciseForm createExerciseForm(int paperId);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and list must exist before loadPapers, because the page callback appends to
        // adapter and changes listView.
        setupListView();
        loadPapers(0);
    }

    protected void setupListView() {
        adapter = new PaperListAdapter(getActivity());
        // The footer stays hidden until the first page shows whether more may exist.
        listView.removeLoadMoreView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemClickPrepare();
                Paper paper = (Paper) parent.getItemAtPosition(position);
                selectedPaperId = paper.getId();

                // When isMianshi() is true for the current course, the paper opens on its solution
                // route under the current course prefix, with the Paper object passed as a
                // parameter, and no exercise is involved.
                if (CourseManager.getInstance().getCurrentCourse().isMianshi()) {
                    RouteRequest.Builder builder = new RouteRequest.Builder().setUrl(String.format("/%s/giant/paper/%s/solution", CourseManager.getInstance().getCurrentPrefix(), paper.getId())).putParam("paper", paper);
                    Router.getInstance().open(getActivity(), builder.build());
                } else {
                    // With no exercise, or a submitted one, a new exercise is created from the
                    // subclass form; an unsubmitted exercise is reopened by its own id.
                    if (paper.getExercise() == null || paper.getExercise().isSubmitted()) {
                        PageNavigator.openCreateExerciseFrom(getActivity(), getCourseId(), BasePapersActivity.this.createExerciseForm(paper.getId()), getPageSize());
                    } else {
                        PageNavigator.openQuestionWithExercise(getActivity(), getCourseId(), paper.getExercise().getId(), getPageSize());
                    }
                }
            }
        });
        if (isContextMenuEnabled()) {
            registerForContextMenu(listView);
        }
    }

    private void loadPapers(final int page) {
        // Puts the list into its loading state before the request goes out; only the full-page
        // branch below clears it with setLoading(false).
        listView.updateLoading(true);
        PaperListRequest api = createPaperListApi(page, new Callbacks.EmptyCallback() {
            public void handlePapers(List<Paper> papers) {
                PaperListAdapter.prepare(papers);
                adapter.addItems(papers);
                adapter.notifyDataSetChanged();
                // An empty page removes the footer and leaves currentPage as it is; 1 to 14 papers
                // count as the last page, so the footer goes but the page still advances; 15 or
                // more keep loading on. Example: page 0 returns 15 papers and currentPage becomes
                // 1; page 1 returns 6, currentPage becomes 2 and the footer is removed.
                if(papers.size() == 0) {
                    listView.removeLoadMoreView();
                }
                else if(papers.size() < 15) {
                    listView.removeLoadMoreView();
                    currentPage = page + 1;
                } else {
                    listView.setLoading(false);
                    currentPage = page + 1;
                }
                // The listener is installed once, after the first page, and requests whatever
                // currentPage holds at the moment it fires.
                if (!listView.hasLoadMoreListener()) {
                    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadPapers(currentPage);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(Object result) {
                handlePapers((List<Paper>) result);
            }
        });
        api.call(getActivity());
    }

    @Override
    public void onResume() {
        AppLogger.debug(this, "paper fragment is resume ..");
        super.onResume();
        // resume with click paper
        if (selectedPaperId != 0) {
            // Refetches the paper tapped earlier, so its row can show what changed while it was
            // open.
            loadSelectedPaper(selectedPaperId);
        }
    }

    /**
     * Resume Operation
     */
    private void loadSelectedPaper(int paperId) {
        new CategoryPaperRequest(getCourseId(), paperId) {
            protected void showSelectedPaper(Paper paper) {
                // 请求仅一次
                selectedPaperId = 0;
                // If the fetch fails, onSuccess never runs, so selectedPaperId stays set and the
                // next onResume tries again.
                adapter.updatePaper(paper);
            }

            @Override
            protected void onSuccess(Object object) {
                showSelectedPaper((Paper) object);
            }
        }.call(getActivity());
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds DIALOG_BUTTON_CLICKED to the inherited receivers, with this activity as the
        // handler.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED",
                        this);
    }

    protected int getPageSize() {
        // Passed to PageNavigator when an exercise is opened; it is separate from the 15-item
        // threshold that loadPapers uses.
        return 12;
    }

    protected boolean isContextMenuEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_papers_fragment;
    }
}
