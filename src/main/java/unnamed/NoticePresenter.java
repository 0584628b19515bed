/*
 * Publishes, updates and deletes group notices and reports each outcome to a NoticeEditView.
 * Publishing targets the stored group id, which postNoticeToGroup can replace first. Update and
 * delete act on the id of the notice given at construction, so that notice must be non-null for
 * them. Each request forwards its failure code and message to the matching view callback.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.Notice;
import com.vallenix.android.im.timchat.model.NoticePost;
import com.vallenix.android.im.timchat.ui.BaseActivity;

public class NoticePresenter {
    private BaseActivity activity;
    private Notice notice;
    private NoticeEditView view;
    private String groupId;

    public NoticePresenter(BaseActivity activity, NoticeEditView view, Notice notice, String groupId) {
        this.activity = activity;
        this.view = view;
        this.notice = notice;
        this.groupId = groupId;
    }

    /**
     * Only signals onLoading to the view; no request is cancelled here.
     */
    public void dismiss() {
        view.onLoading();
    }

    public void postNoticeToGroup(String groupId, String title, String content, int type) {
        // The new id is kept, so later publishNotice calls also go to this group.
        this.groupId = groupId;
        publishNotice(title, content, type);
    }

    public void publishNotice(final String title, final String content, final int type) {
        // Title, content and type are packed into one NoticePost body.
        new PublishNoticeApi(groupId, new NoticePost(title, content, type)) {

            @Override
            protected void onSuccess(Void t) {
                handlePublished(t);
            }

            protected void handlePublished(Void v) {
                super.onSuccess(v);
                view.onPublished();
            }

            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                view.onPublishFailed(errCode, msg);
            }
        }.call(activity);
    }

    public void updateNotice(String title, String content, int type) {
        // Uses the id of the notice passed to the constructor, not a group id.
        new UpdateNoticeRequest(notice.getId(), new NoticePost(title, content, type)) {

            @Override
            protected void onSuccess(Void t) {
                handleUpdated(t);
            }

            protected void handleUpdated(Void v) {
                super.onSuccess(v);
                view.onUpdated();
            }

            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                view.onUpdateFailed(errCode, msg);
            }
        }.call(activity);
    }

    public void deleteNotice() {
        new DeleteNoticeRequest(notice.getId()) {

            @Override
            protected void onSuccess(Boolean t) {
                handleDeleted(t);
            }

            protected void handleDeleted(Boolean success) {
                super.onSuccess(success);
                view.onDeleted();
            }

            @Override
            public void onFailed(int errCode, String msg) {
                super.onFailed(errCode, msg);
                view.onDeleteFailed(errCode, msg);
            }
        }.call(activity);
    }
}
