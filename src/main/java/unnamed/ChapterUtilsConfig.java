package unnamed;

/**
 * Switch that makes every question category show its analysis. Off unless turned on.
 */
public class ChapterUtilsConfig {
    private static ChapterUtilsConfig instance;
    private boolean enabled;

    public static ChapterUtilsConfig getInstance() {
        if (instance == null) {
            instance = new ChapterUtilsConfig();
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
