/*
 * Two accounts are registered in turn, each publishes a post through the post editor, and the
 * second account follows the first author from that post's detail page. The first test builds the
 * home screen, hosts the discovery tab's activity under it, and checks that the tab's second page
 * lists only the followed author's post. The second test signs the followed author back in and
 * checks the discovery tab's indicator dot. publish is always called right after the register or
 * login whose account should author the post, so the order of these calls decides who wrote what.
 */
package com.vallenix.android.moment.collects;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.home.activity.DiscoveryActivity;
import com.vallenix.android.moment.create.CreatePostActivity;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.PostDetailActivity;
import com.vallenix.truman.activity.HomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import unnamed.FeedAdapter;
import unnamed.IdSelectionStore;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/** The discovery tab's "关注" page lists the posts of the users one follows, not one's own. */
public class FollowedPostsTest extends AppTest {
    /**
     * The Robolectric application, used as the context for every route these tests open.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A post with a photo, written in the circle's editor and published. */
    private Post publish(String text) throws Exception {
        // A real JPEG file is written because the editor is routed with an image path. A 40 by 30
        // bitmap at quality 90 keeps the file small.
        File photo = File.createTempFile("photo", ".jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The editor is opened for community 1, with a one-element list holding the photo's path
        // as its images.
        Router.getInstance().open(app, new RouteRequest.Builder().setUrl("/moment/post/create")
                .putParam("communityId", 1).putParam("images", Collections.singletonList(photo.getPath())).build());
        CreatePostActivity editor = next(CreatePostActivity.class);
        // The text is typed only once the labels container has at least one child, and the publish
        // tap comes after that.
        await(() -> ((android.view.ViewGroup) editor.findViewById(R.id.labels)).getChildCount() > 0);
        ((TextView) editor.findViewById(R.id.content)).setText(text);
        // The title bar's right text publishes the post. The editor finishing is the sign that
        // publishing went through, and the post then comes back in the result intent under Post's
        // class name.
        editor.findViewById(R.id.title_bar_right_text).performClick();
        await(editor::isFinishing);
        return (Post) shadowOf(editor).getResultIntent().getSerializableExtra(Post.class.getName());
    }

    @Test
    public void followingPageListsFollowedUsersPosts() throws Exception {
        // The first account authors the post that will be followed. The second account publishes
        // its own post, which the following page must leave out.
        SignIn.register("13900000541");
        Post followed = publish("申论范文分享");
        SignIn.register("13900000542");
        publish("我的第一条动态");

        // The author followed from the post's detail page.
        Router.getInstance().open(app, "/moment/post/detail/" + followed.getId());
        PostDetailActivity detail = next(PostDetailActivity.class);
        // The detail page's list is read only after it exists, then polled until it has an adapter
        // and a laid-out child, because the follow button is taken from child 0.
        await(() -> detail.findViewById(R.id.list_view) != null);
        RecyclerView posts = detail.findViewById(R.id.list_view);
        await(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        posts.getChildAt(0).findViewById(R.id.follow).performClick();
        // The test treats the author's user id becoming active in IdSelectionStore as the follow
        // having been recorded.
        await(() -> IdSelectionStore.isActive(followed.getUserInfoRet().getUserId()));

        // The discovery tab as the home screen hosts it, on its second page.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // The tab activity is built with the intent that the home tab host holds for the spec
        // tagged discovery. Its parent is set to home before setup, as it would be when hosted.
        Intent content = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("discovery")).getContentAsIntent();
        ActivityController<DiscoveryActivity> tab = Robolectric.buildActivity(DiscoveryActivity.class, content);
        shadowOf(tab.get()).setParent(home);
        ViewPager pager = tab.setup().visible().get().findViewById(R.id.view_pager);
        // Index 1 is the second page. Idling the main looper runs the pending page change, and
        // instantiateItem hands back the fragment at that position so its list can be read.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.list_view);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
        assertEquals(2, list.getAdapter().getItemCount());   // the followed post and the list's footer
        // With two items in all, only one is a post, and its id must be the followed post's, so
        // the second account's own post is absent.
        assertEquals(followed.getId(), ((Post) ((FeedAdapter) list.getAdapter()).getItem(0)).getId());
    }

    @Test
    public void newFollowerLightsTheDiscoveryTabDot() throws Exception {
        // The second account follows the first account's post author, and then the first account
        // logs in again to see its own home screen.
        SignIn.register("13900000543");
        Post post = publish("行测错题整理");
        SignIn.register("13900000544");
        Router.getInstance().open(app, "/moment/post/detail/" + post.getId());
        PostDetailActivity detail = next(PostDetailActivity.class);
        await(() -> detail.findViewById(R.id.list_view) != null);
        RecyclerView posts = detail.findViewById(R.id.list_view);
        await(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        posts.getChildAt(0).findViewById(R.id.follow).performClick();
        await(() -> IdSelectionStore.isActive(post.getUserInfoRet().getUserId()));

        // The author's home screen: the discovery tab shows the red dot for the new fan.
        SignIn.login("13900000543");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().visible().get();
        // The dot is the profileRemind view inside the discovery tab's indicator view, not inside
        // the tab's content.
        View dot = shadowOf(shadowOf(home.getTabHost()).getSpecByTag("discovery")).getIndicatorAsView().findViewById(R.id.profileRemind);
        awaitTrue(() -> dot.getVisibility() == View.VISIBLE);
    }
}
