/*
 * One test switches between two accounts. The first account writes a post in circle 1 and reads
 * the Post from the editor's result. The second opens the post's detail and taps its like count
 * until the text changes. The first account then logs back in, opens its notification list, taps
 * the top row, and expects the like detail to contain the post's text. open builds each screen
 * from the latest started intent and makes it visible so its lists lay out their children.
 */
package com.vallenix.android.moment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.moment.create.CreatePostActivity;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.detail.PostDetailActivity;
import com.vallenix.android.moment.homepage.notification.LikeNotificationDetailActivity;
import com.vallenix.android.moment.list.NotificationListActivity;
import com.vallenix.android.uni.activity.question.QuestionActivityTest;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/** A like on a post reaches its author, whose notification opens the liked post (route /moment/notification/like). */
public class LikeNotificationTest extends AppTest {
    private static <T extends Activity> T open(Class<T> type) throws Exception {
        // visible() attaches the window, so RecyclerView rows exist for getChildAt.
        return Robolectric.buildActivity(type, nextStarted()).setup().visible().get();
    }

    @Test
    public void likeNotificationShowsTheLikedPost() throws Exception {
        SignIn.register("13900000711");
        Router.getInstance().open(RuntimeEnvironment.getApplication(), new RouteRequest.Builder()
                .setUrl("/moment/post/create").putParam("communityId", 1).build());
        CreatePostActivity editor = open(CreatePostActivity.class);
        // The post is sent only after the editor's labels show.
        await(() -> ((ViewGroup) editor.findViewById(R.id.labels)).getChildCount() > 0);
        ((TextView) editor.findViewById(R.id.content)).setText("背诵计划打卡");
        editor.findViewById(R.id.title_bar_right_text).performClick();
        // The editor finishes once publishing succeeds; its result intent holds the Post.
        awaitTrue(editor::isFinishing);
        Post post = (Post) shadowOf(editor).getResultIntent().getSerializableExtra(Post.class.getName());

        // Registering again switches the current user to a second account.
        SignIn.register("13900000712");
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/moment/post/detail/" + post.getId());
        PostDetailActivity detail = open(PostDetailActivity.class);
        await(() -> detail.findViewById(R.id.list_view) != null);
        RecyclerView posts = detail.findViewById(R.id.list_view);
        await(() -> posts.getAdapter() != null && posts.getChildCount() > 0);
        TextView likes = posts.getChildAt(0).findViewById(R.id.post_like_count);
        // The text before the click is kept, so any change counts without knowing the number
        // format.
        String before = likes.getText().toString();
        likes.performClick();
        awaitTrue(() -> !before.equals(likes.getText().toString()));

        // login, not register: the author's account already exists.
        SignIn.login("13900000711");
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/moment/notification/list");
        NotificationListActivity notifications = open(NotificationListActivity.class);
        RecyclerView list = notifications.findViewById(R.id.list_view);
        awaitTrue(() -> list.getAdapter() != null && list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        LikeNotificationDetailActivity like = open(LikeNotificationDetailActivity.class);
        ViewGroup content = like.findViewById(R.id.content);
        // Exactly one child is awaited: the liked post.
        awaitTrue(() -> content.getChildCount() == 1);
        boolean shown = false;
        // views gathers every TextView under content into the list and returns it, so the post
        // text is found wherever it sits.
        for (TextView text : QuestionActivityTest.views(content, TextView.class, new ArrayList<>())) {
            shown |= text.getText().toString().contains("背诵计划打卡");
        }
        assertTrue(shown);
    }
}
