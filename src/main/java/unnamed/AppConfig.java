/*
 * Supplies app-wide settings as a lazily created singleton held in the inherited instance field
 * and filled from the bundled config.json asset. initConfig must succeed before currentInstance or
 * any getter that reads the parsed UniConfig, because getAppName, getCourseSet and getCourseSetId
 * dereference it. Parsing also pushes course-set overrides into the two course-set managers.
 * getTitle and getDisplayTitle map the current KeCourseSet prefix to a fixed label, with a shared
 * default.
 */
package unnamed;

import com.vallenix.android.business.common.model.CourseSet;
import com.vallenix.android.business.common.model.KeCourseSet;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.account.activity.LoginActivity;
import com.vallenix.android.uni.activity.addon.ImageActivity;
import com.vallenix.android.uni.config.UniConfig;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppConfig extends FbAppConfig {
    /**
     * Prefix-to-label table read by getTitle, filled once by the static block below. Two prefixes,
     * wangshen and it, map to the same label.
     */
    private static Map<String, String> prefixTitles = new HashMap<>();
    private UniConfig config;
    static {
        prefixTitles.put("zj", "示例教师招考");
        prefixTitles.put("sikao", "示例司考");
        prefixTitles.put("kaoyan", "示例考研");
        prefixTitles.put("kuaiji", "示例会计");
        prefixTitles.put("jzs", "示例建造师");
        prefixTitles.put("yixue", "示例医考");
        prefixTitles.put("wangshen", "示例校招菌");
        prefixTitles.put("it", "示例校招菌");
        prefixTitles.put("yingyu", "示例英语四六级");
        prefixTitles.put("bangong", "示例办公");
    }

    /**
     * Shorter labels for getDisplayTitle, keyed by the same ten prefixes as prefixTitles.
     */
    private static Map<String, String> displayTitles = new HashMap<>();
    static {
        displayTitles.put("zj", "示例教师");
        displayTitles.put("sikao", "示例司考");
        displayTitles.put("kaoyan", "示例考研");
        displayTitles.put("kuaiji", "示例会计");
        displayTitles.put("jzs", "示例建造师");
        displayTitles.put("yixue", "示例医考");
        displayTitles.put("wangshen", "校招菌");
        displayTitles.put("it", "校招菌");
        displayTitles.put("yingyu", "示例英语四六级");
        displayTitles.put("bangong", "示例办公达人");
    }

    /**
     * Private, so instances are created only inside initConfig.
     */
    private AppConfig() {
    }

    @Override
    public String getAppName() {
        return getCourseSet().getPrefix();
    }

    @Override
    public Class<? extends FbActivity> getHomeActivityClass() {
        return PageNavigator.getHomeActivityClass();

    }

    @Override
    public Class<? extends FbActivity> getLoginActivityClass() {
        return LoginActivity.class;
    }

    public Class<? extends FbActivity> getImageActivityClass() {
        return ImageActivity.class;
    }

    public static void initConfig() {

        // Double-checked locking: the unlocked check skips the lock once a config exists, and the
        // second check inside the lock stops two threads from both parsing the file.
        if (instance != null) return;

        synchronized (FbAppConfig.class) {
            if (instance == null) {
                AppConfig appConfig = new AppConfig();
                InputStream in = null;
                try {

                    in = AppRuntime.getInstance().getApplication().getAssets().open("config.json");
                    String text = IoUtils.readString(in);
                    UniConfig config = GsonUtils.getGson().fromJson(text, UniConfig.class);
                    appConfig.config = config;
                    // The instance is published before the overrides are applied, so if either
                    // override call throws, the catch block resets it to null and initConfig can
                    // be called again.
                    instance = appConfig;
                    TikuCourseSetManager.getInstance().setOverride(config.getCourseSet());
                    KeCourseSetManager.getInstance().setOverride(config.getKeCourseSet());
                } catch (Throwable e) {
                    // A missing asset, malformed JSON or a failing override leaves no instance,
                    // and the cause is rethrown unchecked to the caller.
                    instance = null;
                    throw new RuntimeException(e);
                } finally {
                    // Runs whether parsing succeeded or failed, so the asset stream is not left
                    // open.
                    if (in != null) {
                        IoUtils.close(in);
                    }

                }
            }
        }
    }

    public static AppConfig currentInstance() {
        // Casts whatever instance the base class holds to this subclass.
        return (AppConfig) FbAppConfig.getInstance();
    }

    public UniConfig getUniConfig() {
        return config;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public String getApiPrefix() {
        return "jiakao";
    }

    @Override
    public ServerType getServerType() {
        // Both comparisons use string literals, so this returns ServerType.ONLINE.
        return "online".equals("online") ? ServerType.ONLINE : "online".equals("verify") ? ServerType.TEST : ServerType.DEV;
    }

    public CourseSet getCourseSet() {
        List<CourseSet> courseSetList = getUniConfig().getCourseSetList();
        // The first entry of a non-empty list wins: for a list [A, B] this returns A. A null or
        // empty list falls back to the single course set in the config.
        if (courseSetList != null && courseSetList.size() > 0) {
           return courseSetList.get(0);
        }
        return getUniConfig().getCourseSet();
    }
    public  int getCourseSetId(){
        return getCourseSet().getId();
    }

    @Override
    public boolean isLogEnabled() {
        return true;
    }

    public boolean isPromotionHidden() {
        return false;
    }

    /**
     * The config file as read at start, sent along with feedback.
     */
    public String getConfigValue() {
        return GsonUtils.getGson().toJson(config);
    }

    public static String getTitle() {
        KeCourseSet courseSet = KeCourseSetManager.getInstance().getCourseSet();
        // Reads the course set that initConfig overrode in KeCourseSetManager. A prefix outside
        // the ten keys gets the default label below.
        if (prefixTitles.containsKey(courseSet.getPrefix())) {
            return prefixTitles.get(courseSet.getPrefix());
        }

        return "示例公考";
    }

    public static String getDisplayTitle() {
        KeCourseSet courseSet = KeCourseSetManager.getInstance().getCourseSet();
        // Same lookup as getTitle but uses the display table, so for prefix zj this returns the
        // shorter label instead of the prefix title.
        if (displayTitles.containsKey(courseSet.getPrefix())) {
            return displayTitles.get(courseSet.getPrefix());
        }

        return "示例公考";
    }
}
