// Stand-in for the Aliyun LOG SDK's Log item (log service SDK, not served; the app names it
// LogEntry): one log line as key/value fields.
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LogEntry {
    final Map<String, String> fields = new LinkedHashMap<>();

    public void put(String key, String value) {
        fields.put(key, value);
    }
}
