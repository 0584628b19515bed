/*
 * Reports whether a string array holds at least one non-blank entry; an empty array yields false.
 */
package unnamed;

public class BlankStringUtils {

    public static boolean containsNonBlank(String[] texts) {
        if (CollectionUtil.isEmpty(texts)) {
            return false;
        }
        for (String text : texts) {
            if (StringUtils2.isNotBlank(text)) {
                return true;
            }
        }
        return false;
    }
}
