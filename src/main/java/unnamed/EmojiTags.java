/*
 * Lists the bracketed text tags for emoji faces, seventeen entries in a fixed order.
 */
package unnamed;

public class EmojiTags {
    // 表情标签
    public static String[] faceNames = new String[]{
            "[可爱]", "[惊讶]", "[难过]", "[疑问]",
            "[挑逗]", "[微笑]", "[睡觉]", "[亲亲]",
            "[呆]", "[大笑]", "[奋斗]", "[鼓掌]",
            "[花痴]", "[嘘]", "[拜拜]", "[OK]", "[花]"
    };
}
