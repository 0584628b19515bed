/*
 * Display hooks for a paged notice list: loading state, next offset, notices, and end or empty
 * states.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.Notice;

import java.util.List;

public interface NoticeListView {
    public void setLoading(boolean loading);
    public void setOffset(int length);
    public void showNoMore();
    public void showNotices(List<Notice> notices);
    public void showEmpty();
}
