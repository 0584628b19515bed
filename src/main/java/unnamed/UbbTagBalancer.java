/*
 * Sits between a producer of UbbListener events and a downstream listener, keeping open tag ids on
 * a stack so the downstream sees properly nested tags. It inserts implicit p and ul openings,
 * closes inner tags before an outer close, drops closes for tags that are not open, and closes
 * everything left at document end. setDownstream must be called before events arrive.
 */
package unnamed;

import java.util.Stack;

public class UbbTagBalancer implements UbbListener {
    private UbbListener downstream;
    /**
     * Ids of tags opened downstream and not yet closed, innermost on top.
     */
    private Stack<Integer> openTags;

    public UbbTagBalancer() {
        openTags = new Stack<Integer>();
    }

    public void setDownstream(UbbListener downstream) {
        this.downstream = downstream;
    }

    public void onDocumentStart() {
        openTags.clear();
        downstream.onDocumentStart();
    }

    public void onDocumentEnd() {
        // Make sure all open tags get closed.
        while (!openTags.empty()) closeTag(openTags.pop());
        downstream.onDocumentEnd();
    }

    public void onTagOpen(String name, int tagId, String value) {
        // br is sent as an immediate open and close and is never stacked, so it needs no matching
        // close.
        if (tagId == UbbTags.BR) {
            downstream.onTagOpen(name, tagId, value);
            downstream.onTagClose(name, tagId);


            return;
        }

        // A new paragraph closes every open tag, including lists.
        if (tagId == UbbTags.P) {
            while (!openTags.empty()) closeTag(openTags.pop());
        } else if (tagId == UbbTags.UL || tagId == UbbTags.OL) {
            // a new list closes open inline tags, paragraphs and lists.
            while (!openTags.empty() && (UbbTags.isInlineTag(openTags.peek()) || openTags.peek() == UbbTags.P
                    || openTags.peek() == UbbTags.UL || openTags.peek() == UbbTags.OL)) closeTag(openTags.pop());
        } else if (tagId == UbbTags.LI) {
            while (!openTags.empty() && openTags.peek() != UbbTags.UL && openTags.peek() != UbbTags.OL) closeTag(openTags.pop());
            if (openTags.empty()) {
                openTags.push(UbbTags.UL);
                downstream.onTagOpen("ul", UbbTags.UL, null);
            }
        } else if (UbbTags.isInlineTag(tagId)) {
            // inline content needs an enclosing paragraph.
            if (openTags.empty()) {
                openTags.push(UbbTags.P);
                downstream.onTagOpen("p", UbbTags.P, null);
            }
        }

        openTags.push(tagId);
        downstream.onTagOpen(name, tagId, value);
    }

    public void onText(char[] value, int offset, int length) {
        if (openTags.empty()) {
            openTags.push(UbbTags.P);
            downstream.onTagOpen("p", UbbTags.P, null);
        }
        downstream.onText(value, offset, length);
    }

    public void onTagClose(String name, int tagId) {
        // A close with no matching open is dropped. For "[b][i]x[/b][/i]", the [/b] closes i and
        // then b, and the later [/i] is ignored.
        if (openTags.empty() || !openTags.contains(tagId)) return;
    
        // Close any open inner tags.
        while (!openTags.empty() && openTags.peek() != tagId) closeTag(openTags.pop());

        closeTag(openTags.pop());
    }

    private void closeTag(int tagId) {
        // Downstream close events carry the name from UbbTags, not the name the producer used.
        downstream.onTagClose(UbbTags.getTagName(tagId), tagId);
    }
}
