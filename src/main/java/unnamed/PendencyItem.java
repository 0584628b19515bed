package unnamed;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

/**
 * A request to join one of the user's groups.
 */
public class PendencyItem {
    private TIMGroupPendencyItem item;

    public PendencyItem(TIMGroupPendencyItem item) {
        this.item = item;
    }

    public TIMGroupPendencyItem getItem() {
        return item;
    }
}
