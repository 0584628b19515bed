/*
 * Lazily built singleton that maps a saved per-user index (0 small, 1 medium, 2 large) to a text
 * size in pixels. The sp values are converted to pixels once, on first construction, and kept in a
 * static array. The index is stored under a key made of a fixed prefix and the current user id, so
 * each user keeps their own choice.
 */
package unnamed;

import com.blankj.utilcode.util.ConvertUtils;

/**
 * 题目资料部分的字体大小
 */
public class FontSizeConfig {

    public static int SIZE_SMALL = 16;
    public static int SIZE_MEDIUM = 18;
    public static int SIZE_LARGE = 21;

    private static FontSizeConfig instance;
    private static int[] sizesPx;

    public static synchronized FontSizeConfig getInstance() {
        if (instance == null) {
            instance = new FontSizeConfig();
        }
        return instance;
    }

    private FontSizeConfig() {
        initSizes();
    }

    private void initSizes() {
        if (sizesPx == null) {
            sizesPx = new int[3];
            sizesPx[0] = ConvertUtils.sp2px(SIZE_SMALL);
            sizesPx[1] = ConvertUtils.sp2px(SIZE_MEDIUM);
            sizesPx[2] = ConvertUtils.sp2px(SIZE_LARGE);
        }
    }

    public int getSizeIndex() {
        int savedIndex = getSavedIndex();
        return getSize(savedIndex);
    }

    /**
     * Any index outside 0..2 falls back to 1, so getSize(5) returns the medium size. getSavedIndex
     * also defaults to 1 when nothing has been stored.
     */
    public synchronized int getSize(int position) {
        if (position < 0 || position >= sizesPx.length) {
            position = 1;
        }
        return sizesPx[position];
    }

    public int getSavedIndex() {
        return (int) KvStore.getDefault().getLong(getPreferenceKey(), 1);
    }

    public void saveSizeIndex(int index) {
        KvStore.getDefault().putInt(getPreferenceKey(), index);
    }

    private static String getPreferenceKey() {
        return String.format("%s_%s", "question.material.font.size", UserManager2.getInstance().getUserId());
    }
}
