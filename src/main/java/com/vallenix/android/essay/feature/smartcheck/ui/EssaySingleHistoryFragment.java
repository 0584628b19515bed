/*
 * Specialises the check history list to single-question reports. It overrides the type code sent
 * to the API and router, the type name, the layout and the empty-list text. Its adapter builds
 * `EssaySingleHistoryItemView` rows that all share one badge drawable cache owned by this
 * fragment.
 */
package com.vallenix.android.essay.feature.smartcheck.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import unnamed.R;

public class EssaySingleHistoryFragment extends EssaySmartCheckHistoryFragment {

    /**
     * Maps a question type to its drawn badge. It is shared by every row and filled lazily by the
     * rows themselves, so each type's bitmap is drawn at most once while this fragment lives.
     */
    private Map<String, Drawable> drawableCache = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_check_history;
    }

    @Override
    protected void createAdapter() {
        this.adapter = new SingleHistoryAdapter(getActivity());
    }

    @Override
    protected int getType() {
        return typeSingle;
    }

    @Override
    protected String getTypeName() {
        return "type.single";
    }

    @Override
    protected String getEmptyText() {
        return "你还没有单题批改哦~";
    }

    @Override
    public void onDestroy() {
        // The cache is emptied on destroy, so the badge drawables are no longer referenced by this
        // fragment afterwards.
        drawableCache.clear();
        super.onDestroy();
    }

    /**
     * This is a non-static inner class, so each row it creates can receive the fragment's
     * `drawableCache`.
     */
    public class SingleHistoryAdapter extends SmartCheckHistoryAdapter {

        public SingleHistoryAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemViewId() {
            return R.layout.essay_history_single_item_view;
        }

        @Override
        protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
            // `convertView` is not reused here; each call builds a new row that holds a reference
            // to the shared cache.
            return new EssaySingleHistoryItemView(context, drawableCache);
        }

        @Override
        protected void bindItemView(int position, View convertView) {
            ((EssaySingleHistoryItemView) convertView).bindReport(getItem(position));
        }
    }
}
