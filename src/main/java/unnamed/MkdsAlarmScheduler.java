/*
 * Schedules a one-off alarm for a jam unless an alarm of type 3 already carries that jam, which it
 * detects by parsing each alarm's extra info back into a Jam and comparing ids.
 */
package unnamed;

import com.vallenix.android.uni.data.alarm.AlarmInfo;
import com.vallenix.android.uni.feature.mkds.data.Jam;

import java.util.Iterator;

public class MkdsAlarmScheduler {
    public static void addJamAlarm(Jam jam, long delay) {
        boolean alreadyScheduled;
        Iterator<AlarmInfo> iterator = AlarmScheduler.getInstance().getAlarmsByType(3).iterator();
        while (true) {
            if (iterator.hasNext()) {
                String extraInfo = iterator.next().getExtraInfo();
                if (!StringUtils2.isEmpty(extraInfo)) {
                    Jam scheduledJam = GsonUtils.getGson().fromJson(extraInfo, Jam.class);
                    // A null jam matches nothing, so it always falls through to scheduling; alarms
                    // with empty extra info are skipped without parsing.
                    if (jam != null && scheduledJam.getId() == jam.getId()) {
                        alreadyScheduled = true;
                        break;
                    }
                }
            } else {
                alreadyScheduled = false;
                break;
            }
        }
        if (!alreadyScheduled) {
            // The trigger time is now plus delay, so a delay of 60000 fires one minute later; the
            // jam is stored as JSON so later calls can find it.
            AlarmScheduler.getInstance().scheduleAt(System.currentTimeMillis() + delay, true, 3, 100, CourseManager.getInstance().getCurrentPrefix(), GsonUtils.toJsonOrNull(jam));
        }
    }
}
