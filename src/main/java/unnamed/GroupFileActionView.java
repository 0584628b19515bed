/*
 * Outcomes of a local group file action: deleted, delete failed, or file missing.
 */
package unnamed;

public interface GroupFileActionView {
    public void onDeleted();
    public void onDeleteFailed();
    public void onFileMissing();
}
