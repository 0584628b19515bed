/*
 * Receives parse events in document order: start, then tags and text, then end.
 */
package unnamed;

public interface UbbListener {
    void onDocumentStart();
    void onDocumentEnd();
    void onText(char[] value, int offset, int length);
    void onTagOpen(String name, int tagId, String attributeValue);
    void onTagClose(String name, int tagId);
}
