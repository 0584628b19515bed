/*
 * Holds the callbacks a post row calls for report, comment, forward, like, detail, author home and
 * image taps. The Builder takes callbacks from the caller. When built from an Activity or a
 * Fragment, it gives each unset forward, detail, images and home callback a default that opens a
 * routed page from that host. Each default returns whether the router opened the page. Report,
 * comment and like get no defaults and stay null unless set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.vallenix.android.moment.create.Post;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PostActionHandlers {
    /**
     * Any of these may be null, since the builder fills only some defaults, and only for a
     * non-null host.
     */
    public final ResultCallback<Post, Boolean> onReportClick;
    public final ResultCallback<Post, Boolean> onCommentClick;
    public final ResultCallback<Post, Boolean> onForwardClick;
    public final ResultCallback<Post, Boolean> onLikeClick;
    public final ResultCallback<Post, Boolean> onDetailClick;
    /**
     * Called with a user id.
     */
    public final ResultCallback<Integer, Boolean> onHomeClick;
    /**
     * Called with the post and the index of the tapped image.
     */
    public final PostBiPredicate<Post, Integer, Boolean> onImagesClick;

    /**
     * Private, so instances come only from the Builder.
     */
    private PostActionHandlers(ResultCallback<Post, Boolean> onReportClick,
                               ResultCallback<Post, Boolean> onCommentClick, 
                               ResultCallback<Post, Boolean> onForwardClick, 
                               ResultCallback<Post, Boolean> onLikeClick, 
                               ResultCallback<Post, Boolean> onDetailClick, 
                               ResultCallback<Integer, Boolean> onHomeClick,
                               PostBiPredicate<Post, Integer, Boolean> onImagesClick) {
        this.onReportClick = onReportClick;
        this.onCommentClick = onCommentClick;
        this.onForwardClick = onForwardClick;
        this.onLikeClick = onLikeClick;
        this.onDetailClick = onDetailClick;
        this.onHomeClick = onHomeClick;
        this.onImagesClick = onImagesClick;
    }
    
    public static class Builder {
        private ResultCallback<Post, Boolean> reportClick;
        private ResultCallback<Post, Boolean> commentClick;
        private ResultCallback<Post, Boolean> forwardClick;
        private ResultCallback<Post, Boolean> likeClick;
        private ResultCallback<Post, Boolean> detailClick;
        /**
         * Has no setter, so it is either the router default or null when the host is null.
         */
        private ResultCallback<Integer, Boolean> homeClick;
        private PostBiPredicate<Post, Integer, Boolean> imagesClick;

        public Builder setOnReportClick(ResultCallback<Post, Boolean> onReportClick) {
            this.reportClick = onReportClick;
            return this;
        }
        public Builder setOnCommentClick(ResultCallback<Post, Boolean> onCommentClick) {
            this.commentClick = onCommentClick;
            return this;
        }
        public Builder setOnForwardClick(ResultCallback<Post, Boolean> onForwardClick) {
            this.forwardClick = onForwardClick;
            return this;
        }
        public Builder setOnLikeClick(ResultCallback<Post, Boolean> onLikeClick) {
            this.likeClick = onLikeClick;
            return this;
        }

        public Builder setOnDetailClick(ResultCallback<Post, Boolean> onDetailClick) {
            this.detailClick = onDetailClick;
            return this;
        }

        public Builder setOnImagesClick(PostBiPredicate<Post, Integer, Boolean> onImagesClick) {
            this.imagesClick = onImagesClick;
            return this;
        }
        
        public PostActionHandlers fromActivity(Activity context) {
            return buildHandlers(context);
        }

        public PostActionHandlers fromFragment(Fragment fragment) {
            return buildHandlers(fragment);
        }

        /**
         * Takes Object so Activity and Fragment hosts share one path; startPage picks how to open
         * by runtime type. Defaults are written into the builder's own fields, so building again
         * from the same builder keeps handlers bound to the first host.
         */
        private PostActionHandlers buildHandlers(Object context) {
            if(context != null && forwardClick == null) {
                // Opens the forward page with request code 1985 and passes the post along.
                forwardClick = post -> startPage(context, new RouteRequest
                        .Builder()
                        .setUrl("/moment/post/forward")
                        .setRequestCode(1985)
                        .putParam("post", post)
                        .build());
            }
            if(context != null && detailClick == null) {
                // The detail path embeds the post id, e.g. id 42 gives /moment/post/detail/42.
                detailClick = post -> startPage(context, new RouteRequest
                        .Builder()
                        .setUrl(String.format(Locale.getDefault(), "/moment/post/detail/%d", post.getId()))
                        .setRequestCode(1990)
                        .putParam("post", post)
                        .build());
            }
            if(context != null && imagesClick == null) {
                // Wraps each image url in an ImageItem, in order, and opens the viewer at
                // initIndex with a save action; the url list must not be null, since the loop
                // reads it directly.
                imagesClick = (post, initIndex) -> {
                    List<ImageItem> items = new LinkedList<>();
                    List<String> imgUrls = post.getImgUrls();
                    for (String url : imgUrls) {
                        ImageItem item = new ImageItem();
                        item.setPath(url);
                        items.add(item);
                    }
                    return startPage(context, new RouteRequest
                            .Builder()
                            .setUrl("/moment/images/view")
                            .putParam("initIndex", initIndex)
                            .putParam("images", items)
                            .putParam("action", "save")
                            .setRequestCode(1991)
                            .build());
                };
            }

            if(context != null && homeClick == null) {
                // The user id is appended to the path, e.g. 7 gives /moment/home/7.
                homeClick = userId -> startPage(context, new RouteRequest
                        .Builder()
                        .setUrl("/moment/home/" + userId)
                        .setRequestCode(1992)
                        .build());
            }
            
            return new PostActionHandlers(reportClick, commentClick, forwardClick, likeClick,
                    detailClick, homeClick, imagesClick);
        }
        
        /**
         * Activities open through the Context overload and Fragments through the Fragment
         * overload; any other object returns false without routing.
         */
        private boolean startPage(Object context, RouteRequest request) {
            if(context instanceof Activity) {
                return Router.getInstance().open((Context) context, request);
            }else if(context instanceof Fragment) {
                return Router.getInstance().open((Fragment) context, request);
            }else {
                return false;
            }
        }
    }
}
