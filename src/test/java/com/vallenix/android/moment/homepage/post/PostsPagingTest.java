/*
 * Uploads 21 posts for a new user straight through the API, opens that user's home page through
 * the router, and drives its post list by scrolling. awaitRows waits for an exact item count and
 * then lays the list out at 1080 by 1920, so that the later findViewHolderForAdapterPosition call
 * can find a bound row. The counts assume one footer row after the posts: 20 posts plus the footer
 * gives 21, then 21 posts plus the footer gives 22.
 */
package com.vallenix.android.moment.homepage.post;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.moment.create.PostRequest;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.homepage.HomePageActivity;
import com.vallenix.android.module.account.SignIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ApiRequests;
import unnamed.HeraUrls;
import unnamed.JsonUtils;
import unnamed.R;
import unnamed.ResIds;
import unnamed.Router;

/** The paged list (PagingView, LoadMoreAdapter, BasePagingViewModel) on a user's posts: 21 posts come as a page of 20, then one more and the no-more footer. */
public class PostsPagingTest extends AppTest {

    private static void awaitRows(RecyclerView list, int rows) throws Exception {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
    }

    @Test
    public void secondPageLoadsAtTheEndAndThenNoMore() throws Exception {
        // The new account's id is the user id that the home page route is built with.
        int userId = SignIn.register("13900000021").getId();
        for (int i = 1; i <= 21; i++) {
            PostRequest post = new PostRequest();
            post.setCommunityId(1);
            post.setContent("post " + i);
            // Posts go to the upload endpoint directly rather than through the editor, each in
            // community 1, with contents post 1 to post 21.
            ApiRequests.requestObjectByPath(HeraUrls.buildUrl("/post/upload"), JsonUtils.toJson(post), Post.class);
        }
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/moment/home/" + userId);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView list = home.findViewById(R.id.list_view);

        awaitRows(list, 21); // the first page and the footer
        // Scrolling to position 20, the footer of the first page, is what brings in the second
        // page. After that the count becomes 21 posts plus the footer, which is 22.
        list.scrollToPosition(20);
        awaitRows(list, 22);

        assertEquals(22, list.getAdapter().getItemCount());
        list.scrollToPosition(21);
        awaitRows(list, 22);
        // Position 21 is the footer after all 21 posts. The list has just been scrolled there and
        // laid out, so that row has a view holder.
        View footer = list.findViewHolderForAdapterPosition(21).itemView;
        TextView hint = footer.findViewById(ResIds.Ids.paging_no_more_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(app.getString(ResIds.Strings.no_more_content), hint.getText().toString());
    }
}
