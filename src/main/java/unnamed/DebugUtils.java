/*
 * Handles a hidden debug command typed as text, and joins int arrays into comma-separated strings.
 */
package unnamed;

/**
 * Utility functions for debugging.
 */
public class DebugUtils {

    /**
     * Execute the debug command.
     * Returns true if deal with this command.
     */
    public static boolean handleDebugCommand(String input) {
        // Only the exact string "#clear#cache#" is recognised. The user store is cleared through
        // the current activity's context delegate, and the toast is shown right after the task is
        // handed over.
        if ("#clear#cache#".equals(input)) {
            AppRuntime.getInstance()
                    .getActivity()
                    .getContextDelegate()
                    .execute(new Runnable() {

                        @Override
                        public void run() {
                            RuntimeProvider.getInstance().getUserStore().clear();
                        }
                    });
            UiUtils.showToast("clear cache!");
            return true;
        }
        
        return false;
    }

    public static String joinWithComma(int[] courseIds) {
        StringBuilder joinedIds = new StringBuilder();
        boolean isFirst = true;
        // The isFirst flag puts a comma only between entries, so [1, 2, 3] gives "1,2,3" and an
        // empty array gives "".
        for (int id : courseIds) {
            if (!isFirst) {
                joinedIds.append(",");
            }
            joinedIds.append(String.valueOf(id));
            isFirst = false;
        }
        return joinedIds.toString();
    }
}
