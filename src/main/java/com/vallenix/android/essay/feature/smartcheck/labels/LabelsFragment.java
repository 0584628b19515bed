/*
 * Shows a paged list of labels for the filter passed in the fragment arguments. Clicking a label
 * routes to the paper list screen with that same filter and the chosen label.
 */
package com.vallenix.android.essay.feature.smartcheck.labels;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.R;

import com.vallenix.android.essay.feature.historyexam.data.Label;
import com.vallenix.android.essay.fragment.BaseFragment;

import unnamed.ResultCallback;
import unnamed.LabelAdapter;
import unnamed.ListDividerDecoration;
import unnamed.PagingView;
import unnamed.RouteRequest;
import unnamed.Router;

public class LabelsFragment extends BaseFragment implements ResultCallback<Label, Label> {

    @BindView(R.id.list_view)
    RecyclerView recyclerView;

    /**
     * Created along with the fragment. It inflates the view in createView and is bound to the view
     * model later, in onActivityCreated.
     */
    private PagingView<Label, Integer, LabelViewHolder> adapter = new PagingView<>();

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return adapter.inflateView(inflater, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment needs an arguments Bundle. getString returns null if the filter key is
        // absent.
        String filter = getArguments().getString("filter");
        LabelsViewModel viewModel = new LabelsViewModel(filter);
        LabelAdapter labelAdapter =
                new LabelAdapter(viewModel::setLoadEnabled, this);
        // Binding has to come before refresh so that the first load goes through the view model
        // and adapter that were just attached.
        adapter.bind(this, viewModel, labelAdapter).refresh();
        recyclerView.addItemDecoration(new ListDividerDecoration(getActivity()));
    }

    @Override
    public Label call(Label label) {
        RouteRequest request = new RouteRequest.Builder()
                .setUrl("/essay/paper/list")
                .putParam("filter", getArguments().getString("filter"))
                .putParam("label", label)
                .build();
        Router.getInstance().route(this, request);

        return label;
    }
}
