/*
 * Bottom-sheet style dialog that offers sharing to five platforms and shows the user's invite
 * code. The caller picks the layout in getInstance and supplies a ShareUtil through setShareUtils.
 * createView inflates that layout, binds it and fills in the invite code, and onViewClicked passes
 * the chosen platform to ShareUtil and then dismisses. Every button, whether it shares or not,
 * closes the dialog.
 */
package com.live.puzzle.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ConvertUtils;
import com.live.puzzle.R;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.model.User;
import com.live.puzzle.utils.ShareUtil;
import com.mylhyl.circledialog.BaseCircleDialog;

public class ShareDialog extends BaseCircleDialog {

    public static final String TAG = "ShareDialog";
    @BindView(R.id.tvInvite)
    TextView tvInvite;
    Unbinder unbinder;
    /**
     * Set through setShareUtils. onViewClicked uses it without a null check, so it must be set
     * before any share button can be tapped.
     */
    private ShareUtil mShareUtil;
    /**
     * Default layout, replaced by getInstance with the caller's value.
     */
    private int layoutRes = R.layout.dialog_share_live;

    /**
     * Anchors the dialog to the bottom at 98% of the width, lifted 8dp, with a bottom animation
     * and 20dp corners.
     */
    public static ShareDialog getInstance(int layoutRes) {
        ShareDialog shareDialog = new ShareDialog();
        shareDialog.setCanceledBack(true);
        shareDialog.setCanceledOnTouchOutside(true);
        shareDialog.setBackgroundColor(Color.WHITE);
        shareDialog.setGravity(Gravity.BOTTOM);
        shareDialog.setRadius(ConvertUtils.dp2px(20));
        shareDialog.setY(ConvertUtils.dp2px(8));
        shareDialog.setWidth(0.98f);
        shareDialog.setAnimations(R.style.dialogBottomWindowAnim);
        shareDialog.setLayoutRes(layoutRes);
        return shareDialog;
    }

    /**
     * Returns this so it can be chained after getInstance.
     */
    public ShareDialog setShareUtils(ShareUtil shareUtil) {
        mShareUtil = shareUtil;
        return this;
    }


    @Override
    public View createView(Context context, LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // Here binding and initView run inside createView, right after inflation, so the invite
        // text is set before the view is returned.
        unbinder = ButterKnife.bind(this, view);
        initView(view);
        return view;
    }

    protected void initView(View view) {
        // Both checks must pass; otherwise tvInvite keeps whatever text the layout gives it.
        if (UserManager.getIns().isLogin() && UserManager.getIns().isUserDataValid()) {
            User user = UserManager.getIns().getUser();
            tvInvite.setText(user.getShareCode());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick({R.id.btn_wx, R.id.btn_wx_circle, R.id.btn_weibo, R.id.btn_qq, R.id.btn_qzone, R.id.btn_cancel, R.id.btnClose})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_wx:
                mShareUtil.share(ShareUtil.SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_wx_circle:
                mShareUtil.share(ShareUtil.SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.btn_weibo:
                mShareUtil.share(ShareUtil.SHARE_MEDIA.SINA);
                break;
            case R.id.btn_qq:
                mShareUtil.share(ShareUtil.SHARE_MEDIA.QQ);
                break;
            case R.id.btn_qzone:
                mShareUtil.share(ShareUtil.SHARE_MEDIA.QZONE);
                break;
            // Cancel, close and any other ID share nothing but still reach the dismiss below.
            case R.id.btn_cancel:
            case R.id.btnClose:
            default:
                break;
        }
        // Runs after the share call, so the share request is made before the dialog closes.
        dismiss();
    }

    public int getLayoutRes() {
        return layoutRes;
    }

    /**
     * Must be called before the view is created, since createView reads the value only once.
     */
    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

}
