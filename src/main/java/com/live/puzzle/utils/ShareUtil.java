package com.live.puzzle.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.FragmentActivity;

import com.live.puzzle.R;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.dialog.ShareDialog;
import com.live.puzzle.model.ShareBean;

import unnamed.Statistics2;

/**
 * Shares a ShareBean as a picture: the card with the user's invite code (and bonus, where the bean
 * has one) is drawn into a bitmap that the app's LiveDelegate hands to the chosen channel.
 */
public class ShareUtil {

    /**
     * Share targets offered by ShareDialog; the app's LiveDelegate maps each to its share channel.
     */
    public enum SHARE_MEDIA {
        WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
    }

    private final FragmentActivity activity;
    private final ShareBean shareBean;

    public ShareUtil(FragmentActivity activity, ShareBean shareBean) {
        this.activity = activity;
        this.shareBean = shareBean;
    }

    public void share(SHARE_MEDIA shareMedia) {
        YuanLive.getInstance().shareImage(activity, createShareBitmap(), shareMedia);
    }

    /**
     * The share sheet of the lobby. eventId is the statistics event of opening it, 0 for none.
     */
    public static void showShareDailog(FragmentActivity activity, ShareBean shareBean, long eventId) {
        showDialog(activity, shareBean, eventId);
    }

    /**
     * The share sheet of the live show and the extra-lives screen.
     */
    public static void showShareShortDailog(FragmentActivity activity, ShareBean shareBean, long eventId) {
        showDialog(activity, shareBean, eventId);
    }

    private static void showDialog(FragmentActivity activity, ShareBean shareBean, long eventId) {
        if (eventId != 0) {
            Statistics2.onEventWithId(eventId);
        }
        ShareDialog.getInstance(R.layout.dialog_share_live)
                .setShareUtils(new ShareUtil(activity, shareBean))
                .show(activity.getSupportFragmentManager(), ShareDialog.TAG);
    }

    private Bitmap createShareBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(48);
        float y = 400;
        if (shareBean.imageInfo != null && shareBean.imageInfo.myBonus != null && shareBean.imageInfo.myBonus.length() > 0) {
            canvas.drawText(shareBean.imageInfo.myBonus, 360, y, paint);
            y += 96;
        }
        if (shareBean.shareCode != null) {
            canvas.drawText("邀请码 " + shareBean.shareCode, 360, y, paint);
        }
        return bitmap;
    }
}
