/*
 * Shows a non-cancelable prompt asking the user to rate the app, share it or put it off, and
 * decides when that prompt is due from counters kept in ApiCacheManager. shouldShowGuide reads the
 * video-play, success, rate and cancel counters, and the button handlers and static helpers update
 * them. As a result, the thresholds rise after each postponement and the prompt stops once the
 * user rates. Rating first tries the channel's market through
 * RateDialogFragment.openMarketIfAvailable and otherwise shows RateDialogFragment.
 */
package com.vallenix.android.uni.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.common.fragment.dialog.FbDialogFragment;
import com.vallenix.android.module.share.ShareFragment;
import com.vallenix.android.module.share.ShareInfo;

import unnamed.ApiCacheManager;
import unnamed.AppApiUrls;
import unnamed.TikuCourseSetManager;
import unnamed.UmengStatistics;

public class RateGuideFragment extends FbDialogFragment implements View.OnClickListener {

    @ViewId(com.live.puzzle.R.id.content)
    View rateView;

    @ViewId(com.live.puzzle.R.id.share)
    View shareView;

    @ViewId(com.live.puzzle.R.id.cancel)
    View cancelView;

    /**
     * This id comes from the imported support-library R, while the other views use the app's R.
     */
    @ViewId(R.id.title)
    TextView titleView;

    @Override
    protected Dialog innerCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getFbActivity(), com.live.puzzle.R.style.Fb_Dialog);
        View view = LayoutInflater.from(getFbActivity()).inflate(
                com.live.puzzle.R.layout.dialog_rate_guide, null);
        dialog.setContentView(view);
        // Both the dialog and the fragment are made non-cancelable, so back presses and outside
        // taps do not close it.
        dialog.setCancelable(false);
        setCancelable(false);
        return dialog;
    }

    @Override
    protected void afterViewsInflate(Dialog dialog) {
        super.afterViewsInflate(dialog);
        titleView.setText(getString(com.live.puzzle.R.string.rate_guide_tip, getString(com.live.puzzle.R.string.app_name)));
        rateView.setOnClickListener(this);
        shareView.setOnClickListener(this);
        cancelView.setOnClickListener(this);
    }

    /**
     * Any recorded rating stops the prompt for good, as do two or more postponements. Because only
     * cancel counts 0 and 1 get past these checks, the thresholds take just two sets of values.
     */
    public static boolean shouldShowGuide() {
        if (getRateCount() > 0) {
            return false;
        }
        int cancelCount = getCancelCount();

        if (cancelCount >= 2) {
            return false;
        }

        // Thresholds grow each time the guide was dismissed
        int quesTimes = (cancelCount + 1) * 5;
        int videoTimes = (cancelCount + 1) * 3;

        // With no cancels, the prompt is due at 5 video plays, at 5 successes, or at 3 of each;
        // after one cancel these become 10, 10 and 6. For example, 4 plays and 3 successes with no
        // cancels return true through the third test.
        if (getVideoPlayCount() >= quesTimes) {
            return true;
        } else if (getSuccCount() >= quesTimes) {
            return true;
        } else if (getVideoPlayCount() >= videoTimes
                && getSuccCount() >= videoTimes) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before any branch runs.
        dismiss();
        switch(v.getId()){
            case com.live.puzzle.R.id.cancel:{
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_android_next_time");
                // Postponing increments the cancel counter and zeroes the success and video
                // counters, so the next prompt needs the raised thresholds counted from zero.
                clearCancelCount();
                resetSuccCount();
                resetVideoPlayCount();
                dismiss();
                break;
            }

            case com.live.puzzle.R.id.share:{
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_android_share");
                // Sharing increments the share counter and also zeroes the activity counters; the
                // rate and cancel counters stay as they are, so the prompt can come back.
                clearShareCount();
                resetSuccCount();
                resetVideoPlayCount();

                ShareInfo shareInfo = new ShareInfo();
                // The title is the app name. The description and text use the current course set
                // name, and the text also ends with the intro URL, which is the jump target as
                // well.
                String courseSetName = TikuCourseSetManager.getInstance().getEffectiveCourseSet().getName();

                shareInfo.setTitle(Utils.getApp().getString(com.live.puzzle.R.string.app_name));
                shareInfo.setDescription(Utils.getApp().getString(com.live.puzzle.R.string.share_desc, courseSetName));
                shareInfo.setText(Utils.getApp().getString(com.live.puzzle.R.string.share_desc, courseSetName) + AppApiUrls.getIntroUrl());
                shareInfo.setJumpUrl(AppApiUrls.getIntroUrl());
                Bundle bundle = new Bundle();
                // ShareFragment receives the ShareInfo serialized under its class name as the key.
                bundle.putSerializable(ShareInfo.class.getName(), shareInfo);
                mContextDelegate.showFragment(ShareFragment.class, bundle);
                break;
            }

            case com.live.puzzle.R.id.content: {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_android_evaluation");
                // Incrementing the rate counter makes shouldShowGuide return false from then on,
                // whether or not a market opens.
                clearRateCount();
                if (!RateDialogFragment.openMarketIfAvailable(getActivity())) {
                    mContextDelegate.showDialog(RateDialogFragment.class);
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    protected void onCancel(){
        super.onCancel();
        // A cancel increments the cancel counter just like the "next time" button, but leaves the
        // activity counters unchanged.
        RateGuideFragment.clearCancelCount();
    }

    private static String buildCountKey(String key) {
        // Every counter key gets the same suffix; for example, "rate.count" is stored as
        // "rate.count_1.0.0".
        return key + "_1.0.0";
    }

    /**
     * The reset methods write 0, the clear methods add one to their counter and the get methods
     * read it. All of them pass their key through buildCountKey, so readers and writers use the
     * same entry.
     */
    public static void resetVideoPlayCount() { ApiCacheManager.getInstance().putInt(buildCountKey("video.play.count"), 0); }

    public static void resetSuccCount() {
        ApiCacheManager.getInstance().putInt(buildCountKey("question.succ.count"), 0);
    }

    public static void clearVideoPlayCount() {
        ApiCacheManager.getInstance().increment(buildCountKey("video.play.count"));
    }

    public static void clearSuccCount() {
        ApiCacheManager.getInstance().increment(buildCountKey("question.succ.count"));
    }

    public static void clearRateCount() {
        ApiCacheManager.getInstance().increment(buildCountKey("rate.count"));
    }

    public static void clearShareCount() {
        ApiCacheManager.getInstance().increment(buildCountKey("share.count"));
    }

    public static void clearCancelCount() {
        ApiCacheManager.getInstance().increment(buildCountKey("guide.rate.cancel.count"));
    }

    public static int getVideoPlayCount() {
        return ApiCacheManager.getInstance().getInt(buildCountKey("video.play.count"));
    }

    public static int getSuccCount() {
        return ApiCacheManager.getInstance().getInt(buildCountKey("question.succ.count"));
    }

    public static int getRateCount() {
        return ApiCacheManager.getInstance().getInt(buildCountKey("rate.count"));
    }

    public static int getCancelCount() {
        return ApiCacheManager.getInstance().getInt(buildCountKey("guide.rate.cancel.count"));
    }
}
