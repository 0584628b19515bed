/*
 * Lists note history: it shows keypoints under the NOTES filter with loader id 14, and a clicked
 * keypoint opens the note solutions with its JSON and request code 9. An "update.note" broadcast
 * marks the list so that the next onResume reloads it. Other actions go to the parent handler.
 */
package com.vallenix.android.uni.fragment.list;

import android.content.Intent;

import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.list.QKeypoint;

import unnamed.BroadcastRegistry;
import unnamed.PageNavigator;

public class NoteHistoryFragment extends BaseHistoryFragment {

  @Override
  protected ListCategoriesApi.Filter getFilter() {
    return ListCategoriesApi.Filter.NOTES;
  }

  @Override
  protected int getLoaderId() {
    return 14;
  }

  @Override
  protected String getEmptyTip() {
    return getString(2131429017);
  }

  @Override
  protected void onKeypointClick(QKeypoint kp) {
    PageNavigator.openNoteSolutions(getFbActivity(), getActivity(), getCourseId(), kp.writeJson(), 9);
  }

  @Override
  public BroadcastRegistry onCreateBroadcastConfig() {
    return super.onCreateBroadcastConfig().addReceiver("update.note", this);
  }

  @Override
  public void onBroadcast(Intent intent) {
    if (intent.getAction().equals("update.note")) {
      applyThemeIfEnabled(true);
    } else {
      super.onBroadcast(intent);
    }
  }
}
