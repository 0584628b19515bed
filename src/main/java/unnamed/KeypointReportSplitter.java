/*
 * Splits an array of keypoint report trees into groups of improved nodes and groups of declined
 * nodes. split walks each root depth-first, parent before children, and files every node by
 * comparing getCapacity with getOldCapacity. Each root yields at most one improved list and one
 * declined list, holding the flattened matching nodes of its whole subtree. Roots with no matches
 * on a side add nothing to that side. The getters return the accumulated lists, which are empty
 * until split runs.
 */
package unnamed;

import com.vallenix.android.essay.feature.smartcheck.data.ExerciseKeypointReport;

import java.util.ArrayList;
import java.util.List;

public class KeypointReportSplitter {
    private final ExerciseKeypointReport[] reports;
    /**
     * One inner list per root that had any improved node, in root order.
     */
    private final List<List<ExerciseKeypointReport>> improvedGroups;
    private final List<List<ExerciseKeypointReport>> declinedGroups;

    public KeypointReportSplitter(ExerciseKeypointReport[] reports) {
        this.reports = reports;
        improvedGroups = new ArrayList<>();
        declinedGroups = new ArrayList<>();
    }

    /**
     * 分类报告
     */
    public KeypointReportSplitter split() {
        // The group lists are never cleared, so calling split a second time appends every group
        // again.
        collectRoots(reports);
        return this;
    }

    /**
     * 进步：capacity 高于 old_capacity
     */
    public List<List<ExerciseKeypointReport>> getImproved() {
        return improvedGroups;
    }

    /**
     * 退步：capacity 低于 old_capacity
     */
    public List<List<ExerciseKeypointReport>> getDeclined() {
        return declinedGroups;
    }

    /**
     * 从数据中分类： capacity 能力大于 old_capacity则为进步 ，小于则为退步，相同则未提升
     * 以及平铺 children 的子结点
     * 分别加入 improvedGroups declinedGroups
     */
    private void collectRoots(ExerciseKeypointReport[] reports) {
        if (CollectionUtil.isEmpty(reports)) {
            return;
        }
        // Fresh lists for each root keep subtrees apart. For example, root A improved with child B
        // declined gives improved [[A]] and declined [[B]].
        for (ExerciseKeypointReport node : reports) {
            List<ExerciseKeypointReport> improved = new ArrayList<>();
            List<ExerciseKeypointReport> declined = new ArrayList<>();
            collectTree(node, improved, declined);
            if (!CollectionUtil.isEmpty(improved)) {
                improvedGroups.add(improved);
            }
            if (!CollectionUtil.isEmpty(declined)) {
                declinedGroups.add(declined);
            }
        }
    }

    /**
     * 分类每个结点 当前 + 所有子结点（递归）
     */
    private void collectTree(ExerciseKeypointReport node, List<ExerciseKeypointReport> improved, List<ExerciseKeypointReport> declined) {
        // The node is filed before its children, so each list holds its subtree in pre-order.
        classifyReport(node, improved, declined);
        ExerciseKeypointReport[] children = node.getChildren();
        if (CollectionUtil.isEmpty(children)) {
            return;
        }
        for (ExerciseKeypointReport child : children) {
            collectTree(child, improved, declined);
        }
    }

    /**
     * 将一个报告对象分类：
     * 进步 capacity 高于 old_capacity
     * 退步 capacity 低于 old_capacity
     */
    private void classifyReport(ExerciseKeypointReport object, List<ExerciseKeypointReport> improved, List<ExerciseKeypointReport> declined) {
        // For example, capacity 0.7 against old capacity 0.5 goes to improved; equal values go to
        // neither list.
        if (object.getCapacity() > object.getOldCapacity()) {
            improved.add(object);
        } else if (object.getCapacity() < object.getOldCapacity()) {
            declined.add(object);
        }
    }

}
