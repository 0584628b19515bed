/*
 * A version of the smart-check history screen for the mini-jam type. It gives the base fragment
 * its own layout, adapter, type code, type name and empty text. Its adapter builds
 * EssayMiniJamHistoryItemView rows and binds each one to the report at its position.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.essay.feature.smartcheck.data.BriefReport;

import java.util.HashMap;
import java.util.Map;

import unnamed.R;
import unnamed.Statistics2;

public class EssayMiniJamHistoryFragment extends EssaySmartCheckHistoryFragment {

    private Map<String, Drawable> drawableCache = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_history;
    }

    @Override
    protected void createAdapter() {
        adapter = new MiniJamHistoryAdapter(getActivity());
    }

    @Override
    protected int getType() {
        return typeMiniJam;
    }

    @Override
    protected String getTypeName() {
        return "type.mini.jam";
    }

    @Override
    protected String getEmptyText() {
        return "你还没有申论小模考哦~";
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a statistics event every time the fragment resumes.
        Statistics2.onEventWithId(10021213L, new Object[0]);
    }

    @Override
    public void onDestroy() {
        // The cached drawables are dropped before the base class tears down.
        drawableCache.clear();
        super.onDestroy();
    }

    public class MiniJamHistoryAdapter extends SmartCheckHistoryAdapter {
        public MiniJamHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.essay_history_mini_jam_item_view;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            // Each call builds a fresh EssayMiniJamHistoryItemView with the adapter's context.
            return new EssayMiniJamHistoryItemView(context);
        }

        /**
         * The view is cast to EssayMiniJamHistoryItemView, so it must come from createItemView
         * above.
         */
        @Override
        protected void bindItemView(int position, View view) {
            ((EssayMiniJamHistoryItemView) view).bindReport(getItem(position));
        }
    }
}
