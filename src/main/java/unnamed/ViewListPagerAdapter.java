/*
 * PagerAdapter over a caller-supplied list of views. Each view is its own page key: it is added to
 * the container in instantiateItem and removed in destroyItem.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages a fixed list of views, one view per page.
 */
public class ViewListPagerAdapter extends PagerAdapter {

    /**
     * setViews keeps the given list rather than a copy, so later changes to it need another
     * notifyDataSetChanged. A null list makes getCount throw.
     */
    private List<View> views = new ArrayList<View>();

    public void setViews(List<View> views) {
        this.views = views;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Identity check, since instantiateItem returns the view itself as the key.
        return o == view;
    }

    @Override
    @NonNull
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
