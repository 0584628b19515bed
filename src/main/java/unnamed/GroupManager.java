/*
 * Keeps the groups the user belongs to in a lazily created singleton. They are stored by group id
 * in load order, along with the user's own member info for each group. Creating the instance
 * starts an SDK load of the group list. Each group is stored at once, and its self info is fetched
 * separately; once that arrives, a GroupEvent UPDATE is sent. Lookups read the maps without
 * waiting, so before loading finishes they answer as if the user were in no group.
 */
package unnamed;

import com.vallenix.android.im.presentation.event.GroupEvent;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupCacheInfo;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The groups the user is in, with the user's own info in each. Loaded when first used (after the
 * IM login) and again by refreshGroup; every loaded group is told to GroupEvent as UPDATE.
 */
public class GroupManager {
    private static GroupManager instance;

    private final Map<String, TIMGroupDetailInfo> groups = new LinkedHashMap<>();
    private final Map<String, TIMGroupSelfInfo> selfInfos = new LinkedHashMap<>();
    /**
     * Set once the group list has arrived, which can be before every self-info request has come
     * back.
     */
    private boolean ready;
    /**
     * Written from the SDK error callback and read in getInstance(). A failed list load is retried
     * on the next getInstance() call.
     */
    private volatile boolean loadFailed;

    private GroupManager() {
        load();
    }

    public static synchronized GroupManager getInstance() {
        if (instance == null) {
            instance = new GroupManager();
        } else if (instance.loadFailed) {
            instance.loadFailed = false;
            instance.load();
        }
        return instance;
    }

    /**
     * Maps SDK group type strings to display labels; an unknown or null type gets the generic
     * label "群组".
     */
    public static String getTypeName(String type) {
        if ("Public".equals(type)) {
            return "公开群";
        } else if ("Private".equals(type)) {
            return "讨论组";
        } else if ("ChatRoom".equals(type)) {
            return "聊天室";
        }
        return "群组";
    }

    private void load() {
        TIMGroupManagerExt.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            @Override
            public void onError(int code, String desc) {
                loadFailed = true;
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfo> list) {
                for (TIMGroupDetailInfo info : list) {
                    // Each group is stored inside loadSelfInfo before its self info is requested,
                    // so isJoined() is already true for it while isInGroup() may still be false.
                    loadSelfInfo(info);
                }
                ready = true;
            }
        });
    }

    private void loadSelfInfo(final TIMGroupDetailInfo info) {
        // A later load of the same id, for example through refreshGroup, replaces this entry in
        // place.
        groups.put(info.getGroupId(), info);
        TIMGroupManagerExt.getInstance().getSelfInfo(info.getGroupId(), new TIMValueCallBack<TIMGroupSelfInfo>() {
            // If self info fails, the group stays in groups but not in selfInfos, and no event is
            // sent for it.
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo selfInfo) {
                selfInfos.put(info.getGroupId(), selfInfo);
                // Listeners hear about a group only after its self info is stored, so
                // getSelfRole() already has an answer for it.
                GroupEvent.getInstance().notify(GroupEvent.NotifyType.UPDATE, new TIMGroupCacheInfo(info));
            }
        });
    }

    /**
     * Reloads one group's details and repeats the self-info step. This overwrites both map entries
     * and sends another UPDATE, and it adds the group if it was not stored yet.
     */
    public void refreshGroup(String groupId) {
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId),
                new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess(List<TIMGroupDetailInfo> list) {
                        loadSelfInfo(list.get(0));
                    }
                });
    }

    /** Whether the groups have been loaded and the user is in this one. */
    public boolean isReady(String groupId) {
        return ready && isJoined(groupId);
    }

    public boolean isJoined(String groupId) {
        return groups.containsKey(groupId);
    }

    public boolean isInGroup(String groupId) {
        return selfInfos.containsKey(groupId);
    }

    public GroupCacheItem getGroup(String type, String groupId) {
        TIMGroupDetailInfo info = groups.get(groupId);
        // Returns null when the group is unknown or its type differs from the one asked for; for
        // example, a "Private" group looked up as "Public" gives null.
        return info == null || !info.getGroupType().equals(type) ? null : new GroupCacheItem(info);
    }

    public GroupCacheItem getGroupItem(String groupId, String type) {
        return getGroup(type, groupId);
    }

    /**
     * Walks groups in insertion order, so the result follows the order in which groups were first
     * loaded.
     */
    public List<ChatTarget> getGroupsByType(String type) {
        List<ChatTarget> result = new ArrayList<>();
        for (TIMGroupDetailInfo info : groups.values()) {
            if (info.getGroupType().equals(type)) {
                result.add(new GroupCacheItem(info));
            }
        }
        return result;
    }

    public String getGroupName(String groupId) {
        TIMGroupDetailInfo info = groups.get(groupId);
        return info == null ? "" : info.getGroupName();
    }

    public TIMGroupMemberRoleType getSelfRole(String groupId) {
        TIMGroupSelfInfo selfInfo = selfInfos.get(groupId);
        // Without self info the user counts as not a member, even when the group itself is stored.
        return selfInfo == null ? TIMGroupMemberRoleType.NotMember : selfInfo.getRole();
    }

    public TIMGroupReceiveMessageOpt getReceiveMessageOpt(String groupId) {
        TIMGroupSelfInfo selfInfo = selfInfos.get(groupId);
        // Falls back to ReceiveAndNotify when the user's option is not known.
        return selfInfo == null ? TIMGroupReceiveMessageOpt.ReceiveAndNotify : selfInfo.getReceiveMessageOpt();
    }

    public void reset() {
        groups.clear();
        selfInfos.clear();
        ready = false;
        // Dropping the singleton makes the next getInstance() build a new manager that loads
        // again. Callbacks still pending from this instance write into its own, now detached maps.
        instance = null;
    }
}
