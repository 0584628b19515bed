/*
 * Converts between objects and integer ids using a caller-supplied IdExtractor. It can reorder
 * objects by an id array, extract id arrays or sets, and filter ids against a block set.
 */
package unnamed;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CollectionUtils {

    public static interface IdExtractor<T> {
        int extractId(T obj);
    }

    /**
     * Builds an id-to-object map from source, then fills targetObjs in the order of ids. Unmatched
     * ids give null, and on duplicate ids in source the later object wins. Source [a(3), b(7)]
     * with ids [7, 3, 9] gives [b, a, null].
     */
    public static <T> void fillByIds(List<T> source, int[] ids, T[] targetObjs, IdExtractor<T> extractor) {
        // Empty arrays, or arrays of different lengths, throw before any element is written.
        if (ArrayUtil.isEmpty(ids) || ArrayUtil.isEmpty(targetObjs)
                || ids.length != targetObjs.length) {
            throw new IllegalArgumentException(
                    "id array and object array must have the same size");
        }

        SparseArray<T> id2ObjMap = new SparseArray<T>(ids.length);
        for (T obj : source) {
            id2ObjMap.put(extractor.extractId(obj), obj);
        }

        for (int i = 0; i < targetObjs.length; i++) {
            targetObjs[i] = id2ObjMap.get(ids[i]);
        }
    }
    
    public static <T> int[] mapToIntArray(List<T> list, IdExtractor<T> extractor) {
        int[] ids = new int[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = extractor.extractId(list.get(i));
        }
        return ids;
    }

    /**
     * Null items are skipped, and repeated ids collapse into one set entry.
     */
    public static <T> Set<Integer> collectIds(List<T> list, IdExtractor<T> extractor) {
        Set<Integer> idSet = new HashSet<Integer>();
        for (T item : list) {
            if (item != null) {
                idSet.add(extractor.extractId(item));
            }
        }
        return idSet;
    }

    public static int[] excludeIds(Set<Integer> blockList, int[] leftIds) {
        if (CollectionUtil.isEmpty(leftIds)) {
            return new int[0];
        }

        // Keeps the order and repeats of leftIds, dropping only ids found in blockList: [4, 2, 4,
        // 9] with {2} gives [4, 4, 9].
        List<Integer> filteredList = new ArrayList<Integer>();
        for (int id : leftIds) {
            if (!blockList.contains(id)) {
                filteredList.add(id);
            }
        }

        return CollectionUtil.toIntArray(filteredList);
    }
}
