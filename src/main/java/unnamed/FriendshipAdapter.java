/*
 * Binds each friend request to a row of the given layout. The requester's id goes in the name
 * field. The description shows "已处理" when the item's type is TIM_FUTURE_FRIEND_DECIDE_TYPE, and
 * otherwise the wording sent with the request.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tencent.imsdk.ext.sns.TIMFutureFriendType;

import java.util.List;

/**
 * Rows of friend requests: who, their words, and "已处理" once answered.
 */
public class FriendshipAdapter extends ArrayAdapter<FriendshipItem> {
    /**
     * Layout resource inflated for a row when the list has no recycled view to offer.
     */
    private int resourceId;

    public FriendshipAdapter(Context context, int resource, List<FriendshipItem> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the row the list hands back and inflates a new one only when there is none.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, null);
        FriendshipItem item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getUserId());
        ((TextView) view.findViewById(R.id.description)).setText(
                item.getType() == TIMFutureFriendType.TIM_FUTURE_FRIEND_DECIDE_TYPE ? "已处理" : item.getWording());
        return view;
    }
}
