/*
 * Inserts a prefix into markup content right after any leading run of the open and close tags that
 * UbbTags gives for code 11, so those tags stay in front.
 */
package unnamed;

public class MaterialTagUtils {

    public static String prependMaterialTag(String content){
        String tag = "[em=@2131690246](材料)[/em] ";
        return insertPrefixAfterTags(content, tag);
    }

    public static String prependSourceTag(String content){
        String tag = "来源：";
        return insertPrefixAfterTags(content, tag);
    }

    public static String insertPrefixAfterTags(String content, String prefix){
        if(!StringUtils2.isEmpty(content)) {
            String bigHeadOpenTag = UbbTags.openTag(11);
            String bigHeadClosedTag = UbbTags.closeTag(11);

            // i advances past each leading tag; for content made of the open tag, the close tag
            // and then x, it stops before x and the prefix goes there.
            int i = 0;
            while (i < content.length()) {
                String remain = content.substring(i);

                if (remain.startsWith(bigHeadOpenTag)) {
                    i += bigHeadOpenTag.length();
                } else if (remain.startsWith(bigHeadClosedTag)) {
                    i += bigHeadClosedTag.length();
                } else {
                    break;
                }
            }
            // Content that is empty, null, or made only of those tags is returned unchanged.
            if (i < content.length()) {
                content = content.substring(0, i) + prefix + content.substring(i);
            }
        }
        return content;
    }
}
