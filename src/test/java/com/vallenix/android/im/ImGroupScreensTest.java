/*
 * Drives the settings of a freshly created group end to end under Robolectric. Each test starts
 * from the settings screen that openSettings reaches, clicks through to a sub-screen, and waits on
 * IM or server callbacks with awaitTrue before asserting. Screens are not started by the system:
 * nextOf takes queued start intents from the application's shadow and builds the matching activity
 * itself. Every click that starts a wanted screen therefore needs a nextOf call, or its intent
 * stays queued and a later call skips over it. The group id exists only inside openSettings, so
 * later tests reach the group through the settings screen's own intent.
 */
package com.vallenix.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.RedirectingHost;
import com.vallenix.android.im.timchat.model.Notice;
import com.vallenix.android.im.timchat.model.GroupFile;
import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.vallenix.android.im.timchat.ui.GroupFileListActivity;
import com.vallenix.android.im.timchat.ui.OperateFileActivity;
import com.vallenix.android.im.timchat.ui.EditActivity;
import com.vallenix.android.im.timchat.ui.GroupMemberActivity;
import com.vallenix.android.im.timchat.ui.GroupProfileActivity;
import com.vallenix.android.im.timchat.ui.InformNoticeActivity;
import com.vallenix.android.im.timchat.ui.ModifyNoticeActivity;
import com.vallenix.android.im.timchat.ui.NoticeListActivity;
import com.vallenix.android.im.ui.ChatInput;
import com.vallenix.android.module.account.activity.LoginRegisterActivity;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.GroupManager;
import unnamed.GroupMemberItem;
import unnamed.HttpFileDownloader;
import unnamed.ImSessionManager;
import unnamed.R;
import unnamed.TikuHostConfig;
import unnamed.UserManager2;
import unnamed.ViewListAdapter;

/** The group settings' members, name, join option, notices and files (downloaded, uploaded), as the owner of a group reaches them from its chat. */
public class ImGroupScreensTest extends AppTest {
    /**
     * Built anew by openSettings before each test, so no test sees another's screen. Tests that
     * need the settings again rebuild them from this screen's intent.
     */
    private GroupProfileActivity settings;

    @Before
    public void openSettings() throws Exception {
        // A tourist signs in; the application then logs into IM. The user creates a group and opens its settings from the chat.
        Robolectric.buildActivity(LoginRegisterActivity.class).setup().get().findViewById(com.vallenix.android.uni.R.id.tourist).performClick();
        // The IM login completes after the click returns, so this waits until the app user has an
        // identifier and the IM SDK reports that same user as logged in.
        awaitTrue(() -> UserManager2.getInstance().getIdentifier() != null
                && UserManager2.getInstance().getIdentifier().equals(TIMManager.getInstance().getLoginUser()));
        // A one-slot array lets the anonymous callback hand the id back. If createGroup fails,
        // onError leaves it null and the wait below never passes.
        String[] groupId = new String[1];
        // The nanoTime suffix gives each run a distinct group id, so it does not clash with groups
        // made earlier in the same IM state.
        TIMGroupManager.getInstance().createGroup(new TIMGroupManager.CreateGroupParam("Private", "Study group").setGroupId("study-" + System.nanoTime()),
                new TIMValueCallBack<String>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(String id) {
                        groupId[0] = id;
                    }
                });
        awaitTrue(() -> groupId[0] != null);
        // The server's groups name their course in custom fields.
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId[0]),
                new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(List<TIMGroupDetailInfo> infos) {
                        infos.get(0).getCustom().put("ContentId", "101".getBytes());
                        infos.get(0).getCustom().put("ContentType", "0".getBytes());
                        infos.get(0).getCustom().put("TrumanCourse", "gwy".getBytes());
                        infos.get(0).getCustom().put("ContentName", "Aptitude course".getBytes());
                    }
                });
        // The refresh comes after the custom fields are set, so the group manager's copy of the
        // group holds them. isReady then gates the chat action.
        GroupManager.getInstance().refreshGroup(groupId[0]);
        awaitTrue(() -> GroupManager.getInstance().isReady(groupId[0]));
        // Action 1 with the group id starts a ChatActivity, which nextOf picks up. The chat's
        // right title-bar image leads on to the settings.
        ImSessionManager.getInstance().handleAction(1, groupId[0]);
        nextOf(ChatActivity.class).findViewById(R.id.title_bar_right_img).performClick();
        settings = nextOf(GroupProfileActivity.class);
        // The notice row only gets its listener once the group's profile has loaded, so this wait
        // marks the settings as ready for every test.
        awaitTrue(() -> settings.findViewById(R.id.group_notice).hasOnClickListeners());
    }

    /** The next screen of that type the app started (others, like home, passed over). */
    private static <T extends Activity> T nextOf(Class<T> type) throws Exception {
        // The slot keeps the last intent taken across retries of the lambda. An intent for another
        // class is dropped and the next one is taken; an empty queue returns false, and awaitTrue
        // retries.
        Intent[] started = new Intent[1];
        awaitTrue(() -> {
            // Intents with no component count as non-matches, just like intents naming another
            // class.
            while (started[0] == null || started[0].getComponent() == null || !type.getName().equals(started[0].getComponent().getClassName())) {
                if ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
                    return false;
                }
            }
            return true;
        });
        // The activity is built with the captured intent, so it reads the same extras the app put
        // there.
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    @Test
    public void membersListAndATapOpensAPrivateChat() throws Exception {
        settings.findViewById(R.id.member).performClick();
        GroupMemberActivity members = nextOf(GroupMemberActivity.class);
        ListView list = members.findViewById(R.id.list);
        // Only the owner is in the new group, so the list has exactly one row, and its item is the
        // signed-in user.
        awaitTrue(() -> list.getAdapter().getCount() == 1);
        String me = UserManager2.getInstance().getIdentifier();
        assertEquals(me, ((GroupMemberItem) list.getAdapter().getItem(0)).getId());
        // Tapping position 0 with a null view starts a chat whose identify extra is the tapped
        // member's id, which here is the user's own.
        list.performItemClick(null, 0, 0);
        assertEquals(me, nextOf(ChatActivity.class).getIntent().getStringExtra("identify"));
    }

    /** Recalling one's own text in a private chat keeps the chat open with its text. */
    @Test
    public void aTextRecalledInAPrivateChat() throws Exception {
        settings.findViewById(R.id.member).performClick();
        ListView members = nextOf(GroupMemberActivity.class).findViewById(R.id.list);
        awaitTrue(() -> members.getAdapter().getCount() == 1);
        members.performItemClick(null, 0, 0);
        ChatActivity chat = nextOf(ChatActivity.class);
        ChatInput input = chat.findViewById(R.id.input_panel);
        awaitTrue(input::isEnabled);
        input.setText("See you at eight");
        ArrayList<View> send = new ArrayList<>();
        // The send button is found by its visible label, searched only inside the input panel.
        input.findViewsWithText(send, "发送", View.FIND_VIEWS_WITH_TEXT);
        send.get(0).performClick();
        ListView list = chat.findViewById(R.id.list);
        awaitTrue(() -> list.getAdapter().getCount() == 1);
        // A ListView has no child views until it is measured and laid out. The fixed 1000 by 4000
        // box gives the single message row a child to open a context menu on.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        list.showContextMenuForChild(list.getChildAt(0));
        // The context menu shows as an AlertDialog, and its entries are searched by label. The
        // loop throws by running past the end if no entry reads Recall.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        int recall = 0;
        while (!"Recall".equals(menu.getItemAtPosition(recall).toString())) {
            recall++;
        }
        menu.performItemClick(menu.getChildAt(recall), recall, recall);
        // Checks that the recall leaves one row in the chat rather than emptying it.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void renamingTheGroupShowsTheNewName() throws Exception {
        settings.findViewById(R.id.groupName).performClick();
        EditActivity edit = nextOf(EditActivity.class);
        ((EditText) edit.findViewById(R.id.editContent)).setText("Evening study group");
        // The right title-bar text saves the name. The edit screen's result intent carries the new
        // name under the result extra once it finishes.
        edit.findViewById(R.id.title_bar_right_text).performClick();
        awaitTrue(edit::isFinishing);
        Intent result = shadowOf(edit).getResultIntent();
        assertEquals("Evening study group", result.getStringExtra("result"));
        // The server renamed the group in IM: the settings, opened again, show the new name.
        TextView name = Robolectric.buildActivity(GroupProfileActivity.class, settings.getIntent()).setup().get()
                .findViewById(R.id.groupName).findViewById(R.id.profileDesc);
        // The name is read from a freshly built settings screen, so it comes from the group as
        // reloaded, not from the screen that was already open.
        awaitTrue(() -> "Evening study group".equals(name.getText().toString()));
    }

    /** The join option picked from its list after the settings are recreated under it is the one the group takes. */
    @Test
    public void joinOptionPickedAcrossRecreationIsTheGroups() throws Exception {
        // A separate settings screen is built from the same intent so the test holds its
        // controller and can recreate it.
        ActivityController<GroupProfileActivity> screen = Robolectric.buildActivity(GroupProfileActivity.class, settings.getIntent()).setup();
        awaitTrue(() -> screen.get().findViewById(R.id.addOpt).hasOnClickListeners());
        screen.get().findViewById(R.id.addOpt).performClick();
        // Idling the main looper commits the picker's dialog fragment before recreation. The
        // second idle lets it be restored afterwards.
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is looked up by its fragment tag on the recreated screen, so the dialog used
        // is the restored one, not the one the click made.
        ListView picker = ((AlertDialog) ((DialogFragment) screen.get().getSupportFragmentManager()
                .findFragmentByTag("ListPickerDialog")).getDialog()).getListView();
        String rejectAll = screen.get().getString(R.string.chat_setting_group_all_reject);
        int pick = 0;
        // Entries are matched by the string resource's text, so the order of the options does not
        // matter.
        while (!rejectAll.equals(picker.getItemAtPosition(pick).toString())) {
            pick++;
        }
        picker.performItemClick(null, pick, pick);
        // A third settings screen reads the option back, so the assertion sees what the group took
        // rather than what the picker showed.
        TextView addOpt = Robolectric.buildActivity(GroupProfileActivity.class, settings.getIntent()).setup().get()
                .findViewById(R.id.addOpt).findViewById(R.id.profileDesc);
        awaitTrue(() -> rejectAll.equals(addOpt.getText().toString()));
    }

    @Test
    public void publishedNoticeListsItsUnreadMembersForReminding() throws Exception {
        settings.findViewById(R.id.group_notice).performClick();
        // The notice list's right title-bar image opens the editor for a new notice.
        nextOf(NoticeListActivity.class).findViewById(R.id.title_bar_right_img).performClick();
        ModifyNoticeActivity editor = nextOf(ModifyNoticeActivity.class);
        ((EditText) editor.findViewById(R.id.notice_content)).setText("Bring the mock paper");
        editor.findViewById(R.id.publish_btn).performClick();
        // Waiting for the editor to finish means publishing has returned before the list is opened
        // again.
        awaitTrue(editor::isFinishing);

        settings.findViewById(R.id.group_notice).performClick();
        NoticeListActivity notices = nextOf(NoticeListActivity.class);
        ListView list = notices.findViewById(R.id.list);
        // The list wraps its adapter with headers, so the data adapter is unwrapped to read the
        // notices.
        @SuppressWarnings("unchecked")
        ViewListAdapter<Notice> rows = (ViewListAdapter<Notice>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int[] mine = {-1};
        awaitTrue(() -> {
            for (int i = 0; i < rows.getDataCount(); i++) {
                if ("Bring the mock paper".equals(rows.getItems().get(i).getContent())) {
                    // Data index i becomes list position i plus the header count, since headers
                    // come first. If several notices match, the last one wins.
                    mine[0] = i + rows.getHeaderCount();
                }
            }
            return mine[0] >= 0;
        });
        list.performItemClick(null, mine[0], 0);
        InformNoticeActivity inform = nextOf(InformNoticeActivity.class);
        // The unread label is compared with the exact text the screen forms for a count of one.
        assertEquals("1人未读", ((TextView) inform.findViewById(R.id.unread_count)).getText().toString());
        inform.findViewById(R.id.notify_sms).performClick();
        // The SMS reminder's only visible result is a toast, so the test waits for its text.
        awaitTrue(() -> "已短信提醒".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aNoticeWithAnUnknownLinkShowsItsTextOnce() throws Exception {
        // Links are written as three hashes, target, hash, title, three hashes. One link uses an
        // app scheme and the other uses https.
        String content = "Read ###app://notes#the notes### and ###https://app.example/plan#the plan###";
        settings.findViewById(R.id.group_notice).performClick();
        nextOf(NoticeListActivity.class).findViewById(R.id.title_bar_right_img).performClick();
        ModifyNoticeActivity editor = nextOf(ModifyNoticeActivity.class);
        ((EditText) editor.findViewById(R.id.notice_content)).setText(content);
        editor.findViewById(R.id.publish_btn).performClick();
        awaitTrue(editor::isFinishing);

        settings.findViewById(R.id.group_notice).performClick();
        ListView list = nextOf(NoticeListActivity.class).findViewById(R.id.list);
        @SuppressWarnings("unchecked")
        ViewListAdapter<Notice> rows = (ViewListAdapter<Notice>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int[] mine = {-1};
        awaitTrue(() -> {
            for (int i = 0; i < rows.getDataCount(); i++) {
                if (content.equals(rows.getItems().get(i).getContent())) {
                    mine[0] = i + rows.getHeaderCount();
                }
            }
            return mine[0] >= 0;
        });
        // the unknown link stays as it was written, the known one shows its title
        TextView shown = rows.getView(mine[0], null, list).findViewById(R.id.notice_content);
        assertEquals("Read ###app://notes#the notes### and the plan", shown.getText().toString());
    }

    @Test
    public void aGroupFileDownloadsAndThenOpens() throws Exception {
        // External storage is reported as mounted before the file screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        settings.findViewById(R.id.group_file).performClick();
        ListView list = nextOf(GroupFileListActivity.class).findViewById(R.id.top_level_list);
        @SuppressWarnings("unchecked")
        ViewListAdapter<GroupFile> rows = (ViewListAdapter<GroupFile>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The server lists two files. The tap at header count plus one picks the second.
        awaitTrue(() -> rows.getDataCount() == 2);
        list.performItemClick(null, rows.getHeaderCount() + 1, 0);
        OperateFileActivity file = nextOf(OperateFileActivity.class);
        TextView operate = file.findViewById(R.id.operate_file);
        // Before the download, the button's text starts with the download label.
        assertTrue(operate.getText().toString().startsWith(file.getString(R.string.download)));
        operate.performClick();
        await(() -> file.getString(R.string.open).equals(operate.getText().toString()));
        // The latest toast is the assertion's message, so if the label never turned into the open
        // label, the failure shows the toast text.
        assertEquals(ShadowToast.getTextOfLatestToast(), file.getString(R.string.open), operate.getText().toString());
        // another app views it through a content URI that it may read (a file URI would throw there)
        operate.performClick();
        Intent view = shadowOf(file.getApplication()).getNextStartedActivity();
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** A group file from the app's own host that is sent on to another host: the app's cookies go to the first only. */
    @Test
    public void aGroupFileRedirectedToAnotherHostGetsNoCookies() throws Exception {
        // The target is in the app's cache directory, a path the test builds itself.
        File file = new File(settings.getCacheDir(), "redirected");
        // cookiesOf records the Cookie header of each request that reaches the redirecting setup.
        // The download starts at the app's root URL, so the first request is to the app's host.
        List<String> cookies = RedirectingHost.cookiesOf(() -> new HttpFileDownloader(TikuHostConfig.getRootUrl() + "/file", file.getPath()).download());
        assertTrue(cookies.get(0).contains("sess="));
        // Exactly two requests were made: the first carries the session cookie, and the second, on
        // the other host, recorded none, stored as the string null.
        assertEquals(Arrays.asList(cookies.get(0), "null"), cookies);
    }

    @Test
    public void anUploadedFileJoinsTheGroupFiles() throws Exception {
        settings.findViewById(R.id.group_file).performClick();
        GroupFileListActivity files = nextOf(GroupFileListActivity.class);
        ListView list = files.findViewById(R.id.top_level_list);
        @SuppressWarnings("unchecked")
        ViewListAdapter<GroupFile> rows = (ViewListAdapter<GroupFile>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        awaitTrue(() -> rows.getDataCount() == 2);
        // The owner's add menu, its upload entry, and a file picked in the system's picker.
        files.findViewById(R.id.title_bar_right_img).performClick();
        files.findViewById(R.id.upload_file).performClick();
        // A real file lets the upload read its bytes. createTempFile adds characters to the
        // prefix, so the expected name is taken from picked.
        File picked = File.createTempFile("Lesson 3 handout", ".pdf");
        Files.write(picked.toPath(), "handout".getBytes());
        // No picker is ever shown. Its start intent is answered with RESULT_OK and the file's URI,
        // as a system picker would return.
        shadowOf(files).receiveResult(shadowOf(files).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        // Both the success toast and a third row must appear before the check.
        awaitTrue(() -> "上传文件成功".equals(ShadowToast.getTextOfLatestToast()) && rows.getDataCount() == 3);
        // The uploaded file is the item at data index 2, after the two files the list already had.
        assertEquals(picked.getName(), rows.getItems().get(2).getName());
    }
}
