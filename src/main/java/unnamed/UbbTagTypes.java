/*
 * Maps UBB tag names to integer tag types and back, and sorts the types into inline tags and the
 * paragraph tag. getTagType looks the tag text up in a static table filled once at class load; an
 * unknown name gives -1.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

class UbbTagTypes {

    public static final int TAG_P = 1;

    public static final int TAG_B = 11;
    public static final int TAG_I = 12;
    public static final int TAG_U = 13;
    public static final int TAG_UD = 14;
    public static final int TAG_IMG = 21;
    public static final int TAG_IMGSPAN = 22;
    public static final int TAG_TEX = 31;
    public static final int TAG_EM = 41;
    public static final int TAG_NUM = 15;

    public static final int TAG_BR = 91;

    /**
     * Keys are the lower-case names exactly as written and lookup is case-sensitive, so "B" gives
     * -1.
     */
    private static Map<String, Integer> TAG_TYPES = new HashMap<String, Integer>();
    
    static {
        TAG_TYPES.put("p", TAG_P);
        TAG_TYPES.put("b", TAG_B);
        TAG_TYPES.put("i", TAG_I);
        TAG_TYPES.put("u", TAG_U);
        TAG_TYPES.put("ud", TAG_UD);
        TAG_TYPES.put("img", TAG_IMG);
        TAG_TYPES.put("imgspan", TAG_IMGSPAN);
        TAG_TYPES.put("tex", TAG_TEX);
        TAG_TYPES.put("em", TAG_EM);
        TAG_TYPES.put("num", TAG_NUM);
        TAG_TYPES.put("br", TAG_BR);
    }
    
    public static int getTagType(CharSlice tag) {
        Integer type = TAG_TYPES.get(tag.toString());
        return type != null ? type.intValue() : -1;
    }
    
    /**
     * Covers fewer types than getTagType: ud, tex and br, like any unknown type, give the empty
     * string.
     */
    public static String getTagName(int tagType) {
        String name = "";
        switch (tagType) {
        case TAG_P:
            name = "p";
            break;
        case TAG_B:
            name = "b";
            break;
        case TAG_I:
            name = "i";
            break;
        case TAG_U:
            name = "u";
            break;
        case TAG_IMG:
            name = "img";
            break;
        case TAG_IMGSPAN:
            name = "imgspan";
            break;
        case TAG_NUM:
            name = "num";
            break;
        case TAG_EM:
            name = "em";
            break;
        default:
            break;
        }
        return name;
    }
    
    /**
     * Every type in the table except p counts as inline, including br, tex and the image tags; p
     * and -1 give false.
     */
    public static boolean isInlineTag(int tagType) {
        boolean flag = false;
        if (tagType == TAG_B || tagType == TAG_I || tagType == TAG_U
                || tagType == TAG_UD || tagType == TAG_IMG || tagType == TAG_EM
                || tagType == TAG_BR || tagType == TAG_IMGSPAN || tagType == TAG_TEX
                || tagType == TAG_NUM) {
            flag = true;
        }
        return flag;
    }
    
    /**
     * Only p is a paragraph tag, so no type is both inline and paragraph.
     */
    public static boolean isParagraphTag(int tagType) {
        boolean flag = false;
        if (tagType == TAG_P) {
            flag = true;
        }
        return flag;
    }
    
}
