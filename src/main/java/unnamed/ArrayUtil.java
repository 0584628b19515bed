/*
 * Null-safe emptiness checks for arrays and lists, plus linear searches that return the first
 * matching index or -1. Both contains methods are built on indexOf, so a null or empty array
 * simply reports no match.
 */
package unnamed;

import java.util.List;

public class ArrayUtil {
    public static boolean isEmpty(Object[] data) {
        return data == null || data.length==0;
    }

    public static boolean isEmpty(int[] ints) {
        return ints == null || ints.length == 0;
    }

    public static boolean isEmpty(byte[] bytes){
        return bytes == null || bytes.length == 0;
    }

    public static boolean isEmpty(float[] floats){
        return floats == null || floats.length == 0;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.size() == 0;
    }

    /**
     * Shared zero-length array; having no elements, it cannot be changed by whoever receives it.
     */
    public static final int[] EMPTY_INT_ARRAY = {};

    public static int indexOf(final int[] array,int valueToFind){
        if (isEmpty(array)){
            return -1;
        }
        for (int i=0;i<array.length;i++){
            if (array[i] == valueToFind){
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(final Object[] array,Object objectToFind){
        if (isEmpty(array)){
            return -1;
        }
        for (int i=0;i<array.length;i++){
            // A null target matches the first null slot and any other target is compared with
            // equals, so searching {"a", null} for null returns 1.
            if (objectToFind == null ? array[i] == null : objectToFind.equals(array[i])){
                return i;
            }
        }
        return -1;
    }

    public static boolean contains(int[] array, int valueToFind) {
        return indexOf(array, valueToFind) >= 0;
    }

    public static boolean contains(Object ojbs[],Object objectToFind) {
        return indexOf(ojbs,objectToFind)>=0;
    }
}
