/*
 * Wraps group management calls of the IM SDK: pending join requests, group search, joining,
 * creating groups and inviting members. Instance methods report to a GroupPendencyView or
 * GroupDetailView chosen by the constructor; either may be null, and each result handler checks
 * the view it uses first. Failures are only logged. fetchPendencies keeps a timestamp cursor
 * between calls so repeated calls page forward, while the static methods pass straight through to
 * the SDK with the caller's callback.
 */
package unnamed;

import android.util.Log;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupPendencyGetParam;
import com.tencent.imsdk.ext.group.TIMGroupPendencyListGetSucc;
import com.tencent.imsdk.ext.group.TIMGroupSearchSucc;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerPresenter {
    private GroupPendencyView pendencyView;
    private GroupDetailView   groupView;
    private GroupEventListener eventListener;
    /**
     * Paging cursor for fetchPendencies: 0 for the first page, then the next start timestamp from
     * each successful reply.
     */
    private long              pendencyTimestamp = 0L;

    /**
     * Leaves pendencyView null, so pendency fetches still run and move the cursor but show
     * nothing.
     */
    public GroupManagerPresenter(GroupDetailView callback) {
        this.groupView = callback;
    }

    public GroupManagerPresenter(GroupPendencyView callback, GroupDetailView callback2, GroupEventListener eventListener) {
        this.pendencyView = callback;
        this.groupView = callback2;
        this.eventListener = eventListener;
    }

    /**
     * Only the pendency view is set; groupView and eventListener stay null, so searchGroups shows
     * nothing.
     */
    public GroupManagerPresenter(GroupPendencyView callback) {
        this(callback, null, null);
    }

    public void fetchLatestPendency() {
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        // Asks for a single entry from timestamp 0, independent of the paging cursor, so it does
        // not disturb fetchPendencies.
        param.setNumPerPage(1L);
        param.setTimestamp(0L);
        TIMGroupManagerExt.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {

            @Override
            public void onError(int i, String s) {
                Log.e(GroupManagerPresenter.class.getSimpleName(), "onError code" + i + " msg " + s);
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                handleLatestPendency(timGroupPendencyListGetSucc);
            }

            public void handleLatestPendency(TIMGroupPendencyListGetSucc succ) {
                // An empty list shows nothing; otherwise the first entry is shown with the unread
                // count from the reply's metadata.
                if (pendencyView != null && succ.getPendencies().size() > 0) {
                    pendencyView.showPendency(succ.getPendencies().get(0), succ.getPendencyMeta().getUnReadCount());
                }
            }
        });
    }

    public void fetchPendencies(int numPerPage) {
        TIMGroupPendencyGetParam param = new TIMGroupPendencyGetParam();
        param.setNumPerPage(numPerPage);
        param.setTimestamp(pendencyTimestamp);
        TIMGroupManagerExt.getInstance().getGroupPendencyList(param, new TIMValueCallBack<TIMGroupPendencyListGetSucc>() {

            @Override
            public void onError(int i, String s) {
                Log.e(GroupManagerPresenter.class.getSimpleName(), "onError code" + i + " msg " + s);
            }

            @Override
            public void onSuccess(TIMGroupPendencyListGetSucc timGroupPendencyListGetSucc) {
                handlePendencies(timGroupPendencyListGetSucc);
            }

            public void handlePendencies(TIMGroupPendencyListGetSucc succ) {
                // The cursor moves even when no view is attached, so the next call continues after
                // this page.
                pendencyTimestamp = succ.getPendencyMeta().getNextStartTimestamp();
                if (pendencyView != null) {
                    pendencyView.showPendencies(succ.getPendencies());
                }
            }
        });
    }

    public void searchGroups(String keywords) {
        long flags = 0L;
        // Bits 0 and 2 are set, giving a flag value of 5; results are requested for page 0 with up
        // to 30 groups.
        flags |= 0x01L;
        flags |= (0x01L << 2);
        TIMGroupManagerExt.getInstance().searchGroup(keywords, flags, null, 0, 30, new TIMValueCallBack<TIMGroupSearchSucc>() {

            @Override
            public void onError(int i, String s) {
                Log.e(GroupManagerPresenter.class.getSimpleName(), "onError code" + i + " msg " + s);
            }

            @Override
            public void onSuccess(TIMGroupSearchSucc timGroupSearchSucc) {
                handleSearchResult(timGroupSearchSucc);
            }

            public void handleSearchResult(TIMGroupSearchSucc succ) {
                if (groupView != null) {
                    groupView.showGroupDetails(succ.getInfoList());
                }
            }
        });
    }

    public static void applyJoinGroup(String groupId, String remark, TIMCallBack cb) {
        TIMGroupManager.getInstance().applyJoinGroup(groupId, remark, cb);
    }

    public static void reportPendency(long seq, TIMCallBack cb) {
        TIMGroupManagerExt.getInstance().reportGroupPendency(seq, cb);
    }

    public static void createGroup(String groupName, String groupType, List<String> names, TIMValueCallBack<String> cb) {
        // Each name becomes a member entry; an empty list yields a create request with no members.
        List<TIMGroupMemberInfo> members = new ArrayList<TIMGroupMemberInfo>();
        for (String name : names) {
            members.add(new TIMGroupMemberInfo(name));
        }
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam(groupType, groupName);
        param.setMembers(members);
        TIMGroupManager.getInstance().createGroup(param, cb);
    }

    public static void inviteMembers(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        TIMGroupManagerExt.getInstance().inviteGroupMember(groupId, members, cb);
    }
}
