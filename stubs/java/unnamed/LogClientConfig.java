// Stand-in for the Aliyun LOG SDK's ClientConfiguration (log service SDK, not served; the app
// names it LogClientConfig).
package unnamed;

public class LogClientConfig {
}
