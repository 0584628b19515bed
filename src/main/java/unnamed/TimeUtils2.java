package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;

public class TimeUtils2 {
	
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-M-d");
    
    public static String formatMinutes(int minutes) {
        int splits[] = splitMinutes(minutes);
        return String.format("%02d:%02d", splits[0], splits[1]);
    }
    
    // splits minutes into hours and minutes, capped at 999:59
    public static int[] splitMinutes(int minutes) {
		// Example: 125 gives 2 and 5, formatted as "02:05". 60000 gives 1000 hours, which is
		// capped to 999 and 59. Hours above 99 print as three digits.
		int hour = minutes / 60;
		int minute = minutes % 60;
		if (hour > 999) {
			hour = 999;
			minute = 59;
		}
		return new int[]{hour, minute};
    }

    // milliseconds to whole seconds, rounded half up: 1499 gives 1, 1500 gives 2
    public static int msToSecondsRounded(long millis) {
        return (int) ((millis + 500) / 1000);
    }

}
