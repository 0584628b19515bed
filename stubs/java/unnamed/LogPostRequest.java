// Stand-in for the Aliyun LOG SDK's PostLogRequest (log service SDK, not served; the app names it
// LogPostRequest).
package unnamed;

public class LogPostRequest {
    final String project;
    final String logStore;
    final LogBatch logGroup;

    public LogPostRequest(String project, String logStore, LogBatch logGroup) {
        this.project = project;
        this.logStore = logStore;
        this.logGroup = logGroup;
    }
}
