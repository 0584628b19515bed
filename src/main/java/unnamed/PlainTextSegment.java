/*
 * Plain text that can be split anywhere: positions pass through unchanged, and subSegment wraps a
 * sub-range of the text.
 */
package unnamed;

import android.support.annotation.NonNull;

public class PlainTextSegment implements TextSegment {

    private final CharSequence text;

    public PlainTextSegment(@NonNull CharSequence text) {
        this.text = text;
    }

    @Override
    public int mapPosition(int offset, int position) {
        return position;
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public TextSegment subSegment(int startIndex, int count) {
        // Any empty or out-of-range request gives null; e.g. with length 5, (3, 2) gives the last
        // two characters, while (3, 3) and (0, 0) give null, which SegmentedText treats as nothing
        // to keep.
        if (startIndex >= this.length() || startIndex < 0 || startIndex + count > this.length() || count <= 0) {
            return null;
        }
        return new PlainTextSegment(text.subSequence(startIndex, startIndex + count));
    }
}
