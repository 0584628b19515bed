package com.vallenix.android.im.timchat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.im.timchat.ui.customview.ProfileItem;
import com.vallenix.android.im.ui.SwitchItemView;

import unnamed.R;
import unnamed.ViewFinder;

public class GroupProfileActivity_ViewBinding<T extends GroupProfileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.nameView = ViewFinder.findRequiredViewAsType(source, R.id.groupName, "field 'nameView'", ProfileItem.class);
    target.memberView = ViewFinder.findRequiredViewAsType(source, R.id.member, "field 'memberView'", ProfileItem.class);
    target.groupNoticeView = ViewFinder.findRequiredViewAsType(source, R.id.group_notice, "field 'groupNoticeView'", ProfileItem.class);
    target.groupFileView = ViewFinder.findRequiredViewAsType(source, R.id.group_file, "field 'groupFileView'", ProfileItem.class);
    target.groupLeaveView = ViewFinder.findRequiredViewAsType(source, R.id.group_leave, "field 'groupLeaveView'", ProfileItem.class);
    target.groupFeedbackView = ViewFinder.findRequiredViewAsType(source, R.id.group_feedback, "field 'groupFeedbackView'", ProfileItem.class);
    target.groupBirthdayView = ViewFinder.findRequiredViewAsType(source, R.id.group_birthday, "field 'groupBirthdayView'", ProfileItem.class);
    target.setAllShutUpView = ViewFinder.findRequiredViewAsType(source, R.id.set_all_shut_up, "field 'setAllShutUpView'", ProfileItem.class);
    target.messageFilterView = ViewFinder.findRequiredViewAsType(source, R.id.message_filter, "field 'messageFilterView'", SwitchItemView.class);
    target.remindMsgSwitchView = ViewFinder.findRequiredViewAsType(source, R.id.remind_msg_switch, "field 'remindMsgSwitchView'", SwitchItemView.class);
    target.quitGroupBtn = ViewFinder.findRequiredViewAsType(source, R.id.quit_group_btn, "field 'quitGroupBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nameView = null;
    target.memberView = null;
    target.groupNoticeView = null;
    target.groupFileView = null;
    target.groupLeaveView = null;
    target.groupFeedbackView = null;
    target.groupBirthdayView = null;
    target.setAllShutUpView = null;
    target.messageFilterView = null;
    target.remindMsgSwitchView = null;
    target.quitGroupBtn = null;

    this.target = null;
  }
}
