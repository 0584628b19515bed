/*
 * Records which posts a RecyclerView shows and uploads them as one exposure event with a shared
 * duration in seconds. track starts a session: it uploads anything pending, collects the visible
 * posts, stamps startTime and listens for scrolling. Each time scrolling stops, the listener
 * uploads the current set and starts a new session from what is now on screen. flush can also be
 * called directly.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.moment.create.Post;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 收集曝光数据
 * 如果可见范围的位置有变化， 暂停上传，切换为停止滑动后上传
 */
public class PostExposureTracker {

    /**
     * Holds each visible Post once, by Post equality, until flush uploads and clears the set.
     */
    private Set<Post> exposedPosts = new HashSet<>();
    /**
     * Start of the current session in epoch milliseconds; flush measures the duration from here.
     */
    private long startTime;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // Only LoadMoreAdapter adapters are tracked; scroll events with any other adapter do
            // nothing.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && recyclerView.getAdapter() instanceof LoadMoreAdapter) {
                flush();
                // 从当前位置开始再接着统计
                collectVisiblePosts(recyclerView, exposedPosts);
                startTime = System.currentTimeMillis();
            }
        }
    };

    /**
     * 开始统计
     */
    public void track(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }

        flush();

        collectVisiblePosts(recyclerView, exposedPosts);
        startTime = System.currentTimeMillis();

        // From here on, each idle scroll state flushes and restarts the session.
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * 收集 recyclerView 当前可见的帖子
     */
    private void collectVisiblePosts(RecyclerView recyclerView, Set<Post> exposedPosts) {
        if (recyclerView.getAdapter() instanceof LoadMoreAdapter) {
            flush();
            LoadMoreAdapter loadMoreAdapter = (LoadMoreAdapter) recyclerView.getAdapter();
            // Requires a LinearLayoutManager. When nothing is visible the positions are -1, and
            // the loop below does not run.
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            // Collects from the first visible position up to and including the last visible
            // one, and never the adapter's final item.
            while (start >= 0 && start <= end && start < loadMoreAdapter.getItemCount() - 1) {
                Object o = loadMoreAdapter.getItem(start++);
                if (o instanceof Post) {
                    exposedPosts.add((Post) o);
                }
            }
        }
    }

    /**
     * 立即上传统计
     */
    public void flush() {
        if (ObjectUtils.isEmpty(exposedPosts)) {
            return;
        }
        // Seconds are rounded up: 2300 ms gives 2.3 and then 3, and any non-zero time under a
        // second counts as 1.
        long duration = (long) Math.ceil((System.currentTimeMillis() - startTime) * 1.0f / 1000);
        List<EventParams> list = new LinkedList<>();
        for (Post post : exposedPosts) {
            // Each post becomes one entry with its id, type 3, the shared duration and, when
            // extend info exists, its reqId.
            EventParams params = EventBuilder.create()
                    .put("id", post.getId())
                    .put("type", 3)
                    .put("duration", duration);
            if (post.getExtendInfo() != null) {
                params.put("reqId", post.getExtendInfo().getReqId());
            }
            list.add(params);
        }

        EventParams eventParams = EventBuilder.create()
                .put("objects", list);
        // The objects list is merged under a builder created with 16 that also carries subjectType
        // 3.
        eventParams = EventBuilder.create(16)
                .put("subjectType", 3)
                .merge(eventParams);
        UserActionUploadRequest request = new UserActionUploadRequest("vallenix.home", eventParams) {
        };
        // The set is cleared after the upload is issued, so the next session starts from an empty
        // set.
        request.call(null);
        exposedPosts.clear();
    }

}
