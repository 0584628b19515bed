/*
 * Single null-or-empty test over many container types: CharSequences, arrays of any component
 * type, collections, maps, SimpleArrayMap, and the platform and support sparse arrays. Any other
 * non-null object, and any of these with at least one element, counts as non-empty.
 */
package unnamed;

import android.os.Build;
import android.support.v4.util.LongSparseArray;
import android.support.v4.util.SimpleArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;
import android.util.SparseLongArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

class EmptyChecker {
  public static boolean isEmpty(Object obj) {
    if (obj == null) {
      return true;
    }

    if (obj instanceof CharSequence && obj.toString().length() == 0) {
      return true;
    }

    // Array.getLength works on primitive arrays as well as object arrays.
    if (obj.getClass().isArray() && Array.getLength(obj) == 0) {
      return true;
    }

    if (obj instanceof Collection && ((Collection<?>) obj).isEmpty()) {
      return true;
    }

    if (obj instanceof Map && ((Map<?, ?>) obj).isEmpty()) {
      return true;
    }

    if (obj instanceof SimpleArrayMap && ((SimpleArrayMap<?, ?>) obj).isEmpty()) {
      return true;
    }

    if (obj instanceof SparseArray && ((SparseArray<?>) obj).size() == 0) {
      return true;
    }

    if (obj instanceof SparseBooleanArray && ((SparseBooleanArray) obj).size() == 0) {
      return true;
    }

    if (obj instanceof SparseIntArray && ((SparseIntArray) obj).size() == 0) {
      return true;
    }

    // SparseLongArray exists only from API 18. The version test comes before instanceof so the
    // class is never touched on older devices.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && obj instanceof SparseLongArray && ((SparseLongArray) obj).size() == 0) {
      return true;
    }

    if (obj instanceof LongSparseArray && ((LongSparseArray<?>) obj).size() == 0) {
      return true;
    }

    // The platform LongSparseArray exists from API 16; the support-library version checked above
    // has no version limit.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && obj instanceof android.util.LongSparseArray && ((android.util.LongSparseArray<?>) obj).size() == 0) {
      return true;
    }
    return false;
  }
}
