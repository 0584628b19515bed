/*
 * Shows a paged order list inside a fragment added straight to the activity's content frame. The
 * fragment inflates its layout through the paging helper and wires a back arrow that finishes the
 * activity. Once the activity exists, it builds a view model, a load trigger and an adapter, binds
 * them to the helper and starts the first refresh.
 */
package com.vallenix.android.essay.feature.member.orderlist;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.essay.fragment.BaseFragment;

import in.srain.cube.views.ptr.PtrFrameLayout;

import unnamed.LoadMoreAdapter;
import unnamed.PagingRefreshListener;
import unnamed.OrderItemViewHolder;
import unnamed.PagingView;
import unnamed.R;

public class EssayOrderListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment is added only on a fresh start; after a restore the fragment manager
        // re-creates it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new EssayOrderListFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected int getLayoutId() {
        // The activity has no layout of its own; the list lives in the fragment placed on
        // android.R.id.content.
        return 0;
    }

    public static class EssayOrderListFragment extends BaseFragment {

        @BindView(R.id.pull_refresh_container)
        PtrFrameLayout ptrFrameLayout;
        @BindView(R.id.list_view)
        RecyclerView recyclerView;

        private PagingView<OrderItem, Integer, OrderItemViewHolder> pagingHelper = new PagingView<>();

        @Override
        protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The paging helper inflates the layout, and the back arrow is looked up in the view
            // it returns.
            View view = pagingHelper.inflateView(inflater, container, R.layout.essay_order_list_fragment);
            view.findViewById(R.id.back_arrow).setOnClickListener(v -> getActivity().finish());
            return view;
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);

            OrderListViewModel viewModel = new OrderListViewModel();
            // The trigger wraps the same view model that is bound below, so both load paths go
            // through one view model.
            LoadMoreAdapter.LoadTrigger trigger = PagingRefreshListener.create(viewModel);
            OrderListAdapter adapter = new OrderListAdapter(trigger);
            pagingHelper.bind(this, viewModel, adapter).refresh();
        }

    }
}
