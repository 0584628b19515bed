/*
 * Shows the comment thread of one notification. It fetches the notification detail from the
 * server, puts the commented article or post above the list as a single header, and fills the
 * adapter with the detail's comments. The result is delivered on the main scheduler. afterLoad
 * runs on success and on error alike, so the caller can end its own loading state either way.
 */
package com.vallenix.android.moment.homepage.notification;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.common.ui.loadmore.ListViewWithLoadMore;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.model.ArticleComment;
import com.vallenix.android.module.feed.view.ArticleItemView;
import com.vallenix.android.moment.list.PostViewHolder;
import com.vallenix.android.router.annotation.Route;

import unnamed.ApiRequests;
import unnamed.R;
import unnamed.ErrorAwareSubscriber;
import unnamed.HeraUrls;
import unnamed.MainSchedulers;
import unnamed.PostActionHandlers;
import unnamed.RequestParams;
import unnamed.Router;
import unnamed.RouteRequest;
import unnamed.ViewListAdapter;

/**
 * Registered under the route that NotificationsFragment opens for comment notifications, with the
 * notification id as a parameter.
 */
@Route("/moment/comment/detail")
public class CommentDetailActivity extends com.vallenix.android.module.feed.activity.CommentDetailActivity {
    private View headerView;

    @Override
    protected void loadNotificationDetail(long notificationId, final ListViewWithLoadMore listView, final ViewListAdapter<ArticleComment> adapter, final Runnable afterLoad) {
        ApiRequests.fromSupplier(() -> {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("id", notificationId);
            return (NotificationDetail) ApiRequests.requestObject(HeraUrls.buildUrl("/notification/v2/detailinfo"), requestParams, NotificationDetail.class);
        }).observeOn(MainSchedulers.main()).subscribe(new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object o) {
                onDetailLoaded((NotificationDetail) o);
            }

            // After the base subscriber handles the detail, the list leaves its loading state and
            // drops its load-more view. The adapter's items are then replaced as a whole by the
            // detail's comments.
            public void onDetailLoaded(NotificationDetail detail) {
                super.onNext(detail);

                addHeader(listView, detail);
                listView.setLoading(false);
                listView.removeLoadMoreView();

                adapter.replaceItems(detail.getComments());
                afterLoad.run();
            }

            @Override
            public void onError(Throwable e) {
                // On failure the load-more view is still removed and afterLoad still runs, but the
                // adapter keeps whatever items it already had.
                super.onError(e);

                listView.removeLoadMoreView();
                afterLoad.run();
            }
        });
    }

    private void addHeader(ListView listView, NotificationDetail detail) {
        // headerView stops a second header on repeated loads. Nothing is added when the detail has
        // neither a post nor an article.
        if ((detail.getPost() != null || detail.getArticle() != null) && headerView == null) {
            LinearLayout container = new LinearLayout(this);
            container.setOrientation(LinearLayout.VERTICAL);
            // The case is chosen by detail.getType(). A type that matches neither case leaves the
            // header holding only the divider added below.
            switch (detail.getType()) {
                case Notification.TARGET_TYPE_ARTICLE:
                    ArticleItemView view = new ArticleItemView(this);
                    Article article = detail.getArticle();
                    // The article is shown with editing off. Its edit divider is hidden with
                    // INVISIBLE, which keeps its space in the layout.
                    view.setArticleEditable(article, false);
                    View divider = view.findViewById(R.id.edit_item_divider);
                    if (divider != null) {
                        divider.setVisibility(View.INVISIBLE);
                    }
                    // Tapping the article routes to its content URL and passes the article object
                    // along.
                    view.setOnClickListener(v -> Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl(article.getContentURL()).putParam("article", article).build()));
                    container.addView(view);
                    break;
                case Notification.TARGET_TYPE_POST:
                    // The holder inflates its view with listView as parent, is bound once, and is
                    // then reset.
                    PostViewHolder viewHolder = new PostViewHolder(listView);
                    container.addView(viewHolder.itemView);
                    viewHolder.bindPost(detail.getPost(), new PostActionHandlers.Builder().fromActivity(this));
                    viewHolder.reset();
                    break;
            }
            ImageView dividerView = new ImageView(this);
            // A 1dp full-width divider closes the header and separates it from the first comment.
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1)));
            dividerView.setImageDrawable(getResources().getDrawable(R.drawable.shape_list_divider));
            container.addView(dividerView);

            headerView = container;
            listView.addHeaderView(headerView);
        }
    }
}
