/*
 * Represents an indivisible piece of text: the caret cannot land inside it and it cannot be partly
 * cut, which SegmentedText enforces through mapPosition and subSegment.
 */
package unnamed;

import android.support.annotation.NonNull;

public class AtomicTextSegment implements TextSegment {

    private final String text;

    public AtomicTextSegment(@NonNull String text) {
        this.text = text;
    }

    @Override
    public int mapPosition(int offset, int position) {
        // Only positions strictly inside the segment move, and they snap to the nearer edge using
        // integer half length; e.g. offset 10 and length 5: position 11 maps to 10, while 12 and
        // 14 map to 15.
        if (position > offset && position < (offset + length())) {
            if (position >= (offset + length() / 2)) {
                return offset + length();
            } else {
                return offset;
            }
        }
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
        // Only a request for the whole segment succeeds; any partial range gives null, so callers
        // drop the segment entirely.
        if (startIndex == 0 && count == length()) {
            return this;
        }
        return null;
    }
}
