/*
 * Pages the notices of one group into a NoticeListView and marks them read. loadNotices keeps the
 * latest request so cancelLoad can stop it. It counts received notices in loadedCount and hands
 * that count to the view as the next offset after each full page of 15.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.Notice;
import com.vallenix.android.im.timchat.ui.BaseActivity;

import java.util.List;

public class NoticeListPresenter {
    private BaseActivity activity;
    private NoticeListView view;
    private String groupId;
    /**
     * Only the most recent request is kept; starting another load replaces it.
     */
    private GetNoticesRequest pendingRequest;
    private int loadedCount = 0;

    public NoticeListPresenter(BaseActivity activity, NoticeListView view, String groupId) {
        this.activity = activity;
        this.view = view;
        this.groupId = groupId;
    }

    public void resetOffset() {
        loadedCount = 0;
    }
    
    public void loadNotices(int offset) {
        view.setLoading(true);
        pendingRequest = new GetNoticesRequest(groupId, offset, 15) {

            @Override
            protected void onSuccess(List<Notice> t) {
                handleNotices(t);
            }
            
            protected void handleNotices(List<Notice> notices) {
                super.onSuccess(notices);
                view.setLoading(false);
                // Null resets the count. A page under 15 is the last: the empty state is shown and
                // the count grows by its size. A full page grows the count and sends it as the new
                // offset; for example, 15 then 4 notices give counts of 15, then 19.
                if (notices == null) {
                    view.showEmpty();
                    loadedCount = 0;
                } else if (notices.size() < 15) {
                    view.showEmpty();
                    loadedCount += notices.size();
                } else {
                    loadedCount += notices.size();
                    view.setOffset(loadedCount);
                }
                view.showNotices(notices);
            }
            
            @Override
            protected void onFailed(ApiCallException e) {
                super.onFailed(e);
                view.setLoading(false);
                // A failed load is shown as a null list.
                view.showNotices(null);
            }
        };
        pendingRequest.call(activity);
    }

    public void cancelLoad() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
    }

    public void markNoticesRead() {
        new MarkNoticesReadRequest(groupId) {

            @Override
            protected void onSuccess(Boolean t) {
                handleMarkResult(t);
            }

            protected void handleMarkResult(Boolean success) {
                super.onSuccess(success);
                view.showNoMore();
            }
        }.call(activity);
    }
}
