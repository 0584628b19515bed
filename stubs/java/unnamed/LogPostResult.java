// Stand-in for the Aliyun LOG SDK's PostLogResult (log service SDK, not served; the app names it
// LogPostResult).
package unnamed;

public class LogPostResult {
}
