/*
 * Feeds an ExpandableListView from a list of group names and a map from each name to its friends,
 * the shapes FriendManager.getGroupNames and getGroupedFriends return. Group rows are plain
 * TextViews; child rows inflate item_friend and show the check box only when selectable.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * Friends under their friend groups; selectable rows show whether each friend is chosen.
 */
public class FriendListAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<String> groupNames;
    private Map<String, List<FriendInfo>> friends;
    private boolean selectable;

    public FriendListAdapter(Context context, List<String> groupNames, Map<String, List<FriendInfo>> friends, boolean selectable) {
        this.context = context;
        this.groupNames = groupNames;
        this.friends = friends;
        this.selectable = selectable;
    }

    @Override
    public int getGroupCount() {
        return groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every name in groupNames must be a key in friends; a missing one makes get return null
        // and this call throw NullPointerException.
        return friends.get(groupNames.get(groupPosition)).size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    @Override
    public FriendInfo getChild(int groupPosition, int childPosition) {
        return friends.get(groupNames.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids restart at 0 in every group, so they are unique only within a group;
        // hasStableIds reports false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled group view is reused after a cast, which holds because every group view made
        // here is a TextView.
        TextView view = convertView != null ? (TextView) convertView : new TextView(context);
        String name = getGroup(groupPosition);
        // An empty group name, as FriendManager's default group uses, is shown with the
        // default_group_name string.
        view.setText(name.isEmpty() ? context.getString(R.string.default_group_name) : name);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(R.layout.item_friend, null);
        FriendInfo info = getChild(groupPosition, childPosition);
        ((TextView) view.findViewById(R.id.name)).setText(info.getDisplayName());
        CheckBox chosen = (CheckBox) view.findViewById(R.id.chosen);
        chosen.setVisibility(selectable ? View.VISIBLE : View.GONE);
        // The checked state is set on every bind, so a recycled row never keeps the previous
        // friend's tick.
        chosen.setChecked(info.isSelected());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
