/*
 * Keeps two process-wide sets of integer ids, active and inactive. Marking an id in one set
 * removes it from the other, so through these methods an id is in at most one set. It may be in
 * neither, and then both checks return false.
 */
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class IdSelectionStore {
    private static Set<Integer> activeIds = new HashSet<>();
    private static Set<Integer> inactiveIds = new HashSet<>();

    public static void markActive(int id) {
        activeIds.add(id);
        inactiveIds.remove(id);
    }

    public static void markInactive(int id) {
        inactiveIds.add(id);
        activeIds.remove(id);
    }

    public static boolean isActive(int id) {
        return activeIds.contains(id);
    }

    public static boolean isInactive(int id) {
        return inactiveIds.contains(id);
    }
}
