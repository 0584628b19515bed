/*
 * Builds API path strings for interview lessons, each starting with getVersionPrefix(cat) from
 * KeApiUrls. Paging paths take start and len as query values. Ids go either into a path segment or
 * into a daily_interview_id query value, depending on the endpoint.
 */
package unnamed;

public class InterviewUrls extends KeApiUrls {
    /**
     * 面试课首页数据
     */
    public static String homePath(String cat) {
        return String.format("%s/interview/home", getVersionPrefix(cat));
    }

    /**
     * 历史课时
     */
    public static String weeklyReplayPath(String cat, int start, int len) {
        // With start 20 and len 10 the query ends in start=20&len=10; neither number is checked
        // for range.
        return String.format("%s/interview/weekly/replay?start=%s&len=%s",
                getVersionPrefix(cat), start, len);
    }

    /**
     * 报名面试课
     */
    public static String dailyEnrollPath(String cat, long dailyInterviewId) {
        return String.format("%s/interview/daily/enroll?daily_interview_id=%s",
                getVersionPrefix(cat), dailyInterviewId);
    }

    /**
     * 面试课详情
     */
    public static String weeklyDetailPath(String cat, long weeklyInterviewId) {
        // The weekly interview id is a path segment here, unlike dailyEnrollPath and
        // currentLiveListPath, which send their id as a query value.
        return String.format("%s/interview/weekly/%s/detail", getVersionPrefix(cat), weeklyInterviewId);
    }

    /**
     * 当前直播课程列表
     */
    public static String currentLiveListPath(String cat, long dailyInterviewId) {
        return String.format("%s/interview/currentlivelist?daily_interview_id=%s",
                getVersionPrefix(cat), dailyInterviewId);
    }

    /**
     * 面试课回放列表
     */
    public static String replayEpisodesPath(String cat, long replayId, int start, int len) {
        return String.format("%s/interview/replay/%s/episodes?start=%s&len=%s",
                getVersionPrefix(cat), replayId, start, len);
    }

    /**
     * 口令
     */
    public static String lectureCodePath(String cat, long lectureId, int lectureType) {
        // %d writes the int lectureType in decimal, and it is sent under the name source_type.
        return String.format("%s/interview/lectures/%s/code?source_type=%d",
                getVersionPrefix(cat), lectureId, lectureType);
    }
}
