/*
 * Loads trial pop-up data on each call and tells a registered listener which trial offers to show.
 * loadPopInfo stores the PopInfo, resets the static popShowing flag and copies the new-user flag
 * into newUser. It then checks, for the new-user offer and the auto-add offer, that trial content
 * exists, can be drawn and has not been drawn yet. Both offers can be shown from one response, and
 * nothing is shown if the listener is set after the response arrives.
 */
package unnamed;

import com.vallenix.android.module.vip.data.PopInfo;
import com.vallenix.android.module.vip.data.TrailMember;

public class TrialPopManager {

    private static TrialPopManager instance;

    private PopInfo popInfo;

    private TrialPopListener listener;

    /**
     * 广告弹窗是否正在显示
     */
    public static boolean popShowing = "gwy".equals("jiakao");
    public static boolean newUser = false;

    public interface TrialPopListener {
        /**
         * 显示领取新用户试用弹窗
         */
        void showNewUserPop(PopInfo popInfo);

        /**
         * 显示领取神论自动加入限时试用弹窗
         */
        void showAutoAddPop(PopInfo popInfo);

    }

    /**
     * The instance is created lazily on the first call and kept for the process.
     */
    public static TrialPopManager getInstance() {
        if (instance == null) {
            instance = new TrialPopManager();
        }
        return instance;
    }

    public void loadPopInfo() {
        ApiRequests.fromSupplier(() -> (PopInfo) ApiRequests.requestObject(ApiUrls.getPopInfoUrl(), (RequestParams) null, PopInfo.class))
                .subscribeOn(IoSchedulers.io())
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object rsp) {
                        handlePopInfo((PopInfo) rsp);
                    }

                    public void handlePopInfo(PopInfo rsp) {
                        super.onNext(rsp);
                        popInfo = rsp;
                        // popShowing is cleared on each response and set again only when one of
                        // the offers is handed to the listener.
                        popShowing = false;
                        newUser = popInfo.isNewUser();
                        if (isNewUserDrawAvailable() && listener != null) {
                            TrialPopManager.popShowing = true;
                            listener.showNewUserPop(popInfo);
                        }
                        if (isAutoAddDrawAvailable() && listener != null) {
                            TrialPopManager.popShowing = true;
                            listener.showAutoAddPop(popInfo);
                        }
                    }

                });
    }

    /**
     * 新用户领取试用是否可用
     */
    private boolean isNewUserDrawAvailable() {
        // Requires a new user and trial content that can be drawn but has not been; a missing
        // PopInfo or missing content yields false.
        boolean isDrawAvailable = false;
        if (popInfo != null && popInfo.isNewUser()) {
            TrailMember trailMember = popInfo.getTrialMemberContent();
            if (trailMember != null && trailMember.canDraw() && !trailMember.hasDraw()) {
                isDrawAvailable = true;
            }
        }
        return isDrawAvailable;
    }

    /**
     * 自动加入限时试用领取是否可用
     */
    private boolean isAutoAddDrawAvailable() {
        // Applies the same draw checks as the new-user case, gated on the auto-add flag instead.
        boolean isDrawAvailable = false;
        if (popInfo != null && popInfo.isAutoAddShenlunUser()) {
            TrailMember trailMember = popInfo.getTrialMemberContent();
            if (trailMember != null && trailMember.canDraw() && !trailMember.hasDraw()) {
                isDrawAvailable = true;
            }
        }
        return isDrawAvailable;
    }

    public void setListener(TrialPopListener listener) {
        this.listener = listener;
    }
}
