/*
 * Trims each line of a text and indents it with eight spaces, keeping empty lines as bare newlines
 * and adding no indent to a blank final segment; empty input returns an empty string.
 */
package unnamed;

public class TextIndenter {

    public static String indent(String text) {
        if (StringUtils2.isEmpty(text)) {
            return "";
        }
        StringBuffer formattedText = new StringBuffer();
        int pos = 0;
        while (true) {
            int index = text.indexOf('\n', pos);
            if (index == -1) {
                // 最后一段没有文字时不缩进
                String s = text.substring(pos, text.length()).trim();
                if (StringUtils2.isEmpty(s)) {
                    formattedText.append(s);
                } else {
                    formattedText.append("        " + s);
                }
                break;
            } else {
                // For example, a, newline, newline, b becomes the indented a, an empty line and
                // the indented b; a whitespace-only line between newlines still gets the eight
                // spaces.
                if (index == pos) {
                    // 空行直接保留
                    formattedText.append("\n");
                } else {
                    String s = text.substring(pos, index).trim();
                    formattedText.append("        " + s + "\n");
                }
                pos = index + 1;
                if (pos < text.length()) {
                    continue;
                }
                break;
            }
        }
        return formattedText.toString();
    }
}
