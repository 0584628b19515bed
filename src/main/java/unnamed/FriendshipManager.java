/*
 * Fetches friend requests sent to the user through the IM SDK and hands each successful page to
 * the FriendRequestView given at construction. Failed loads are dropped without telling the view.
 * The static methods answer one request by identifier, without needing an instance.
 */
package unnamed;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFriendResult;

import java.util.List;

/**
 * Friend requests to the user: loads them page by page (older than the last one shown) and
 * answers them.
 */
public class FriendshipManager {
    private FriendRequestView view;

    public FriendshipManager(FriendRequestView view) {
        this.view = view;
    }

    public void loadFriendRequests() {
        // The first page uses 0 as the before value; later pages get their value through
        // loadMoreFriendRequests.
        loadMoreFriendRequests(0);
    }

    public void loadMoreFriendRequests(long before) {
        TIMFriendshipManager.getInstance().getFutureFriends(before, new TIMValueCallBack<List<TIMFriendFutureItem>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMFriendFutureItem> items) {
                // The raw SDK items are passed on unwrapped.
                view.showFriendRequests(items);
            }
        });
    }

    public static void acceptFriendRequest(String identifier, TIMValueCallBack<TIMFriendResult> callBack) {
        TIMFriendshipManager.getInstance().responseFriendRequest(identifier, true, callBack);
        // Runs right after the response is issued rather than from its callback, so it does not
        // wait for the accept to finish.
        FriendManager.getInstance().refresh();
    }

    public static void refuseFriendRequest(String identifier, TIMValueCallBack<TIMFriendResult> callBack) {
        TIMFriendshipManager.getInstance().responseFriendRequest(identifier, false, callBack);
    }
}
