/*
 * Shares to WeChat chats or Moments through the WeChat open SDK, using static settings from
 * configure. A non-empty image URL sends an image message; otherwise a webpage message with a
 * thumbnail is sent. Remote URLs are resolved to local files or bitmaps through the runtime
 * stores. Each share stores its event handler in one static slot, which takeEventHandler returns
 * and can clear. Nothing is sent when WeChat is not installed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.TextUtils;

import com.vallenix.android.common.util.ImageUtils;
import com.vallenix.android.module.share.ShareInfo;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;

public class WeChatShareHelper {
    /**
     * Put in front of the send time in milliseconds to form each request's transaction id.
     */
    private static String transactionPrefix;
    private static String appId;
    /**
     * Drawable used when a webpage share has no thumbnail.
     */
    private static int thumbResId;
    private static boolean debugMode;

    /**
     * A single slot: each share call replaces the handler from the previous one.
     */
    private static IWXAPIEventHandler eventHandler;

    /**
     * With clear true the slot is emptied, so a second take returns null.
     */
    public static IWXAPIEventHandler takeEventHandler(boolean clear) {
        IWXAPIEventHandler eventHandler = WeChatShareHelper.eventHandler;
        if (clear) {
            WeChatShareHelper.eventHandler = null;
        }
        return eventHandler;
    }

    public static void shareToSession(ShareInfo shareInfo, IWXAPIEventHandler eventHandler) {
        WeChatShareHelper.eventHandler = eventHandler;
        shareInternal(shareInfo, SendMessageToWX.Req.WXSceneSession);
    }

    public static void shareToTimeLine(ShareInfo shareInfo, IWXAPIEventHandler eventHandler) {
        WeChatShareHelper.eventHandler = eventHandler;
        shareInternal(shareInfo, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void shareInternal(ShareInfo shareInfo, int scene) {

        // A non-empty image URL takes priority, and the jump URL, title and thumbnail are then
        // ignored.
        if (!TextUtils.isEmpty(shareInfo.getImageUrl())) {
            // The prefix check also matches https URLs.
            if (!shareInfo.getImageUrl().startsWith("http")) {
                shareImage(Uri.parse(shareInfo.getImageUrl()), shareInfo.getText(), scene);
            }
            else {
                // Remote images are mapped to the locally stored file that the user store keeps
                // for that URL.
                final File file = RuntimeProvider.getInstance().getUserStore().getImageFile(shareInfo.getImageUrl());
                shareImage(Uri.fromFile(file), shareInfo.getText(), scene);
            }
        }
        else {
            // Stays null when there is no thumb URL or nothing was found; shareWebpage then falls
            // back to thumbResId.
            Bitmap thumbImage = null;
            if (!TextUtils.isEmpty(shareInfo.getThumbUrl())) {
                if (shareInfo.getThumbUrl().startsWith("http")) {
                    thumbImage = RuntimeProvider.getInstance().getDeviceStore().getBitmap(shareInfo.getThumbUrl());
                }
                else {
                    // thumb url 为本地path
                    thumbImage = ImageUtils.decodeFile(shareInfo.getThumbUrl(), 152);
                }
            }
            shareWebpage(shareInfo.getJumpUrl(), thumbImage, shareInfo.getTitle(),
                    shareInfo.getDescription(), scene);
        }
    }

    /**
     * Must be called before any share: createApi reads appId and debugMode, and each request uses
     * transactionPrefix.
     */
    public static void configure(String transactionPrefix, String appId, int thumbResId,
                                 boolean debugMode) {
        WeChatShareHelper.transactionPrefix = transactionPrefix;
        WeChatShareHelper.appId = appId;
        WeChatShareHelper.thumbResId = thumbResId;
        WeChatShareHelper.debugMode = debugMode;
    }

    /**
     * Builds a new API object on each call and registers it with the configured app id.
     */
    public static IWXAPI createApi() {
        IWXAPI api;
        api = WXAPIFactory.createWXAPI(AppRuntime.getInstance().getApplication(), appId, debugMode);
        api.registerApp(appId);
        return api;
    }

    private static void shareImage(final Uri localImage, final String description, int scene) {
        final IWXAPI api = WeChatShareHelper.createApi();
        // If WeChat isn't installed the share is silently dropped, and the handler set by the
        // caller stays stored.
        if (api.isWXAppInstalled()) {
            final WXImageObject media = new WXImageObject();
            media.setImagePath(localImage.getPath());

            final SendMessageToWX.Req request = new SendMessageToWX.Req();
            // Example: prefix "p" and time 1234 give the transaction "p1234".
            request.transaction = transactionPrefix + String.valueOf(System.currentTimeMillis());
            // Image messages carry only a description, with no title or thumbnail.
            request.message = buildMessage(null, description, null, media);
            // If the installed WeChat reports support below 0x21020001, a Moments share is sent to
            // a chat instead.
            if (api.getWXAppSupportAPI() < 0x21020001 && scene == SendMessageToWX.Req.WXSceneTimeline) {
                request.scene = SendMessageToWX.Req.WXSceneSession;
            }
            else {
                request.scene = scene;
            }
            api.sendReq(request);
        }
    }

    private static void shareWebpage(final String jumpUrl, final Bitmap thumbImage,
                                     final String title, final String description, int scene) {
        final IWXAPI api = WeChatShareHelper.createApi();
        if (api.isWXAppInstalled()) {
            final WXWebpageObject media = new WXWebpageObject();
            media.webpageUrl = jumpUrl;
            final SendMessageToWX.Req request = new SendMessageToWX.Req();
            request.transaction = transactionPrefix + String.valueOf(System.currentTimeMillis());
            // A missing thumbnail is replaced by the thumbResId drawable, then drawn over white.
            request.message = buildMessage(title, description, composeBackground(
                    thumbImage == null ? BitmapFactory.decodeResource(
                            AppRuntime.getInstance().getApplication().getResources(), thumbResId) :
                            thumbImage, Color.WHITE),
                    media);
            if (api.getWXAppSupportAPI() < 0x21020001 && scene == SendMessageToWX.Req.WXSceneTimeline) {
                request.scene = SendMessageToWX.Req.WXSceneSession;
            }
            else {
                request.scene = scene;
            }
            api.sendReq(request);
        }
    }

    private static WXMediaMessage buildMessage(final String title, final String description,
                                               final Bitmap thumbImage,
                                               final WXMediaMessage.IMediaObject media) {
        final WXMediaMessage msg = new WXMediaMessage();
        //标题很可能为null，需要考虑兼容
        if (StringUtils2.isNotEmpty(title)) {
            msg.title = title;
        }
        if (StringUtils2.isNotEmpty(description)) {
            msg.description = description;
        }
        if (thumbImage != null) {
            // The thumbnail is scaled to 152×152 before it is attached.
            msg.setThumbImage(ImageUtils.scaleBitmap(thumbImage, 152, 152));
        }
        msg.mediaObject = media;
        return msg;
    }

    /**
     * Returns a new bitmap of the same size, filled with bg, with fg drawn at the origin, so
     * transparent areas take the bg color. A null fg is returned as null.
     */
    private static Bitmap composeBackground(final Bitmap fg, final int bg) {
        Bitmap result = fg;
        if (fg != null) {
            result = Bitmap.createBitmap(fg.getWidth(), fg.getHeight(), Bitmap.Config.ARGB_8888);
            final Canvas canvas = new Canvas(result);
            canvas.drawColor(bg);
            canvas.drawBitmap(fg, new Matrix(), null);
        }
        return result;
    }
}
