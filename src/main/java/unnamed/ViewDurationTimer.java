/*
 * start records a post and the current time; stop reports the elapsed milliseconds for that post
 * with click channel 2. stop leaves the post set, so a second stop reports again, measured from
 * the same start.
 */
package unnamed;

import com.vallenix.android.moment.create.Post;

/**
 * 浏览时长计时器
 */
public class ViewDurationTimer {

    private long startTime;
    private Post post;
    
    public void start(Post post) {
        this.post = post;
        this.startTime = System.currentTimeMillis();
    }
    
    public void stop() {
        if(post != null) {
            PostStatistics.reportPostDuration(post, System.currentTimeMillis() - startTime, 2);
        }
    }

}
