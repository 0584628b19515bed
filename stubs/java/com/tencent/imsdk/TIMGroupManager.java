// Stand-in for the Tencent IM SDK's TIMGroupManager (IM SDK, not served as Java: the imsdk aar is native-only).
// Creating and joining groups; the groups themselves are kept by TIMGroupManagerExt.
package com.tencent.imsdk;

import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager INSTANCE = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return INSTANCE;
    }

    public void createGroup(CreateGroupParam param, TIMValueCallBack<String> cb) {
        TIMGroupManagerExt.getInstance().createGroup(param.groupId, param.groupType, param.groupName, param.members, cb);
    }

    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        TIMGroupManagerExt.getInstance().applyJoinGroup(groupId, reason, cb);
    }

    public static class CreateGroupParam {
        private String groupId;
        private String groupType;
        private String groupName;
        private List<TIMGroupMemberInfo> members = new ArrayList<>();

        public CreateGroupParam(String groupType, String groupName) {
            this.groupType = groupType;
            this.groupName = groupName;
        }

        /** A group id of one's own (as the app's server gives its lecture groups); else one is made. */
        public CreateGroupParam setGroupId(String groupId) {
            this.groupId = groupId;
            return this;
        }

        public CreateGroupParam setMembers(List<TIMGroupMemberInfo> members) {
            this.members = members;
            return this;
        }
    }
}
