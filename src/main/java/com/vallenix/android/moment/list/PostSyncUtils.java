/*
 * Refreshes a page of posts with server-side counts and author relations before they are shown.
 * syncPosts runs applySyncInfo first, which sends the post ids to "/post/info/sync", drops posts
 * whose status is not 1 and copies the fresh counts. It then runs applyUserRelations, which
 * fetches follow relations for the distinct authors from "/user/relation" and attaches them to the
 * posts. Both requests return their responses directly, so all of this runs on the calling thread.
 */
package com.vallenix.android.moment.list;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.common.data.BaseData;
import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.homepage.follow.UserRelationRet;
import com.vallenix.android.network.api2.data.ListResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.ApiRequests;
import io.reactivex.Observable;
import unnamed.HeraUrls;
import unnamed.JsonUtils;
import unnamed.RequestParams;
import unnamed.StringUtils2;

public class PostSyncUtils {

    /**
     * If the sync fails, the input list is returned unchanged and relations are skipped. If only
     * the relation step fails, the synced list is still returned.
     */
    public static List<Post> syncPosts(List<Post> posts) {
        try {
            posts = applySyncInfo(posts);
        } catch (Exception e) {
            return posts;
        }

        try {
            applyUserRelations(posts);
        } catch (Exception e) {
            // ignore
        }

        return posts;
    }

    /**
     * A null or empty list is returned as is. Otherwise the result is a new list, and the kept
     * Post objects are changed in place.
     */
    public static List<Post> applySyncInfo(List<Post> posts) throws Exception {
        if (!ObjectUtils.isEmpty(posts)) {
            List<Long> postIds = new ArrayList<>();
            for (Post post : posts) {
                postIds.add(post.getId());
            }
            ListResponse<PostSyncInfo> rsp = (ListResponse) ApiRequests.requestObject(
                    HeraUrls.buildUrl("/post/info/sync"),
                    JsonUtils.toParams(postIds),
                    new TypeToken<ListResponse<PostSyncInfo>>(){}.getType()
            );

            // Keyed by postId; a repeated id keeps the last entry.
            final Map<Long, PostSyncInfo> postSyncInfos = new HashMap<>();
            for(PostSyncInfo postSyncInfo : rsp.getDatas()) {
                postSyncInfos.put(postSyncInfo.postId, postSyncInfo);
            }

            // Posts with no sync entry are kept untouched; posts with an entry are kept only if
            // status is 1. Example: ids 1, 2, 3 and entries 1 (status 1) and 2 (status 0) give [1
            // updated, 3 unchanged], in input order.
            posts = Observable.fromIterable(posts)
                    .filter(s -> {
                        PostSyncInfo info = postSyncInfos.get(s.getId());
                        return info == null || info.status == 1;
                    })
                    .map(s -> {
                        PostSyncInfo info = postSyncInfos.get(s.getId());
                        if (info != null) {
                            s.setCommentNum(info.commentNum);
                            s.setLikeNum(info.likeNum);
                            s.setShowType(info.showType);
                            s.setForwardNum(info.forwardNum);
                        }
                        return s;
                    })
                    .toList().blockingGet();
        }
        return posts;
    }

    /**
     * Fetches relations only for authors present in the list, and sets one only where the server
     * returned it.
     */
    private static void applyUserRelations(List<Post> posts) throws Exception {
        if (ObjectUtils.isEmpty(posts)) {
            return;
        }

        // The set removes duplicate authors, so each is requested once.
        Set<Integer> userIds = new HashSet<>();
        for (Post post : posts) {
            if (post.getUserInfoRet() != null) {
                userIds.add(post.getUserInfoRet().getUserId());
            }
        }

        if (!ObjectUtils.isEmpty(userIds)) {
            RequestParams params = new RequestParams();
            // Ids are sent as one comma-joined userIdList parameter.
            params.addParam("userIdList", StringUtils2.join(userIds, ","));
            ListResponse<UserRelationRet> response = (ListResponse) ApiRequests.requestObjectFlagged(
                    HeraUrls.buildUrl("/user/relation"),
                    params,
                    new TypeToken<ListResponse<UserRelationRet>>(){}.getType(),
                    false);

            // Keyed by the relation's target id, which is matched to the author id below.
            Map<Integer, UserRelationRet> retMap = new HashMap<>();
            for(UserRelationRet ret : response.getDatas()) {
                retMap.put(ret.getTargetId(), ret);
            }

            for (Post post : posts) {
                if (post.getUserInfoRet() != null) {
                    UserRelationRet ret = retMap.get(post.getUserInfoRet().getUserId());
                    // Authors missing from the response keep whatever relation the post already
                    // had.
                    if (ret != null) {
                        post.setUserRelationRet(ret);
                    }
                }
            }
        }
    }

    /**
     * Has no setters. Values arrive through the TypeToken-based parsing above and are read
     * directly by the outer class.
     */
    static class PostSyncInfo extends BaseData {
        private long postId;
        /**
         * Only 1 keeps the post in applySyncInfo.
         */
        private int status;
        private int commentNum;
        private int likeNum;
        private int showType;
        private int forwardNum;

        private PostSyncInfo() {}
    }
}
