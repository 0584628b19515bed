package com.tencent.imsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.imsdk.ext.message.TIMConversationExt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The IM stand-in keeps a sent message: the conversation list and the message list show it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TIMConversationStoreTest {

    @Test
    public void storesAndListsASentMessage() {
        final List<String> events = new ArrayList<>();
        TIMManager.getInstance().login("alice", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
                events.add("login error " + code);
            }

            @Override
            public void onSuccess() {
                events.add("login");
            }
        });
        TIMConversation conversation = TIMManager.getInstance().getConversation(TIMConversationType.C2C, "bob");
        TIMMessage message = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("hello bob");
        message.addElement(text);
        conversation.sendMessage(message, new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                events.add("send error " + code);
            }

            @Override
            public void onSuccess(TIMMessage sent) {
                events.add("sent " + ((TIMTextElem) sent.getElement(0)).getText());
            }
        });
        final List<TIMMessage> listed = new ArrayList<>();
        new TIMConversationExt(conversation).getMessage(20, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(List<TIMMessage> messages) {
                listed.addAll(messages);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(java.util.Arrays.asList("login", "sent hello bob"), events);
        assertEquals(Collections.singletonList(conversation), TIMManager.getInstance().getConversationList());
        assertEquals(1, listed.size());
        assertSame(message, listed.get(0));
        assertTrue(message.isSelf());
        assertEquals(TIMMessageStatus.SendSucc, message.status());
        assertEquals("bob", message.getConversation().getPeer());
        assertEquals(0, conversation.getUnreadMessageNum());

        // A reply saved from bob arrives: it is unread until read, and listeners are told.
        final List<TIMMessage> arrived = new ArrayList<>();
        TIMManager.getInstance().addMessageListener(new TIMMessageListener() {
            @Override
            public boolean onNewMessages(List<TIMMessage> messages) {
                arrived.addAll(messages);
                return false;
            }
        });
        TIMMessage reply = new TIMMessage();
        reply.addElement(text);
        conversation.saveMessage(reply, "bob", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(reply), arrived);
        assertEquals(1, new TIMConversationExt(conversation).getUnreadMessageNum());
        conversation.setReadMessage(null, null);
        assertEquals(0, conversation.getUnreadMessageNum());
    }

    @Test
    public void creatorOwnsANewGroup() {
        TIMManager.getInstance().login("carol", "sig", new TIMCallBack() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess() {
            }
        });
        final String[] groupId = new String[1];
        TIMGroupManager.CreateGroupParam param = new TIMGroupManager.CreateGroupParam("Public", "Study");
        param.setMembers(Collections.singletonList(new TIMGroupMemberInfo("dave")));
        TIMGroupManager.getInstance().createGroup(param, new TIMValueCallBack<String>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(String id) {
                groupId[0] = id;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        final TIMGroupSelfInfo[] self = new TIMGroupSelfInfo[1];
        TIMGroupManagerExt.getInstance().getSelfInfo(groupId[0], new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo info) {
                self[0] = info;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TIMGroupMemberRoleType.Owner, self[0].getRole());
        assertEquals(TIMGroupMemberRoleType.Normal,
                TIMGroupManagerExt.getInstance().getMemberInfo(groupId[0], "dave").getRole());
    }
}
