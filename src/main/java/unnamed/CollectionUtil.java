/*
 * Static helpers that convert between boxed and primitive arrays, lists and sets, parse and join
 * integers, and cut ranges out of arrays. Joining is done through reduce, a left fold that passes
 * each element to a Folder together with the previous result; Joiner is the Folder used for the
 * separator logic. Emptiness checks either delegate to ArrayUtil or test for null or size zero, so
 * null inputs count as empty there.
 */
package unnamed;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CollectionUtil {
    /**
     * Shared empty result that splitToInts returns for empty content instead of allocating a new
     * array.
     */
    public static final int[] INT_JOINER = new int[0];
    private static final Folder<Integer,String> JOINER = new Folder<Integer, String>() {
        @Override
        public String fold(String previous, Integer current, int index, Integer[] array) {
            if (StringUtils2.isEmpty(previous)){
                return index == array.length -1 ?"["+current+"]":"["+current;
            }

            return index == array.length -1 ?previous+", "+current+"]": previous + ", "+current;
        }
    };

    public static boolean isEmpty(int[] ints){
        return ArrayUtil.isEmpty(ints);
    }

    public static <T> boolean isEmpty(T[] ts) {
        return ArrayUtil.isEmpty(ts);
    }

    public static boolean isEmpty(Collection<?> c) {
        return c == null || c.size() == 0;
    }

    public static boolean isEmpty(Map<?,?> m){
        return m == null || m.isEmpty();
    }

    /**
     * Copies into a resizable ArrayList, so the result can grow and later changes do not affect
     * the source array.
     */
    public static <T>List <T> toArrayList(T[] array){
        List <T> list = new ArrayList<>();
        list.addAll(Arrays.asList(array));
        return list;
    }

    public static int[] splitToInts(String content, String seperator) {
        // split takes a regular expression and drops trailing empty pieces, so "1,2,3" with ","
        // gives {1, 2, 3}; an empty piece in the middle or any non-numeric piece makes parseInts
        // throw NumberFormatException.
        return StringUtils2.isEmpty(content)?INT_JOINER:parseInts(content.split(seperator));
    }

    public static int[] parseInts(String[] source) {
        int[] intArray = new int[source.length];
        for (int i=0;i<intArray.length;i++){
            intArray[i] = Integer.valueOf(source[i]);
        }
        return intArray;
    }

    public static int[] toIntArray(List<Integer> intList) {
        // A null element fails with NullPointerException when toIntArray(Integer[]) unboxes it,
        // unlike the Set overload, which turns null into 0.
        return toIntArray(intList.toArray(new Integer[0]));
    }

    public static int[] toIntArray(Set<Integer> intSet){
        int[] intArray;
        if (isEmpty(intSet)){
            intArray = new int[0];
        }else {
            intArray = new int[intSet.size()];
            int i=0;
            for (Integer integer: intSet) {
                intArray[i++] = (integer==null)?0:integer;
            }
        }
        return intArray;
    }

    public static boolean[] toBooleanArray(List<Boolean> boolList) {
        boolean[] booleans;
        if (isEmpty(boolList)) {
            booleans = new boolean[0];
        } else {
            booleans = new boolean[boolList.size()];
            for (int i = 0; i < booleans.length; i++) {
                // Unboxing a null element throws NullPointerException; a null or empty list gives
                // a zero-length array.
                booleans[i] = boolList.get(i);
            }
        }
        return booleans;
    }

    public static int[] toIntArray(Integer[] intArrayInt){
        int[] intArray = new int[intArrayInt.length];
        for (int i=0;i<intArrayInt.length;i++){
            intArray[i] = intArrayInt[i];
        }
        return intArray;
    }

    public static Integer[] toIntegerArray(final int[] source) {
        Integer[] intArray = new Integer[source.length];
        for (int i=0;i<intArray.length;i++){
            intArray[i] = source[i];
        }
        return intArray;
    }

    public static boolean contains(int value, int[] array) {
        boolean ret = false;
        // Unlike ArrayUtil.contains, a null array throws NullPointerException here.
        for (int i : array) {
            if (i == value) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Drops length elements starting at start by copying the parts before and after them:
     * {1,2,3,4,5} with start 1 and length 2 copies {1}, then {4,5}, giving {1,4,5}; bounds outside
     * the array make the allocation or arraycopy throw.
     */
    public static int[] removeRange(int[] source, int start, int length) {
        int[] dest = new int[source.length - length];
        System.arraycopy(source, 0, dest, 0, start);
        System.arraycopy(source, start + length, dest, start, source.length - start - length);
        return dest;
    }

    /**
     * The class token is required because Java cannot create a generic T[] directly; the copying
     * works the same way as in the int version.
     */
    public static <T> T[] removeRange(T[] source, int start, int length,
            Class<T> itemTypeClassToken) {
        @SuppressWarnings("unchecked")
        T[] dest = (T[]) Array.newInstance(itemTypeClassToken, source.length - length);
        System.arraycopy(source, 0, dest, 0, start);
        System.arraycopy(source, start + length, dest, start, source.length - start - length);
        return dest;
    }

    public interface Predicate<T>{
        boolean test(T t);
    }

    /**
     * Removes every element for which the predicate returns false, so the predicate describes what
     * to keep; the list's iterator must support remove, otherwise it throws
     * UnsupportedOperationException.
     */
    public static <T> void removeIf(List<T> list,Predicate<T> keep){
        Iterator<T> iterator = list.iterator();
        while (iterator.hasNext()){
            if (!keep.test(iterator.next())){
                iterator.remove();
            }
        }
    }

    public static String join(Integer[] intArray, String seperator){
        // Folds from an empty start, so {1,2,3} with "-" gives "1-2-3" and a null or empty array
        // gives "".
        return reduce(intArray,new Joiner<Integer>(seperator),"");
    }

    public static String join(int[] intArray,String separator){
        return join(toIntegerArray(intArray),separator);
    }

    public static String join(String[] strArray,String seperator){
        return reduce(strArray,new Joiner<String>(seperator),"");
    }


    public interface Folder<T,R>{

        /**
         * 返回计算后的值，fold后存于下一轮
         * @param previous 前一次返回的值
         * @param current array中本轮元素
         * @param index 本轮元素索引
         * @param array 操作的数组
         */
        R fold(R previous,T current,int index,T[] array);

    }

    /**
     * Adds the separator only once the accumulated text is non-empty by StringUtils2.isEmpty, so
     * the first element has no separator in front of it, and an element whose text is empty at the
     * start leaves the next one without a separator too.
     */
    static class Joiner<T> implements Folder<T,String>{

        private final String separator;

        public Joiner(String separator){
            this.separator = separator;
        }

        @Override
        public String fold(String previous, T current, int index, T[] array) {
            return StringUtils2.isEmpty(previous)?current.toString():(previous+separator+current);
        }
    }

    /**
     * Left fold from index 0 in which each fold result becomes the next previous value; a null or
     * empty array returns initial unchanged.
     */
    public static<T,R> R reduce(T[] array,Folder<T,R> folder,R initial){
        if (!isEmpty(array)){
            for (int i=0;i<array.length;i++){
                initial = folder.fold(initial,array[i],i,array);
            }
        }
        return initial;
    }
}
