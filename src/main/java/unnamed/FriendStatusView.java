/*
 * Receives the status of a friend operation: a result, an error with its description, or a change.
 */
package unnamed;

import com.tencent.imsdk.ext.sns.TIMFriendStatus;

public interface FriendStatusView {
    public void onFriendStatus(TIMFriendStatus status);
    public void onFriendStatusError(TIMFriendStatus status, String errorDesc);
    public void onFriendStatusChanged(TIMFriendStatus status);
};
