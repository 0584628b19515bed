package unnamed;

import android.content.Context;
import android.widget.ImageView;

/**
 * Process-wide holder for the app id, context and host-supplied checkers and image loader.
 */
public class PayConfig {

    private static PayConfig instance;
    private String appId;
    private Context context;
    private ImageLoader imageLoader;
    private PayChannelChecker payChannelChecker;
    private WeixinAvailability weixinChecker;

    private PayConfig() {

    }

    /**
     * Creates the instance once, taking the lock only while it is still null.
     */
    public static PayConfig getInstance() {
        if (instance == null) {
            synchronized (PayConfig.class) {
                if (instance == null) {
                    instance = new PayConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Besides storing the context and app id, this starts the points socket manager with the same
     * context.
     */
    public void init(Context context, String appId) {
        setContext(context);
        this.appId = appId;
        PointsSocketManager.getInstance().start(context);
    }

    /**
     * Null until init runs. The WeChat API is registered with this value.
     */
    public String getAppId() {
        return appId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public void setPayChannelChecker(PayChannelChecker checker) {
        payChannelChecker = checker;
    }

    public void setWeixinChecker(WeixinAvailability checker) {
        this.weixinChecker = checker;
    }

    public PayChannelChecker getPayChannelChecker() {
        return payChannelChecker;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Null when never set; PayChannelView then keeps the WeChat option visible.
     */
    public WeixinAvailability getWeixinChecker() {
        return weixinChecker;
    }

    /**
     * Maps each app's string channel names to ints through parseChannel. The other two checks take
     * that int.
     */
    public interface PayChannelChecker {
        /**
         * 是否可用
         */
        boolean isChannelAvailable(int payChannelName);

        /**
         * 是否默认支付渠道
         */
        boolean isChannelDefault(int payChannelName);

        /**
         * 渠道名称为字符串，不同应用渠道名称不同
         */
        int parseChannel(String channel);
    }

    public interface ImageLoader {
        void load(ImageView imageView, String url);
    }

    public interface WeixinAvailability {
        boolean isAvailable();
    }
}
