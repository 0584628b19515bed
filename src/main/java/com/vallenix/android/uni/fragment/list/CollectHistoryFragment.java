/*
 * Lists collected-question history: it shows keypoints under the COLLECT filter with loader id 13,
 * and a clicked keypoint opens the collected solutions with its JSON and request code 8. An
 * "update.collect" broadcast only marks the list for reload, which happens at the next onResume.
 * Other broadcasts go to the parent handler.
 */
package com.vallenix.android.uni.fragment.list;

import android.content.Intent;

import com.vallenix.android.uni.api.ListCategoriesApi;
import com.vallenix.android.uni.data.list.QKeypoint;
import com.live.puzzle.R;

import unnamed.BroadcastRegistry;
import unnamed.PageNavigator;

public class CollectHistoryFragment extends BaseHistoryFragment {

    @Override
    protected ListCategoriesApi.Filter getFilter() {
        return ListCategoriesApi.Filter.COLLECT;
    }

    @Override
    protected int getLoaderId() {
        return 13;
    }

    @Override
    protected String getEmptyTip() {
        return getString(R.string.tip_empty_collect_question);
    }

    @Override
    protected void onKeypointClick(QKeypoint kp) {
        PageNavigator.openCollectSolutions(getActivity(), getCourseId(), kp.writeJson(), 8);
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds the receiver to the parent's broadcast configuration rather than replacing it.
        return super.onCreateBroadcastConfig().addReceiver("update.collect", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("update.collect")) {
            applyThemeIfEnabled(true);
        } else {
            super.onBroadcast(intent);
        }
    }

}
