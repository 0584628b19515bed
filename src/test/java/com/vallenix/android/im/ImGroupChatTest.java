/*
 * Runs IM group chat flows against the Tencent IM SDK under Robolectric. setUp enters as a tourist
 * from the login screen and waits until the app's user identifier matches the IM login user.
 * lectureGroup creates a public group with a fixed id, writes the lecture fields into its custom
 * data and waits for GroupManager to report it ready; openChat hands the group to ImSessionManager
 * and nextOf picks the chat screen out of the started intents. The tests then use the chat, its
 * settings screen, the conversation list, a second IM login for a join request, TimeFormatter, and
 * an advice form posted to the server.
 */
package com.vallenix.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.im.timchat.model.GroupFile;
import com.vallenix.android.im.timchat.ui.ApplyGroupActivity;
import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.vallenix.android.im.timchat.ui.ConversationListActivity;
import com.vallenix.android.im.timchat.ui.GroupFileListActivity;
import com.vallenix.android.im.timchat.ui.GroupProfileActivity;
import com.vallenix.android.im.timchat.ui.NoticeListActivity;
import com.vallenix.android.im.timchat.ui.UrlImageViewActivity;
import com.vallenix.android.im.ui.ChatInput;
import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.FormPostApi;
import unnamed.OfflineLectureApis;
import unnamed.RequestParams;
import unnamed.UserManager2;
import unnamed.ViewListAdapter;
import unnamed.ChatMessageItem;
import unnamed.GroupManager;
import unnamed.ImSessionManager;
import unnamed.MessageItem;
import unnamed.R;
import unnamed.TimeFormatter;

/** A lecture's group chat, opened as the episode list opens it: a text sent shows in the chat and the conversation list, where a join request shows too; its notices and files open; a student's advice to the lecture comes up to be handled. */
public class ImGroupChatTest extends AppTest {
    /**
     * Set in setUp; shadowOf(app) reads the intents that screens start through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // A tourist enters from the login screen; the login broadcast makes the application start IM
        // (identity from the server, then the IM login). Home, which the login screen opens, is left aside.
        Activity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // The tourist button's id comes from the uni R class, not the imported R.
        login.findViewById(com.vallenix.android.uni.R.id.tourist).performClick();
        // Both must be non-null and equal, so this waits for the server identity and then the IM
        // login that uses it.
        awaitTrue(() -> UserManager2.getInstance().getIdentifier() != null
                && UserManager2.getInstance().getIdentifier().equals(TIMManager.getInstance().getLoginUser()));
    }

    /** The lecture's group as the server sets it up: the user teaches it, its custom fields name the lecture. */
    private String lectureGroup(String id) throws Exception {
        // Holds the id the SDK passes to onSuccess, since anonymous classes and lambdas need
        // effectively final captures.
        final String[] groupId = new String[1];
        // onError is empty, so a failed create leaves groupId[0] null and the wait below is what
        // fails.
        TIMGroupManager.getInstance().createGroup(new TIMGroupManager.CreateGroupParam("Public", "Aptitude live class").setGroupId(id),
                new TIMValueCallBack<String>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(String id) {
                        groupId[0] = id;
                    }
                });
        awaitTrue(() -> groupId[0] != null);
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId[0]),
                new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(List<TIMGroupDetailInfo> infos) {
                        // The four lecture fields are put as bytes into the custom map of the
                        // detail info the SDK returns.
                        infos.get(0).getCustom().put("ContentId", "101".getBytes());
                        infos.get(0).getCustom().put("ContentType", "0".getBytes());
                        infos.get(0).getCustom().put("TrumanCourse", "gwy".getBytes());
                        infos.get(0).getCustom().put("ContentName", "Aptitude test live class".getBytes());
                    }
                });
        GroupManager.getInstance().refreshGroup(groupId[0]);
        // Waits until GroupManager has the group ready, so opening its chat finds it.
        awaitTrue(() -> GroupManager.getInstance().isReady(groupId[0]));
        return groupId[0];
    }

    /**
     * Depth-first search of the view tree for the first Button whose text equals the given text;
     * null when none matches, so a caller's click then throws.
     */
    private static Button button(View view, String text) {
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The chat of the lecture's group, opened as the episode list's IM button opens it. */
    private ChatActivity openChat(String groupId) throws Exception {
        // Hands the group to the session manager as the comment above describes; the chat screen
        // is then taken from the started intents.
        ImSessionManager.getInstance().handleAction(1, groupId);
        return nextOf(ChatActivity.class);
    }

    /** The next screen of that type the app started (home, which the login screen opens meanwhile, and permission requests aside). */
    private <T extends Activity> T nextOf(Class<T> type) throws Exception {
        final Intent[] started = new Intent[1];
        awaitTrue(() -> {
            // Intents for other screens, or with no component, are dropped one by one; an empty
            // queue returns false so awaitTrue retries, and dropped intents are not put back.
            while (started[0] == null || started[0].getComponent() == null
                    || !type.getName().equals(started[0].getComponent().getClassName())) {
                started[0] = shadowOf(app).getNextStartedActivity();
                if (started[0] == null) {
                    return false;
                }
            }
            return true;
        });
        // The activity is built from the intent the app started, so it receives the extras the app
        // set.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static <T> ViewListAdapter<T> rows(ListView list) {
        // The list has header views, so its adapter is a HeaderViewListAdapter; the adapter
        // wrapped inside is cast, unchecked, to ViewListAdapter.
        return (ViewListAdapter<T>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    @Test
    public void groupNoticesAndFilesOpenFromTheGroupSettings() throws Exception {
        ChatActivity chat = openChat(lectureGroup("lecture-101-a"));
        chat.findViewById(R.id.title_bar_right_img).performClick();
        GroupProfileActivity settings = nextOf(GroupProfileActivity.class);
        // A click listener on the notice entry shows the settings screen has loaded the group far
        // enough to handle the tap.
        awaitTrue(() -> settings.findViewById(R.id.group_notice).hasOnClickListeners());

        settings.findViewById(R.id.group_notice).performClick();
        NoticeListActivity notices = nextOf(NoticeListActivity.class);
        // The group's pinned notice heads the list.
        ListView noticeList = notices.findViewById(R.id.list);
        awaitTrue(() -> {
            // Measuring and laying out by hand at 1000 by 4000 makes the ListView create its rows,
            // without which the pinned notice's title view cannot be found.
            noticeList.measure(0, 0);
            noticeList.layout(0, 0, 1000, 4000);
            return notices.findViewById(R.id.top_notice_title) != null;
        });
        assertTrue(((TextView) notices.findViewById(R.id.top_notice_title)).getText().toString()
                .startsWith("Welcome to the lecture group"));

        // The settings screen is still live, so its file entry can be tapped after the notice list
        // has opened.
        settings.findViewById(R.id.group_file).performClick();
        GroupFileListActivity files = nextOf(GroupFileListActivity.class);
        ViewListAdapter<GroupFile> fileRows = rows(files.findViewById(R.id.top_level_list));
        // Waits for two items; the first must be the Handouts directory.
        awaitTrue(() -> fileRows.getDataCount() == 2);
        assertEquals("Handouts", fileRows.getItems().get(0).getName());
        assertTrue(fileRows.getItems().get(0).isDir());
    }

    @Test
    public void sentTextShowsInChatAndConversationList() throws Exception {
        ChatActivity chat = openChat(lectureGroup("lecture-101-b"));

        ChatInput input = chat.findViewById(R.id.input_panel);
        // Waits until the input panel is enabled, so the text and the send tap are not lost.
        awaitTrue(() -> input.getText() != null && chat.findViewById(R.id.input_panel).isEnabled());
        input.setText("Class starts at eight");
        // The send button is found inside the input panel by its text 发送.
        button(input, "发送").performClick();
        ListAdapter messages = ((ListView) chat.findViewById(R.id.list)).getAdapter();
        awaitTrue(() -> messages.getCount() == 1
                && "Class starts at eight".equals(((ChatMessageItem) messages.getItem(0)).getSummary()));
        chat.finish();

        // The conversation list is opened directly with the conversation type after the chat is
        // finished.
        Intent list = new Intent(app, ConversationListActivity.class).putExtra("type", ConversationListActivity.TYPE_CONVERSATION);
        ConversationListActivity conversations = Robolectric.buildActivity(ConversationListActivity.class, list).setup().get();
        ListAdapter entries = ((ListView) conversations.findViewById(R.id.list)).getAdapter();
        awaitTrue(() -> entries.getCount() == 1
                && "Class starts at eight".equals(((MessageItem) entries.getItem(0)).getAvatarUrl()));
        assertEquals("Aptitude live class", ((MessageItem) entries.getItem(0)).getTitle());
    }

    /** A student's request to join the lecture's group shows in the teacher's conversation list: who asks, for which group, and when. */
    @Test
    public void aJoinRequestShowsInTheConversationListWithItsTime() throws Exception {
        String groupId = lectureGroup("lecture-101-c");
        String teacher = TIMManager.getInstance().getLoginUser();
        // Seconds since the epoch, as formatChatTime takes them; taken before the request, while
        // the check below also accepts the time at checking, so a change of minute in between does
        // not fail it.
        long asked = System.currentTimeMillis() / 1000;
        boolean[] loggedIn = new boolean[1];
        TIMCallBack onLogin = new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
                loggedIn[0] = true;
            }
        };
        // Switches the IM login to the student; the same flag is reset and reused for logging the
        // teacher back in.
        TIMManager.getInstance().login("student-7", "sig", onLogin);
        awaitTrue(() -> loggedIn[0]);
        Activity apply = Robolectric.buildActivity(ApplyGroupActivity.class,
                new Intent(app, ApplyGroupActivity.class).putExtra("identify", groupId)).setup().get();
        button(apply.getWindow().getDecorView(), "申请加入").performClick();
        // The apply screen finishing is taken as the join request having been sent.
        awaitTrue(apply::isFinishing);
        loggedIn[0] = false;
        TIMManager.getInstance().login(teacher, "sig", onLogin);
        awaitTrue(() -> loggedIn[0]);

        Intent list = new Intent(app, ConversationListActivity.class).putExtra("type", ConversationListActivity.TYPE_CONVERSATION);
        ConversationListActivity conversations = Robolectric.buildActivity(ConversationListActivity.class, list).setup().get();
        ListView listView = conversations.findViewById(R.id.list);
        awaitTrue(() -> listView.getAdapter().getCount() == 1);
        // The row is built straight from the adapter, so no layout is needed to read it.
        View row = listView.getAdapter().getView(0, null, listView);
        assertEquals("student-7 申请加入 Aptitude live class", ((TextView) row.findViewById(R.id.last_message)).getText().toString());
        String time = ((TextView) row.findViewById(R.id.message_time)).getText().toString();
        assertTrue(time, time.equals(TimeFormatter.formatChatTime(asked))
                || time.equals(TimeFormatter.formatChatTime(System.currentTimeMillis() / 1000)));
    }

    /** A message from before yesterday dates its conversation row and chat time row; one from an earlier year also gives its year. */
    @Test
    public void olderMessagesShowTheirDates() {
        // 86400 seconds a day; 548 days is more than any year's 366, so that time always lies in
        // an earlier calendar year, while three days back may or may not cross New Year, hence the
        // optional year below.
        long now = System.currentTimeMillis() / 1000, threeDaysAgo = now - 3 * 86400, yearAndAHalfAgo = now - 548 * 86400;
        assertTrue(TimeFormatter.formatChatTime(threeDaysAgo).matches("(\\d{4}年)?\\d+月\\d+日"));
        assertTrue(TimeFormatter.formatFullTime(threeDaysAgo).matches("(\\d{4}年)?\\d+月\\d+日 \\d{2}:\\d{2}"));
        // For an earlier year the month and day are both padded to two digits.
        assertTrue(TimeFormatter.formatChatTime(yearAndAHalfAgo).matches("\\d{4}年\\d{2}月\\d{2}日"));
        assertTrue(TimeFormatter.formatFullTime(yearAndAHalfAgo).matches("\\d{4}年\\d{2}月\\d{2}日 \\d{2}:\\d{2}"));
    }

    @Test
    public void aStudentsAdviceShowsInTheLectureGroupWithItsScreenshot() throws Exception {
        // The group id and its ContentId field name lecture 101, the lecture the advice form below
        // is posted for.
        ChatActivity chat = openChat(lectureGroup("lecture-101"));
        // The advice form of lecture 101's service page, sent as the app's browser sends it (with the app's cookies).
        RequestParams form = new RequestParams();
        form.addParam("type", "1");
        form.addParam("content", "Please slow down on graphs");
        form.addParam("picUrl", "http://cdn.static.example/screenshots/graphs.png");
        // decodeResponse returns the raw body; the call's result is not used, only its effect on
        // the server.
        new FormPostApi<RequestParams, String>(OfflineLectureApis.getAdviceLeaveUrl("gwy", 101), form) {
            public String decodeResponse(String body) {
                return body;
            }
        }.syncCall(null);

        // The group's inform has the chat ask for the open feedback: the advice, with its screenshot to tap.
        TextView[] advice = new TextView[1];
        awaitTrue(() -> {
            DialogFragment dialog = (DialogFragment) chat.getSupportFragmentManager().findFragmentByTag("HandleUserAdviceDialog");
            // The assignment inside the condition keeps the advice view for the checks after the
            // wait.
            return dialog != null && dialog.getDialog() != null && (advice[0] = dialog.getDialog().findViewById(R.id.advice_content)) != null;
        });
        assertEquals("Please slow down on graphs  [截图]", advice[0].getText().toString());
        Spanned text = (Spanned) advice[0].getText();
        // Clicks the first ClickableSpan in the advice text, the screenshot link.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(advice[0]);
        Intent[] viewer = new Intent[1];
        awaitTrue(() -> {
            // The empty loop body drops intents for other screens; it stops at the viewer or at an
            // empty queue, which makes the wait retry.
            while ((viewer[0] = shadowOf(app).getNextStartedActivity()) != null
                    && !UrlImageViewActivity.class.getName().equals(viewer[0].getComponent().getClassName())) {
                // screens opened before
            }
            return viewer[0] != null;
        });
        assertEquals("http://cdn.static.example/screenshots/graphs.png", viewer[0].getStringExtra("url"));
    }
}
