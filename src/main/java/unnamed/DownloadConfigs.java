/*
 * Holds the flags DownloadManager is set up with; a Builder collects them, and build copies them
 * into an instance that cannot change afterwards.
 */
package unnamed;

/**
 * Settings DownloadManager is initialized with.
 */
public class DownloadConfigs {
    private final boolean enabled;

    private DownloadConfigs(Builder builder) {
        this.enabled = builder.enabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class Builder {
        /**
         * Stays false unless setEnabled is called.
         */
        private boolean enabled;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public DownloadConfigs build() {
            return new DownloadConfigs(this);
        }
    }
}
