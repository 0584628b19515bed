/*
 * Maps subject keys to a membership check and an integer code.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * 跟科目相关的工具类
 */
public class SubjectUtils {
    /**
     * Only xingce, shenlun and sydw count as known; null is not contained.
     */
    private static Set<String> KNOWN_SUBJECTS = new HashSet<String>() {
        {
            add("xingce");
            add("shenlun");
            add("sydw");
        }
    };

    public static boolean isKnownSubject(String subject) {
        return KNOWN_SUBJECTS.contains(subject);
    }

    public static int getSubjectCode(String subject) {
        // Empty, null and unknown subjects all default to 2; shenlun and essay share 1, and sydw
        // gives 4.
        if (TextUtils.isEmpty(subject)) {
            return 2;
        }
        switch (subject) {
            case "shenlun":
            case "essay":
                return 1;
            case "sydw":
                return 4;
            default:
                return 2;
        }
    }
}
