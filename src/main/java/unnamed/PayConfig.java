/*
 * Holds process-wide payment settings in a lazily created singleton. init stores the context and
 * app id and starts PointsSocketManager, while the setters install the image loader, channel
 * checker and Weixin availability checker that other classes read back through the getters.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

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
     * Creation is double-checked under the class lock, so concurrent first calls share one
     * instance.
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
     * PayRequests.createWeixinApi registers the stored app id, so this has to run before a Weixin
     * payment is started.
     */
    public void init(Context context, String appId) {
        setContext(context);
        this.appId = appId;
        PointsSocketManager.getInstance().start(context);
    }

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
     * Returns null unless setWeixinChecker was called; PayChannelView treats null as available and
     * reads this once when it is constructed.
     */
    public WeixinAvailability getWeixinChecker() {
        return weixinChecker;
    }

    /**
     * Member state of a subject, for the pay statistics. getSubjectCode turns the content id into
     * the int the other two checks take.
     */
    public interface PayChannelChecker {
        boolean isMember(int kePrefix);

        boolean hasBeenMember(int kePrefix);

        int getSubjectCode(String content_id);
    }

    public interface ImageLoader {
        void load(ImageView imageView, String url);
    }

    public interface WeixinAvailability {
        boolean isAvailable();
    }
}
