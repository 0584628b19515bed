/*
 * Loads papers page by page into a load-more list inside a fragment and opens the tapped paper's
 * exercise. onActivityCreated builds the adapter and requests page 0 through the subclass's
 * request. Each page is appended and decides whether the footer stays and which page comes next,
 * and onPapersLoaded is then called 100 ms later. A tap stores the paper id and calls openPaper,
 * and the next onResume refetches that paper into the adapter.
 */
package com.vallenix.android.uni.activity.paper;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.uni.R;
import com.vallenix.android.uni.api.question.CreateExerciseApi;
import com.vallenix.android.uni.data.paper.Paper;
import com.vallenix.android.uni.fragment.base.BaseCourseFragment;

import java.util.List;

import unnamed.ApiCallback;
import unnamed.BroadcastRegistry;
import unnamed.Callbacks;
import unnamed.CategoryPaperRequest;
import unnamed.OnLoadMoreListener;
import unnamed.PageNavigator;
import com.vallenix.android.uni.ui.paper.PaperListAdapter;
import unnamed.PaperListRequest;

public abstract class BasePapersFragment extends BaseCourseFragment {
    @ViewId(R.id.list_view)
    protected ListViewWithLoadMore listView;

    /**
     * Id of the last tapped paper, 0 when none; onResume refetches it while nonzero, and a
     * successful fetch resets it to 0.
     */
    protected int selectedPaperId;
    protected PaperListAdapter adapter;
    /**
     * Next page to request; it is advanced only by non-empty pages and read by the load-more
     * listener.
     */
    private int currentPage;

    /**
     * The callback handed in casts its result to List<Paper>, so the request must deliver that
     * type for the given zero-based page.
     */
    protected abstract PaperListRequest createPaperListApi(int page,
                                                           ApiCallback<List<Paper>> api);

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_base_papers_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter has to exist before loadPapers, because the page callback appends to it.
        setupListView();
        loadPapers(0);
    }

    private void setupListView() {
        adapter = new PaperListAdapter(getActivity());
        // The footer stays hidden until the first page arrives.
        listView.removeLoadMoreView();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Paper paper = (Paper) parent.getItemAtPosition(position);
                // The id is stored before openPaper so that the onResume after leaving the paper
                // refetches it.
                selectedPaperId = paper.getId();
                openPaper(paper);
            }
        });
        if (isContextMenuEnabled()) {
            registerForContextMenu(listView);
        }
    }

    private void loadPapers(final int page) {
        listView.updateLoading(true);
        PaperListRequest api = createPaperListApi(page, new Callbacks.EmptyCallback() {
            public void handlePapers(List<Paper> papers) {
                PaperListAdapter.prepare(papers);
                adapter.addItems(papers);
                adapter.notifyDataSetChanged();
                // An empty page removes the footer without advancing; 1 to 14 papers mark the last
                // page but still advance currentPage; 15 or more clear loading so the footer can
                // fetch currentPage next. Example: 20 papers on page 2 leave currentPage at 3 and
                // keep the footer.
                if (papers.size() == 0) {
                    listView.removeLoadMoreView();
                } else if (papers.size() < 15) {
                    listView.removeLoadMoreView();
                    currentPage = page + 1;
                } else {
                    listView.setLoading(false);
                    currentPage = page + 1;
                }
                // Installed once, after the first page; on each fire it reads currentPage afresh.
                if (!listView.hasLoadMoreListener()) {
                    listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            loadPapers(currentPage);
                        }
                    });
                }
                // notify subclasses shortly after the list has been updated
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // new Handler() takes the looper of the thread that ran handlePapers, so
                        // the hook runs there, once for every loaded page, empty ones included.
                        onPapersLoaded();
                    }
                }, 100);

            }

            @Override
            public void onSuccess(Object result) {
                handlePapers((List<Paper>) result);
            }
        });
        // The request is started with the fragment's hosting activity from getFbActivity.
        api.call(getFbActivity());
    }

    /**
     * Does nothing by default; subclasses override it to react after a page, empty or not, has
     * been added.
     */
    protected void onPapersLoaded() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // resume with click paper
        if (selectedPaperId != 0) {
            // Refetches the paper tapped earlier so its row can show what changed while it was
            // open.
            loadSelectedPaper(selectedPaperId);
        }
    }

    /**
     * Resume Operation
     */
    protected void loadSelectedPaper(int paperId) {
        new CategoryPaperRequest(getCourseId(), paperId) {
            protected void showSelectedPaper(Paper paper) {
                // 请求仅一次
                selectedPaperId = 0;
                // If the fetch fails, the id stays nonzero and the next onResume tries again.
                adapter.updatePaper(paper);
            }

            @Override
            protected void onSuccess(Object object) {
                showSelectedPaper((Paper) object);
            }
        }.call(getFbActivity());
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds DIALOG_BUTTON_CLICKED to the inherited receivers, handled by this fragment.
        return super.onCreateBroadcastConfig()
                .addReceiver("DIALOG_BUTTON_CLICKED",
                        this);
    }

    protected boolean isContextMenuEnabled() {
        return false;
    }

    protected void openPaper(Paper paper) {
        // A missing or submitted exercise leads to a new exercise built from the paper id; an
        // unsubmitted one reopens by its exercise id. Subclasses may override this to route taps
        // elsewhere.
        if (paper.getExercise() == null || paper.getExercise().isSubmitted()) {
            PageNavigator.openCreateExercise(getActivity(), getCourseId(),
                    CreateExerciseApi.PaperExerciseApi.paperForm(paper.getId()));
        } else {
            PageNavigator.openQuestion(getActivity(), getCourseId(), paper.getExercise().getId());
        }
    }
}
