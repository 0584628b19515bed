/*
 * List adapter for the mic queue that shows each UserInfo as a numbered line. Rows are inflated
 * from getItemLayout, which subclasses override for other layouts.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.module.video.data.UserInfo;

/**
 * 麦序列表adapter
 */

public class MicQueueAdapter extends ViewListAdapter<UserInfo> {
    public MicQueueAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getItemViewId() {
        return R.layout.adapter_mic_queue_item;
    }

    @Override
    protected View createItemView(LayoutInflater layoutInflater, View view, ViewGroup viewGroup) {
        // Inflates through getItemLayout rather than getItemViewId, so an override of
        // getItemLayout changes the row layout.
        return layoutInflater.inflate(getItemLayout(), viewGroup, false);
    }

    protected int getItemLayout() {
        return R.layout.adapter_mic_queue_item;
    }

    @Override
    protected void bindItemView(int position, View view) {
        // The label is the 1-based position plus the nickname, or the uid when the nickname is
        // empty. For example, position 0 with uid 42 gives "1. 42". The row's root view must be a
        // TextView.
        final UserInfo item = getItem(position);
        String name = item.getNickname();
        if (StringUtils2.isEmpty(name)) {
            name = "" + item.getUid();
        }

        ((TextView) view).setText(String.format("%d. %s", (position + 1), name));
    }
}
