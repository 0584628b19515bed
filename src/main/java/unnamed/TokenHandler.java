package unnamed;

/**
 * The TokenHandler interface defines several methods
 * that can be implemented to handle tokens generated
 * by the tokenizer.  Additionally, the <code>reset()</code>
 * method can be implemented to initialize the object before
 * tokenization begins.
 */
interface TokenHandler {

    /**
     * The tokenizer calls reset() before the first event and finish() after the last, even when
     * parsing stops with an exception. Arrays passed to characters() are the tokenizer's own
     * buffers, so only the given range is meaningful.
     */
    void reset();
    void finish();

    /**
     * Indicates that a starting tag was found (for example,
     * <code>[blah]text[/blah]</code> would raise
     * a single startTag event).
     *
     * @param name The simple name of this tag.
     * @param code The encoding of this tag (see {@link UbbTags}).
     * @param attrs The full text of the attributes associated with
     *              this tag (may be null if no attributes were
     *              specified).
     */
    void startTag(String name, int code, String attrs);

    /**
     * Indicates that a tag is closing.  This event is
     * raised when a start tag is closed.
     *
     * @param name The simple name of this tag.
     * @param code The encoding of this tag (see {@link UbbTags}).
     */
    void endTag(String name, int code);

    /**
     * Indicates that raw text character data has been found.
     * This method provides raw character data in a char array.
     */
    void characters(char[] data, int start, int count);
}
