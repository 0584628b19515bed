/*
 * Fetches group information for a list of group ids and hands the SDK's result list to a
 * GroupDetailView. requestGroupInfo picks the detailed or the public query from the constructor
 * flag and passes this object as the SDK callback, so onSuccess forwards the list through
 * handleGroupInfos. Only a successful result reaches the view.
 */
package unnamed;

import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.List;

public class GroupDetailInfoCallback implements TIMValueCallBack<List<TIMGroupDetailInfo>> {

    private GroupDetailView callback;
    private List<String>    groupIds;
    private boolean         detailed;

    public GroupDetailInfoCallback(GroupDetailView callback, List<String> groupIds, boolean detailed) {
        this.callback = callback;
        this.detailed = detailed;
        this.groupIds = groupIds;
    }

    public void requestGroupInfo() {
        if (detailed) {
            TIMGroupManagerExt.getInstance().getGroupDetailInfo(groupIds, this);
        } else {
            TIMGroupManagerExt.getInstance().getGroupPublicInfo(groupIds, this);
        }
    }

    @Override
    public void onError(int code, String desc) {
    }

    @Override
    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
        handleGroupInfos(timGroupDetailInfos);
    }

    public void handleGroupInfos(List<TIMGroupDetailInfo> detailInfos) {
        callback.showGroupDetails(detailInfos);
    }
}
