/*
 * Lists rank entries, creating a PKRankItemView for each row and binding that row's PKUser to it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.module.pk.data.PKUser;
import com.vallenix.android.module.pk.ui.PKRankItemView;

public class PkRankAdapter extends ViewListAdapter<PKUser> {
    public PkRankAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.pk_item_rank;
    }

    @Override
    protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
        // Ignores the inflater and the passed-in view and builds a new PKRankItemView each time,
        // so the layout from getItemViewId is not inflated here.
        return new PKRankItemView(this.context);
    }

    @Override
    protected void bindItemView(int i, View view) {
        ((PKRankItemView) view).bindUser(getItem(i));
    }
}
