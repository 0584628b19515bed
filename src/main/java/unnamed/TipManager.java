/*
 * Keeps one-time tip and guide flags in the host preferences, and keeps the server time offset in
 * the question cache. The three overrides route container, config and storage through
 * getDataCenter, getPrefsStore and getCacheStore, which cast what the superclass returns to the
 * concrete types the other methods use. onVersionChanged clears the version-related tips once per
 * distinct version info, and tryShowQuickGuide counts how often the quick guide has been promoted.
 */
package unnamed;

import com.vallenix.android.uni.data.VersionInfo;

public class TipManager extends TimestampStore {
    public static TipManager getInstance() {
        if (TipManager.instance == null) {
            synchronized (TipManager.class) {
                if (TipManager.instance == null) {
                    TipManager.instance = new TipManager();
                }
            }
        }
        // The instance field is inherited rather than declared here, so the value needs the cast
        // back to TipManager.
        return (TipManager) TipManager.instance;
    }

    @Override
    protected RuntimeProvider getAppContainer() {
        return this.getDataCenter();
    }

    @Override
    protected AppPreferences getConfig() {
        return this.getPrefsStore();
    }

    @Override
    protected ServerTime getStorage() {
        return this.getCacheStore();
    }

    protected UserDataManager getDataCenter() {
        // Throws ClassCastException if the superclass container is not a UserDataManager; the two
        // casts below behave the same way.
        return (UserDataManager) super.getAppContainer();
    }

    /**
     * Server time minus local time, in ms, as last seen in an exercise.
     */
    public long getServerTimeOffset() {
        return getStorage().getTimeDelta();
    }

    public void setTimeOffset(long offset) {
        // Writes the value that getServerTimeOffset reads back.
        getStorage().setTimeDelta(offset);
    }

    protected QuestionDataCache getCacheStore() {
        return (QuestionDataCache) super.getStorage();
    }

    protected HostPreferences getPrefsStore() {
        return (HostPreferences) super.getConfig();
    }

    public boolean hasQuestionTip() {
        return this.getPrefsStore().isFlagSet("tip.question");
    }

    public void markQuestionTipShown() {
        this.getPrefsStore().setFlag("tip.question");
    }

    public boolean hasScratchTip() {
        return this.getPrefsStore().isFlagSet("tip.scratch.question");
    }

    public void markScratchTipShown() {
        this.getPrefsStore().setFlag("tip.scratch.question");
    }

    public boolean hasMaterialTip() {
        return this.getPrefsStore().isFlagSet("tip.material.question");
    }

    public void markMaterialTipShown() {
        this.getPrefsStore().setFlag("tip.material.question");
    }

    public boolean hasScanHelpTip() {
        return this.getPrefsStore().isFlagSet("tip.scan.help");
    }

    public void markScanHelpShown() {
        this.getPrefsStore().setFlag("tip.scan.help");
    }

    /**
     * Removes a user preference rather than a flag; it is called only from resetVersionTips.
     */
    private void hideSlidingViewTip() {
        this.getPrefsStore().removeUserPref("tip.home.sliding.view.new");
    }

    public void markProfileTipShown() {
        this.getPrefsStore().setFlag("tip.profile.new.version");
    }

    private void resetProfileTip() {
        this.getPrefsStore().removeFlag("tip.profile.new.version");
    }

    public void markAboutTipShown() {
        this.getPrefsStore().setFlag("tip.about.new.version");
    }

    private void resetAboutTip() {
        this.getPrefsStore().removeFlag("tip.about.new.version");
    }

    public void onVersionChanged(VersionInfo version) {
        HostPreferences store = this.getPrefsStore();
        // The hash code of the version info serves as its identity. A changed hash clears the
        // sliding view, profile and about tips once and is then stored, so a later call with an
        // equal hash does nothing.
        int id = version.hashCode();
        if (store.getNotifyLatestVersion() != id) {
            this.resetVersionTips();
            store.setNotifyLatestVersion(id);
        }
    }

    private void resetVersionTips() {
        this.hideSlidingViewTip();
        this.resetProfileTip();
        this.resetAboutTip();
    }

    public boolean tryShowQuickGuide() {
        boolean shown = false;
        // Needs fewer than two promotions so far and at least five commits since the last showing.
        // Example: promotions 1 and commits 5 return true, reset commits to 0 and raise promotions
        // to 2, so later calls return false.
        if (this.getPrefsStore().getExercisePromotionCount() < 2 && this.getPrefsStore().getExerciseCommitCount() >= 5) {
            this.getPrefsStore().setExerciseCommitCount(0);
            this.getPrefsStore().incrementExercisePromotionCount();
            shown = true;
        }

        return shown;
    }

    public void markQuickExerciseGuideShown() {
        this.getPrefsStore().setFlag("guide.quick.exercise");
    }

    public void markPoliticsHotGuideShown() {
        this.getPrefsStore().setFlag("guide.politics.hot");
    }

    public boolean hasMiniMkdsGuide() {
        return this.getPrefsStore().isFlagSet("guide.mini.mkds.instruction");
    }

    public void markMiniMkdsGuideShown() {
        this.getPrefsStore().setFlag("guide.mini.mkds.instruction");
    }
}
