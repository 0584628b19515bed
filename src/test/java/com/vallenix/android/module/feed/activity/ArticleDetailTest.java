/*
 * Tests the article detail screen opened by route. As a registered user, one test likes,
 * favourites and comments, then reopens the article and expects all three kept. As a tourist with
 * a QQ package installed, another shares through the sheet's third target and expects
 * TencentShareActivity with the article's id in the jump URL. The third test comments, opens that
 * comment's detail page and likes it there, expecting the count in that row. The open helper calls
 * the WebView client's onPageFinished itself, because the rest of the page loads only after it.
 */
package com.vallenix.android.module.feed.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.android.AppTest;
import com.vallenix.android.module.account.SignIn;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.module.share.callbackhost.TencentShareActivity;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.ArticleCommentListRequest;
import unnamed.R;
import unnamed.RouteRequest;
import unnamed.Router;

/** Article detail (route /article/detail): like, favourite and a comment stick on reopening; share hands the article to the QQ host. */
public class ArticleDetailTest extends AppTest {
    /** Opens the article and lets its page finish loading (there is no browser engine to do it), which loads likes and comments. */
    private static DetailActivity open(String id) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Router.getInstance().open(app, "/article/detail?id=" + id);
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        WebView page = detail.articleDetailView.getWebView();
        // Passes the last URL the page was asked to load, so the client sees the same URL a real
        // load would report.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        // An enabled comment input and a tag on the favourite button mark the loaded state; the
        // tag is the favourite flag read after reopening.
        awaitTrue(() -> detail.findViewById(R.id.input).isEnabled() && detail.findViewById(R.id.favorite_btn).getTag() != null);
        return detail;
    }

    @Test
    public void likeFavouriteAndCommentStickOnReopening() throws Exception {
        SignIn.register("13900000331");
        DetailActivity detail = open("101");
        detail.articleDetailView.findViewById(R.id.feed_like_container).performClick();
        detail.findViewById(R.id.favorite_btn).performClick();
        ((EditText) detail.findViewById(R.id.input)).setText("Very useful plan");
        detail.findViewById(R.id.add_comment_btn).performClick();
        // A comment count of "1" shows the comment was posted before the article is reopened.
        awaitTrue(() -> "1".equals(((TextView) detail.findViewById(R.id.comment_number)).getText().toString()));

        DetailActivity again = open("101");
        // A tag of Boolean.TRUE means the article is favourited.
        assertEquals(Boolean.TRUE, again.findViewById(R.id.favorite_btn).getTag());
        assertTrue(again.articleDetailView.findViewById(R.id.feed_like_container).isSelected());
        assertEquals("1", ((TextView) again.findViewById(R.id.comment_number)).getText().toString());
    }

    @Test
    public void shareReachesQqHost() throws Exception {
        SignIn.tourist();
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // A package with QQ's name is added to the shadow package manager, so it counts as
        // installed.
        shadowOf(app.getPackageManager()).installPackage(qq);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DetailActivity detail = open("102");
        detail.findViewById(R.id.share_btn).performClick();
        // Runs pending main-looper tasks so the share sheet fragment is added before the fragment
        // manager is searched.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = null;
        // Matched by simple class name; if nothing matches, sheet stays null and the next line
        // throws.
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f.getClass().getSimpleName().equals("FeedDetailShareFragment")) {
                sheet = (DialogFragment) f;
            }
        }
        ViewGroup targets = sheet.getDialog().findViewById(R.id.share_app_container);
        targets.getChildAt(2).findViewById(R.id.share_app_icon).performClick(); // 0, 1 WeChat, 2 QQ

        Intent host = nextStarted();
        assertEquals(TencentShareActivity.class.getName(), host.getComponent().getClassName());
        // The ShareInfo extra is keyed by its own class name.
        String url = ((ShareInfo) host.getSerializableExtra(ShareInfo.class.getName())).getJumpUrl();
        assertTrue(url, url.contains("id=102"));
    }

    /** A comment liked on its detail page counts the like in its own row, once. */
    @Test
    public void likeOnCommentDetailCountsInItsRow() throws Exception {
        SignIn.register("13900000332");
        DetailActivity detail = open("103");
        ((EditText) detail.findViewById(R.id.input)).setText("Clear structure");
        detail.findViewById(R.id.add_comment_btn).performClick();
        awaitTrue(() -> "1".equals(((TextView) detail.findViewById(R.id.comment_number)).getText().toString()));
        // The count is 1, so the first comment of the list is the one just posted.
        ArticleComment comment = new ArticleCommentListRequest("103", 1, -1).syncCall(null).get(0);

        Router.getInstance().open(detail, new RouteRequest.Builder().setUrl("/article/comment/detail").putParam("primaryComment", comment).build());
        CommentDetailActivity page = next(CommentDetailActivity.class);
        ListView list = page.findViewById(R.id.comment_list);
        awaitTrue(() -> list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.comment_like_container).performClick();
        // A new row view is bound on each check, because the view clicked earlier was a detached
        // copy and does not update.
        awaitTrue(() -> "1".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.comment_like_num)).getText().toString()));
        // Footer rows are subtracted from the adapter count, leaving a single row, so the like
        // neither added nor duplicated one.
        assertEquals(1, list.getAdapter().getCount() - list.getFooterViewsCount());
    }
}
