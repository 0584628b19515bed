/*
 * Keeps "already shown" flags for essay guide tips in one preference partition, through
 * PreferenceUtils. A single instance is created on the first getInstance call. Its constructor
 * runs a one-time migration keyed on a version number stored in the same partition. The capture
 * and crop tip flags are shared by all users. The answer-edit and mini jam guide flags are stored
 * per user, with the current user id added to the key.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Map;

public class EssayGuidePreferences {
    private static final String PARTITION = "essay.common.pref";
    private static final String VERSION_KEY = "version";
    private static final String DONT_SHOW_CAPTURE_TIPS_KEY = "dont.show.capture.tips";
    private static final String DONT_SHOW_CROP_TIPS_KEY = "dont.show.crop.tips";
    /**
     * Prefix only; the current user id is appended by answerEditGuideKey. MINI_JAM_GUIDE_KEY is
     * used the same way.
     */
    private static final String GUIDE_ANSWER_EDIT_KEY = "answer.edit.guide.showed_";
    private static final String MINI_JAM_GUIDE_KEY = "mini.jam.guide.showed_";

    private static EssayGuidePreferences instance;

    public static EssayGuidePreferences getInstance() {
        if (instance == null) {
            synchronized (EssayGuidePreferences.class) {
                if (instance == null) {
                    instance = new EssayGuidePreferences();
                }
            }
        }
        return instance;
    }

    private EssayGuidePreferences() {
        // A missing version reads as 0, so a fresh install also runs the migration.
        Integer version = PreferenceUtils.getPreference(PARTITION, VERSION_KEY, 0);
        // migrate older preference storage into the common partition
        if (version < 1) {
            // Only version 0 has a step. A negative stored version matches no case but is still
            // raised to 1 below.
            switch (version) {
                case 0:
                    // Copies every common-preference entry into this partition, then copies
                    // "jam.enter" from the user preferences, writing -1 when it is absent.
                    copyAllPreferences(AppPreferences.getInstance().getCommonPrefs(), PARTITION);
                    PreferenceUtils.putPreference(PARTITION, "jam.enter",
                            AppPreferences.getInstance().getUserPrefs().getLong("jam.enter", -1L));
                    break;
            }
            // Written after the copy, so later constructions find 1 and skip the migration.
            PreferenceUtils.putPreference(PARTITION, VERSION_KEY, 1);
        }
    }

    private void copyAllPreferences(SharedPreferences preferences, String partition) {
        Map<String, ?> values = preferences.getAll();
        if (values != null) {
            for (Map.Entry<String, ?> entry : values.entrySet()) {
                // Values keep their stored runtime type, so PreferenceUtils.putPreference receives
                // Object values here.
                PreferenceUtils.putPreference(partition, entry.getKey(), entry.getValue());
            }
        }
    }

    public void markCaptureTipsShown() {
        PreferenceUtils.putPreference(PARTITION, DONT_SHOW_CAPTURE_TIPS_KEY, true);
    }

    public boolean isCaptureTipsShown() {
        return PreferenceUtils.getPreference(PARTITION, DONT_SHOW_CAPTURE_TIPS_KEY, false);
    }

    public void markCropTipsShown() {
        PreferenceUtils.putPreference(PARTITION, DONT_SHOW_CROP_TIPS_KEY, true);
    }

    public boolean isCropTipsShown() {
        return PreferenceUtils.getPreference(PARTITION, DONT_SHOW_CROP_TIPS_KEY, false);
    }

    public void markAnswerEditGuideShown() {
        PreferenceUtils.putPreference(PARTITION, answerEditGuideKey(), true);
    }

    public boolean isAnswerEditGuideShown() {
        return PreferenceUtils.getPreference(PARTITION, answerEditGuideKey(), false);
    }

    private String answerEditGuideKey() {
        // For user id 42 the key is "answer.edit.guide.showed_42", so each account keeps its own
        // flag.
        return GUIDE_ANSWER_EDIT_KEY + UserManager2.getInstance().getUserId();
    }

    public void markMiniJamGuideShown() {
        PreferenceUtils.putPreference(PARTITION, miniJamGuideKey(), true);
    }

    public boolean isMiniJamGuideShown() {
        return PreferenceUtils.getPreference(PARTITION, miniJamGuideKey(), false);
    }

    private String miniJamGuideKey() {
        return MINI_JAM_GUIDE_KEY + UserManager2.getInstance().getUserId();
    }
}
