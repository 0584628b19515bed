// Stand-in for the swipe library's BaseSwipeAdapter (UI widget, not served): a list adapter whose rows
// are made by generateView once and filled by fillValues on every bind; getSwipeLayoutResourceId
// names the SwipeLayout inside a row. Open rows are kept by position; in Single mode one at a time.
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseSwipeAdapter extends BaseAdapter {
    private final Set<Integer> openItems = new HashSet<>();
    private Attributes.Mode mode = Attributes.Mode.Multiple;

    public abstract int getSwipeLayoutResourceId(int position);

    public abstract View generateView(int position, ViewGroup parent);

    public abstract void fillValues(int position, View convertView);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        if (v == null) {
            v = generateView(position, parent);
        }
        fillValues(position, v);
        View swipe = v.findViewById(getSwipeLayoutResourceId(position));
        if (swipe instanceof SwipeLayout) {
            ((SwipeLayout) swipe).setOpen(openItems.contains(position));
        }
        return v;
    }

    public void setMode(Attributes.Mode mode) {
        this.mode = mode;
    }

    public void openItem(int position) {
        if (mode == Attributes.Mode.Single) {
            openItems.clear();
        }
        openItems.add(position);
        notifyDataSetChanged();
    }

    public void closeAllItems() {
        openItems.clear();
        notifyDataSetChanged();
    }
}
