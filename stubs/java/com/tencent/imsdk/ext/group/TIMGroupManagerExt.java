// Stand-in for the Tencent IM SDK's TIMGroupManagerExt (IM SDK, not served as Java: the imsdk aar is native-only).
// Keeps the groups made or joined here, in memory: their info, members and join requests.
// Callbacks arrive on the main thread, as the SDK's do.
package com.tencent.imsdk.ext.group;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMGroupTipsElem;
import com.tencent.imsdk.TIMGroupTipsType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMValueCallBack;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps groups, their members and join requests only in maps inside this process, so results cover
 * just what was created, invited or joined here and vanish on restart, unlike the SDK, whose group
 * calls go to the IM server. Calls that need a role first look up the logged-in user through
 * getMemberInfo, then read or change the maps, and each callback is posted to the main looper
 * through success or error, so it runs after the method returns, even on an early failure.
 */
public class TIMGroupManagerExt {
    private static final TIMGroupManagerExt INSTANCE = new TIMGroupManagerExt();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();
    private final Map<String, Map<String, TIMGroupMemberInfo>> members = new LinkedHashMap<>();
    private final List<TIMGroupPendencyItem> pendencies = new ArrayList<>();
    private long pendencyReportedTime;
    private int nextGroupId = 1;

    public static TIMGroupManagerExt getInstance() {
        return INSTANCE;
    }

    public void getSelfInfo(String groupId, TIMValueCallBack<TIMGroupSelfInfo> cb) {
        TIMGroupMemberInfo self = getMemberInfo(groupId, TIMManager.getInstance().getLoginUser());
        if (self == null) {
            error(cb, 10007, "not a group member");
        } else {
            success(cb, new TIMGroupSelfInfo(self));
        }
    }

    public void getGroupDetailInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        synchronized (this) {
            for (String groupId : groupIds) {
                if (groups.containsKey(groupId)) {
                    result.add(groups.get(groupId));
                }
            }
        }
        if (result.isEmpty()) {
            error(cb, 10010, "group not found");
        } else {
            success(cb, result);
        }
    }

    public void getGroupPublicInfo(List<String> groupIds, TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        getGroupDetailInfo(groupIds, cb);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMGroupMemberInfo>> cb) {
        synchronized (this) {
            if (!members.containsKey(groupId)) {
                error(cb, 10010, "group not found");
                return;
            }
            success(cb, new ArrayList<>(members.get(groupId).values()));
        }
    }

    /**
     * Silencing takes an owner or an admin acting on a member below them, and is told in the group
     * as a tips message; the receive option is each member's own.
     */
    public void modifyMemberInfo(ModifyMemberInfoParam param, TIMCallBack cb) {
        String self = TIMManager.getInstance().getLoginUser();
        TIMGroupMemberInfo selfInfo = getMemberInfo(param.groupId, self);
        TIMGroupMemberInfo member = getMemberInfo(param.groupId, param.identifier);
        if (selfInfo == null || member == null) {
            error(cb, 10007, "not a group member");
            return;
        }
        if (param.silence != null) {
            if (!isAbove(selfInfo.getRole(), member.getRole())) {
                error(cb, 10004, "permission denied");
                return;
            }
            member.setSilenceSeconds(param.silence > 0 ? System.currentTimeMillis() / 1000 + param.silence : 0);
            Map<String, TIMGroupMemberInfo> changed = new LinkedHashMap<>();
            changed.put(member.getUser(), member);
            TIMMessage tips = new TIMMessage();
            tips.addElement(new TIMGroupTipsElem(TIMGroupTipsType.ModifyMemberInfo, changed));
            TIMManager.getInstance().getConversation(TIMConversationType.Group, param.groupId).saveMessage(tips, self, false);
        }
        if (param.receiveMessageOpt != null) {
            if (!member.getUser().equals(self)) {
                error(cb, 10004, "permission denied");
                return;
            }
            member.setReceiveMessageOpt(param.receiveMessageOpt);
        }
        success(cb);
    }

    /** Changing the group takes its owner or an admin. */
    public void modifyGroupInfo(ModifyGroupInfoParam param, TIMCallBack cb) {
        TIMGroupMemberInfo self = getMemberInfo(param.groupId, TIMManager.getInstance().getLoginUser());
        if (self == null || self.getRole() == TIMGroupMemberRoleType.Normal) {
            error(cb, 10004, "permission denied");
            return;
        }
        if (param.addOption != null) {
            groups.get(param.groupId).groupAddOpt = param.addOption;
        }
        if (param.groupName != null) {
            groups.get(param.groupId).groupName = param.groupName;
        }
        success(cb);
    }

    /** The join requests of the groups the user owns or administers, newest first. */
    public void getGroupPendencyList(TIMGroupPendencyGetParam param, TIMValueCallBack<TIMGroupPendencyListGetSucc> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        List<TIMGroupPendencyItem> page = new ArrayList<>();
        long unread = 0;
        synchronized (this) {
            for (int i = pendencies.size() - 1; i >= 0; i--) {
                TIMGroupPendencyItem item = pendencies.get(i);
                TIMGroupMemberInfo manager = getMemberInfo(item.getGroupId(), self);
                if (manager == null || manager.getRole() == TIMGroupMemberRoleType.Normal) {
                    continue;
                }
                if (item.getAddTime() > pendencyReportedTime) {
                    unread++;
                }
                if ((param.timestamp == 0 || item.getAddTime() < param.timestamp) && page.size() < param.numPerPage) {
                    page.add(item);
                }
            }
        }
        long next = page.isEmpty() ? param.timestamp : page.get(page.size() - 1).getAddTime();
        success(cb, new TIMGroupPendencyListGetSucc(new TIMGroupPendencyMeta(unread, next), page));
    }

    /** Marks the join requests up to that time as read. */
    public void reportGroupPendency(long timestamp, TIMCallBack cb) {
        pendencyReportedTime = timestamp;
        success(cb);
    }

    /** Groups whose name holds the keyword (flag bit 0) or whose id is the keyword (bit 2). */
    public void searchGroup(String keyword, long flags, List<String> custom, int pageIndex, int pageSize,
                            TIMValueCallBack<TIMGroupSearchSucc> cb) {
        List<TIMGroupDetailInfo> found = new ArrayList<>();
        synchronized (this) {
            for (TIMGroupDetailInfo info : groups.values()) {
                if (((flags & 0x01L) != 0 && info.getGroupName().contains(keyword))
                        || ((flags & 0x04L) != 0 && info.getGroupId().equals(keyword))) {
                    found.add(info);
                }
            }
        }
        int from = Math.min(pageIndex * pageSize, found.size());
        success(cb, new TIMGroupSearchSucc(new ArrayList<>(found.subList(from, Math.min(from + pageSize, found.size())))));
    }

    public void inviteGroupMember(String groupId, List<String> users, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        if (getMemberInfo(groupId, TIMManager.getInstance().getLoginUser()) == null) {
            error(cb, 10007, "not a group member");
            return;
        }
        List<TIMGroupMemberResult> results = new ArrayList<>();
        synchronized (this) {
            Map<String, TIMGroupMemberInfo> groupMembers = members.get(groupId);
            for (String user : users) {
                if (groupMembers.containsKey(user)) {
                    results.add(new TIMGroupMemberResult(user, 2));
                } else {
                    groupMembers.put(user, new TIMGroupMemberInfo(user));
                    results.add(new TIMGroupMemberResult(user, 1));
                }
            }
        }
        success(cb, results);
    }

    /** Used by TIMGroupManager.createGroup: the creator owns the new group. */
    public void createGroup(String wantedId, String groupType, String groupName, List<TIMGroupMemberInfo> initialMembers,
                            TIMValueCallBack<String> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        if (self == null) {
            error(cb, 6014, "not logged in");
            return;
        }
        String groupId;
        synchronized (this) {
            if (wantedId != null && groups.containsKey(wantedId)) {
                error(cb, 10021, "group id in use");
                return;
            }
            groupId = wantedId != null ? wantedId : "@TGS#" + nextGroupId++;
            groups.put(groupId, new TIMGroupDetailInfo(groupId, groupName, groupType, self));
            Map<String, TIMGroupMemberInfo> groupMembers = new LinkedHashMap<>();
            TIMGroupMemberInfo owner = new TIMGroupMemberInfo(self);
            owner.setRole(TIMGroupMemberRoleType.Owner);
            groupMembers.put(self, owner);
            for (TIMGroupMemberInfo member : initialMembers) {
                if (!groupMembers.containsKey(member.getUser())) {
                    groupMembers.put(member.getUser(), member);
                }
            }
            members.put(groupId, groupMembers);
        }
        success(cb, groupId);
    }

    /** Used by TIMGroupManager.applyJoinGroup: joins at once, waits for approval or is refused. */
    public void applyJoinGroup(String groupId, String reason, TIMCallBack cb) {
        String self = TIMManager.getInstance().getLoginUser();
        synchronized (this) {
            TIMGroupDetailInfo info = groups.get(groupId);
            if (info == null) {
                error(cb, 10010, "group not found");
                return;
            }
            if (members.get(groupId).containsKey(self)) {
                error(cb, 10013, "already a group member");
                return;
            }
            switch (info.getGroupAddOpt()) {
                case TIM_GROUP_ADD_ANY:
                    members.get(groupId).put(self, new TIMGroupMemberInfo(self));
                    break;
                case TIM_GROUP_ADD_AUTH:
                    pendencies.add(new TIMGroupPendencyItem(groupId, self, reason, System.currentTimeMillis() / 1000));
                    break;
                default:
                    error(cb, 10014, "the group accepts no members");
                    return;
            }
        }
        success(cb);
    }

    /** The groups the logged-in user is a member of. */
    public void getGroupList(TIMValueCallBack<List<TIMGroupDetailInfo>> cb) {
        String self = TIMManager.getInstance().getLoginUser();
        List<TIMGroupDetailInfo> result = new ArrayList<>();
        synchronized (this) {
            for (TIMGroupDetailInfo info : groups.values()) {
                if (self != null && members.get(info.getGroupId()).containsKey(self)) {
                    result.add(info);
                }
            }
        }
        success(cb, result);
    }

    /** Whether this device knows the group. */
    public synchronized boolean hasGroup(String groupId) {
        return groups.containsKey(groupId);
    }

    /** The member as stored (null when not a member), for the stand-in's messages. */
    public synchronized TIMGroupMemberInfo getMemberInfo(String groupId, String user) {
        Map<String, TIMGroupMemberInfo> groupMembers = members.get(groupId);
        return groupMembers == null || user == null ? null : groupMembers.get(user);
    }

    private static boolean isAbove(TIMGroupMemberRoleType self, TIMGroupMemberRoleType other) {
        return (self == TIMGroupMemberRoleType.Owner && other != TIMGroupMemberRoleType.Owner)
                || (self == TIMGroupMemberRoleType.Admin && other == TIMGroupMemberRoleType.Normal);
    }

    private <T> void success(final TIMValueCallBack<T> cb, final T data) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(data);
            }
        });
    }

    private void success(final TIMCallBack cb) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess();
            }
        });
    }

    private void error(final TIMValueCallBack<?> cb, final int code, final String desc) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    private void error(final TIMCallBack cb, final int code, final String desc) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                cb.onError(code, desc);
            }
        });
    }

    public static class ModifyMemberInfoParam {
        private String groupId;
        private String identifier;
        private Long silence;
        private TIMGroupReceiveMessageOpt receiveMessageOpt;

        public ModifyMemberInfoParam(String groupId, String identifier) {
            this.groupId = groupId;
            this.identifier = identifier;
        }

        /** Seconds to keep the member silent; 0 lifts it. */
        public ModifyMemberInfoParam setSilence(long seconds) {
            this.silence = seconds;
            return this;
        }

        public ModifyMemberInfoParam setReceiveMessageOpt(TIMGroupReceiveMessageOpt opt) {
            this.receiveMessageOpt = opt;
            return this;
        }
    }

    public static class ModifyGroupInfoParam {
        private String groupId;
        private TIMGroupAddOpt addOption;
        private String groupName;

        public ModifyGroupInfoParam(String groupId) {
            this.groupId = groupId;
        }

        public ModifyGroupInfoParam setAddOption(TIMGroupAddOpt opt) {
            this.addOption = opt;
            return this;
        }

        public ModifyGroupInfoParam setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }
    }
}
