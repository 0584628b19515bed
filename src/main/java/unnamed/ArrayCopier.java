package unnamed;

public class ArrayCopier {
    /**
     * A copy of the array, or null for null.
     */
    public static int[] copy(int[] array) {
        return array == null ? null : array.clone();
    }

    public static <T> T[] copy(T[] array) {
        return array == null ? null : array.clone();
    }
}
