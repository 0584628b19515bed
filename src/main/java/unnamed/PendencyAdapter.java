/*
 * Fills each list row with one pending join request: the requester, the group's name looked up by
 * its id through GroupManager, and the message sent with the request.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Rows of join requests: who, which group, and their words.
 */
public class PendencyAdapter extends ArrayAdapter<PendencyItem> {
    private int resourceId;

    public PendencyAdapter(Context context, int resource, List<PendencyItem> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; a new row is inflated with no parent, so the layout
        // root's params are not applied.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, null);
        // All three texts are set on every call, so nothing from a reused row's previous item
        // stays.
        PendencyItem item = getItem(position);
        ((TextView) view.findViewById(R.id.name)).setText(item.getItem().getFromUser());
        ((TextView) view.findViewById(R.id.group_name)).setText(GroupManager.getInstance().getGroupName(item.getItem().getGroupId()));
        ((TextView) view.findViewById(R.id.description)).setText(item.getItem().getRequestMsg());
        return view;
    }
}
