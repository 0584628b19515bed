/*
 * Turns UBB markup into listener events by reading the whole input into one char array and
 * scanning it with a two-state loop: state 0 handles plain text and '&' entities, and state 1
 * handles whatever follows a '['. Text goes out as slices of that array, or of textBuffer for
 * decoded entities. Any '[' or '&' that does not start a recognised tag or entity goes out as
 * literal text. Whitespace runs are dropped, and while trimSpaces is set each run becomes one
 * pending space, sent before the next text or the next tag. Tag events update trimSpaces, so the
 * spacing of later text depends on the tags before it.
 */
package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.io.Reader;

/**
 * Usage:
 * 1. setListener(x)
 * 2. parse(input)
 * 3. onDocumentStart, onTagOpen, onText, onTagClose, onDocumentEnd events sequentially sent to the listener
 *
 */
public class UbbParser {

    /**
     * Shared one-char array passed to onText for every pending space.
     */
    private static final char[] spaceChars = { ' ' };

    /**
     * Whole input; limit marks the end of the chars read and pos the next char to scan.
     */
    private char[] buffer;
    /**
     * Collects decoded entity chars; readEntity emits only the part it appended itself.
     */
    private CharSegment textBuffer;
    private int pos = 0;
    private int limit = 0;
    /**
     * 0 while scanning text, 1 right after a '[' has been consumed.
     */
    private int state;

    /**
     * Name and value bounds of the tag being read, as indexes into buffer.
     */
    private CharSegment tagRange;
    private CharSegment valueRange;

    private UbbListener listener;
    /**
     * While true, a whitespace run collapses to one pending space; while false, the run is
     * dropped.
     */
    private boolean trimSpaces;

    /**
     * Set after a dropped whitespace run and cleared once the single space has been sent.
     */
    private boolean pendingSpace;

    public UbbParser() {
        // reset replaces this array on every parse.
        buffer = new char[1 << 16];
        tagRange = new CharSegment(buffer, 0, 0);
        valueRange = new CharSegment(buffer, 0, 0);
        textBuffer = new CharSegment(64);
    }

    public void setListener(UbbListener listener) {
        this.listener = listener;
    }

    private void fillBuffer(Reader in) throws IOException {
        while (true) {
            // One slot is always kept free past limit, so reads such as buffer[pos] with pos equal
            // to limit in parseEntityCode stay inside the array.
            int max = buffer.length - limit - 1;
            int n = in.read(buffer, limit, max);
            if (n < 0) break;
            limit += n;
            // A read that fills all remaining space doubles the array; with 65536 chars and limit
            // 0, a read of 65535 grows it to 131072 before the next read.
            if (n == max) {
                char[] buf2 = new char[buffer.length << 1];
                System.arraycopy(buffer, 0, buf2, 0, limit);
                buffer = buf2;
            }
        }
        // The segments must point at the final array, because growth and reset both replace it.
        tagRange = new CharSegment(buffer, 0, 0);
        valueRange = new CharSegment(buffer, 0, 0);
    }

    public void reset() {
        buffer = new char[1 << 16];
        pos = 0;
        limit = 0;
        state = 0;

        // Trimming starts on, so whitespace before the first text still becomes one pending space.
        trimSpaces = true;
        pendingSpace = false;
    }

    public void parse(Reader in) throws IOException {
        reset();
        fillBuffer(in);
        listener.onDocumentStart();
        // onDocumentEnd runs even if parseLoop throws, for example the EOFException for input
        // ending in '['.
        try {
            parseLoop();
        } finally {
            listener.onDocumentEnd();
        }
    }

    private void parseLoop() throws IOException {
        while (true) {
            if (state == 0) {
                if (pos >= limit) {
                    break;
                }
                // The '[' is consumed here; readTag and readClosingTag send it back as text when
                // no tag follows.
                if (buffer[pos] == '[') {
                    pos++;
                    state = 1;
                } else if (buffer[pos] == '&') {
                    readEntity();
                } else {
                    readText();
                }
            } else if (state == 1) {
                if (pos >= limit) {
                    // Input that ends right after '[' stops the parse.
                    throw new EOFException();
                }
                if (buffer[pos] == '/') {
                    pos++;
                    readClosingTag();
                } else {
                    readTag();
                }
                // Back to text scanning whether or not a tag was recognised; failed tags have
                // already been sent as text.
                state = 0;
            }
        }
    }

    // pos: [....!
    //        ^
    private void readText() {
        // Start of the current text slice; each whitespace run ends one slice.
        int lastPos = pos;
        while (true) {
            if (pos >= limit) {
                break;
            }
            char c = buffer[pos++];
            if (c == '[' || c == '&') {
                // Leave the '[' or '&' for parseLoop to dispatch.
                pos--;
                break;
            } else if (isWhitespace(c)) {
                // True only when text precedes this whitespace. For "ab  cd" starting at 0, the
                // first ' ' leaves pos at 3, so "ab" (length 3-0-1) is sent, the second space is
                // skipped and lastPos becomes 4; "cd" goes out after the loop, preceded by the
                // pending space.
                if (pos - 1 > lastPos) {
                    if (pendingSpace) {
                        listener.onText(spaceChars, 0, 1);
                        pendingSpace = false;
                    }
                    listener.onText(buffer, lastPos, pos - lastPos - 1);
                }

                if (trimSpaces) {
                    pendingSpace = true;
                }

                while (pos < limit && isWhitespace(buffer[pos])) {
                    pos++;
                }

                lastPos = pos;
            }
        }

        // Flush the tail slice, reached at end of input or before a '[' or '&'.
        if (pos > lastPos) {
            if (pendingSpace) {
                listener.onText(spaceChars, 0, 1);
                pendingSpace = false;
            }
            listener.onText(buffer, lastPos, pos - lastPos);
        }
    }

    // pos: [...&...!
    //          ^
    private void readEntity() {
        // Decoded chars are appended to textBuffer. Only the part from lastPos onward belongs to
        // this call, so runs such as "&lt&gt" go out as one onText.
        pos++;
        // Chars before lastPos belong to earlier calls and are not sent again.
        int lastPos = textBuffer.end;
        while (true) {
            int code = parseEntityCode();
            if (code < 0) {
                if (pendingSpace) {
                    listener.onText(spaceChars, 0, 1);
                    pendingSpace = false;
                }
                if (textBuffer.end - lastPos > 0) {
                    listener.onText(textBuffer.chars, lastPos, textBuffer.end - lastPos);
                }
                // On failure, parseEntityCode puts pos back just after the '&', so pos - 1 is that
                // '&', sent as a literal, and the chars after it are scanned as text next. For
                // "&lt;&zz", "<" goes out first, then "&", then "zz".
                listener.onText(buffer, pos - 1, 1);
                return;
            } else {
                // Code points above 0xFFFF are stored as a surrogate pair.
                if (Character.isSupplementaryCodePoint(code)) {
                    for (char ch : Character.toChars(code)) textBuffer.append(ch);
                } else {
                    textBuffer.append((char) code);
                }
                // Another '&' directly after an entity continues the same run.
                if (pos < limit && buffer[pos] == '&') {
                    pos++;
                } else {
                    break;
                }
            }
        }

        if (textBuffer.end - lastPos > 0) {
            if (pendingSpace) {
                listener.onText(spaceChars, 0, 1);
                pendingSpace = false;
            }
            listener.onText(textBuffer.chars, lastPos, textBuffer.end - lastPos);
        }
    }

    /**
     * Decodes one entity starting at pos, just after the '&', and returns its code or -1. On
     * success pos ends after the entity, including its ';' if one was consumed; on -1 pos is back
     * at the start. The name runs to the first ';' or to any char that is neither ASCII
     * alphanumeric nor '#'. Reaching end of input first, or a ';' right after the '&', fails.
     */
    private int parseEntityCode() {
        int count = 0;
        int firstPos = pos;
        int code = -1;
        while (true) {
            if (pos == limit) {
                pos = firstPos; return -1;
            }
            char c = buffer[pos++];
            if (c == ';') {
                if (pos - firstPos < 2) {
                    pos = firstPos; return -1;
                }
                // count is the name length without the ';'; for "amp;" it is 3.
                count = pos - firstPos - 1;
                break;
            } else if (!isAlphanumeric(c) && c != '#'){
                count = pos - firstPos - 1;
                // The terminator is not part of the entity and is left for the caller.
                pos--;
                break;
            }
        }

        // Numeric form; any exception from indexing or parsing rejects it.
        if (buffer[firstPos] == '#') {
            try {
                // For example, "&#x41;" has octc 2 and yields 65, and pos ends just after the ';'.
                // The ';' is optional.
                if (buffer[firstPos + 1] == 'x') {
                    int octc = 0;
                    for (int i = firstPos + 2; i < limit; i++) {
                        if (buffer[i] >= '0' && buffer[i] <= '9' ||
                                buffer[i] >= 'A' && buffer[i] <= 'F' ||
                                buffer[i] >= 'a' && buffer[i] <= 'f') {
                            octc++;
                        } else {
                            break;
                        }
                    }
                    pos = firstPos + 2 + octc;
                    if (buffer[pos] == ';') pos++;

                    code = HexUtils.parseHex(buffer, firstPos + 2, octc);
                } else {
                    // Decimal form, such as "&#8217;", where four digits give 8217.
                    int octc = 0;
                    for (int i = firstPos + 1; i < limit; i++) {
                        if (buffer[i] >= '0' && buffer[i] <= '9') {
                            octc++;
                        } else {
                            break;
                        }
                    }
                    pos = firstPos + 1 + octc;
                    if (buffer[pos] == ';') pos++;

                    code = HexUtils.parseDecimal(buffer, firstPos + 1, octc);
                }
                // Only the codes listed in mapWindows1252 are replaced; "&#150;" yields 8211.
                code = mapWindows1252(code);
            } catch (Exception e) {
                pos = firstPos; code = -1;
            }
        } else {
            // Named form: exact lookup in the main table comes first.
            code = HtmlEntities.getEntityChar(new String(buffer, firstPos, count));
            if (code == -1) {
                // Fallback: the longest prefix of at most 8 chars found in the no-semicolon table
                // wins, and pos stops right after it. If "amp" is in that table, "&ampx;" yields
                // '&' and leaves "x;" to be read as text.
                for (int i = count >= 8 ? 8 : count; i > 0; i--) {
                    code = HtmlEntities.getEntityCharNoSemicolon(new String(buffer, firstPos, i));
                    if (code != -1) {
                        pos = firstPos + i;
                        return code;
                    }
                }
                // No prefix matched, so rewind.
                pos = firstPos;
                code = -1;
            } else if (pos < 1 || buffer[pos - 1] == ';' || HtmlEntities.getEntityCharNoSemicolon(new String(buffer, firstPos, count)) != -1) {
                // ok
            } else {
                // A known name that is not closed by ';' is accepted only if the no-semicolon
                // table also lists it; otherwise rewind.
                pos = firstPos;
                code = -1;
            }
        }
        return code;
    }

    // pos: [...
    //        ^
    private void readTag() {
        // Called with pos just after '['. The pending space goes out before the tag, so it lands
        // outside the tag's content.
        if (trimSpaces && pendingSpace) { listener.onText(spaceChars, 0, 1); pendingSpace = false; }
        int sp = pos;
        readTagName();
        if (tagRange.end == tagRange.start) {
            // Empty name, as in "[ b]": only the '[' is sent, and pos is unchanged, so the rest is
            // scanned as text.
            listener.onText(buffer, sp - 1, 1);
        } else {
            int tagid = UbbTags.parseTagId(tagRange);
            if (tagid == -1 || pos >= limit) {
                // not a tag
                listener.onText(buffer, sp - 1, 1);
                // Rewind to the name so it is read again as text after the literal '['; unknown
                // names such as "B" in "[B]" land here.
                pos = sp;
            } else if (buffer[pos] == '=') {
                pos++;
                // The value is every char up to the next ']'.
                readValue();
                if (pos >= limit) {
                    // not a tag
                    listener.onText(buffer, sp - 1, 1);
                    pos = sp;
                    return;
                }
                // An empty value, as in "[url=]", arrives as an empty string, while a tag without
                // '=' gets null.
                String value = valueRange.toString();
                listener.onTagOpen(UbbTags.getTagName(tagid), tagid, value);
                // Skip the closing ']'.
                pos++;
                updateSpaceState(tagid);
            } else if (buffer[pos] == ']') {
                listener.onTagOpen(UbbTags.getTagName(tagid), tagid, null);
                pos++;
                updateSpaceState(tagid);
            } else {
                // not a tag
                listener.onText(buffer, sp - 1, 1);
                // A name followed by anything else, such as "[b x]", is text.
                pos = sp;
            }
        }
    }

    /**
     * p and li turn trimming on, ul and ol turn it off, and inline tags leave it as it is.
     */
    private void updateSpaceState(int tagid) {
        if (UbbTags.isBlockTag(tagid)) trimSpaces = true;
        else if (!UbbTags.isInlineTag(tagid)) trimSpaces = false;
    }

    /**
     * Every recognised closing tag sets trimSpaces, whatever its tag id.
     */
    private void markBlock(int tagid) {
        trimSpaces = true;
    }

    // pos: [...
    //        ^
    private void readTagName() {
        // Both bounds start at pos, so an empty name shows as start == end.
        tagRange.start = tagRange.end = pos;
        if (pos == limit) {
            return;
        }
        while (pos < limit && isAlphanumeric(buffer[pos])) {
            pos++;
        }
        tagRange.end = pos;
    }

    private void readValue() {
        valueRange.start = pos;
        valueRange.end = pos;
        // Stops at ']' or at end of input; readTag treats end of input as not a tag.
        while (pos < limit && buffer[pos] != ']') {
            pos++;
        }
        valueRange.end = pos;
    }
    
    // pos: [/...
    //         ^
    private void readClosingTag() {
        // Called with pos just after "[/".
        if (trimSpaces && pendingSpace) { listener.onText(spaceChars, 0, 1); pendingSpace = false; }
        int sp = pos;
        readTagName();
        if (tagRange.start == tagRange.end) {
            // not a tag
            listener.onText(buffer, sp - 2, 2);
            return;
        }

        int tagid = UbbTags.parseTagId(tagRange);
        if (tagid == -1 || pos >= limit || buffer[pos] != ']') {
            // not a tag
            listener.onText(buffer, sp - 2, 2);
            pos = sp;
            return;
        }

        markBlock(tagid);
        listener.onTagClose(UbbTags.getTagName(tagid), tagid);
        pos++;
    }

    protected boolean isWhitespace(char c) {
        // ASCII controls 0x09-0x0D and 0x1C-0x1F plus space; other Unicode spaces count as text.
        return c >= 0x09 && c <= 0x0D || c >= 0x1C && c <= 0x20;
    }

    protected boolean isAlphanumeric(char c) {
        // ASCII only, so a non-ASCII letter ends an entity or tag name.
        return c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9';
    }

    /**
     * Codes that are not listed, including the rest of 128-159, are returned unchanged.
     */
    private int mapWindows1252(int code) {
        // Windows-1252 code points in the 128-159 range mapped to Unicode
        switch (code) {
            case 130: code = 8218; break;
            case 131: code = 402; break;
            case 132: code = 8222; break;
            case 133: code = 8230; break;
            case 134: code = 8224; break;
            case 135: code = 8225; break;
            case 136: code = 710; break;
            case 137: code = 8240; break;
            case 138: code = 352; break;
            case 139: code = 8249; break;
            case 140: code = 338; break;
            case 145: code = 8216; break;
            case 146: code = 8217; break;
            case 147: code = 8220; break;
            case 148: code = 8221; break;
            case 149: code = 8226; break;
            case 150: code = 8211; break;
            case 151: code = 8212; break;
            case 152: code = 732; break;
            case 153: code = 8482; break;
            case 154: code = 353; break;
            case 155: code = 8250; break;
            case 156: code = 339; break;
            case 159: code = 376; break;
            default: break;
        }
        return code;
    }
}
