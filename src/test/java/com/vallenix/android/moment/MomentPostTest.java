/*
 * Three tests of community posts, each switching between accounts. publish writes a temporary
 * JPEG, opens the editor route for circle 1 with that image, types the text, publishes, and
 * returns the Post from the editor's result. detailOf opens a post's detail route and waits until
 * its list shows rows. open checks that each started intent targets the expected screen and
 * records the controller in opened, and closeScreens tears all of them down after every test. tab
 * switches the home page's pager and returns the list inside the chosen page.
 */
package com.vallenix.android.moment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.moment.create.CreatePostActivity;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.PostDetailActivity;
import com.vallenix.android.moment.forward.ForwardPostActivity;
import com.vallenix.android.moment.homepage.HomePageActivity;
import com.vallenix.android.moment.homepage.notification.CommentDetailActivity;
import com.vallenix.android.moment.homepage.follow.FollowItem;
import com.vallenix.android.moment.list.NotificationListActivity;
import com.vallenix.android.moment.search.SearchActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import unnamed.LoadMoreAdapter;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/**
 * Community posts: written with an image, found by a word, liked, commented, followed and forwarded by
 * another user; the like and the comment reach the author, who follows the fan back from the home page.
 */
public class MomentPostTest extends AppTest {
    /** The screens a test opened: closed after it, so that none is laid out again under the next test's user. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * The next started intent must name the expected screen; otherwise the test fails at once.
     */
    private static <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup().visible();
        // The controller is recorded so the @After method can close the screen.
        opened.add(screen);
        return screen.get();
    }

    @After
    public void closeScreens() {
        for (ActivityController<?> screen : opened) {
            // The lifecycle runs pause, stop, destroy in order, as for a normal close.
            screen.pause().stop().destroy();
        }
        // The list is static and shared by every test in the class, so it is emptied after each
        // one.
        opened.clear();
    }

    /** The editor opened for the circle with a picked photo (as the share screen opens it), text typed, published. */
    private static Post publish(String text) throws Exception {
        // A real image file is written so the editor has a photo to attach.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40×30 bitmap saved as JPEG at quality 90 keeps the file small.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, new RouteRequest.Builder().setUrl("/moment/post/create")
                .putParam("communityId", 1).putParam("images", Collections.singletonList(photo.getPath())).build());
        CreatePostActivity editor = open(CreatePostActivity.class);
        await(() -> ((android.view.ViewGroup) editor.findViewById(R.id.labels)).getChildCount() > 0);
        ((TextView) editor.findViewById(R.id.content)).setText(text);
        editor.findViewById(R.id.title_bar_right_text).performClick();
        await(editor::isFinishing);
        // The result code is checked before reading the Post, so a failed publish shows up here.
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        return (Post) shadowOf(editor).getResultIntent().getSerializableExtra(Post.class.getName());
    }

    /** The post's detail page, opened by its route, once its list shows the post. */
    private static PostDetailActivity detailOf(Post post) throws Exception {
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/moment/post/detail/" + post.getId());
        PostDetailActivity detail = open(PostDetailActivity.class);
        await(() -> detail.findViewById(R.id.list_view) != null);
        RecyclerView list = detail.findViewById(R.id.list_view);
        // The wait needs laid-out rows, not just an adapter, because callers use getChildAt(0).
        await(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return detail;
    }

    @Test
    public void aPostWithAnImageIsPublishedAndFoundByAWord() throws Exception {
        SignIn.register("13900000101");
        Post post = publish("今天复习了申论归纳题");
        // The one attached photo came back as one image URL.
        assertEquals(1, post.getImgUrls().size());

        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/moment/search");
        SearchActivity search = open(SearchActivity.class);
        EditText edit = search.findViewById(R.id.search_bar_edit);
        edit.setText("归纳题");
        // Only the ACTION_UP of Enter is dispatched, and the search is expected to run on it.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        RecyclerView list = search.findViewById(R.id.search_list);
        await(() -> list.getAdapter().getItemCount() > 0);
        // Exactly one hit: the post just published.
        assertEquals(1, list.getAdapter().getItemCount());
        // The hit is shown as the post.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        assertTrue(((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.content)).getText().toString()
                .contains("今天复习了申论归纳题"));
    }

    @Test
    public void anotherUsersLikeAndCommentReachThePost() throws Exception {
        SignIn.register("13900000201");
        Post post = publish("求一份面试经验");

        SignIn.register("13900000202");
        Application app = RuntimeEnvironment.getApplication();
        PostDetailActivity detail = detailOf(post);
        RecyclerView list = detail.findViewById(R.id.list_view);
        // The like is sent from the post's row, which is the list's first child.
        list.getChildAt(0).findViewById(R.id.post_like_count).performClick();
        EditText input = detail.findViewById(R.id.input);
        input.setText("同求");
        detail.findViewById(R.id.add_comment_btn).performClick();
        // The count is captured before the comment is added, so the wait below detects its
        // arrival.
        int shown = list.getAdapter().getItemCount();
        await(() -> list.getAdapter().getItemCount() > shown);
        // Exactly one new item: the comment.
        assertEquals(shown + 1, list.getAdapter().getItemCount());

        // The author's unread notifications: the comment, the like, and the list's footer.
        SignIn.login("13900000201");
        Router.getInstance().open(app, "/moment/notification/list");
        NotificationListActivity notifications = open(NotificationListActivity.class);
        RecyclerView unread = notifications.findViewById(R.id.list_view);
        await(() -> unread.getAdapter() != null && unread.getAdapter().getItemCount() > 0 && unread.getChildCount() > 0);
        assertEquals(3, unread.getAdapter().getItemCount());

        // The comment's notification opens the post with the comment.
        unread.getChildAt(0).performClick();
        CommentDetailActivity detailOfComment = open(CommentDetailActivity.class);
        ListView comments = detailOfComment.findViewById(R.id.comment_list);
        // Item 1 is read, so at least two items are awaited.
        await(() -> comments.getAdapter() != null && comments.getAdapter().getCount() > 1);
        assertEquals("同求", ((ArticleComment) comments.getAdapter().getItem(1)).getComment());
    }

    @Test
    public void aFanForwardsThePostAndIsFollowedBackFromTheAuthorsHomePage() throws Exception {
        SignIn.register("13900000301");
        Post post = publish("分享一份时政热点");

        // Another user follows the author and forwards the post, both from its detail page.
        SignIn.register("13900000302");
        Application app = RuntimeEnvironment.getApplication();
        PostDetailActivity detail = detailOf(post);
        RecyclerView list = detail.findViewById(R.id.list_view);
        list.getChildAt(0).findViewById(R.id.follow).performClick();
        list.getChildAt(0).findViewById(R.id.post_forward_count).performClick();
        ForwardPostActivity forward = open(ForwardPostActivity.class);
        ((EditText) forward.findViewById(R.id.content)).setText("值得一看");
        // Dialogs are counted first, so the check below sees exactly one new dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        forward.findViewById(R.id.title_bar_right_text).performClick();
        // Idling lets the loading dialog show.
        shadowOf(Looper.getMainLooper()).idle();
        // The screen waits behind its loading dialog while the forward is sent.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
        await(forward::isFinishing);
        Post forwarded = (Post) shadowOf(forward).getResultIntent().getSerializableExtra(Post.class.getName());
        // The forward's origin post is the author's post.
        assertEquals(post.getId(), forwarded.getOriginPost().getId());

        // The author's home page: the fan in the fans tab, followed back, then in the follows tab.
        SignIn.login("13900000301");
        // The route uses the author's user id taken from the post.
        Router.getInstance().open(app, "/moment/home/" + post.getUserInfoRet().getUserId());
        HomePageActivity home = open(HomePageActivity.class);
        // Pager page 3 holds the fans list here; page 4 below holds the follows list.
        RecyclerView fans = tab(home.findViewById(R.id.moment_home_view_pager), 3);
        await(() -> fans.getAdapter() != null && fans.getChildCount() > 0);
        // The item object is kept so its relation can be polled after the click.
        FollowItem fan = (FollowItem) ((LoadMoreAdapter) fans.getAdapter()).getItem(0);
        fans.getChildAt(0).findViewById(R.id.follow).performClick();
        // The wait reads the same object, which the follow click is expected to update.
        await(() -> fan.getUserRelationRet().isFollow());
        // A new home page is opened so the follows tab loads afresh.
        Router.getInstance().open(app, "/moment/home/" + post.getUserInfoRet().getUserId());
        HomePageActivity again = open(HomePageActivity.class);
        RecyclerView followees = tab(again.findViewById(R.id.moment_home_view_pager), 4);
        await(() -> followees.getAdapter() != null && followees.getChildCount() > 0);
        assertEquals(2, followees.getAdapter().getItemCount());   // the fan, and the list's footer
        FollowItem followee = (FollowItem) ((LoadMoreAdapter) followees.getAdapter()).getItem(0);
        // The followed user is the fan from the fans tab.
        assertEquals(fan.getUserInfoRet().getUserId(), followee.getUserInfoRet().getUserId());
    }

    /** The list of a home page tab, shown. */
    private static RecyclerView tab(ViewPager pager, int position) {
        // After setting the page, idling lets its fragment be created and laid out.
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        // The page's fragment is obtained through the adapter, and its view must already exist,
        // which the idle above allows.
        Fragment tab = (Fragment) pager.getAdapter().instantiateItem(pager, position);
        return tab.getView().findViewById(R.id.list_view);
    }
}
