/*
 * Callbacks for notice editing: loading, then success, or failure with code and message, for
 * publish, update and delete.
 */
package unnamed;

public interface NoticeEditView {
    public void onLoading();
    public void onPublished();
    public void onPublishFailed(int code, String message);
    public void onUpdated();
    public void onUpdateFailed(int code, String message);
    public void onDeleted();
    public void onDeleteFailed(int code, String message);
}
