/*
 * Normalises integer id lists to sorted, duplicate-free form. It converts between id arrays,
 * comma-separated strings and letter labels.
 */
package unnamed;

import java.util.TreeSet;

public class IdListUtils {

    public static String joinSortedIds(int[] unSortedIds) {
        return CollectionUtil.join(sortedUnique(unSortedIds), ",");
    }

    public static int[] parseSortedIds(String sortedIdStr) {
        return sortedUnique(CollectionUtil.splitToInts(sortedIdStr,
                ","));
    }

    public static int[] sortedUnique(int[] unSorted) {
        if (ArrayUtil.isEmpty(unSorted)) {
            return ArrayUtil.EMPTY_INT_ARRAY;
        }

        // A TreeSet sorts ascending and drops repeats, so [3, 1, 3] becomes [1, 3].
        TreeSet<Integer> sortIdSet = new TreeSet<Integer>();
        for (int id : unSorted) {
            sortIdSet.add(id);
        }

        return CollectionUtil.toIntArray(sortIdSet);
    }

    public static String toLetter(int index) {
        // 65 is the code of 'A', so 0 gives "A", 1 gives "B" and 2 gives "C".
        return String.valueOf((char)(65 + index));
    }

    public static String reformatWithSeparator(String idsStr, String separator) {
        // Parses, sorts and dedupes before lettering: "2,0,2" with separator "/" gives "A/C".
        return joinLetters(parseSortedIds(idsStr), separator);
    }

    public static String joinLetters(int[] ids, String separator) {
        StringBuilder result = new StringBuilder();
        boolean isFirst = true;
        for (int id : ids) {
            if (!isFirst) {
                result.append(separator);            
            }
            result.append(toLetter(id));
            isFirst = false;
        }
        return result.toString();
    }

}
