/*
 * Lists the episode sets of a lecture by name and opens the episode list of whichever set is
 * tapped. onCreate accepts only a positive lectureId and at least two sets; anything else goes to
 * illegalCall and no list is built.
 */
package com.vallenix.truman.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.truman.data.EpisodeSet;

import java.util.ArrayList;

import unnamed.PageNavigator;
import unnamed.ViewListAdapter;

@Route({"/{kePrefix}/lecture/{lectureId}/episodeset/list"})
public class EpisodeSetListActivity extends BaseActivity {
    private EpisodeSetAdapter adapter;
    @RequestParam
    private ArrayList<EpisodeSet> episodeSets;
    @PathVariable
    private String kePrefix;
    @PathVariable
    private long lectureId;
    @ViewId(2131820913)
    private ListView listView;

    // Each row is inflated fresh from the item layout, ignoring convertView, and its text view
    // gets the set's name.
    public static class EpisodeSetAdapter extends ViewListAdapter<EpisodeSet> {
        @Override
        protected int getItemViewId() {
            return 2130968916;
        }

        public EpisodeSetAdapter(Context context) {
            super(context);
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            return inflater.inflate(2130968916, (ViewGroup) null);
        }

        @Override
        protected void bindItemView(int position, View view) {
            ((TextView) view.findViewById(2131821815)).setText(getItem(position).getName());
        }
    }

    @Override
    protected int getLayoutId() {
        return 2130968635;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.lectureId <= 0 || this.episodeSets == null || this.episodeSets.size() < 2) {
            illegalCall();
        } else {
            setupList();
        }
    }

    private void setupList() {
        this.adapter = new EpisodeSetAdapter(getActivity());
        // The routed list is handed to the adapter as its items, so row positions match the
        // indexes in episodeSets.
        this.adapter.replaceItems(this.episodeSets);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Passes the set at the tapped position, along with the same kePrefix and
                // lectureId, to the episode list route.
                PageNavigator.openEpisodeSetEpisodes(EpisodeSetListActivity.this.getActivity(), EpisodeSetListActivity.this.kePrefix, EpisodeSetListActivity.this.lectureId, EpisodeSetListActivity.this.adapter.getItem(position));
            }
        });
    }
}
