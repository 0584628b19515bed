package unnamed;

import java.util.Stack;

/**
 * Keeps tags balanced by closing tags that are opened but never closed.
 */
class StackHandler implements TokenHandler {

    private TokenHandler downstream;
    /**
     * Codes of currently open tags, innermost on top; every pushed code is later closed through
     * closeTag.
     */
    private Stack<Integer> openTags;

    /**
     * Creates a new StackHandler with an empty tag stack.
     */
    public StackHandler() {
        this.openTags = new Stack<Integer>();
    }

    /**
     * Changes the downstream handler without resetting
     * the current stack.
     * @param newDown The new downstream handler.
     */
    public void setDownstream(TokenHandler newDown) {
        downstream = newDown;
    }

    /**
     * Resets the downstream handler and clears the
     * tag stack.
     */
    public void reset() {
        openTags.clear();
        // Needs setDownstream to have been called first.
        downstream.reset();
    }

    /**
     * Closes all open tags by popping the stack and the downstream
     * finish() method is called.
     */
    public void finish() {

        // Closes innermost first, then finishes the downstream, so it sees every end tag before
        // finish().
        while (!openTags.empty()) {
            closeTag(openTags.pop());
        }
        downstream.finish();
    }

    /**
     * <p>Passes on the tag to the downstream handler and pushes
     * the tag to the stack.  Some special logic is applied:</p>
     *
     * <ul><li>Tag code 91 is opened and closed at once.
     *     <li>The paragraph tag (code 1) closes all open tags.
     *     <li>An inline tag on an empty stack begins a new paragraph
     *         with a synthetic <code>p</code> tag.</ul>
     *
     * @param name The tag name.
     * @param code The tag code.
     * @param attrs The raw tag attributes.
     */
    public void startTag(String name, int code, String attrs) {

        // Code 91 never reaches the stack, so a later end tag for it finds nothing open and is
        // ignored.
        if (code == 91) {
            // Don't push this tag on the stack--
            // just open and close the tag without touching the
            // 'openTags' stack
            downstream.startTag(name, code, attrs);
            downstream.endTag(name, code);
        }
        else {
            // A paragraph closes every open tag first, so paragraphs never nest.
            if (code == 1) {
                while (!openTags.empty()) {
                    closeTag(openTags.pop());
                }
            }
            else if (UbbTagTypes.isInlineTag(code)) {
                // If the tag is an inline tag, we will wrap it
                // in a <p> if we are not already within other
                // tags
                if (openTags.empty()) {
                    // The synthetic paragraph sits below the inline tag, so closing the paragraph
                    // also closes the inline tag.
                    openTags.push(1);
                    downstream.startTag("p", 1, null);
                }
            }
            openTags.push(code);
            downstream.startTag(name, code, attrs);
        }
    }

    /**
     * Unwinds the current tag stack until the given tag
     * is closed.
     *
     * @param name The tag name.
     * @param code The tag code.
     */
    public void endTag(String name, int code) {

        // An end tag that is not open is dropped. Otherwise tags above it close first: with [1, 5,
        // 7] open, ending 5 closes 7 and then 5.
        if (!openTags.empty() && openTags.contains(code)) {

            while (!openTags.empty() && openTags.peek() != code) {
                closeTag(openTags.pop());
            }
            closeTag(openTags.pop());
        }
    }

    /**
     * Passes on the characters to the downstream handler.
     *
     * @param data The character data.
     * @param start The first position in 'data' from which to
     *              read the character data.
     * @param count The number of characters to be read.
     */
    public void characters(char[] data, int start, int count) {

        if (openTags.empty()) {
            // If we haven't opened a tag by the time rawtext is
            // encountered, then synthesize a open <p> tag
            // to wrap it
            openTags.push(1);
            downstream.startTag("p", 1, null);
        }

        downstream.characters(data, start, count);
    }

    /**
     * Passes a tag popped off the stack to the downstream
     * handler's endTag() method.
     *
     * @param code The numeric code of the tag to close.
     */
    private void closeTag(int code) {
        // The name comes from UbbTagTypes, not from the input text.
        downstream.endTag(UbbTagTypes.getTagName(code), code);
    }
}
