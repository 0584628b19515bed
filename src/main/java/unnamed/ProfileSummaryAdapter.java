/*
 * Shows friends or groups in a list. Each row has the target's first name character as a round
 * text avatar and the full name beside it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vallenix.android.im.timchat.ui.customview.RoundTextView;

import java.util.List;

/**
 * Rows of friends or groups: a text avatar with the first character and the name.
 */
public class ProfileSummaryAdapter extends ArrayAdapter<ChatTarget> {
    /**
     * Row layout id given to the constructor, inflated for rows that are not reused.
     */
    private int resourceId;

    public ProfileSummaryAdapter(Context context, int resource, List<ChatTarget> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row as it is; otherwise inflates the layout with no parent.
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, null);
        ChatTarget item = getItem(position);
        // The index label is hidden on every row, including reused ones.
        view.findViewById(R.id.index_label).setVisibility(View.GONE);
        ((RoundTextView) view.findViewById(R.id.text_avatar)).setText(item.getName().substring(0, 1));
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        return view;
    }
}
