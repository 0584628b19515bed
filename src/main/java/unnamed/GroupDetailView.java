/*
 * Receives a list of group detail records to display.
 */
package unnamed;

import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;

import java.util.List;

public interface GroupDetailView {
    public void showGroupDetails(List<TIMGroupDetailInfo> groupDetails);
}
