/*
 * Turns a rich-text string into an ElementList by chaining three stages. A Tokenizer emits tag and
 * text events, a StackHandler keeps tags balanced, and a UbbParseHandler builds the elements.
 * Empty input, or any exception during parsing, gives a new empty ElementList.
 */
package unnamed;

import java.io.StringReader;

/**
 * 富文本解析
 */

public class HtmlParser {

    /**
     * 解析富文本
     * @param value 富文本字符串
     * @return 结构
     */
    public ElementList parse(String value) {

        ElementList list = null;
        if (!StringChecker.isEmpty(value)) {
            StringReader reader = null;
            try {
                reader = new StringReader(value);
                Tokenizer tokenizer = new Tokenizer();
                StackHandler tagStack = new StackHandler();
                UbbParseHandler ubbHandler = new UbbParseHandler();
                // The stack handler needs its downstream set before tokenize starts sending events
                // through it.
                tagStack.setDownstream(ubbHandler);
                tokenizer.setHandler(tagStack);
                tokenizer.tokenize(reader);
                // The document is read only after tokenize has returned.
                list = ubbHandler.getDocument();
            } catch (Exception e) {
                e.printStackTrace();
                list = new ElementList();
            } finally {
                if (reader != null) {
                    StreamCloser.closeQuietly(reader);
                }
            }
        } else {
            list = new ElementList();
        }

        return list;
    }
}
