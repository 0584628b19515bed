/*
 * Tag ids for UBB markup: maps names held in a CharSegment to ids, maps ids back to lower-case
 * names and bracketed open and close strings, and classifies ids as inline or block. The ids are
 * distinct constants from 0 to 16, and TEX holds 5 although it is declared next to last. UbbParser
 * uses parseTagId to decide whether bracketed text is a tag, and UbbParser and UbbTagBalancer use
 * the inline and block sets to drive whitespace and nesting rules.
 */
package unnamed;

public class UbbTags {
    public static final int B = 0;
    public static final int I = 1;
    public static final int U = 2;
    public static final int URL = 3;
    public static final int IMAGE = 4;
    public static final int SIZE = 6;
    public static final int COLOR = 7;
    public static final int UL = 8;
    public static final int OL = 9;
    public static final int LI = 10;
    public static final int P = 11;
    public static final int BR = 12;
    public static final int ICON = 13;
    public static final int LABEL = 14;
    public static final int EM = 15;
    public static final int TEX = 5;
    public static final int INPUT = 16;

    public static String openTag(int tagId) {
        // For B this gives "[b]", and closeTag gives "[/b]".
        return "[" + getTagName(tagId) + "]";
    }

    public static String closeTag(int tagId) {
        return "[/" + getTagName(tagId) + "]";
    }

    /**
     * Dispatches on name length, then compares chars; -1 means the name is not a tag.
     */
    public static int parseTagId(CharSegment name) {
        char[] array = name.chars;
        int start = name.start;
        int end = name.end;

        // One-letter names and ul, ol and li are compared char by char, so only lower case matches
        // and "B" gives -1. em, br and the longer names go through equalsIgnoreCase.
        if (end - start == 1) {
            if (array[start] == 'b') {
                return B;
            } else if (array[start] == 'i') {
                return I;
            } else if (array[start] == 'u') {
                return U;
            } else if (array[start] == 'p') {
                return P;
            }
        } else if (end - start == 2) {
            if (array[start] == 'u' && array[start + 1] == 'l') {
                return UL;
            } else if (array[start] == 'o' && array[start + 1] == 'l') {
                return OL;
            } else if (array[start] == 'l' && array[start + 1] == 'i') {
                return LI;
            } else if (name.equalsIgnoreCase("em")) {
                return EM;
            } else if (name.equalsIgnoreCase("br")) {
                return BR;
            }
        } else if (end - start == 3) {
            if (name.equalsIgnoreCase("url")) {
                return URL;
            }
            else if (name.equalsIgnoreCase("img")) {
                return IMAGE;
            }
            else if (name.equalsIgnoreCase("tex")) {
                return TEX;
            }
        } else if (end - start == 4) {
            if (name.equalsIgnoreCase("size")) {
                return SIZE;
            } else if (name.equalsIgnoreCase("icon")) {
                return ICON;
            }
        } else if (end - start == 5) {
            if (name.equalsIgnoreCase("color")) {
                return COLOR;
            } else if (name.equalsIgnoreCase("label")) {
                return LABEL;
            } else if (name.equalsIgnoreCase("input")) {
                return INPUT;
            }
        }
        return -1;
    }

    public static String getTagName(int tagId) {
        switch (tagId) {
            case B:
                return "b";
            case I:
                return "i";
            case U:
                return "u";
            case URL:
                return "url";
            case IMAGE:
                return "img";
            case SIZE:
                return "size";
            case COLOR:
                return "color";
            case UL:
                return "ul";
            case OL:
                return "ol";
            case LI:
                return "li";
            case P:
                return "p";
            case ICON:
                return "icon";
            case LABEL:
                return "label";
            case EM:
                return "em";
            case INPUT:
                return "input";
        }
        // Ids with no case here, including -1, give the empty string.
        return "";
    }

    /**
     * Every id except UL, OL, LI and P; BR and TEX count as inline.
     */
    public static boolean isInlineTag(int tagId) {
        return tagId == B || tagId == I || tagId == U || tagId == EM || tagId == URL || tagId == IMAGE
                || tagId == SIZE || tagId == COLOR || tagId == ICON || tagId == LABEL || tagId == INPUT
                || tagId == BR || tagId == TEX;
    }

    /**
     * UL and OL are neither inline nor block, which UbbParser.updateSpaceState uses to switch
     * trimming off.
     */
    public static boolean isBlockTag(int tagId) {
        return tagId == P || tagId == LI;
    }
}
