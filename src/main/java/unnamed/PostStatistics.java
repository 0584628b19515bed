/*
 * Sends analytics events for posts. Each event is built from shared subject and target fields plus
 * the post id and request id, then uploaded with an empty course id. Click, view and
 * viewing-duration events use action codes 2, 3 and 11.
 */
package unnamed;

import com.vallenix.android.moment.create.Post;

public class PostStatistics {
    
    public static void reportPostClick(Post post, int clickChannel) {
        // A null post sends nothing, here and in the other two reporters.
        if(post != null) {
            send("", buildEvent(2, buildPostParams(post)
                    .put("clickChannel", clickChannel)));
        }
    }

    public static void reportPostView(Post post) {
        if(post != null) {
            send("", buildEvent(3, buildPostParams(post)));
        }
    }
    
    public static void reportPostDuration(Post post, long duration, int clickChannel) {

        if(post != null) {
            send("", buildEvent(11, buildPostParams(post)
                   .put("clickChannel", clickChannel)
                   .put("duration", (long)Math.ceil(duration * 1.0f/ 1000)))); // 秒数...
        }
    }
    
    private static void send(String courseId, EventParams params) {
        UserActionUploadRequest request = new UserActionUploadRequest(courseId, params);
        request.call(null);
    }
    
    private static EventParams buildEvent(int action, EventParams eventParams) {
        return EventBuilder.create(action).put("subjectType", 3).merge(eventParams);
    }
    
    private static EventParams buildPostParams(Post post) {
        EventParams params = EventBuilder.create()
                .put("targetType", 3)  // 帖子
                .put("targetId", post.getId());
        // When the post has no extend info, reqId is sent as -1.
        if(post.getExtendInfo() != null) {
            params.put("reqId", post.getExtendInfo().getReqId());
        }else {
            params.put("reqId", -1);
        }
        
        return params;
    }
}
