/*
 * Keeps text as an ordered list of segments, plain or atomic, and edits it segment by segment.
 * toSpannable joins the segment texts, and mapOffsets moves a selection out of atomic segments.
 * replaceRange cuts a character range and inserts a new segment at its start, recording where the
 * cursor should go. Atomic segments that overlap the cut range are dropped whole, because they
 * return null for partial sub-segments.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.Pair;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SegmentedText {
    private List<TextSegment> segments = new LinkedList<>();
    private int cursorPosition;

    public List<TextSegment> getSegments() {
        return segments;
    }

    public SegmentedText append(TextSegment segment) {
        return insert(segments.size(), segment);
    }

    public SegmentedText insert(int index, TextSegment segment) {
        // An out-of-range index is clamped to the end, so insert then acts as append.
        segments.add(Math.min(index, segments.size()), segment);
        return this;
    }

    public Spannable toSpannable() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (TextSegment seg: segments) {
            ssb.append(seg.getText());
        }
        return ssb;
    }

    public Pair<Integer, Integer> mapOffsets(int start, int end) {
        int offset = 0;
        for (TextSegment segment : segments) {
            start = segment.mapPosition(offset, start);
            end = segment.mapPosition(offset, end);
            offset += segment.length();
            // Stops after the segment that reaches past end, since later segments start beyond
            // both positions.
            if (offset > end) {
                break;
            }
        }
        return new Pair<>(start, end);
    }

    public SegmentedText replaceRange(int start, int length, TextSegment insert) {
        // The default cursor when no segment contains start and nothing is appended below.
        cursorPosition = start;
        int end = start + length;
        List<TextSegment> replaced = new LinkedList<>();
        int currentStartOffset = 0;
        for (TextSegment textSegment : segments) {
            replaced.addAll(splitSegment(textSegment, currentStartOffset, start, end, insert));
            currentStartOffset += textSegment.length();
        }
        // A start at or past the total length matches no segment, so the insert is appended and
        // the cursor placed after it; e.g. length 5, start 5 and an insert of length 3 put the
        // cursor at 8.
        if (start >= currentStartOffset && insert != null && insert.length() > 0) {
            replaced.add(insert);
            cursorPosition = currentStartOffset + insert.length();
        }
        this.segments.clear();
        this.segments.addAll(replaced);
        return this;
    }

    public int getCursorPosition() {
        return cursorPosition;
    }

    private List<TextSegment> splitSegment(TextSegment segment,
                                           int segmentOffset, int start, int end, TextSegment insert) {
        final int segmentTail = segmentOffset + segment.length();
        // Segments wholly before start or beginning past end are kept whole; a segment beginning
        // exactly at end is processed, but only its tail survives.
        if (segmentTail <= start || segmentOffset > end) {
            return Collections.singletonList(segment);
        }
        List<TextSegment> result = new LinkedList<>();
        // This is the part before start; when start lies before the segment the count is negative,
        // and both implementations return null.
        TextSegment textSegment = segment.subSegment(0, start - segmentOffset);
        if (textSegment != null && textSegment.length() > 0) {
            result.add(textSegment);
        }
        boolean containsStart = start >= segmentOffset && start < segmentTail;
        if (insert != null && insert.length() > 0 && containsStart) {
            result.add(insert);
        }
        if (containsStart) {
            // The cursor goes after the head and the inserted text; e.g. "hello" with start 1,
            // length 2 and insert "X" becomes "h", "X", "lo", with the cursor at 2.
            cursorPosition = segmentOffset + (textSegment != null ? textSegment.length() : 0) + (insert != null ? insert.length() : 0);
        }
        // This is the part after end; for an atomic segment cut partway it is null, so that
        // segment vanishes.
        TextSegment tail = segment.subSegment(end - segmentOffset, segmentTail - end);
        if (tail != null && tail.length() > 0) {
            result.add(tail);
        }
        return result;
    }

}
