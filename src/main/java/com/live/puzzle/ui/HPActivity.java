/*
 * Screen that shows the logged-in user's invite code and life-point count, with a confirm button
 * that opens a share dialog carrying that code, the avatar URL and a QR code URL. It changes
 * BaseActivity's status bar to a white background with light-status-bar mode, and after the base
 * setup it passes the window and decor view to YuanLive.
 */
package com.live.puzzle.ui;

import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.live.puzzle.R;
import com.live.puzzle.common.YuanLive;
import com.live.puzzle.http.BaseManager;
import com.live.puzzle.http.UserManager;
import com.live.puzzle.model.ShareBean;
import com.live.puzzle.model.User;
import com.live.puzzle.utils.ShareUtil;
import com.phillipcalvin.iconbutton.IconButton;

import unnamed.WindowUiUtils;

public class HPActivity extends BaseActivity {
    @BindView(R.id.btnBack)
    ImageButton btnBack;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.btnConfirm)
    IconButton btnConfirm;
    @BindView(R.id.tvInvite)
    TextView tvInvite;
    @BindView(R.id.tvHP)
    TextView tvHP;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which means after layout inflation, status-bar tinting, view
        // binding, initViews and initTitleBar.
        YuanLive.getInstance().initWindow(getWindow());
        YuanLive.getInstance().setStatusBarReplacer(getActivity(), getWindow().getDecorView(), true);
    }

    @Override
    protected int getStatusBarColorId() {
        return R.color.white;
    }

    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // The base method disables light-status-bar mode, so it is turned back on here after the
        // white tint has been applied.
        WindowUiUtils.enableLightStatusBar(getWindow());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_hp_new;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        // The views keep their layout defaults unless the user is logged in and the user data is
        // valid.
        if (UserManager.getIns().isLogin() && UserManager.getIns().isUserDataValid()) {
            User user = UserManager.getIns().getUser();
            tvInvite.setText(user.getShareCode());
            // Concatenating with an empty string turns the count into text; for example, 3 shows
            // "3" on the red heart and 0 shows "0" on the plain heart.
            tvHP.setText(user.getLifePoints() + "");

            if (user.getLifePoints() > 0) {
                tvHP.setBackgroundResource(R.drawable.live_puzzle_heart_red);
            } else {
                tvHP.setBackgroundResource(R.drawable.live_puzzle_heart);
            }
        }
    }

    @Override
    public void initTitleBar() {
        setTitle("复活卡");
    }

    @OnClick(R.id.btnConfirm)
    public void onViewClicked() {
        User user = UserManager.getIns().getUser();
        // Share payload: the invite code plus an ImageInfo holding the avatar URL, the QR code URL
        // from BaseManager and resultType 0.
        ShareBean bean = new ShareBean(0, "leadpop");
        bean.shareCode = user.getShareCode();
        ShareBean.ImageInfo imageInfo = new ShareBean.ImageInfo();
        bean.imageInfo = imageInfo;
        imageInfo.avatarPath = user.getAvatarUrl();
        imageInfo.zxingUrl = BaseManager.getQrcodeUrl();
        imageInfo.resultType = 0;
        ShareUtil.showShareShortDailog(this,bean,40010803L);

    }
}
