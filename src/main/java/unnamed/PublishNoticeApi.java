package unnamed;

import com.vallenix.android.im.timchat.model.NoticePost;

public class PublishNoticeApi extends JsonContentApi<Void> {

    /**
     * Posts a new notice of the group as a JSON body.
     */
    public PublishNoticeApi(String groupId, NoticePost noticePost) {
        super(ImApiUrls.getGroupNoticeUrl(groupId), noticePost.writeJson());
    }
}
