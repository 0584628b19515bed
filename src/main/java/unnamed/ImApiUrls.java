/*
 * Builds the IM endpoint URLs as strings, and the request classes pass them to their FormPostApi,
 * ItemApi, DataApi or PagedListApi constructors. Every method but getMyCoursesUrl starts from
 * getImApiBase, which is chosen on each call by server type. String.format puts ids into path
 * segments or query values exactly as given, without URL encoding. A long formatted with %s prints
 * its decimal digits, just as %d would.
 */
package unnamed;

import com.vallenix.android.common.FbAppConfig;

public class ImApiUrls {

    /**
     * Reads the server type on every call instead of caching it, so a URL built after a
     * server-type change uses the new host; DEV gives the api-dev host and any other type gives
     * the production host, both after UrlBuilder's scheme.
     */
    private static String getImApiBase() {
        if (FbAppConfig.getInstance().getServerType() == FbAppConfig.ServerType.DEV) {
            return UrlBuilder.getScheme() + "api-dev.service.example/im/android";
        } else {
            return UrlBuilder.getScheme() + "api.service.example/im/android";
        }
    }

    public static String getSignatureUrl() {
        return String.format("%s/signatures/signature", getImApiBase());
    }

    /**
     * Example: groupId "g1", start 0 and len 20 give <base>/group/g1/notices?start=0&len=20, which
     * GetNoticesRequest pages through.
     */
    public static String getGroupNoticesUrl(String groupId, int start, int len) {
        return String.format("%s/group/%s/notices?start=%d&len=%d", getImApiBase(), groupId, start, len);
    }

    public static String getGroupUnreadUrl(String groupId) {
        return String.format("%s/group/%s/unread", getImApiBase(), groupId);
    }

    /**
     * Example: groupId "g1" and noticeId 42 give <base>/group/g1/notices/42/read, the URL
     * MarkNoticeReadRequest posts to.
     */
    public static String getNoticeReadUrl(String groupId, long noticeId) {
        return String.format("%s/group/%s/notices/%s/read", getImApiBase(), groupId, noticeId);
    }

    public static String getNoticesReadUrl(String groupId) {
        return String.format("%s/group/%s/notices/read", getImApiBase(), groupId);
    }

    /**
     * The group and notice go into the path and paging into the query, e.g.
     * <base>/group/g1/notices/42/unread/imusers?start=0&len=20.
     */
    public static String getUnreadImUsersUrl(String groupId, long noticeId, int start, int len) {
        return String.format("%s/group/%s/notices/%s/unread/imusers?start=%d&len=%d", getImApiBase(), groupId, noticeId, start, len);
    }

    public static String getUnreadSmsNotifyUrl(String groupId, long noticeId) {
        return String.format("%s/group/%s/notices/%s/unread/sms/notify", getImApiBase(), groupId, noticeId);
    }

    public static String getGroupNoticeUrl(String groupId) {
        return String.format("%s/group/%s/notices/notice", getImApiBase(), groupId);
    }

    /**
     * Unlike the read URLs, this path has no group segment, only the notice id, e.g.
     * <base>/group/notices/42/delete.
     */
    public static String getDeleteNoticeUrl(long noticeId) {
        return String.format("%s/group/notices/%s/delete", getImApiBase(), noticeId);
    }

    /**
     * GetNoticeRequest reads from this URL and UpdateNoticeRequest sends JSON to it; the id is the
     * only variable part.
     */
    public static String getNoticeUrl(long noticeId) {
        return String.format("%s/group/notices/%s", getImApiBase(), noticeId);
    }

    public static String getGroupFilesUrl(String contentId, String contentType, int start, int len) {
        return String.format("%s/groups/files?content_id=%s&content_type=%s&start=%d&len=%d",
                getImApiBase(), contentId, contentType, start, len);
    }

    /**
     * The directory id is a path segment while content id, type and paging are query values, e.g.
     * dirId 7 gives <base>/groups/dirs/7/files?content_id=...&start=0&len=20.
     */
    public static String getDirFilesUrl(long dirId, String contentId, String contentType, int start, int len) {
        return String.format("%s/groups/dirs/%s/files?content_id=%s&content_type=%s&start=%d&len=%d",
                getImApiBase(), dirId, contentId, contentType, start, len);
    }

    public static String getCreateDirUrl() {
        return String.format("%s/groups/dirs/dir", getImApiBase());
    }

    public static String getFileUrl(long dirId, String contentId, String contentType) {
        // A dirId of -1 means the file is not inside a directory
        if (dirId == -1) {
            // The dir_id query key is left out entirely, not sent as -1.
            return String.format("%s/groups/files/file?content_id=%s&content_type=%s",
                    getImApiBase(), contentId, contentType);
        }
        // Example: dirId 5 gives ...file?dir_id=5&content_id=<id>&content_type=<type>.
        return String.format("%s/groups/files/file?dir_id=%s&content_id=%s&content_type=%s",
                getImApiBase(), dirId, contentId, contentType);
    }

    public static String getDeleteDirUrl(long dirId) {
        return String.format("%s/groups/dirs/%s/delete", getImApiBase(), dirId);
    }

    public static String getDeleteFileUrl(long fileId) {
        return String.format("%s/groups/files/%s/delete", getImApiBase(), fileId);
    }

    public static String getFilePathUrl(long fileId) {
        return String.format("%s/groups/file_ids/%s/path", getImApiBase(), fileId);
    }

    /**
     * The name is a query value put in as given, so a name containing spaces or an ampersand
     * reaches the URL unchanged.
     */
    public static String getRenameGroupUrl(String groupId, String name) {
        return String.format("%s/groups/%s/rename?name=%s", getImApiBase(), groupId, name);
    }

    public static String getQuitGroupUrl(String groupId, String identifier) {
        return String.format("%s/groups/%s/identifiers/%s/quit_group", getImApiBase(), groupId, identifier);
    }

    public static String getDismissGroupUrl(String groupId) {
        return String.format("%s/groups/%s/dismiss", getImApiBase(), groupId);
    }

    /**
     * shutUpTime is formatted as a decimal number in the query, e.g. 600 gives
     * forbid_send_msg?shut_up_time=600.
     */
    public static String getForbidSendMsgUrl(String groupId, long shutUpTime) {
        return String.format("%s/groups/%s/forbid_send_msg?shut_up_time=%s", getImApiBase(), groupId, shutUpTime);
    }

    /**
     * The group id is a query value here, not a path segment as in the group URLs above.
     */
    public static String getUnreadAtMeUrl(String groupId) {
        return String.format("%s/my/messages/unread_at_me?group_id=%s", getImApiBase(), groupId);
    }

    public static String getMessageGroupsUrl() {
        return String.format("%s/my/messages/groups", getImApiBase());
    }

    public static String getReadAtMessageUrl(String groupId, long messageId) {
        return String.format("%s/my/messages/read_at_message?group_id=%s&message_id=%s",
                getImApiBase(), groupId, messageId);
    }

    public static String getRecallAtMessageUrl(String groupId, long messageId) {
        return String.format("%s/my/messages/recall_at_message?group_id=%s&message_id=%s",
                getImApiBase(), groupId, messageId);
    }

    public static String getOpenMessageGroupUrl(String groupId) {
        // Only the open endpoint ends in a v2 segment; the matching close URL below has none.
        return String.format("%s/my/messages/groups/%s/open/v2", getImApiBase(), groupId);
    }

    public static String getCloseMessageGroupUrl(String groupId) {
        return String.format("%s/my/messages/groups/%s/close", getImApiBase(), groupId);
    }

    /**
     * This uses HostConfig's version prefix instead of the IM base, so the DEV check in
     * getImApiBase does not apply here.
     */
    public static String getMyCoursesUrl() {
        return String.format("%s/courses/my", HostConfig.getVersionPrefix());
    }

    public static String getLeaveAdviceNoHandleUrl(String groupId) {
        // The group id is sent under the key im_group_id rather than group_id.
        return String.format("%s/offline/user/leave_advice/no_handle?im_group_id=%s",
                getImApiBase(), groupId);
    }

    public static String getAdviceFeedbackUrl(long adviceId) {
        return String.format("%s/offline/user/advice/%s/simply_feedback", getImApiBase(), adviceId);
    }

    /**
     * This has the same shape as getAdviceFeedbackUrl, with a leave segment in place of advice.
     */
    public static String getLeaveFeedbackUrl(long leaveId) {
        return String.format("%s/offline/user/leave/%s/simply_feedback", getImApiBase(), leaveId);
    }
}
