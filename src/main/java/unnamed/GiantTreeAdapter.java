/*
 * Shows a tree of Keypoint items keyed by integer node id. setKeypoints hands the list to the base
 * adapter, which keeps the expansion state, and getNodeView builds each row as a GiantItemView.
 * The row passes keypoint clicks to the listener, while a click on its indicator toggles the node
 * through the base adapter.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.data.Keypoint;
import com.vallenix.android.uni.ui.list.GiantItemView;

import java.util.List;

/**
 * Keypoint tree of the high-frequency ("giant") questions. A row click goes to the listener; the
 * level indicator expands or collapses the row.
 */
public class GiantTreeAdapter extends KeypointListAdapter<Keypoint> {
    private final GiantItemView.OnKeypointClickListener listener;

    public GiantTreeAdapter(Context context, GiantItemView.OnKeypointClickListener listener) {
        super(context, 0);
        this.listener = listener;
    }

    public void setKeypoints(List<Keypoint> keypoints) {
        setItems(keypoints);
    }

    @Override
    protected View getNodeView(final Integer node, MemoryTreeState.NodeInfo<Integer> info,
            View convertView, ViewGroup parent) {
        // Reuses the offered view only when it is already a GiantItemView; any other view gets a
        // fresh row.
        GiantItemView view = convertView instanceof GiantItemView
                ? (GiantItemView) convertView : new GiantItemView(context);
        view.setDelegate(listener);
        view.bind(itemsById.get(node), info.getLevel(), info.isExpanded(), info.isWithChildren(),
                info.isExpanded());
        // The indicator listener is set again on every bind, so a recycled row toggles the node it
        // now shows, not the one it showed before.
        view.getIndicator().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(node);
            }
        });
        return view;
    }
}
