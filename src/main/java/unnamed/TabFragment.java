package unnamed;

/**
 * A page of a tabbed pager that its host tells when pull-to-refresh may run, e.g. only while the
 * header above the pager is fully shown.
 */
public interface TabFragment {

    void applyThemeIfEnabled(boolean refreshEnabled);
}
