/*
 * Opens two feed screens by route. A column page must show its title in the list header, reflect a
 * follow in the subtitle and return the column as followed on back. The review list is closed for
 * a tourist. After a login as 13800000001 with its own password, it shows at least three articles.
 */
package com.vallenix.android.module.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.feed.model.Column;
import unnamed.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import unnamed.Router;

/** Feed pages opened by route: a column with its articles and follow button, and the editors' review list. */
public class ColumnReviewTest extends AppTest {

    @Test
    public void columnListsItsArticlesAndHandsBackTheFollow() throws Exception {
        SignIn.tourist();
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/phone/column/article_list/page?sourceId=51");
        ColumnActivity page = next(ColumnActivity.class);
        ListView list = page.findViewById(R.id.load_more_list_view);
        // The header must be attached, because title, follow and subtitle are looked up through
        // the list, inside that header.
        awaitTrue(() -> list.getHeaderViewsCount() == 1 && list.getAdapter().getCount() >= 3);
        TextView title = list.findViewById(R.id.title);
        assertEquals("Exam Notes", title.getText().toString());

        list.findViewById(R.id.follow).performClick();
        TextView followers = list.findViewById(R.id.subtitle);
        // The whole subtitle text is compared, so both the follower number and its wording after
        // the follow are checked.
        awaitTrue(() -> "1201人关注".equals(followers.getText().toString()));

        page.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The returned Column's interest flag shows the follow reached the result handed back on
        // back press.
        assertTrue(((Column) shadowOf(page).getResultIntent().getSerializableExtra("column")).isInterest());
    }

    /** The review list is for editors (users.json: Demo is one): a tourist's page closes on the refusal. */
    @Test
    public void reviewListShowsArticlesToCheckToAnEditorOnly() throws Exception {
        SignIn.tourist();
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/article/review/list");
        ReviewActivity refused = next(ReviewActivity.class);
        awaitTrue(refused::isFinishing);

        // This account's password is given explicitly, since it was not created by SignIn.register
        // and the "pw" plus phone rule does not apply.
        SignIn.login("13800000001", "demo1234");
        Router.getInstance().open(RuntimeEnvironment.getApplication(), "/article/review/list");
        ListView list = next(ReviewActivity.class).findViewById(R.id.feed_review_list);
        awaitTrue(() -> list.getAdapter().getCount() >= 3);
    }
}
