/*
 * Adapts a list of UserHomework into rows, each a new HomeworkItemView bound to its item and told
 * whether it is the last row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.feature.homework.data.UserHomework;
import com.vallenix.android.uni.feature.homework.ui.HomeworkItemView;

public class HomeworkListAdapter extends ViewListAdapter<UserHomework> {

    public HomeworkListAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.view_homework_item;
    }

    @Override
    protected View createItemView(LayoutInflater inflater, View convertView, ViewGroup parent) {
        return new HomeworkItemView(context);
    }

    @Override
    protected void bindItemView(int position, View contentView) {
        // For a list of 3 items only position 2 equals getCount() - 1, so only that row is bound
        // as the last one.
        boolean isLastItem = position == getCount() - 1;
        ((HomeworkItemView) contentView).bind(getItem(position), isLastItem);
    }
}
