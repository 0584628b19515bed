/*
 * Builds a UbbDocument from a stream of open, close and text callbacks. A numbered paragraph tag
 * pushes a new Paragraph and its close moves it into the document. Inline tags act on the
 * paragraph on top and either push a modified style or add an element whose content is filled in
 * when the tag closes. Text piles up in textBuffer until a tag boundary turns it into a styled
 * TextRun or the content of the element just closed. onDocumentStart must run first, since it
 * creates the document and the base style.
 */
package unnamed;

import android.graphics.Color;
import android.util.Pair;

import java.util.Stack;
import java.util.logging.Logger;

/**
 * Builds a UbbDocument from parser callbacks. Open paragraphs sit on tagStack, and inline tags only
 * change the paragraph on top. Text collects in textBuffer until a tag boundary flushes it.
 */
public class ContentParser implements UbbListener {
    private static final Logger logger = Logger.getLogger(ContentParser.class.getName());

    private UbbDocument document;

    /**
     * Only Paragraphs are pushed in the code here, and closing a paragraph tag pops it.
     */
    private Stack<BlockNode> tagStack;
    private StringBuilder textBuffer;

    /**
     * Holds one base style, plus one copy for each open styling tag; applyEndTag pops once per
     * matching close.
     */
    private Stack<TextStyle> styleStack;

    public ContentParser() {
        tagStack = new Stack<BlockNode>();
        textBuffer = new StringBuilder();
        styleStack = new Stack<TextStyle>();
    }

    @Override
    public void onDocumentStart() {
        document = new UbbDocument();
        // Each call pushes another base style on the shared stack, so reusing one parser for
        // several documents keeps the old entries underneath.
        styleStack.push(TextStyle.create());
    }

    @Override
    public void onDocumentEnd() {
        if(!tagStack.empty()) {
        }
    }

    public UbbDocument getDocument() {
        return document;
    }


    @Override
    public void onTagOpen(String tagName, int tag, String value) {
        if(tag == 11) { // paragraph
            Paragraph paragraph = new Paragraph();
            paragraph.setAlign(parseAlign(value));
            tagStack.push(paragraph);
        } else if (UbbTags.isInlineTag(tag)) {
            // An inline tag outside a paragraph is logged and ignored; onText still appends its
            // text to the buffer.
            if(tagStack.empty() || !(tagStack.peek() instanceof Paragraph)) {
                logger.info("Can't put an inline block into an element other than FParagraph");
            } else {
                applyStartTag(tagName, tag, value, (Paragraph) tagStack.peek());
            }
        }
    }

    private void applyStartTag(String tagName, int tag, String value, Paragraph paragraph) {
        // Flushing first gives text before this tag the style in force up to now; for example, "a"
        // before a bold tag stays non-bold.
        flushText(paragraph);

        // create elements and set up the style of the current scope
        TextStyle scopeStyle = currentStyle().copy();

        if (tag == 0) {
            scopeStyle.setBold(true);
            styleStack.push(scopeStyle);
        } else if (tag == 1) {
            scopeStyle.setItalic(true);
            styleStack.push(scopeStyle);
        } else if (tag == 2) {
            scopeStyle.setUnderline(true);
            styleStack.push(scopeStyle);
        } else if (tag == 3) {
            // The link is added empty; its text and style are filled in when the tag closes.
            LinkBlock link = new LinkBlock();
            link.setUrl(value);
            paragraph.addElement(link);
        } else if(tag == 16) {
            // Adds a fixed placeholder run with no style set on it.
            TextRun blankRun = new TextRun("____");
            paragraph.addElement(blankRun);
        }else if (tag == 4) {
            // Size stays 0 by 0 when the tag has no value.
            int width = 0;
            int height = 0;
            if(StringUtils2.isNotEmpty(value)) {
                Pair<Integer, Integer> pair = UbbSizes.parseIntPair(value);
                width = pair.first;
                height = pair.second;
            }
            // The source stays null until the close tag supplies the buffered text.
            PixelImage pixelImage = new PixelImage(null, width, height);
            paragraph.addElement(pixelImage);
        } else if (tag == 5) {
            float width = 0;
            float height = 0;
            if(StringUtils2.isNotEmpty(value)) {
                Pair<Float,Float> pair = UbbSizes.parseFloatPair(value);
                width = pair.first;
                height = pair.second;
            }
            RelativeImage relativeImage = new RelativeImage(null, width, height);
            paragraph.addElement(relativeImage);
        } else if (tag == 6 || tag == 7) {
            // These tags push an unchanged copy so that their close can pop without unbalancing
            // the stack.
            styleStack.push(scopeStyle);
        } else if (tag == 15) {
            // "@5" gives 5, which becomes the alignment; anything else is read as a colour, so
            // "336699" becomes "#336699".
            int align = parseColorResId(value);
            if(align == 0) { // means not a resource id, should be a color value
                int color = parseColor(value, ColorPalette.DEFAULT_COLOR);
                scopeStyle.setColor(color);
            } else {
                scopeStyle.setAlignment(align);
            }
            styleStack.push(scopeStyle);
        } else if (tag == 14) {
            // An unparseable value gives 0; the span's text is set at close.
            int val = IntParser.parseInt(value, 0);
            ValueSpan valueSpan = new ValueSpan(val);
            paragraph.addElement(valueSpan);
        } else if(tag == 12) {
            LineBreak lineBreak = new LineBreak();
            paragraph.addElement(lineBreak);
        }
    }

    private int parseColorResId(String value) {
        int align = 0;

        if(!StringUtils2.isEmpty(value)) {
            try {
                if (value.length() > 1 && value.startsWith("@")) {
                    align = Integer.parseInt(value.substring(1));
                }
            } catch (Exception e) {
                AppLogger.debug(this, "colorResId: " + value);
            }
        }

        return align;
    }

    /**
     * Any parse failure returns defaultColor; only six-character values get the "#" prefix.
     */
    private int parseColor(String value, int defaultColor) {
        int color = defaultColor;
        if(!StringUtils2.isEmpty(value)) {
            try {
                if(value.length() == 6 && !value.startsWith("#")) {
                    value = "#" + value;
                }
                color = Color.parseColor(value);
            } catch (Exception e) {
                // ignore
            }
        }
        return color;
    }

    // 0 left, 1 center, 2 right
    private int parseAlign(String value) {
        if(StringUtils2.isEmpty(value)) {
            return 0;
        }
        if(value.equals("align:left")) {
            return 0;
        }
        if(value.equals("align:center") || value.equals("align:centre")) {
            return 1;
        }
        if(value.equals("align:right")) {
            return 2;
        }
        // Any other string, including different case or extra spaces, falls back to left.
        return 0;
    }


    /**
     * The casts assume the paragraph's last element is the one created by the matching open tag;
     * if anything else was added in between, the cast throws ClassCastException.
     */
    private void applyEndTag(String tagName, int tag, Paragraph paragraph) {
        if(tag == 0 || tag == 1 || tag == 2 || tag == 6 || tag == 7 || tag == 15) {
            // Flushing before the pop gives text inside the scope the scope's own style.
            flushText(paragraph);

            // pop style from the stack
            styleStack.pop();
        } else if (tag == 4) {
            // fill content of pixel image
            String content = textBuffer.toString();
            // Text inside an image, value or link tag becomes that element's content, never a
            // TextRun, so the buffer is reset here.
            textBuffer = new StringBuilder();

            PixelImage pi = (PixelImage) paragraph.getLastElement();
            pi.setSource(content);
        } else if (tag == 5) {
            // fill content of relative image
            String content = textBuffer.toString();
            textBuffer = new StringBuilder();

            RelativeImage ri = (RelativeImage) paragraph.getLastElement();
            ri.setSource(content);
        } else if (tag == 14) {
            // fill content of value span
            String content = textBuffer.toString();
            textBuffer = new StringBuilder();

            ValueSpan valueSpan = (ValueSpan) paragraph.getLastElement();
            valueSpan.setText(content);
        } else if (tag == 3) {
            String content = textBuffer.toString();
            textBuffer = new StringBuilder();

            LinkBlock link = (LinkBlock) paragraph.getLastElement();
            link.setText(content);
            // Links push no style, so this is the style surrounding the link at the time it
            // closes.
            link.setStyle(currentStyle().copy());
        }
    }

    private void flushText(Paragraph paragraph) {
        // An empty buffer adds nothing; each run gets its own style copy, so later changes to a
        // style on the stack don't reach it.
        if(textBuffer.length() > 0) {
            TextRun textRun = new TextRun();
            textRun.setStyle(currentStyle().copy());
            textRun.setText(textBuffer.toString());
            paragraph.addElement(textRun);
            textBuffer = new StringBuilder();
        }
    }

    private TextStyle currentStyle() {
        // The stack is empty only before onDocumentStart, and then a fresh default style is
        // returned.
        return styleStack.empty() ? TextStyle.create() : styleStack.peek();
    }

    @Override
    public void onTagClose(String tagName, int tag) {
        if(tag == 11 || UbbTags.isInlineTag(tag)) {
            if(tagStack.empty() || !(tagStack.peek() instanceof Paragraph)) {
                logger.info("can't find open p when closing p");
            } else {
                // Closing a paragraph flushes its trailing text before adding it to the document;
                // closing an inline tag leaves the paragraph on the stack.
                if(tag == 11) {
                    Paragraph paragraph = (Paragraph) tagStack.pop();
                    flushText(paragraph);
                    document.addParagraph(paragraph);
                } else {
                    applyEndTag(tagName, tag, (Paragraph) tagStack.peek());
                }
            }
        }
    }

    @Override
    public void onText(char[] buf, int start, int length) {
        String text = new String(buf, start, length);
        // A run of text may arrive in several calls; the pieces are joined until the next flush.
        textBuffer.append(text);
    }
}
