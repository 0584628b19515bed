/*
 * Renders a list of tags as views in a flow layout and tracks which ones the user toggles. The
 * selection lives in a set that outlives each render, and each new tag view takes its starting
 * selected state from that set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.common.ui.container.FbFlowLayout;
import com.vallenix.android.moment.create.Tag;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TagSelector {
    private final List<Tag> tags;

    /**
     * Membership relies on Tag's equals and hashCode; getSelectedTags hands out this live set, so
     * callers see later toggles and can change it.
     */
    private Set<Tag> selectedTags = new HashSet<>();

    public TagSelector(List<Tag> tags) {
        this.tags = tags;
    }

    public void render(FbFlowLayout tagsFlowLayout) {
        tagsFlowLayout.removeAllViews();
        for (Tag tag : tags) {
            View tagView = createTagView(tagsFlowLayout, tag);
            tagsFlowLayout.addView(tagView);
        }
    }

    public List<Integer> getSelectedIds() {
        // Ids come out in HashSet iteration order, not in the order of the tag list.
        List<Integer> tagIds = new LinkedList<>();
        for (Tag tag : selectedTags) {
            tagIds.add(tag.getId());
        }
        return tagIds;
    }

    public Collection<Tag> getSelectedTags() {
        return selectedTags;
    }

    private View createTagView(ViewGroup parent, Tag tag) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.moment_tag_item,
                parent, false);
        // Selecting the root also marks its child views selected, so the name's toggle below
        // starts from the set's state.
        root.setSelected(selectedTags.contains(tag));

        final TextView name = (TextView) root.findViewById(R.id.name);
        name.setText(tag.getName());
        name.setOnClickListener(v -> {
            // Only the name view is flipped, and the set is updated to match its new state, so the
            // selection follows what is shown.
            name.setSelected(!name.isSelected());
            if (name.isSelected()) {
                selectedTags.add(tag);
            } else {
                selectedTags.remove(tag);
            }
        });

        return root;
    }
}
