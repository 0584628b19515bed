/*
 * Shows and edits the settings of one chat group that the current user belongs to, with the
 * entries offered depending on the user's role and the group's custom content type. onCreate
 * checks membership and starts a detail request. showGroupDetails, the GroupDetailView callback,
 * then fills the views and installs click handlers. The handlers reach the IM SDK, other screens
 * and local preferences. The static isOwner and groupName fields are shared with the nested
 * QuitGroupDialog. A confirmed quit comes back as a DIALOG_BUTTON_CLICKED broadcast that
 * onBroadcast turns into a dismiss or quit request, and a renamed group comes back through
 * onActivityResult.
 */
package com.vallenix.android.im.timchat.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.common.fragment.dialog.FbAlertDialogFragment;
import com.vallenix.android.im.timchat.ui.customview.ProfileItem;
import com.vallenix.android.im.ui.ListPickerDialog;
import com.vallenix.android.im.ui.SwitchItemView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupMemberRoleType;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BroadcastRegistry;
import unnamed.DialogButtonClickIntent;
import unnamed.Statistics2;
import unnamed.UiUtils;
import unnamed.R;
import unnamed.GroupDetailInfoCallback;
import unnamed.GroupDetailView;
import unnamed.DismissGroupRequest;
import unnamed.QuitGroupRequest;
import unnamed.ForbidSendMsgRequest;
import unnamed.DurationOptions;
import unnamed.ImSessionManager;
import unnamed.GroupManager;
import unnamed.UserManager2;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.PreferenceUtils;
import unnamed.ArrayUtil;
import unnamed.CollectionUtil;
import unnamed.StringUtils2;

/**
 * Acts as its own click listener for several rows and as the view that receives loaded group
 * details, so most state is only valid after showGroupDetails has run.
 */
public class GroupProfileActivity
        extends BaseActivity
        implements View.OnClickListener, GroupDetailView {
    private final String TAG = "GroupProfileActivity";
    /**
     * Refreshed from the server's "ShutUpTime" value in checkShutUpStatus just before the picker
     * opens. It decides both the picker options and whether a choice sets or clears the group-wide
     * mute.
     */
    private boolean isShutUp = false;


    private final int groupNameRequestCode = 100;
    private final int groupIntroMaxLength = 200;

    // Read by QuitGroupDialog to build its title.
    private static boolean isOwner;
    /**
     * Stays NotMember until showGroupDetails reads the role from GroupManager. Admin or Owner
     * unlocks the mute, add-option and name editing rows and the admin flag passed to the notice
     * list.
     */
    private TIMGroupMemberRoleType selfRole = TIMGroupMemberRoleType.NotMember;
    /**
     * Taken from the "identify" intent extra; every SDK request, preference key and launched
     * screen in this class is keyed by it.
     */
    private String groupId;

    /**
     * Copied from the group details and handed to the member list screen as its "type" extra.
     */
    private String groupType;

    @BindView(R.id.groupName)
    ProfileItem nameView;

    @BindView(R.id.member)
    ProfileItem memberView;

    @BindView(R.id.group_notice)
    ProfileItem groupNoticeView;

    @BindView(R.id.group_file)
    ProfileItem groupFileView;

    @BindView(R.id.group_leave)
    ProfileItem groupLeaveView;

    @BindView(R.id.group_feedback)
    ProfileItem groupFeedbackView;

    @BindView(R.id.group_birthday)
    ProfileItem groupBirthdayView;

    @BindView(R.id.set_all_shut_up)
    ProfileItem setAllShutUpView;

    @BindView(R.id.message_filter)
    SwitchItemView messageFilterView;

    @BindView(R.id.remind_msg_switch)
    SwitchItemView remindMsgSwitchView;

    @BindView(R.id.quit_group_btn)
    TextView quitGroupBtn;

    private TIMGroupDetailInfo groupDetailInfo;
    /**
     * Maps each localized label to the add option it stands for. It is built only for admins and
     * owners, and the picker shows its keys, so the label's text is the only link back to the
     * option.
     */
    private Map<String, TIMGroupAddOpt> addOptMap;
    /**
     * Maps each localized label to a receive-message option. It is built only when GroupManager
     * still reports the user as a member, which is also the only case where the row gets a click
     * listener.
     */
    private Map<String, TIMGroupReceiveMessageOpt> receiveOptMap;
    private GroupDetailInfoCallback groupInfoLoader;
    private boolean isGroupValid;

    /**
     * Decoded from the "ContentId" custom bytes and placed into the leave, feedback and birthday
     * route fragments.
     */
    private String contentId;
    /**
     * Static so that QuitGroupDialog can put the group's name into its title without a reference
     * to the activity.
     */
    private static String groupName;
    /**
     * Decoded from the "ContentType" custom bytes. The value "5" switches to the reduced layout
     * with the quit button, and "2" is one of the two conditions for the extra leave, feedback and
     * birthday rows.
     */
    private String contentType;
    /**
     * Read from the intent with a default of 0 and only forwarded to the notice list.
     */
    private int unreadNoticeCount;
    /**
     * Filled by the self-info request, or on demand from the user's profile. It must be non-empty
     * before the notice list opens.
     */
    private String myNameCard;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat_setting;
    }

    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        // Both extras come from whichever screen opened this one; a missing unread count falls
        // back to 0.
        this.groupId = getIntent().getStringExtra("identify");
        this.unreadNoticeCount = getIntent().getIntExtra("unreadNoticeCount", 0);
        this.isGroupValid = GroupManager.getInstance().isInGroup(this.groupId);
        // Returning right after finish stops the detail request, so showGroupDetails is never
        // reached for a group the user is not in.
        if (!this.isGroupValid) {
            UiUtils.showToast(getString(R.string.illegal_call));
            finish();
            return;
        }
        this.groupInfoLoader = new GroupDetailInfoCallback(this,
                Collections.singletonList(this.groupId),
                this.isGroupValid);
        // The loader was given this activity, the single group id and the validity flag; the
        // details then arrive in showGroupDetails.
        this.groupInfoLoader.requestGroupInfo();
    }

    @Override
    public void showGroupDetails(List<TIMGroupDetailInfo> list) {
        // Only the first entry is used, because the loader was asked for exactly one group id.
        this.groupDetailInfo = list.get(0);
        // Custom fields are byte arrays, and new String decodes them with the platform default
        // charset. A missing or empty entry leaves the field null, which fails every "5".equals
        // check below.
        if (!CollectionUtil.isEmpty(this.groupDetailInfo.getCustom())) {
            if (!ArrayUtil.isEmpty(this.groupDetailInfo.getCustom().get("ContentId"))) {
                this.contentId =
                        new String(this.groupDetailInfo.getCustom().get("ContentId"));
            }
            if (!ArrayUtil.isEmpty(this.groupDetailInfo.getCustom().get("ContentType"))) {
                this.contentType =
                        new String(this.groupDetailInfo.getCustom().get("ContentType"));
            }
        }
        // The owner test compares the group's owner id with the current user id as a string, for
        // example owner "42" and user 42 give true.
        isOwner =
                this.groupDetailInfo.getGroupOwner().equals(String.valueOf(UserManager2.getInstance().getUserId()));
        this.selfRole =
                GroupManager.getInstance().getSelfRole(this.groupId);
        this.groupType = this.groupDetailInfo.getGroupType();
        this.memberView.setOnClickListener(this);
        // Admins and owners get the mute row in place of the message filter, and always see the
        // member entry and a privileged name row.
        if ((this.selfRole.equals(TIMGroupMemberRoleType.Admin))
                || (this.selfRole.equals(TIMGroupMemberRoleType.Owner))) {
            this.messageFilterView.setVisibility(View.GONE);
            this.setAllShutUpView.setVisibility(View.VISIBLE);
            this.setAllShutUpView.setOnClickListener((v) -> {
                checkShutUpStatus();
            });
            this.memberView.setVisibility(View.VISIBLE);
            this.nameView.setPrivileged(true);
        } else if (this.selfRole.equals(TIMGroupMemberRoleType.Normal)) {
            this.messageFilterView.setVisibility(View.VISIBLE);
            // The filter flag is stored per user and per group. For user 42 in group "g1" the key
            // is "isFilter_42_g1" in the private "data" preferences, and it defaults to false.
            SharedPreferences localSharedPreferences =
                    getSharedPreferences("data", MODE_PRIVATE);
            this.messageFilterView.setChecked(
                    localSharedPreferences.getBoolean(
                            "isFilter_" + String.valueOf(UserManager2.getInstance().getUserId()) + "_" +
                                    this.groupId, false));
            // The statistics event fires only when the filter is switched on in a content type "5"
            // group. The new value is saved on every change with apply, which writes
            // asynchronously.
            this.messageFilterView.setCheckListener(isChecked -> {
                if (isChecked && "5".equals(GroupProfileActivity.this.contentType)) {
                    Statistics2.getInstance()
                            .onEvent(GroupProfileActivity.this.self(), "30040204");
                }
                localSharedPreferences.edit()
                        .putBoolean(
                                "isFilter_" + String.valueOf(UserManager2.getInstance().getUserId()) + "_" +
                                        GroupProfileActivity.this.groupId, isChecked)
                        .apply();
            });
            this.setAllShutUpView.setVisibility(View.GONE);
            // Normal members of a content type "5" group always get the member entry. Otherwise
            // the "UserPrivilege" custom field decides, and without that field they get neither
            // the member entry nor privilege.
            if ("5".equals(this.contentType)) {
                this.memberView.setVisibility(View.VISIBLE);
                this.nameView.setPrivileged(true);
            } else if (!CollectionUtil.isEmpty(this.groupDetailInfo.getCustom()) && !ArrayUtil
                    .isEmpty(this.groupDetailInfo.getCustom().get("UserPrivilege"))) {
                // Only a parsed value of exactly 1 shows the member entry and makes the name row
                // privileged; any other number hides and restricts both.
                int i =
                        Integer.valueOf(new String(this.groupDetailInfo.getCustom()
                                .get("UserPrivilege"))).intValue();
                this.memberView.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
                this.nameView.setPrivileged(i == 1);
            } else {
                this.memberView.setVisibility(View.GONE);
                this.nameView.setPrivileged(false);
            }

        } else {
            // Any role other than Admin, Owner or Normal gets an illegal-operation toast and the
            // activity finishes.
            Toast.makeText(this,
                    getString(R.string.illegal_operation),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        // The self-info request is asynchronous. Its error path hides the member entry even if the
        // role branch above showed it, and success only caches the group name card for the notice
        // list.
        TIMGroupManagerExt.getInstance()
                .getSelfInfo(this.groupId, new TIMValueCallBack<TIMGroupSelfInfo>() {
                    @Override
                    public void onError(int code, String desc) {
                        GroupProfileActivity.this.memberView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(TIMGroupSelfInfo info) {
                        myNameCard = info.getNameCard();
                    }
                });
        this.nameView.setName("群名称");
        // The displayed name comes from GroupManager's cache rather than the fetched details, and
        // is also kept in the static field for the quit dialog title.
        groupName = GroupManager.getInstance().getGroupName(this.groupId);
        this.nameView.setDesc(groupName);
        updateNotifyTabPoint(this.contentType);
        // Content type "5" groups show none of the notice, file, leave, feedback or birthday rows.
        // They show the bottom button instead, which reads as dismiss for the owner and quit for
        // everyone else.
        if ("5".equals(this.contentType)) {
            this.groupNoticeView.setVisibility(View.GONE);
            this.groupFileView.setVisibility(View.GONE);
            this.groupLeaveView.setVisibility(View.GONE);
            this.groupFeedbackView.setVisibility(View.GONE);
            this.groupBirthdayView.setVisibility(View.GONE);
            this.quitGroupBtn.setVisibility(View.VISIBLE);
            this.quitGroupBtn.setText(isOwner ? getString(R.string.chat_setting_dismiss) :
                    getString(R.string.chat_setting_quit));
            this.quitGroupBtn.setOnClickListener(this);
        } else {
            this.groupNoticeView.setVisibility(View.VISIBLE);
            // The notice list needs a display name. When the group name card is empty, the user's
            // own profile is fetched and its nickname is used, or its identifier if the nickname
            // is empty. If that fetch fails, nothing opens.
            this.groupNoticeView.setOnClickListener((v) -> {
                if (!StringUtils2.isEmpty(GroupProfileActivity.this.myNameCard)) {
                    GroupProfileActivity.this.openNoticeList();
                } else {
                    TIMFriendshipManager.getInstance()
                            .getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
                                @Override
                                public void onError(int code, String desc) {
                                }

                                @Override
                                public void onSuccess(TIMUserProfile profile) {
                                    if (!StringUtils2.isEmpty(profile.getNickName())) {
                                        GroupProfileActivity.this.myNameCard = profile.getNickName();
                                    } else {
                                        GroupProfileActivity.this.myNameCard = profile.getIdentifier();
                                    }
                                    GroupProfileActivity.this.openNoticeList();
                                }
                            });
                }
            });
            this.groupFileView.setVisibility(View.VISIBLE);
            this.groupFileView.setOnClickListener((v) -> {
                GroupFileListActivity.start(GroupProfileActivity.this, GroupProfileActivity.this.groupId);
            });
            // The leave, feedback and birthday rows appear only when the session's SDK app id is
            // 101 and the content type is "2".
            boolean isShow =
                    (ImSessionManager.getInstance().getSdkAppId() == 101) && "2".equals(this.contentType);
            this.groupLeaveView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            this.groupFeedbackView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            this.groupBirthdayView.setVisibility(isShow ? View.VISIBLE : View.GONE);
            this.groupLeaveView.setOnClickListener((v) -> {
                // Each route opens "/cordova" with a hash fragment built from contentId and a
                // fixed 0. For contentId "abc" the leave row sends "#/leave/abc/0".
                RouteRequest routeRequest =
                        new RouteRequest.Builder().setUrl("/cordova").putParam("urlParam", String
                                .format("#/leave/%s/%d", new Object[]{this.contentId, Integer.valueOf(0)}))
                                .build();
                Router.getInstance().open(getBaseContext(), routeRequest);
            });
            this.groupFeedbackView.setOnClickListener((v) -> {
                RouteRequest routeRequest =
                        new RouteRequest.Builder().setUrl("/cordova").putParam("urlParam", String
                                .format("#/feedback/%s/%d", new Object[]{this.contentId, Integer.valueOf(0)}))
                                .build();
                Router.getInstance().open(getBaseContext(), routeRequest);
            });
            this.groupBirthdayView.setOnClickListener((v) -> {
                RouteRequest routeRequest =
                        new RouteRequest.Builder().setUrl("/cordova").putParam("urlParam", String
                                .format("#/birthday/%s/%d", new Object[]{this.contentId, Integer.valueOf(0)}))
                                .build();
                Router.getInstance().open(getBaseContext(), routeRequest);
            });
            this.quitGroupBtn.setVisibility(View.GONE);
        }
        // The important-message reminder flag uses the same per-user, per-group key scheme as the
        // filter, with the prefix "isRemindImportantMsg_", and defaults to false.
        SharedPreferences localSharedPreferences =
                getSharedPreferences("data", MODE_PRIVATE);
        this.remindMsgSwitchView.setChecked(
                localSharedPreferences.getBoolean(
                        "isRemindImportantMsg_" + String.valueOf(UserManager2.getInstance().getUserId()) + "_" + this.groupId,
                        false));
        this.remindMsgSwitchView.setCheckListener(isChecked -> {
            localSharedPreferences.edit()
                    .putBoolean(
                            "isRemindImportantMsg_" + String.valueOf(UserManager2.getInstance().getUserId()) + "_" +
                                    GroupProfileActivity.this.groupId, isChecked)
                    .apply();
        });
        ProfileItem addOptView =
                findViewById(R.id.addOpt);
        // The add option's label is set for every role, but only admins and owners get the click
        // handler further down. An option outside the three known ones leaves the description
        // unchanged.
        switch (this.groupDetailInfo.getGroupAddOpt()) {
            case TIM_GROUP_ADD_AUTH:
                addOptView.setDesc(getString(R.string.chat_setting_group_auth));
                break;
            case TIM_GROUP_ADD_ANY:
                addOptView.setDesc(getString(R.string.chat_setting_group_all_accept));
                break;
            case TIM_GROUP_ADD_FORBID:
                addOptView.setDesc(getString(R.string.chat_setting_group_all_reject));
                break;
            default:
                break;
        }
        ProfileItem messageNotifyView =
                findViewById(R.id.messageNotify);
        // The receive-message row is hidden when GroupManager no longer lists the user as a
        // member.
        if (GroupManager.getInstance().isInGroup(this.groupId)) {
            switch (GroupManager.getInstance().getReceiveMessageOpt(this.groupId)) {
                case NotReceive:
                    messageNotifyView.setDesc(getString(R.string.chat_setting_no_rev));
                    break;
                case ReceiveAndNotify:
                    messageNotifyView.setDesc(getString(R.string.chat_setting_rev_notify));
                    break;
                case ReceiveNotNotify:
                    messageNotifyView.setDesc(getString(R.string.chat_setting_rev_not_notify));
                    break;
                default:
                    break;
            }
            messageNotifyView.setOnClickListener(this);
            // The picker lists these keys, and the chosen label is looked up again here to find
            // the option to send.
            this.receiveOptMap = new HashMap();
            this.receiveOptMap.put(
                    getString(R.string.chat_setting_no_rev),
                    TIMGroupReceiveMessageOpt.NotReceive);
            this.receiveOptMap.put(
                    getString(R.string.chat_setting_rev_not_notify),
                    TIMGroupReceiveMessageOpt.ReceiveNotNotify);
            this.receiveOptMap.put(
                    getString(R.string.chat_setting_rev_notify),
                    TIMGroupReceiveMessageOpt.ReceiveAndNotify);
        } else {
            messageNotifyView.setVisibility(View.GONE);
        }
        // Admin and owner rights allow changing the join policy and renaming the group; for other
        // roles these rows stay inert.
        if (isSelfAdminOrOwner()) {
            addOptView.setOnClickListener(this);
            this.addOptMap = new HashMap();
            this.addOptMap.put(getString(R.string.chat_setting_group_auth),
                    TIMGroupAddOpt.TIM_GROUP_ADD_AUTH);
            this.addOptMap.put(getString(R.string.chat_setting_group_all_accept),
                    TIMGroupAddOpt.TIM_GROUP_ADD_ANY);
            this.addOptMap.put(getString(R.string.chat_setting_group_all_reject),
                    TIMGroupAddOpt.TIM_GROUP_ADD_FORBID);
            this.nameView.setEditable(true);
            this.nameView.setOnClickListener(this);
        }
    }

    /**
     * Shows the notify tab point switch only for content type "5" groups. Its state is a single
     * app-wide preference, not a per-group one, and it defaults to true when it has never been
     * set.
     */
    private void updateNotifyTabPoint(String contentType) {
        SwitchItemView notifyTabPointView =
                findViewById(R.id.messageNotifyTabPoint);
        if (!TextUtils.equals(contentType, "5")) {
            notifyTabPointView.setVisibility(View.GONE);
        } else {
            notifyTabPointView.setVisibility(View.VISIBLE);
            notifyTabPointView.setChecked(
                    PreferenceUtils.getPreference("com.vallenix.android.im.timchat.pref",
                            "com.vallenix.android.im.timchat.notify_tab_point", Boolean.valueOf(true))
                            .booleanValue());
            notifyTabPointView.setCheckListener(isChecked -> {
                PreferenceUtils.putPreference("com.vallenix.android.im.timchat.pref",
                        "com.vallenix.android.im.timchat.notify_tab_point", Boolean.valueOf(isChecked));
            });
        }
    }

    /**
     * Passes whether the user is an admin or owner, the display name resolved earlier and the
     * unread count from the intent. Callers make sure myNameCard is set before calling.
     */
    private void openNoticeList() {
        NoticeListActivity.start(this, this.groupId,
                (this.selfRole == TIMGroupMemberRoleType.Admin) ||
                        (this.selfRole == TIMGroupMemberRoleType.Owner), this.myNameCard,
                this.unreadNoticeCount);
    }

    /**
     * When the group is not muted, the picker offers the duration labels. When it is muted, the
     * only option is cancel.
     */
    private String[] getShutUpOptions() {
        return !this.isShutUp ? DurationOptions.durationLabels : new String[]{
                getString(R.string.group_member_quiet_cancel)};
    }

    /**
     * Fetches the group details again instead of using groupDetailInfo, so the mute state matches
     * the server when the picker opens. A positive "ShutUpTime" counts as muted. If the list, the
     * custom map or that entry is empty, the user gets an error toast and no picker.
     */
    private void checkShutUpStatus() {
        List<String> list = new ArrayList<String>();
        list.add(this.groupId);
        TIMGroupManagerExt.getInstance()
                .getGroupDetailInfo(list, new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    @Override
                    public void onError(int code, String desc) {
                        UiUtils.showToast(GroupProfileActivity.this.getApplication(),
                                GroupProfileActivity.this.getString(R.string.group_member_shut_up_time_fetch_error));
                    }


                    @Override
                    public void onSuccess(List<TIMGroupDetailInfo> timGroupDetailInfos) {
                        if (!CollectionUtil.isEmpty(timGroupDetailInfos) &&
                                !CollectionUtil.isEmpty(timGroupDetailInfos.get(0).getCustom()) &&
                                !ArrayUtil.isEmpty(
                                        timGroupDetailInfos.get(0).getCustom().get("ShutUpTime"))) {
                            GroupProfileActivity.this.isShutUp =
                                    Long.valueOf(new String(
                                            timGroupDetailInfos.get(0).getCustom()
                                                    .get("ShutUpTime")))
                                            .longValue() > 0L;
                            GroupProfileActivity.this.showShutUpPicker();
                        } else {
                            UiUtils.showToast(GroupProfileActivity.this.getApplication(),
                                    GroupProfileActivity.this.getString(R.string.group_member_shut_up_time_fetch_error));
                        }
                    }
                });
    }

    /**
     * The picked index selects a duration only in set mode. In cancel mode the single option gives
     * index 0 but the duration is forced to 0, which the request and the toasts treat as clearing
     * the mute. For example, an unmuted group and index 2 send DurationOptions.durations[2].
     */
    private void showShutUpPicker() {
        new ListPickerDialog().show(getShutUpOptions(), getSupportFragmentManager(),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        long shutTime =
                                GroupProfileActivity.this.isShutUp ? 0 : DurationOptions.durations[which];
                        new ForbidSendMsgRequest(GroupProfileActivity.this.groupId, shutTime) {
                            @Override
                            protected void onSuccess(Boolean aBoolean) {
                                super.onSuccess(aBoolean);
                                // The Boolean result chooses between the success and failure text,
                                // and the zero duration chooses between the cancel and set
                                // wording.
                                if (shutTime == 0) {
                                    UiUtils.showToast(GroupProfileActivity.this,
                                            aBoolean ? "取消全体禁言成功" : "取消全体禁言失败");
                                } else {
                                    UiUtils.showToast(GroupProfileActivity.this,
                                            aBoolean ? "设置全体禁言成功" : "设置全体禁言失败");
                                }
                            }

                            @Override
                            public void onFailed(int code, String msg) {
                                super.onFailed(code, msg);
                                if (shutTime == 0) {
                                    UiUtils.showToast(GroupProfileActivity.this, "取消全体禁言失败");
                                } else {
                                    UiUtils.showToast(GroupProfileActivity.this, "设置全体禁言失败");
                                }
                            }
                        }.call(GroupProfileActivity.this);
                    }
                });
    }

    /**
     * One handler serves every view registered with this listener, and it branches on the view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnChat) {
            ChatActivity.start(this, this.groupId, TIMConversationType.Group);
        } else if (v.getId() == R.id.quit_group_btn) {
            // Only opens the confirmation dialog; the actual quit or dismiss happens in
            // onBroadcast once the dialog reports a button click.
            Statistics2.getInstance().onEvent(self(), "30040205");
            this.mContextDelegate.showDialog(QuitGroupDialog.class);
        } else if (v.getId() == R.id.controlOutGroup) {
            Intent localIntent =
                    new Intent(this, ApplyGroupActivity.class);
            localIntent.putExtra("identify", this.groupId);
            startActivity(localIntent);
        } else if (v.getId() == R.id.member) {
            if ("5".equals(this.contentType)) {
                Statistics2.getInstance().onEvent(self(), "30040203");
            }
            Intent localIntent =
                    new Intent(this, GroupMemberActivity.class);
            localIntent.putExtra("id", this.groupId);
            localIntent.putExtra("type", this.groupType);
            startActivity(localIntent);
        } else if (v.getId() == R.id.addOpt) {
            // The labels are copied once into a final array. The picker index then maps back to
            // the same label both when the option is looked up and when the row's description is
            // updated after success.
            final String[] addOptItems = this.addOptMap.keySet().toArray(new String[this.addOptMap.size()]);
            new ListPickerDialog().show(addOptItems, getSupportFragmentManager(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // Only the add option is set on the modify parameters for this group.
                            TIMGroupManagerExt.ModifyGroupInfoParam modifyGroupInfoParam =
                                    new TIMGroupManagerExt.ModifyGroupInfoParam(GroupProfileActivity.this.groupId);
                            modifyGroupInfoParam.setAddOption(GroupProfileActivity.this.addOptMap.get(addOptItems[which]));
                            TIMGroupManagerExt.getInstance()
                                    .modifyGroupInfo(modifyGroupInfoParam, new TIMCallBack() {
                                        @Override
                                        public void onError(int code, String desc) {
                                            Toast.makeText(GroupProfileActivity.this,
                                                    GroupProfileActivity.this.getString(R.string.chat_setting_change_err),
                                                    Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void onSuccess() {
                                            ProfileItem addOpt =
                                                    GroupProfileActivity.this.findViewById(R.id.addOpt);
                                            // The row's text changes only after the server accepts
                                            // the change, so a failure leaves the old label and
                                            // shows a toast.
                                            addOpt.setDesc(addOptItems[which]);
                                        }
                                    });
                        }
                    });
        } else if (v.getId() == R.id.groupName) {
            // Opens the name editor with the current cached name and request code 100; the new
            // name returns through onActivityResult.
            EditActivity.startEditWithGroup(this,
                    getString(R.string.chat_setting_change_group_name),
                    GroupManager.getInstance().getGroupName(this.groupId), this.groupId, 100, 500);
        } else if (v.getId() == R.id.groupIntro) {
        } else if (v.getId() == R.id.messageNotify) {
            // Same pattern as the add-option picker, but it changes the current user's member
            // setting in this group instead of the group itself.
            final String[] messageNotifyItems = this.receiveOptMap.keySet().toArray(new String[this.receiveOptMap.size()]);
            new ListPickerDialog().show(messageNotifyItems, getSupportFragmentManager(),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, final int which) {
                            // The member to modify is the current user, whose numeric id is
                            // converted to a string.
                            TIMGroupManagerExt.ModifyMemberInfoParam modifyMemberInfoParam =
                                    new TIMGroupManagerExt.ModifyMemberInfoParam(GroupProfileActivity.this.groupId,
                                            String.valueOf(UserManager2.getInstance().getUserId()));
                            modifyMemberInfoParam.setReceiveMessageOpt(GroupProfileActivity.this.receiveOptMap.get(messageNotifyItems[which]));
                            TIMGroupManagerExt.getInstance()
                                    .modifyMemberInfo(modifyMemberInfoParam,
                                            new TIMCallBack() {
                                                @Override
                                                public void onError(int code, String desc) {
                                                    Toast.makeText(GroupProfileActivity.this,
                                                            GroupProfileActivity.this.getString(R.string.chat_setting_change_err),
                                                            Toast.LENGTH_SHORT).show();
                                                }

                                                @Override
                                                public void onSuccess() {
                                                    ProfileItem messageNotify =
                                                            GroupProfileActivity.this.findViewById(R.id.messageNotify);
                                                    messageNotify.setDesc(messageNotifyItems[which]);
                                                }
                                            });
                        }
                    });
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Subscribes this activity to dialog button clicks, which is how QuitGroupDialog's answer
        // reaches onBroadcast.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    public void onBroadcast(Intent intent) {
        if (intent.getAction().equals("DIALOG_BUTTON_CLICKED")) {
            DialogButtonClickIntent localDialogButtonClickIntent =
                    new DialogButtonClickIntent(intent);
            // Only clicks from a QuitGroupDialog that this activity showed are handled, so other
            // dialogs posting the same action are ignored.
            if (localDialogButtonClickIntent.isShownBy(this, QuitGroupDialog.class))
                if (isOwner) {
                    new DismissGroupRequest(this.groupId) {
                        @Override
                        protected void onSuccess(Boolean aBoolean) {
                            super.onSuccess(aBoolean);
                            UiUtils.showToast(GroupProfileActivity.this.getString(R.string.chat_setting_dismiss_succ));
                            GroupProfileActivity.this.finish();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                            // A failed dismiss shows the server message to the user, while a
                            // failed quit is only logged.
                            UiUtils.showToast(msg);
                        }
                    }.call(self());
                } else {
                    new QuitGroupRequest(this.groupId, String.valueOf(UserManager2.getInstance().getUserId())) {
                        @Override
                        protected void onSuccess(Boolean aBoolean) {
                            super.onSuccess(aBoolean);
                            UiUtils.showToast(GroupProfileActivity.this.getString(R.string.chat_setting_quit_succ));
                            GroupProfileActivity.this.finish();
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            super.onFailed(code, msg);
                            Log.i("GroupProfileActivity", "onError code" + code + " msg " + msg);
                        }
                    }.call(self());
                }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The literal 100 matches the request code passed to the name editor. The new name is read
        // from the "result" extra.
        if ((requestCode == 100) && (resultCode == Activity.RESULT_OK)) {
            String name = data.getStringExtra("result");
            this.nameView.setDesc(name);

            // Passes the new name on to whoever opened this activity under "result.group.name", so
            // it can refresh its own title.
            Intent intent = new Intent();
            intent.putExtra("result.group.name", name);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    /**
     * Reads the role stored by showGroupDetails, so it returns false until the details have
     * arrived.
     */
    private boolean isSelfAdminOrOwner() {
        return ((this.selfRole == TIMGroupMemberRoleType.Owner) ||
                (this.selfRole == TIMGroupMemberRoleType.Admin));
    }

    /**
     * Lets the nested dialog, which has no activity reference, read the owner flag set in
     * showGroupDetails.
     */
    static boolean isGroupOwner() {
        return isOwner;
    }

    /**
     * Confirms leaving or dismissing the group. It is created through showDialog, so its title
     * reads the static owner flag and group name as they were when it was shown.
     */
    public static class QuitGroupDialog extends FbAlertDialogFragment {
        @Override protected CharSequence getNegativeButtonLabel() {
            return getCancelLabel();
        }

        @Override protected CharSequence getPositiveButtonLabel() {
            return getExitLabel();
        }

        @Override protected String getTitle() {
            // The owner sees the dismiss warning, and others see a quit message with the cached
            // group name put into its placeholder.
            if (GroupProfileActivity.isGroupOwner()) {
                return "解散该群后所有用户将默认被踢出，请谨慎操作";
            } else {
                return String.format("你将退出%s\n退群后你将无法接收群内消息",
                        GroupProfileActivity.groupName);
            }
        }

        /**
         * Records event "30040206" with a "type" value for the positive button, then lets the base
         * class handle the click.
         */
        @Override protected void onPositiveButtonClick() {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "残忍退出");
            Statistics2.getInstance().onEventWithMap(getActivity(), "30040206", map);
            super.onPositiveButtonClick();
        }

        /**
         * Records the same event with the other "type" value for the negative button before the
         * base class handling.
         */
        @Override protected void onNegativeButtonClick() {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", "放弃退出");
            Statistics2.getInstance().onEventWithMap(getActivity(), "30040206", map);
            super.onNegativeButtonClick();
        }

        /**
         * Supplies the positive button label and can be overridden in a subclass.
         */
        protected String getExitLabel() {
            return getString(R.string.exit);
        }

        /**
         * Supplies the negative button label and can be overridden in a subclass.
         */
        protected String getCancelLabel() {
            return getString(R.string.cancel);
        }
    }
}
