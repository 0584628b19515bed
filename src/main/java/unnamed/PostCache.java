/*
 * Holds the community posts in memory, backed by a key-value store whose keys end with the current
 * user's id. The constructor loads the stored posts. The first getPosts(true) call syncs them and
 * writes them back once. addPosts merges new pages and saves at most the first 100 posts along
 * with a timestamp, and isExpired checks that timestamp against a three-day window. removePost
 * changes only the in-memory list.
 */
package unnamed;

import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.list.CommunityInfo;
import com.vallenix.android.moment.list.PostSyncUtils;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 社区动态缓存
 */
public class PostCache {

    /**
     * Set after the first sync, so later sync requests return the in-memory list unchanged.
     */
    private boolean loaded = false;
    private final ViewHooks.KeyValueStore store;
    private List<Post> posts;

    public PostCache(ViewHooks.KeyValueStore store) {
        this.store = store;
        posts = loadPosts();
    }

    public List<Post> getPosts(boolean sync) {
        if (sync && !loaded) {
            posts = PostSyncUtils.syncPosts(posts);
            // Saved without a timestamp, so a sync does not push back expiry.
            savePosts(posts, false);
            loaded = true;
        }
        return posts;
    }

    public void addPosts(List<Post> posts, boolean isRefresh) {
        if (isRefresh) {
            // On refresh, top posts are stripped from the current list and the new page goes in at
            // index 0 unfiltered.
            MomentViewHelper.removeTopPosts(this.posts);
            this.posts.addAll(0, posts);
        } else {
            // Filters a copy, so the caller's list is left unchanged by removeTopPosts.
            List<Post> mockList = new LinkedList<>();
            mockList.addAll(posts);
            MomentViewHelper.removeTopPosts(mockList);
            this.posts.addAll(mockList);
        }
        // 缓存前100条动态
        savePosts(this.posts.subList(0, Math.min(this.posts.size(), 100)), true);
    }

    public void removePost(Post post) {
        posts.remove(post);
    }

    public CommunityInfo getCommunity() {
        return store.get(buildKey("community"), CommunityInfo.class);
    }

    public void setCommunity(CommunityInfo community) {
        store.put(buildKey("community"), community);
    }

    public boolean isExpired() {
        Long in = store.get(buildKey("time"), Long.TYPE);
        // A missing timestamp counts as expired; a save made four days ago is also expired.
        return in == null ? true : System.currentTimeMillis() - in > TimeUnit.DAYS.toMillis(3);
    }

    private List<Post> loadPosts() {
        List<Post> storedPosts;
        try {
            storedPosts = store.get(buildKey("posts"),
                    new TypeToken<List<Post>>() {
                    }.getType());
            if (storedPosts == null) {
                storedPosts = new LinkedList<>();
            }
        } catch (Exception e) {
            storedPosts = new LinkedList<>();
        }
        return storedPosts;
    }

    private void savePosts(List<Post> posts, boolean shouldMarkRefresh) {
        store.put(buildKey("posts"), posts);
        if (shouldMarkRefresh) {
            store.put(buildKey("time"), System.currentTimeMillis());
        }
    }

    private static String buildKey(String subKey) {
        // Keys are per user, e.g. "com.vallenix.moment.posts_42" for user id 42.
        return String.format("%s%s_%s", "com.vallenix.moment.", subKey, UserManager2.getInstance().getUserId());
    }
}
