/*
 * Receives one friend request item with its paging offset, or a whole list of request items.
 */
package unnamed;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;

import java.util.List;

public interface FriendRequestView {
    public void onFriendRequest(TIMFriendFutureItem item, long offset);
    public void showFriendRequests(List<TIMFriendFutureItem> items);
}
