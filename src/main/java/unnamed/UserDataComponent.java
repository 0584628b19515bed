/*
 * Gives subclasses shortcuts to the current user's question cache, host preferences, data tables
 * and the active activity. Each accessor calls UserDataManager.getTypedInstance() again, so
 * nothing is cached in the component.
 */
package unnamed;

import com.vallenix.android.common.activity.FbActivity;

/**
 * Routes container, config and storage to the UserDataManager from getTypedInstance, so subclasses
 * read the same user's data.
 */
public class UserDataComponent extends AppComponent {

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
        return UserDataManager.getTypedInstance();
    }

    protected QuestionDataCache getCacheStore() {
        return this.getDataCenter().getQuestionCache();
    }

    protected HostPreferences getPrefsStore() {
        return this.getDataCenter().getHostPrefs();
    }

    protected DataTableManager getSessionStore() {
        return this.getDataCenter().getTables();
    }

    protected FbActivity getCurrentActivity() {
        return AppSessionManager.getInstance().getActivity();
    }

    protected int getCourseId() {
        // Returns the value of getUserIdOrThrow, falling back to 0 when that call throws
        // DefaultApplication.
        try {
            return UserManager2.getInstance().getUserIdOrThrow();
        } catch (DefaultApplication e) {
            return 0;
        }
    }
}
