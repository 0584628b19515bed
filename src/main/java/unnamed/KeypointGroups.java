package unnamed;

import com.vallenix.android.uni.data.question.report.ExerciseKeypointReport;

import java.util.ArrayList;
import java.util.List;

/**
 * Groups the keypoints of an exercise report by how their capacity moved: primary groups hold the
 * keypoints that rose, secondary groups those that fell. Each root gives at most one group per
 * side, holding its subtree flattened parent-first; unchanged keypoints go nowhere.
 */
public class KeypointGroups {
    private final ExerciseKeypointReport[] reports;
    private final List<List<ExerciseKeypointReport>> primaryGroups = new ArrayList<>();
    private final List<List<ExerciseKeypointReport>> secondaryGroups = new ArrayList<>();

    public KeypointGroups(ExerciseKeypointReport[] reports) {
        this.reports = reports;
    }

    public KeypointGroups group() {
        if (CollectionUtil.isEmpty(reports)) {
            return this;
        }
        for (ExerciseKeypointReport root : reports) {
            List<ExerciseKeypointReport> rose = new ArrayList<>();
            List<ExerciseKeypointReport> fell = new ArrayList<>();
            collect(root, rose, fell);
            if (!rose.isEmpty()) {
                primaryGroups.add(rose);
            }
            if (!fell.isEmpty()) {
                secondaryGroups.add(fell);
            }
        }
        return this;
    }

    private void collect(ExerciseKeypointReport node, List<ExerciseKeypointReport> rose,
            List<ExerciseKeypointReport> fell) {
        if (node.getCapacity() > node.getOldCapacity()) {
            rose.add(node);
        } else if (node.getCapacity() < node.getOldCapacity()) {
            fell.add(node);
        }
        if (!CollectionUtil.isEmpty(node.getChildren())) {
            for (ExerciseKeypointReport child : node.getChildren()) {
                collect(child, rose, fell);
            }
        }
    }

    public List<List<ExerciseKeypointReport>> getPrimaryGroups() {
        return primaryGroups;
    }

    public List<List<ExerciseKeypointReport>> getSecondaryGroups() {
        return secondaryGroups;
    }
}
