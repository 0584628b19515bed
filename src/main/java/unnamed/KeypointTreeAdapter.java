/*
 * Binds an exercise report's keypoint tree into rows. setData hands the report list to the base
 * adapter, and getNodeView looks up each node's report by key. It then draws the report with the
 * node's depth, whether it has children, whether it is expanded and whether it is the last
 * sibling.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.vallenix.android.uni.data.question.report.ExerciseKeypointReport;
import com.vallenix.android.uni.ui.adapter.ExerciseCapacityItemView;

import java.util.List;

/**
 * Keypoint tree of an exercise report: one ExerciseCapacityItemView per visible keypoint. The
 * report screens toggle a row on click.
 */
public class KeypointTreeAdapter extends KeypointListAdapter<ExerciseKeypointReport> {

    public KeypointTreeAdapter(Context context) {
        super(context, 0);
    }

    public void setData(List<ExerciseKeypointReport> keypoints) {
        setItems(keypoints);
    }

    @Override
    protected View getNodeView(Integer node, MemoryTreeState.NodeInfo<Integer> info,
            View convertView, ViewGroup parent) {
        // A recycled row is kept only when it is already an ExerciseCapacityItemView.
        ExerciseCapacityItemView view = convertView instanceof ExerciseCapacityItemView
                ? (ExerciseCapacityItemView) convertView : new ExerciseCapacityItemView(context);
        view.bindReport(itemsById.get(node), info.getLevel(), info.isWithChildren(),
                info.isExpanded(), info.isLast());
        return view;
    }
}
