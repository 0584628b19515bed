/*
 * Contract for one piece of segmented text: its text, its length, caret mapping and splitting.
 */
package unnamed;

public interface TextSegment {

    CharSequence getText();

    int length();

    int mapPosition(int offset, int position);

    TextSegment subSegment(int startIndex, int count);

}
