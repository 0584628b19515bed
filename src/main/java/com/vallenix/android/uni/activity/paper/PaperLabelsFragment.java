/*
 * Shows the course's labels in a list and opens that label's papers when a row is tapped.
 * onActivityCreated builds the adapter and click handler, then starts loader 20 through a
 * DataLoaderCallback. Its hooks fetch labels from QuestionCache, store them in the labels field,
 * swap between the progress view and the list, and finally push the stored list into the adapter.
 * The labels field is the shared state: getCachedData hands it back to the loader, and onPostLoad
 * reads it after onDataLoaded has set it.
 */
package com.vallenix.android.uni.activity.paper;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbProgressDialogFragment;
import com.vallenix.android.common.ui.TransparentProgressView;
import com.vallenix.android.uni.data.paper.Label;
import com.vallenix.android.uni.fragment.base.BaseCourseFragment;
import com.vallenix.android.uni.ui.paper.LabelItem;
import com.live.puzzle.R;

import java.util.List;

import unnamed.ComponentContext;
import unnamed.DataLoaderCallback;
import unnamed.PageNavigator;
import unnamed.QuestionCache;
import unnamed.UiUtils;
import unnamed.ViewListAdapter;

public class PaperLabelsFragment extends BaseCourseFragment {
    /**
     * Created in onActivityCreated before the loader starts, because onPostLoad writes into it.
     */
    private LabelListAdapter adapter;

    @ViewId(R.id.list_view)
    private ListView listView;

    /**
     * Last loaded labels; null until the first load finishes, and offered to the loader as cached
     * data.
     */
    private List<Label> labels;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2130969232, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        adapter = new LabelListAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The parent returns the adapter's Label for the tapped position, which is passed
                // on with the course id.
                Label label = (Label) parent.getItemAtPosition(position);

                PageNavigator.openLabelPapers(getActivity(), getCourseId(), label);
            }
        });
        // Runs after the adapter is set so onPostLoad has an adapter to fill; the saved state is
        // passed on as the loader arguments.
        loadLabels(savedInstanceState);
    }

    private void loadLabels(Bundle savedInstanceState) {
        // Loader id 20 names this load in the fragment's LoaderManager; initLoader reuses an
        // existing loader with that id rather than creating a second one.
        getLoaderManager().initLoader(
                20, savedInstanceState, new DataLoaderCallback() {
                    @Override
                    protected void onDataLoaded(Object data) {
                        setLabels((List<Label>) data);
                    }

                    @Override
                    protected Object getCachedData() {
                        return getLabels();
                    }

                    @Override
                    protected Object loadData() throws Exception {
                        return fetchLabels();
                    }

                    @Override
                    protected ComponentContext getContext() {
                        return lifecycleDelegate;
                    }

                    @Override
                    protected Class<? extends FbProgressDialogFragment> getDialogClass() {
                        // No progress dialog class is given; progress is shown by the progress
                        // view in the layout instead.
                        return null;
                    }

                    @Override
                    protected void onReloadStart() {
                        // A reload hides the list behind the progress view; onLoading swaps them
                        // back.
                        UiUtils.hideView(listView);
                        UiUtils.showView(getProgressView());
                    }

                    @Override
                    protected void onLoading(boolean reload) {
                        UiUtils.hideView(getProgressView());
                        UiUtils.showView(listView);
                    }

                    protected List<Label> fetchLabels() throws Exception {
                        return QuestionCache.getInstance().fetchLabels(getCourseId());
                    }

                    protected void setLabels(List<Label> labels) {
                        // Writes the outer fragment's field, so getCachedData and onPostLoad see
                        // the same list.
                        PaperLabelsFragment.this.labels = labels;
                    }

                    protected List<Label> getLabels() {
                        return labels;
                    }

                    @Override
                    protected void onPostLoad() {
                        // Replaces all adapter items with the stored labels, then redraws the
                        // list.
                        adapter.replaceItems(labels);
                        adapter.notifyDataSetChanged();
                    }
                }
        );
    }

    private TransparentProgressView getProgressView() {
        // Looked up on each call from the fragment's root view, so it needs that view to exist.
        return (TransparentProgressView) getView().findViewById(R.id.progress_view);
    }

    class LabelListAdapter extends ViewListAdapter<Label> {

        public LabelListAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup parent) {
            // Each row is a LabelItem, and bindItemView casts to it, so this type and that cast
            // must stay in step.
            return new LabelItem(getActivity());
        }

        @Override
        protected int getItemViewId() {
            return R.id.iv_label;
        }

        @Override
        protected void bindItemView(int position, View view) {
            Label label = getItem(position);

            LabelItem labelItem = (LabelItem) view;
            labelItem.setLabel(label);
        }
    }
}
