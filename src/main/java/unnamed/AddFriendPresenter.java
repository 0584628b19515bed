package unnamed;

import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.sns.TIMFriendResult;

import java.util.List;

/**
 * Sends a friend request and tells the view how it went.
 */
public class AddFriendPresenter {
    private FriendStatusView view;

    public AddFriendPresenter(FriendStatusView view) {
        this.view = view;
    }

    /** The remark and friend group are kept by the server side only; the stand-in keeps neither. */
    public void addFriend(String identifier, String remark, String group, String wording) {
        TIMFriendshipManager.getInstance().addFriend(identifier, wording, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int code, String desc) {
                view.onFriendStatusError(null, desc);
            }

            @Override
            public void onSuccess(TIMFriendResult result) {
                view.onFriendStatus(result.getStatus());
            }
        });
    }

    public static void removeFromBlackList(List<String> identifiers, TIMValueCallBack<List<TIMFriendResult>> callBack) {
        TIMFriendshipManager.getInstance().delBlackList(identifiers, callBack);
    }
}
