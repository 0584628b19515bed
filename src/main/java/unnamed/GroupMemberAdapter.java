/*
 * Binds group members to rows of the given layout. A row shows its section heading only when it
 * starts a new section. Each row also has a round text avatar with the first character of the
 * display name, coloured by section letter, and the full name. getPositionForSection finds the
 * first row of a letter, so a list can jump to it.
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
 * Rows of a group's members: a coloured text avatar with the first character and the name.
 */
public class GroupMemberAdapter extends ArrayAdapter<GroupMemberItem> {
    /**
     * Avatar colours cycle through these five entries.
     */
    private static final int[] PALETTE = {R.color.im_avatar_0, R.color.im_avatar_1, R.color.im_avatar_2,
            R.color.im_avatar_3, R.color.im_avatar_4};

    /** Avatar colour resources by first letter, 'A' to 'Z', and one last for anything else. */
    public static final int[] colors = new int[27];

    static {
        for (int i = 0; i < colors.length; i++) {
            // Index i takes palette entry i mod 5, so 'A' (0) and 'F' (5) share a colour, and the
            // catch-all slot 26 gets entry 1.
            colors[i] = PALETTE[i % PALETTE.length];
        }
    }

    private int resourceId;

    public GroupMemberAdapter(Context context, int resource, List<GroupMemberItem> objects) {
        super(context, resource, objects);
        resourceId = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resourceId, null);
        GroupMemberItem item = getItem(position);
        TextView indexLabel = (TextView) view.findViewById(R.id.index_label);
        // The heading appears only where the section differs from the row above; for example,
        // sections A, A, B put headings on rows 0 and 2.
        boolean first = position == 0 || !getItem(position - 1).getSection().equals(item.getSection());
        indexLabel.setVisibility(first ? View.VISIBLE : View.GONE);
        indexLabel.setText(item.getSection());
        RoundTextView avatar = (RoundTextView) view.findViewById(R.id.text_avatar);
        // The avatar uses the display name's own first character, which can differ from the
        // section, as on "老师" rows.
        avatar.setText(item.getName().substring(0, 1));
        // Letters 'A' to 'Z' map to slots 0 to 25, so "B" takes slot 1. "老师" and "#" fall outside
        // that range and take the last slot, 26.
        char letter = item.getSection().charAt(0);
        avatar.setBackgroundColor(getContext().getResources().getColor(
                colors[letter >= 'A' && letter <= 'Z' ? letter - 'A' : colors.length - 1]));
        ((TextView) view.findViewById(R.id.name)).setText(item.getName());
        return view;
    }

    /** The first row under that index letter, -1 when there is none. */
    public int getPositionForSection(char section) {
        // Linear scan in row order, so the first match is the row that carries the heading for
        // that letter.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSection().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }
}
