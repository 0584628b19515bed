/*
 * Starts the essay module up. It stores the application for preferences and creates the guide
 * preferences, then installs the config, opens the database helper and sets up the speech SDK.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

import com.iflytek.cloud.SpeechUtility;

public class AppInitializer {
    public static void initApp(Application application, EssayConfig config) {
        PreferenceUtils.setApplication(application);
        initDependencies(application);
        initServices(application, config);
    }

    private static void initDependencies(Application application) {
        EssayGuidePreferences.getInstance();
    }

    private static void initServices(Context context, EssayConfig config) {
        // Must run before EssayDbHelper.init, because the helper's constructor reads the database
        // name from this instance.
        EssayConfig.setInstance(config);
        EssayDbHelper.init(context);
        SpeechUtility.createUtility(context, "appid=YOUR_APP_ID,server_url=http://speech.example/msp.do");
    }
}
