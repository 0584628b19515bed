/*
 * Sends a NoticePost's JSON to the notice URL that GetNoticeRequest reads, with a Void result.
 */
package unnamed;

import com.vallenix.android.im.timchat.model.NoticePost;

public class UpdateNoticeRequest extends JsonContentApi<Void> {

    public UpdateNoticeRequest(long noticeId, NoticePost noticePost) {
        super(ImApiUrls.getNoticeUrl(noticeId), noticePost.writeJson());
    }
}
