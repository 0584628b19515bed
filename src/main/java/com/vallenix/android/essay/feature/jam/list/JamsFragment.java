/*
 * Shows the list of jams the user has enrolled in. createContentView inflates the layout through
 * PagingView and attaches a text state controller for the loading, empty and failed states.
 * onActivityCreated then creates JamsViewModel and JamsAdapter, binds them to the PagingView and
 * starts the first load. Tapping an enterable row opens the exercise with request code 1101, and a
 * RESULT_OK for that code triggers a delayed refresh. onDestroy stops the view model's refresh
 * timer.
 */
package com.vallenix.android.essay.feature.jam.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.essay.feature.jam.data.JamEnrollMeta;
import com.vallenix.android.essay.fragment.BaseFragment;

import unnamed.ResultCallback;
import unnamed.EssayNavigator;
import unnamed.JamsAdapter;
import unnamed.LoadMoreAdapter;
import unnamed.PagingView;
import unnamed.R;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.TextStateViewController;

public class JamsFragment extends BaseFragment {

    private JamsViewModel viewModel;
    /**
     * Created together with the fragment, before any view exists, so it is set in every callback.
     */
    private PagingView<JamEnrollMeta, Integer, JamViewHolder> pagingHelper = new PagingView<>();

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View realContentView =
                pagingHelper.inflateView(inflater, container, R.layout.essay_jam_list_fragment);

        // Looks up pull_refresh_container, loading and hint inside the inflated layout, so the
        // layout must contain those ids.
        TextStateViewController textStateHelper = createStateHelper(realContentView);
        pagingHelper.setLoadStateView(textStateHelper);

        TitleBar titleBar = realContentView.findViewById(R.id.title_bar);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public void onRightClick() {
                // The right title-bar button opens the jam history list route.
                Router.getInstance().open(JamsFragment.this.getActivity(), "/essay/jams/history/list");
            }
        });
        return realContentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        viewModel = new JamsViewModel();
        // Adapts viewModel.setLoadEnabled to the adapter's LoadTrigger interface.
        LoadMoreAdapter.LoadTrigger loadTrigger = viewModel::setLoadEnabled;
        ResultCallback<JamEnrollMeta, Boolean> goToJam = jamEnrollMeta -> {
            // Request code 1101 must match the check in onActivityResult, which refreshes the list
            // when the exercise returns RESULT_OK.
            EssayNavigator.openExercise(getActivity(), jamEnrollMeta.getJamId(), 1101);
            Statistics2.onEventWithId(10020300L, new Object[]{});
            return true;
        };
        JamsAdapter adapter = new JamsAdapter(loadTrigger, goToJam);

        pagingHelper.bind(this, viewModel, adapter).refresh();
    }

    @Override
    public void onDestroy() {
        // The view model can still be null if onActivityCreated never ran. cancelTimer also bumps
        // its generation, so a load still in flight will not start a timer after the screen is
        // gone.
        if(viewModel!=null){
            viewModel.cancelTimer();
        }
        super.onDestroy();
    }

    @NonNull
    private TextStateViewController createStateHelper(View container) {
        return new TextStateViewController(
                container.findViewById(R.id.pull_refresh_container),
                container.findViewById(R.id.loading),
                container.findViewById(R.id.hint)) {

            @Override
            protected void showEmpty(View emptyView) {
                super.showEmpty(emptyView);
                setTextWithIcon(emptyView.findViewById(R.id.hint_text),
                        "当前暂时无模考", R.drawable.essay_jam_empty);

                View btn = emptyView.findViewById(R.id.to_exercise);
                if (btn != null) {
                    btn.setVisibility(View.GONE);
                    // Opens the paper group route from this fragment, finishes the host activity
                    // and logs a statistics event tagged with a path.
                    btn.setOnClickListener(v -> {
                        // getActivity() is null once the fragment is detached, and the tap then
                        // does nothing.
                        if (JamsFragment.this.getActivity() != null) {
                            Router.getInstance().openFromFragment(JamsFragment.this, "/essay/paper/group");
                            JamsFragment.this.getActivity().finish();
                            Statistics2.onEventWithId(10020301L,
                                    new Object[]{"路径","模考大赛"});
                        }
                    });
                }
            }

            @Override
            protected void showFailed(View errorView) {
                super.showFailed(errorView);
                // Passes 0 as the icon resource for the failure text, unlike the empty state,
                // which uses essay_jam_empty.
                setTextWithIcon(errorView.findViewById(R.id.hint_text),
                        "加载失败，请点击重试", 0);
                View btn = errorView.findViewById(R.id.to_exercise);
                if (btn != null) {
                    btn.setVisibility(View.GONE);
                }
            }


        };
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1101) {
            if (resultCode == Activity.RESULT_OK && pagingHelper != null) {
                // After a refresh, buildEnrollMetas drops any jam whose status is no longer 11,
                // 12, 13 or 20. Results for request 1101 never reach super, including ones that
                // are not RESULT_OK.
                pagingHelper.refreshDelayed(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
