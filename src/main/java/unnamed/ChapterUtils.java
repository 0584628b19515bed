/*
 * Small lookups over chapter lists and type codes.
 */
package unnamed;

import com.vallenix.android.uni.data.question.Chapter;

public class ChapterUtils {
    /**
     * 根据index获取章节index
     */
    public static int findChapterIndex(Chapter[] chapters, int index) {
        // Chapters cover consecutive index ranges sized by their question counts; with counts 3
        // and 5, indexes 0–2 give 0, 3–7 give 1, and 8 or a negative index falls through to 0.
        int tmpIndex = 0;
        for (int chapterIndex = 0; chapterIndex < chapters.length; chapterIndex++) {
            if (index >= tmpIndex && index < tmpIndex + chapters[chapterIndex].getQuestionCount()) {
                return chapterIndex;
            }
            tmpIndex += chapters[chapterIndex].getQuestionCount();
        }
        return 0;
    }

    /**
     * 判断类型是否为 1 2
     */
    public static boolean isTypeOneOrTwo(int type) {
        return type == 1 || type == 2;
    }
}
