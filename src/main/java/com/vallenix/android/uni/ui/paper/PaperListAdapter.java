package com.vallenix.android.uni.ui.paper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.live.puzzle.R;
import com.vallenix.android.uni.data.paper.Paper;

import java.util.Iterator;
import java.util.List;

import unnamed.ViewListAdapter;

/**
 * Paper list of the question bank: one PaperItemView per paper, with an optional banner as the
 * only header.
 */
public class PaperListAdapter extends ViewListAdapter<Paper> {

    public PaperListAdapter(Context context) {
        super(context);
    }

    /**
     * Drops the papers a row cannot show (null, or without meta for the difficulty line).
     */
    public static void prepare(List<Paper> papers) {
        Iterator<Paper> iterator = papers.iterator();
        while (iterator.hasNext()) {
            Paper paper = iterator.next();
            if (paper == null || paper.getPaperMeta() == null) {
                iterator.remove();
            }
        }
    }

    public boolean hasContent() {
        return getDataCount() > 0;
    }

    public void setBannerView(View bannerView) {
        clearHeaderViews();
        addHeaderView(bannerView);
    }

    /**
     * Replaces the listed paper with the same id by the fresh one, e.g. after the user comes back
     * from an exercise on it.
     */
    public void updatePaper(Paper paper) {
        List<Paper> items = getItems();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getId() == paper.getId()) {
                setItem(i, paper);
                notifyDataSetChanged();
                return;
            }
        }
    }

    public void selectPaper(Paper paper) {
        updatePaper(paper);
    }

    @Override
    protected int getItemViewId() {
        return R.id.paper_item;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View row, ViewGroup parent) {
        return new PaperItemView(context);
    }

    @Override
    protected void bindItemView(int position, View view) {
        ((PaperItemView) view).setPaper(getItem(position));
    }
}
