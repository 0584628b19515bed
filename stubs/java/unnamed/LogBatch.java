// Stand-in for the Aliyun LOG SDK's LogGroup (log service SDK, not served; the app names it
// LogBatch): log lines sent together under a topic and source.
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class LogBatch {
    String topic;
    String source;
    final List<LogEntry> entries = new ArrayList<>();

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void addEntry(LogEntry entry) {
        entries.add(entry);
    }
}
