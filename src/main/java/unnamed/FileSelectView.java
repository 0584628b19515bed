/*
 * Callbacks for a file picker: a new title text and a changed selection listener.
 */
package unnamed;

public interface FileSelectView {
    public void onTitleChanged(String title);
    public void onSelectionChanged(GroupFileFragment.FileSelectListener listener);
}
