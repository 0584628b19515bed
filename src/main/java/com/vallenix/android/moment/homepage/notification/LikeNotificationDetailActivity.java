/*
 * Shows one notification's sender in a header and the article or post it acts on below. The
 * notification arrives through the route as a request parameter, and its id is used to fetch the
 * detail. The detail is posted to detailLiveData and rendered by showContent through an observer
 * tied to this activity's lifecycle, so the content views are only touched on the main thread
 * while the activity is active.
 */
package com.vallenix.android.moment.homepage.notification;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.TimeUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.feed.model.Article;
import com.vallenix.android.module.feed.view.ArticleItemView;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.list.PostViewHolder;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.ApiRequests;
import unnamed.R;
import unnamed.ErrorAwareSubscriber;
import unnamed.HeraUrls;
import unnamed.MomentViewHelper;
import unnamed.PostActionHandlers;
import unnamed.PostContentHelper;
import unnamed.RequestParams;
import android.arch.lifecycle.MutableLiveData;
import unnamed.Router;
import unnamed.RouteRequest;

@Route("/moment/notification/like")
public class LikeNotificationDetailActivity extends BaseActivity {
    @BindView(R.id.content)
    ViewGroup content;
    /**
     * Expected from the route's request parameters. If it is null, nothing was passed and the
     * activity closes in onCreate.
     */
    @RequestParam
    private Notification notification;
    /**
     * Separates the network callback from the views: postValue may be called from the request
     * thread, and the observer receives the value on the main thread.
     */
    private MutableLiveData<NotificationDetail> detailLiveData = new MutableLiveData<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without a notification there is nothing to show or fetch, so the screen closes right
        // away.
        if (notification == null) {
            finish();
            return;
        }

        bindHeader(notification);
        // The observer is tied to this activity, so a detail that arrives after it is destroyed is
        // never rendered.
        detailLiveData.observe(this, detail -> showContent(detail));
        loadDetail(notification.getId());
    }

    private void bindHeader(Notification header) {
        ImageView avatarView = (ImageView) findViewById(R.id.avatar);
        MomentViewHelper.loadAvatar(header.getMsgSender(), avatarView);
        // Tapping the avatar opens the sender's home page, addressed by user id.
        avatarView.setOnClickListener(v -> Router.getInstance().route(v.getContext(), "/moment/home/" + header.getMsgSender().getUserId()));
        TextView nameView = (TextView) findViewById(R.id.name);
        nameView.setText(header.getMsgSender().getDisplayName());
        TextView timeView = (TextView) findViewById(R.id.time);
        timeView.setText(TimeUtils.millis2String(header.getIssueTime()));

        ImageView opSummary = (ImageView) findViewById(R.id.op_summary);
        // Only favorite and forward get an icon, and any other type clears it.
        switch (header.getType()) {
            case Notification.TYPE_FAVORITE:
                opSummary.setImageResource(R.drawable.feed_like_pressed);
                break;
            case Notification.TYPE_FORWARD:
                opSummary.setImageResource(R.drawable.moment_forward_icon);
                break;
            default:
                opSummary.setImageBitmap(null);
                break;
        }
    }

    private void showContent(NotificationDetail detail) {
        // Clearing first means a second delivered detail replaces the content instead of stacking
        // under it.
        content.removeAllViews();
        // A detail type other than article or post leaves the content empty.
        switch (detail.getType()) {
            case Notification.TARGET_TYPE_ARTICLE:
                ArticleItemView view = new ArticleItemView(this);
                Article article = detail.getArticle();
                view.setArticle(article);
                View divider = view.findViewById(R.id.edit_item_divider);
                if (divider != null) {
                    divider.setVisibility(View.INVISIBLE);
                }
                view.setOnClickListener(v -> Router.getInstance().route(getActivity(), new RouteRequest.Builder().setUrl(article.getContentURL()).putParam("article", article).build()));
                content.addView(view);
                break;
            case Notification.TARGET_TYPE_POST:
                PostViewHolder viewHolder = new PostViewHolder(content);
                content.addView(viewHolder.itemView);
                Post post = detail.getPost();

                PostActionHandlers actionHandlers = new PostActionHandlers.Builder().fromActivity(this);
                // For post type 2 with an origin post, the card shows the origin post, and the
                // post's own text goes into op_content below. If the origin is missing, the post
                // itself is bound, and op_content is still filled.
                if (post.getPostType() == 2 && post.getOriginPost() != null) {
                    viewHolder.bindPost(post.getOriginPost(), actionHandlers);
                } else {
                    viewHolder.bindPost(post, actionHandlers);
                }

                viewHolder.reset();
                if (post.getPostType() == 2) {
                    TextView opContent = (TextView) findViewById(R.id.op_content);
                    opContent.setVisibility(View.VISIBLE);
                    // LinkMovementMethod makes the link spans in the built content clickable.
                    opContent.setMovementMethod(LinkMovementMethod.getInstance());
                    opContent.setText(PostContentHelper.buildContentList(post).toSpannable());
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.moment_like_notification_detail_activity;
    }

    private void loadDetail(int id) {
        ApiRequests.fromSupplier(() -> {
            RequestParams requestParams = new RequestParams();
            requestParams.addParam("id", id);
            return (NotificationDetail) ApiRequests.requestObject(HeraUrls.buildUrl("/notification/v2/detailinfo"), requestParams, NotificationDetail.class);
        }).subscribe(new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object o) {
                onDetailLoaded((NotificationDetail) o);
            }

            public void onDetailLoaded(NotificationDetail detail) {
                super.onNext(detail);
                detailLiveData.postValue(detail);
            }
        });
    }
}
