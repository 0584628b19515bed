/*
 * Shows the members of one group and works either as a member browser or as a member picker. The
 * member list comes from TIMGroupManagerExt.getGroupMembers with this activity as the callback, so
 * onSuccess leads to showMembers, which asks for the user's own role and then rebuilds and sorts
 * the members list that the adapter reads. In picker mode ("isNeedSetChosenResult") a tap returns
 * "callId" and "callName" as the result and finishes. Otherwise a tap checks the user's own role
 * and may open a one-to-one chat. Invite and member-detail results come back through
 * onActivityResult and update the same list.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.im.timchat.ui.customview.RoundTextView;
import com.vallenix.android.im.timchat.ui.customview.SideBar;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupMemberResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import unnamed.UserManager2;
import unnamed.R;
import unnamed.ChatTarget;
import unnamed.CollectionUtil;
import unnamed.GroupManager;
import unnamed.GroupManagerPresenter;
import unnamed.GroupMemberAdapter;
import unnamed.GroupMemberItem;
import unnamed.ImSessionManager;

public class GroupMemberActivity extends BaseActivity implements SideBar.OnTouchingLetterChangedListener, TIMValueCallBack {

    /**
     * Backing list shared with the adapter; it is cleared and refilled on each successful fetch.
     */
    List<GroupMemberItem> members = new ArrayList<>(); //群成员信息
    ListView listView;
    TitleBar titleBar;
    GroupMemberAdapter adapter;
    String groupId;
    String type;

    private SideBar sideBar;
    private TextView indexLabel;
    /**
     * Filled in by the tap handler just before openChat, which passes it to ChatActivity.
     */
    private boolean canManage = false;
    private ViewGroup headerView;
    /**
     * Picker mode: a tap returns the chosen member instead of opening a chat, and the user's own
     * entry is hidden.
     */
    private boolean needChosenResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);
        titleBar = (TitleBar) findViewById(R.id.group_mem_title);
        groupId = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        needChosenResult = getIntent().getBooleanExtra("isNeedSetChosenResult", false);
        listView = (ListView) findViewById(R.id.list);
        adapter = new GroupMemberAdapter(this, R.layout.item_profile_summary, members);
        listView.setAdapter(adapter);
        mContextDelegate.showDialog(com.vallenix.android.base.activity.BaseActivity.LoadingDataDialog.class);
        // The loading dialog is dismissed in onError or in showMembers, whichever the fetch
        // reaches.
        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (needChosenResult){
                    // In picker mode an "all members" header may take list position 0, so the
                    // header count is taken off first; with one header, tapping position 3 gives
                    // adapter item 2.
                    ChatTarget chatTarget = adapter.getItem(position - listView.getHeaderViewsCount());
                    if (chatTarget != null) {
                        Intent intent = new Intent();
                        intent.putExtra("callId", chatTarget.getId());
                        intent.putExtra("callName", chatTarget.getName());
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                }else {
                    // No header is added outside picker mode, so position indexes members
                    // directly; it is kept so onActivityResult can find the member again.
                    clickedPosition = position;
                    final GroupMemberItem member = members.get(position);

                    TIMGroupManagerExt.getInstance().getSelfInfo(groupId, new TIMValueCallBack(){
                        @Override
                        public void onSuccess(Object o) {
                            TIMGroupSelfInfo selfInfo = (TIMGroupSelfInfo) o;
                            // Rules depend on the SDK app id. For 100, a Normal member may open a
                            // chat only with themselves or an Admin or Owner, and Admin and Owner
                            // may chat with anyone. For 101, only Admin and Owner may open chats.
                            // Any other id does nothing.
                            switch (ImSessionManager.getInstance().getSdkAppId()){
                                case 100 :
                                    if (selfInfo.getRole().equals(TIMGroupMemberRoleType.Normal)){
                                        canManage = false;
                                        if (member.getId().equals(String.valueOf(UserManager2.getInstance().getUserId())) || member.getRole().equals(TIMGroupMemberRoleType.Admin) || member.getRole().equals(TIMGroupMemberRoleType.Owner)){
                                            openChat(member);
                                        }else {
                                            Toast.makeText(GroupMemberActivity.this, "普通用户仅能与管理员私聊", Toast.LENGTH_SHORT).show();
                                        }
                                        return;
                                    }else if (selfInfo.getRole().equals(TIMGroupMemberRoleType.Admin)||selfInfo.getRole().equals(TIMGroupMemberRoleType.Owner)){
                                        // canManage must be set before openChat, because openChat
                                        // reads it when it builds the chat intent.
                                        canManage = canOperate(selfInfo.getRole(), member);
                                        openChat(member);
                                    }else {
                                        canManage = false;
                                        Toast.makeText(GroupMemberActivity.this, getString(R.string.illegal_operation), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                                case 101:
                                    if (selfInfo.getRole().equals(TIMGroupMemberRoleType.Admin)||selfInfo.getRole().equals(TIMGroupMemberRoleType.Owner)){
                                        canManage = canOperate(selfInfo.getRole(), member);
                                        openChat(member);
                                    }else {
                                        canManage = false;
                                        Toast.makeText(GroupMemberActivity.this, getString(R.string.illegal_operation), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onError(int i, String s) {
                            canManage = false;
                            Toast.makeText(GroupMemberActivity.this, s, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

        sideBar = (SideBar) findViewById(R.id.side_index_bar);
        indexLabel = (TextView) findViewById(R.id.index_label);
        sideBar.setTextView(indexLabel);
        sideBar.setOnTouchingLetterChangedListener(this);

        // Reading "type" assumes the intent supplies it. Only groups of type "Private" get the
        // invite button.
        if (type.equals("Private")){
            titleBar.setRightImage(R.drawable.ic_add);
            titleBar.setListener(new TitleBar.DefaultTitleBarListener(){
                @Override
                public void onRightClick() {
                    Intent intent = new Intent(GroupMemberActivity.this, ChooseFriendActivity.class);
                    // Current member ids are passed as "selected" so the chooser knows who is
                    // already in the group; the chosen ids come back under "select".
                    ArrayList<String> ids = new ArrayList<>();
                    for (GroupMemberItem member : members){
                        ids.add(member.getId());
                    }
                    intent.putStringArrayListExtra("selected", ids);
                    startActivityForResult(intent, inviteRequestCode);
                }
            });
        }

    }

    @Override
    public void onSuccess(Object o) {
        showMembers((List<TIMGroupMemberInfo>) o);
    }

    @Override
    public void onError(int i, String s) {
        mContextDelegate.dismissDialog(com.vallenix.android.base.activity.BaseActivity.LoadingDataDialog.class);
    }

    private boolean canOperate(TIMGroupMemberRoleType selfType, GroupMemberItem memberItem){
       // An Owner may manage anyone except another Owner, and an Admin only Normal members; for
       // example, Admin acting on Admin gives false.
       return  (selfType == TIMGroupMemberRoleType.Owner && memberItem.getRole() != TIMGroupMemberRoleType.Owner)
               || (selfType == TIMGroupMemberRoleType.Admin && memberItem.getRole() == TIMGroupMemberRoleType.Normal);
    }

    private void openChat(GroupMemberItem member){
        ChatActivity.start(GroupMemberActivity.this, member.getId(), TIMConversationType.C2C, groupId, GroupManager.getInstance().getGroupName(groupId), canManage, isMuted(member));
    }

    private boolean isMuted(GroupMemberItem member){
        // Quiet time is compared in seconds against the current time in milliseconds divided by
        // 1000, and 0 means not muted; for example, quietTime 1000 at now 900 is muted, and at now
        // 1000 it is not.
        return member != null && member.getQuietTime() != 0 && member.getQuietTime() > Calendar.getInstance().getTimeInMillis()/1000;
    }

    public void showMembers(List<TIMGroupMemberInfo> list){
        mContextDelegate.dismissDialog(com.vallenix.android.base.activity.BaseActivity.LoadingDataDialog.class);
        // An empty or missing result leaves the title and the current list unchanged.
        if (CollectionUtil.isEmpty(list)){
            return;
        }
        if (needChosenResult){
            // Picker mode replaces the back arrow with a right-side text button that calls
            // onBackPressed.
            titleBar.setTitle(getString(R.string.chat_setting_choose_group_member) + "（" + list.size() + "人）");
            titleBar.setBackable(false);
            titleBar.setRightTextMode(true);
            titleBar.setRightText("返回");
            titleBar.setListener(new TitleBar.DefaultTitleBarListener(){
                @Override
                public void onRightClick() {
                    onBackPressed();
                }
            });
        }else {
            titleBar.setTitle(getString(R.string.chat_setting_group_member) + "（" + list.size() + "人）");
            titleBar.setBackable(true);
            titleBar.setRightTextMode(false);
        }
        final List<TIMGroupMemberInfo> memberInfoList = list;
        TIMGroupManagerExt.getInstance().getSelfInfo(groupId, new TIMValueCallBack() {
            @Override
            public void onSuccess(Object o) {
                TIMGroupSelfInfo selfInfo = (TIMGroupSelfInfo) o;
                // The list is rebuilt only once the user's own role is known. Picker mode or an
                // Owner/Admin role takes this branch, a Normal role takes the next one, and any
                // other role leaves the list as it was.
                if (needChosenResult || selfInfo.getRole() == TIMGroupMemberRoleType.Owner ||selfInfo.getRole()== TIMGroupMemberRoleType.Admin){
                    members.clear();
                    for (TIMGroupMemberInfo info : memberInfoList){
                        // In picker mode the user's own entry is skipped so they cannot pick
                        // themselves.
                        if (needChosenResult && info.getUser().equals(String.valueOf(UserManager2.getInstance().getUserId()))){
                            continue;
                        }
                        members.add(new GroupMemberItem(info));
                    }
                    Collections.sort(members);
                    adapter.notifyDataSetChanged();
                    // The "all members" header is offered only to an Owner or Admin who is
                    // picking.
                    if (needChosenResult && (selfInfo.getRole() == TIMGroupMemberRoleType.Owner || selfInfo.getRole() == TIMGroupMemberRoleType.Admin)) {
                        headerView = (ViewGroup) View.inflate(GroupMemberActivity.this, R.layout.item_profile_summary, null);
                        headerView.findViewById(R.id.type_label).setVisibility(View.GONE);
                        ((RoundTextView)headerView.findViewById(R.id.text_avatar)).setBackgroundResource(R.drawable.call_all_member);
                        headerView.findViewById(R.id.position_label).setVisibility(View.GONE);
                        ((TextView) headerView.findViewById(R.id.name)).setText("全体成员");
                        headerView.findViewById(R.id.description).setVisibility(View.GONE);
                        headerView.findViewById(R.id.divider).setVisibility(View.GONE);
                        // showMembers runs after every fetch, so this check keeps the header from
                        // being added more than once.
                        if (listView.getHeaderViewsCount() <= 0) {
                            listView.addHeaderView(headerView);
                            headerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent();
                                    // Fixed id that stands for "all members" in place of a real
                                    // user id.
                                    intent.putExtra("callId", "call.all.member.id");
                                    intent.putExtra("callName", "全体成员");
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                }
                            });
                        }
                    }
                }else if (selfInfo.getRole() == TIMGroupMemberRoleType.Normal){
                    members.clear();
                    for (TIMGroupMemberInfo info : memberInfoList){
                        members.add(new GroupMemberItem(info));
                    }
                    Collections.sort(members);
                    adapter.notifyDataSetChanged();
                }
            }

            // A failed role lookup leaves the list as it was.
            @Override
            public void onError(int i, String s) {

            }
        });

    }
    @Override
    public void onTouchingLetterChanged(String s) {
        int position = 0;
        if (adapter != null) {
            // The first character of the touched index label is looked up as a section; -1 means
            // no member falls under it.
            position = adapter.getPositionForSection(s.charAt(0));
        }
        if (position != -1){
            listView.setSelection(position);
        } else if (s.contains("老师")){
            listView.setSelection(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches again whenever the activity comes back to the foreground, so changes made on
        // other screens show up; on first start this follows the fetch in onCreate.
        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (memberDetailRequestCode == requestCode){
            if (resultCode == Activity.RESULT_OK) {
                boolean isKick = data.getBooleanExtra("isKick", false);
                if (isKick){
                    // A kicked member is removed by the position recorded at tap time.
                    members.remove(clickedPosition);
                    adapter.notifyDataSetChanged();
                }else {
                    GroupMemberItem item = (GroupMemberItem) data.getSerializableExtra("data");
                    // The update is applied only if the recorded position still holds the same
                    // member, in case a refetch has rebuilt or re-sorted the list since the tap.
                    if (clickedPosition < members.size() && members.get(clickedPosition).getId().equals(item.getId())){
                        GroupMemberItem old = members.get(clickedPosition);
                        old.setRole(item.getRole());
                        old.setQuietTime(item.getQuietTime());
                        old.setNameCard(item.getNameCard());
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }else if (inviteRequestCode == requestCode){
            if (resultCode == Activity.RESULT_OK) {
                ArrayList<String> selectedList = data.getStringArrayListExtra("select");
                GroupManagerPresenter.inviteMembers(groupId, selectedList, new TIMValueCallBack<List<TIMGroupMemberResult>>() {
                    @Override
                    public void onSuccess(List<TIMGroupMemberResult> timGroupMemberResults) {
                        // After a successful invite the full member list is fetched again, which
                        // leads back through onSuccess to showMembers.
                        TIMGroupManagerExt.getInstance().getGroupMembers(groupId, GroupMemberActivity.this);
                    }

                    @Override
                    public void onError(int i, String s) {
                        Toast.makeText(GroupMemberActivity.this, getString(R.string.chat_setting_invite_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    /**
     * Position of the last member tapped outside picker mode.
     */
    private int clickedPosition;
    private final int memberDetailRequestCode = 100;
    private final int inviteRequestCode = 200;
}
