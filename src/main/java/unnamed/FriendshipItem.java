package unnamed;

import com.tencent.imsdk.ext.sns.TIMFriendFutureItem;
import com.tencent.imsdk.ext.sns.TIMFutureFriendType;

/**
 * A friend request in the list: who asked, with what words, and whether it still waits.
 */
public class FriendshipItem {
    private TIMFriendFutureItem futureItem;
    private TIMFutureFriendType type;

    public FriendshipItem(TIMFriendFutureItem futureItem) {
        this.futureItem = futureItem;
        this.type = futureItem.getType();
    }

    public String getUserId() {
        return futureItem.getIdentifier();
    }

    public String getWording() {
        return futureItem.getAddWording();
    }

    public TIMFutureFriendType getType() {
        return type;
    }

    public void setType(TIMFutureFriendType type) {
        this.type = type;
    }
}
