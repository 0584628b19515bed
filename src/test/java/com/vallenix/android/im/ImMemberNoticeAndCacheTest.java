/*
 * Covers a plain member reading a group notice, and the download centre listing and opening a
 * group file cached for a course. signIn signs a tourist in before each test and waits until the
 * IM SDK reports that user as logged in. The notice test logs IM in as another id to create the
 * group, then back, so the user joins only as a member. screen pulls started intents from the
 * application's shadow and builds the activity it wants, skipping others.
 */
package com.vallenix.android.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.im.timchat.ui.ChatActivity;
import com.vallenix.android.im.timchat.ui.DownloadGroupFileListActivity;
import com.vallenix.android.im.timchat.ui.GroupProfileActivity;
import com.vallenix.android.im.timchat.ui.NoticeDetailActivity;
import com.vallenix.android.im.timchat.ui.NoticeListActivity;
import com.vallenix.android.im.timchat.ui.customview.DownloadGroupFileItemView.FileInfo;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.uni.activity.profile.DownloadListActivity;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfo;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import unnamed.ReusingFragmentPagerAdapter;
import unnamed.GroupFileDownloader;
import unnamed.GroupManager;
import unnamed.ImSessionManager;
import unnamed.R;
import unnamed.Router;
import unnamed.UserManager2;
import unnamed.ViewListAdapter;

/** A member reads a group notice; the download centre lists a group file cached for a course under that course and opens it in a viewer. */
public class ImMemberNoticeAndCacheTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        SignIn.tourist();
        // The application logs the user into IM.
        awaitTrue(() -> UserManager2.getInstance().getIdentifier() != null
                && UserManager2.getInstance().getIdentifier().equals(TIMManager.getInstance().getLoginUser()));
    }

    @Test
    public void aMemberOpensANoticeToReadIt() throws Exception {
        // A teacher makes a course group with the user as a plain member (through the shared IM service).
        String me = TIMManager.getInstance().getLoginUser();
        String groupId = "course-" + System.nanoTime();
        // One callback serves both login calls, and its results are not checked.
        TIMCallBack ignored = new TIMCallBack() {
            public void onError(int code, String desc) {
            }

            public void onSuccess() {
            }
        };
        // Logging in as another id makes that id the group's creator. The user enters only through
        // setMembers.
        TIMManager.getInstance().login("teacher-7", "sig-7", ignored);
        TIMGroupManager.getInstance().createGroup(new TIMGroupManager.CreateGroupParam("Private", "Course group").setGroupId(groupId)
                .setMembers(Collections.singletonList(new TIMGroupMemberInfo(me))), new TIMValueCallBack<String>() {
                    public void onError(int code, String desc) {
                    }

                    public void onSuccess(String id) {
                    }
                });
        // Logging back in as the user restores the app's IM user before the group is refreshed and
        // opened.
        TIMManager.getInstance().login(me, "sig-" + me, ignored);
        TIMGroupManagerExt.getInstance().getGroupDetailInfo(Collections.singletonList(groupId), new TIMValueCallBack<List<TIMGroupDetailInfo>>() {
            public void onError(int code, String desc) {
            }

            public void onSuccess(List<TIMGroupDetailInfo> infos) {
                // Only the course id and type fields are set for this group.
                infos.get(0).getCustom().put("ContentId", "101".getBytes());
                infos.get(0).getCustom().put("ContentType", "0".getBytes());
            }
        });
        GroupManager.getInstance().refreshGroup(groupId);
        awaitTrue(() -> GroupManager.getInstance().isReady(groupId));
        // Action 1 with the group id leads to the group's chat, which screen picks up.
        ImSessionManager.getInstance().handleAction(1, groupId);
        screen(ChatActivity.class).findViewById(R.id.title_bar_right_img).performClick();
        GroupProfileActivity settings = screen(GroupProfileActivity.class);
        awaitTrue(() -> settings.findViewById(R.id.group_notice).hasOnClickListeners());
        settings.findViewById(R.id.group_notice).performClick();
        ListView list = screen(NoticeListActivity.class).findViewById(R.id.list);
        // A wildcard adapter is enough here, since only the header count and the views are used.
        ViewListAdapter<?> notices = (ViewListAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // im.json: each group starts with the welcome notice, pinned on top of the list
        awaitTrue(() -> notices.getHeaderCount() > 0);
        // Position 0 is the first header, the pinned welcome notice. Clicking its row view opens
        // the notice's detail screen.
        notices.getView(0, null, list).performClick();
        TextView content = screen(NoticeDetailActivity.class).findViewById(R.id.notice_content);
        assertEquals("Welcome to the lecture group. Class materials are under group files.", content.getText().toString());
    }

    /** The next screen of that type the app starts (others, like home, passed over). */
    private static <T extends Activity> T screen(Class<T> type) throws Exception {
        // Keeps the last intent taken across retries of the lambda. Other classes and intents
        // without a component are dropped, and an empty queue returns false so awaitTrue retries.
        Intent[] started = new Intent[1];
        awaitTrue(() -> {
            while (started[0] == null || started[0].getComponent() == null || !type.getName().equals(started[0].getComponent().getClassName())) {
                if ((started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null) {
                    return false;
                }
            }
            return true;
        });
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    @Test
    public void cachedGroupFileIsListedUnderItsCourse() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A file of group g1 that the group file screen cached for course gwy (lectures.json's first course).
        File cached = new File(GroupFileDownloader.getLocalPath("gwy", "g1", null, "plan.pdf"));
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});

        // The download centre is opened through the router path, not by building the activity.
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/download/list");
        next(DownloadListActivity.class).findViewById(R.id.download_groupfile).performClick();
        ViewPager pages = next(DownloadGroupFileListActivity.class).findViewById(R.id.view_pager);
        ViewListAdapter<?>[] rows = new ViewListAdapter<?>[1];
        await(() -> {
            // The pager's adapter and its first page appear asynchronously, so each retry checks
            // for both before reading the list.
            if (pages.getAdapter() == null || ((ReusingFragmentPagerAdapter) pages.getAdapter()).getPage(0) == null) {
                return false;
            }
            ListView list = ((ReusingFragmentPagerAdapter) pages.getAdapter()).getPage(0).getView().findViewById(R.id.list_view);
            // The list may or may not wrap its adapter with headers, and both cases give the data
            // adapter.
            rows[0] = (ViewListAdapter<?>) (list.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter());
            return rows[0].getDataCount() > 0;
        });
        FileInfo file = (FileInfo) rows[0].getItems().get(0);
        assertEquals("plan.pdf", file.getFileName());
        // The size matches the three bytes written above.
        assertEquals(3, file.getFileSize());
        // it opens in another app through a content URI that app may read (a file URI would throw there)
        ((ReusingFragmentPagerAdapter) pages.getAdapter()).getPage(0).getView().<ListView>findViewById(R.id.list_view).performItemClick(null, 0, 0);
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("content", view.getData().getScheme());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
