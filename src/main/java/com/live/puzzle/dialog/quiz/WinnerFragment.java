/*
 * Displays a horizontal row of winners taken from the list passed to setWins, and once its
 * activity is created asks for its own removal by posting WINNER_REMOVE_FRAGMENT with an 8-second
 * delay. setWins has to be called before the view is created, since initView reads the list only
 * once.
 */
package com.live.puzzle.dialog.quiz;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.live.puzzle.R;
import com.live.puzzle.adapter.WinnerAdapter;
import com.live.puzzle.model.CommonEvent;
import com.live.puzzle.model.Winner;

import java.util.List;

import unnamed.BaseItemAdapter;
import org.greenrobot.eventbus.EventBus;

public class WinnerFragment extends Fragment {
  @BindView(R.id.recyclerView)
  RecyclerView mRecyclerView;
  Unbinder unbinder;
  private WinnerAdapter mAdapter;
  private List<Winner> wins;
  /**
   * Passed unchanged to the WinnerAdapter constructor.
   */
  static final int SIZE = 0;

  public static WinnerFragment getInstance() {
    return new WinnerFragment();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The Handler uses the calling thread's looper, so the event is posted after the current
    // lifecycle callback returns rather than inside it.
    Handler handler = new Handler();
    handler.post(new Runnable() {
      @Override
      public void run() {
        CommonEvent messageEvent = new CommonEvent();
        messageEvent.action = "WINNER_REMOVE_FRAGMENT";
        messageEvent.delay = 8 * 1000L;
        EventBus.getDefault().post(messageEvent);
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.dialog_winner, container, false);
    // Binding must come before initView, which uses mRecyclerView.
    unbinder = ButterKnife.bind(this, view);
    initView(view);
    return view;
  }

  private void initView(View view) {
    mAdapter = new WinnerAdapter(SIZE);
    mAdapter.openLoadAnimation();
    mAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseItemAdapter adapter, View view, int position) {

      }
    });

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
    mRecyclerView.setAdapter(mAdapter);
    mAdapter.bindToRecyclerView(mRecyclerView);
    // A later setWins does not refresh the adapter; only the list present here is shown.
    mAdapter.setNewData(getWins());
  }

  public List<Winner> getWins() {
    return wins;
  }

  public void setWins(List<Winner> wins) {
    this.wins = wins;
  }
}
