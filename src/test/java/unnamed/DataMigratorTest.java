package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stored data is upgraded at the start: one step per version from the stored one up, then the new version is recorded. */
@RunWith(RobolectricTestRunner.class)
public class DataMigratorTest {

    private static final String VERSION_KEY = "sharedpreferences.data.version";

    @Test
    public void freshInstallOnlyRecordsTheVersion() {
        // The manifest's application ran upgradeData on its start.
        assertEquals(15, KvStore.getDefault().getInt(VERSION_KEY, -1));
    }

    @Test
    public void runsOnlyTheStepsFromTheStoredVersionUp() {
        KvStore.getDefault().putInt(VERSION_KEY, 14);
        PreferenceUtils.putPreference("host.common.pref", "apk.download.id", 7L);
        PreferenceUtils.putPreference("host.user.pref", "stickToTop.guide.showed", true);

        DataMigrator.getInstance().upgradeData();

        assertFalse(PreferenceUtils.hasPreference("host.common.pref", "apk.download.id"));
        assertTrue(PreferenceUtils.hasPreference("host.user.pref", "stickToTop.guide.showed"));
        assertEquals(15, KvStore.getDefault().getInt(VERSION_KEY, -1));
    }
}
