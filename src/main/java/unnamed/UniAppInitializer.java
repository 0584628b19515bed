/*
 * Starts up the app's modules in a fixed order: base config, preference and data migrations, video
 * and address services, then payment, cache sync, JS bridge and sharing setup. Most steps pass the
 * Application into other modules' initializers. Later steps can rely on earlier ones, such as
 * preference access being set up before the migrations run.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.vallenix.android.essay.feature.miniJam.EssayMiniJamReportActivity;
import com.vallenix.android.module.share.ShareInfo;
import com.vallenix.android.moment.detail.PostDetailActivity;
import com.vallenix.android.uni.data.CacheVersion;

import java.lang.reflect.Type;

/**
 * 应用程序初始化入口类
 */
public class UniAppInitializer {

    /**
     * 应用初始化总入口
     */
    public static void initAll(Application application) {
        // 1. 基础配置初始化
        initBasicConfig(application);

        // 2. 数据迁移
        migrateData(application);

        // 3. 服务初始化
        initServices(application);

        // 4. 第三方SDK初始化
        initThirdPartySdks(application);
    }

    /**
     * 初始化基础配置
     */
    private static void initBasicConfig(Application application) {
        // Preference access gets the Application before any other step, so later migrations and
        // config can read and write preferences.
        PreferenceUtils.setApplication(application);
        AppConfig.initConfig();
        AppManager.getInstance().init(application);
    }

    /**
     * 执行各类数据迁移
     */
    private static void migrateData(Application application) {
        // 数据迁移
        TikuPrefMigration.migrate(application);
        KePrefMigration.migrate(application);
        FavoriteQuizMigration.migrate(application);
        PkPreferenceMigrator.init(application);

        // 数据同步
        FavoriteQuizSync.getInstance().register(application);
    }

    /**
     * 初始化各类服务
     */
    private static void initServices(Application application) {
        // 视频模块初始化
        VideoModuleInitializer.getInstance().init(application);

        // 地址数据初始化
        AddressDataInitializer.getInstance().init(application);
    }

    /**
     * 初始化第三方SDK
     */
    private static void initThirdPartySdks(Application application) {
        initWechat(application);
        initCacheSync(application);
        initJsBridge();
        initQq(application);
    }

    /**
     * 初始化JS Bridge
     */
    private static void initJsBridge() {
        // 设置KV存储实现
        ViewHooks.setStore(new ViewHooks.KeyValueStore() {
            @Override
            public <T> T get(String key, Type type) {
                // The bridge's key-value reads and writes go to the default KvStore.
                return KvStore.getDefault().getObject(key, type);
            }

            @Override
            public boolean put(String key, Object target) {
                return KvStore.getDefault().putObject(key, target);
            }
        }, (context, url) -> {
            // An empty URL is reported as not handled; any other URL is reported as handled,
            // whatever the quiz switch does.
            if (TextUtils.isEmpty(url))
                return false;

            QuizSwitcher.switchQuizByPrefix(
                    QuizSwitcher.extractFirstPathSegment(url),
                    quiz -> {
                        // Once the quiz for the URL's first path segment is switched, the URL
                        // opens with its "from" query parameter set to 21.
                        String newUrl = QueryStrings.replaceQueryParam(url, "from",
                                String.valueOf(21));
                        Router.getInstance().open(context, newUrl);
                        return true;
                    }
            );
            return true;
        });

        // 设置自定义可见性回调
        ViewHooks.setVisibilitySetter(ViewVisibilities.createVisibilitySetter());

        ViewHooks.setVisibilityCondition(() -> TextUtils.equals("jiakao", "gwy"));
    }

    /**
     * 初始化微信支付
     */
    private static void initWechat(Application application) {
        PayConfig.getInstance().init(application, "YOUR_WECHAT_APP_ID");

        // 设置头像加载方法
        PayConfig.getInstance().setImageLoader((imageView, url) -> {
            // Payment screens load avatars with Glide using the avatar URL from AvatarUrlHelper
            // and the avatar image options.
            GlideLoader.with(imageView)
                    .load(AvatarUrlHelper.getAvatarUrl(url))
                    .apply(new ImageOptions().asAvatar())
                    .into(imageView);
        });

        // 设置支付相关的检查器
        PayConfig.getInstance().setPayChannelChecker(new PayConfig.PayChannelChecker() {
            // Membership checks for the payment module use MemberStateCache, keyed by the given
            // prefix.
            @Override
            public boolean isMember(int kePrefix) {
                return MemberStateCache.getInstance().isMember(kePrefix);
            }

            @Override
            public boolean hasBeenMember(int kePrefix) {
                return MemberStateCache.getInstance().hasBeenMember(kePrefix);
            }

            @Override
            public int getSubjectCode(String content_id) {
                return SubjectUtils.getSubjectCode(content_id);
            }
        });

        PayConfig.getInstance().setWeixinChecker(() -> TextUtils.equals("jiakao", "gwy"));
    }

    /**
     * 初始化缓存同步
     */
    private static void initCacheSync(Application application) {
        EssayConfig config = new EssayConfig();
        config.setUserId("YOUR_WECHAT_APP_ID");
        // On each call the provider copies the global, last-answer and last-commit versions from
        // the app's CacheVersion into the essay module's own CacheVersion type.
        CacheVersionProvider.getInstance().setProvider(() -> {
            CacheVersion cv = CacheVersionManager.getInstance().getCacheVersion();
            com.vallenix.android.essay.logic.cache.CacheVersion ecv = new com.vallenix.android.essay.logic.cache.CacheVersion();
            ecv.setGlobalVersion(cv.getGlobalVersion());
            ecv.setLastAnswerVersion(cv.getLastAnswerVersion());
            ecv.setLastCommitVersion(cv.getLastCommitVersion());
            return ecv;
        });
        // The essay module is initialized after its cache version provider is registered.
        AppInitializer.initApp(application, config);
    }

    /**
     * 初始化QQ分享
     */
    private static void initQq(Application application) {
        ShareFacade.shareToPlatforms("tencentYOUR_QQ_APP_ID", "YOUR_WECHAT_APP_ID", "YOUR_WEIBO_APP_KEY", R.drawable.ic_share_logo);
        // The listener stores the last error code and message. When a share starts it logs a
        // statistics event if the stored message names the post detail or essay report activity,
        // labelled with the channel name for the stored code.
        final ShareListenerDelegate listener = new ShareListenerDelegate(ProxyFactory.newStub(ShareDispatcher.ShareListener.class)) {
            private String activityName;
            private int errorCode;

            @Override
            public void onErrorCode(int errorCode, String message) {
                super.onErrorCode(errorCode, message);
                this.activityName = message;
                this.errorCode = errorCode;
            }

            @Override
            public void onStartShare(ShareInfo shareInfo) {
                super.onStartShare(shareInfo);
                if (TextUtils.equals(activityName, PostDetailActivity.class.getName())) {
                    Statistics2.onEventWithId(30040307L, "type", shareNameOf(errorCode));
                } else if (TextUtils.equals(activityName, EssayMiniJamReportActivity.class.getName())) {
                    Statistics2.onEventWithId(10021207L, "way", shareNameOf(errorCode));
                }
            }

            private String shareNameOf(int errorCode) {
                // Codes missing from ShareHelper.shareNames are logged as "unknown".
                return !ShareHelper.shareNames.containsKey(errorCode) ? "unknown"
                        : ShareHelper.shareNames.get(errorCode);
            }
        };
        ShareFacade.setListener(listener);
    }
}
