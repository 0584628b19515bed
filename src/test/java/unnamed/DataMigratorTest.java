/*
 * Each test seeds KvStore with a stored data version and, where needed, preference entries or
 * download folders, then calls DataMigrator.upgradeData and checks what the steps left behind. The
 * fresh-install test makes no call of its own; it reads the version that the application's own
 * start already wrote. Every test ends by expecting version 15 under VERSION_KEY.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Stored data is upgraded at the start: one step per version from the stored one up, then the new version is recorded. */
@RunWith(RobolectricTestRunner.class)
public class DataMigratorTest {

    /**
     * The KvStore key that holds the data version; after any upgrade in these tests it reads 15.
     */
    private static final String VERSION_KEY = "sharedpreferences.data.version";

    @Test
    public void freshInstallOnlyRecordsTheVersion() {
        // The manifest's application ran upgradeData on its start.
        assertEquals(15, KvStore.getDefault().getInt(VERSION_KEY, -1));
    }

    @Test
    public void runsOnlyTheStepsFromTheStoredVersionUp() {
        // With 14 stored, only the steps above 14 run: the download id in the common preference
        // file is removed, while the user-file flag stays, which shows no lower step ran again.
        KvStore.getDefault().putInt(VERSION_KEY, 14);
        PreferenceUtils.putPreference("host.common.pref", "apk.download.id", 7L);
        PreferenceUtils.putPreference("host.user.pref", "stickToTop.guide.showed", true);

        DataMigrator.getInstance().upgradeData();

        assertFalse(PreferenceUtils.hasPreference("host.common.pref", "apk.download.id"));
        assertTrue(PreferenceUtils.hasPreference("host.user.pref", "stickToTop.guide.showed"));
        assertEquals(15, KvStore.getDefault().getInt(VERSION_KEY, -1));
    }

    @Test
    public void movesEpisodeFilesPastAFolderThatIsNoEpisode() throws Exception {
        // Step 9 moves <download root>/<course set>/<episode id>/<file> into that episode's version 1.
        KvStore.getDefault().putInt(VERSION_KEY, 9);
        // External storage is reported as mounted for this test, before the download-root folders
        // below are made.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File episode = new File(PathBuilder.downloadRoot(), "gwy/12");
        File notes = new File(PathBuilder.downloadRoot(), "gwy/notes");
        episode.mkdirs();
        notes.mkdirs();
        new File(episode, "cmd_0").createNewFile();
        new File(notes, "a.txt").createNewFile();

        DataMigrator.getInstance().upgradeData();

        // The numeric folder "12" is handled as an episode and gains a "1" level, while "notes" is
        // not, so its file stays where it was and the walk over the course set still reaches the
        // episode.
        assertTrue(new File(episode, "1/cmd_0").exists());
        assertTrue(new File(notes, "a.txt").exists());
        assertEquals(15, KvStore.getDefault().getInt(VERSION_KEY, -1));
    }
}
