/*
 * Binds the group profile views into the fields of a GroupProfileActivity and clears them again.
 * The constructor looks up each id in the source view and casts it to the field's type, so the
 * layout must contain every one of the eleven ids. unbind nulls the same fields and drops the
 * target, which makes it a one-time call; any field added to the constructor needs its matching
 * null there.
 */
package com.vallenix.android.im.timchat.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.vallenix.android.im.timchat.ui.customview.ProfileItem;
import com.vallenix.android.im.ui.SwitchItemView;

import unnamed.R;
import butterknife.internal.Utils;

/**
 * T lets a subclass of GroupProfileActivity use this binding for the same fields.
 */
public class GroupProfileActivity_ViewBinding<T extends GroupProfileActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GroupProfileActivity_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field when the id is absent from the
    // layout or its view has another class; the quoted text is only that message.
    target.nameView = Utils.findRequiredViewAsType(source, R.id.groupName, "field 'nameView'", ProfileItem.class);
    target.memberView = Utils.findRequiredViewAsType(source, R.id.member, "field 'memberView'", ProfileItem.class);
    target.groupNoticeView = Utils.findRequiredViewAsType(source, R.id.group_notice, "field 'groupNoticeView'", ProfileItem.class);
    target.groupFileView = Utils.findRequiredViewAsType(source, R.id.group_file, "field 'groupFileView'", ProfileItem.class);
    target.groupLeaveView = Utils.findRequiredViewAsType(source, R.id.group_leave, "field 'groupLeaveView'", ProfileItem.class);
    target.groupFeedbackView = Utils.findRequiredViewAsType(source, R.id.group_feedback, "field 'groupFeedbackView'", ProfileItem.class);
    target.groupBirthdayView = Utils.findRequiredViewAsType(source, R.id.group_birthday, "field 'groupBirthdayView'", ProfileItem.class);
    target.setAllShutUpView = Utils.findRequiredViewAsType(source, R.id.set_all_shut_up, "field 'setAllShutUpView'", ProfileItem.class);
    // These two rows are SwitchItemView rather than ProfileItem, and the quit button below is a
    // plain TextView, so their field types must stay in step with these classes.
    target.messageFilterView = Utils.findRequiredViewAsType(source, R.id.message_filter, "field 'messageFilterView'", SwitchItemView.class);
    target.remindMsgSwitchView = Utils.findRequiredViewAsType(source, R.id.remind_msg_switch, "field 'remindMsgSwitchView'", SwitchItemView.class);
    target.quitGroupBtn = Utils.findRequiredViewAsType(source, R.id.quit_group_btn, "field 'quitGroupBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, since the first one set the target to null.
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

    // Dropping the target lets the activity be collected and marks this binding as spent.
    this.target = null;
  }
}
