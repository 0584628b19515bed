/*
 * Receives one pendency with the total unread count, or a page of pendencies.
 */
package unnamed;

import com.tencent.imsdk.ext.group.TIMGroupPendencyItem;

import java.util.List;

public interface GroupPendencyView {
    public void showPendency(TIMGroupPendencyItem pendency, long totalUnread);
    public void showPendencies(List<TIMGroupPendencyItem> pendencies);
}
