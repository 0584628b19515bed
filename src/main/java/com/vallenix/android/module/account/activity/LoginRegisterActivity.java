/*
 * Shows the entry screen that leads to login, registration or a tourist session. Request params
 * decide whether the close button and the tourist area are visible, and the register route carries
 * the touristToken param when one was given. The tourist area asks TouristInfoApi for a session
 * using the token LoginGuard holds, then records the result through UserManager2.onLoginWithId. A
 * long press on the logo copies the device id to the clipboard.
 */
package com.vallenix.android.module.account.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.module.account.data.TouristInfo;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import java.util.Locale;

import unnamed.LoginGuard;
import unnamed.UserManager2;
import unnamed.DeviceInfo;
import unnamed.AppRuntime;
import unnamed.Statistics2;
import unnamed.R;
import unnamed.TouristInfoApi;
import unnamed.Router;

/**
 * Path /login_register is the one LoginActivity opens on the back key.
 */
@Route("/login_register")
public class LoginRegisterActivity extends BaseActivity {
    @BindView(R.id.logo)
    protected View logoImageView;
    @BindView(R.id.tourist)
    protected View touristArea;
    @BindView(R.id.close)
    protected View closeBtn;
    @BindView(R.id.btn_login)
    protected View btnLogin;
    @BindView(R.id.btn_register)
    protected View btnRegister;

    @RequestParam
    String touristToken;
    /**
     * Both flags are read once, in initViews. With the defaults the close button is hidden and the
     * tourist area is shown.
     */
    @RequestParam
    boolean closeable = false;
    @RequestParam
    boolean touristable = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        closeBtn.setVisibility(closeable ? View.VISIBLE : View.GONE);
        touristArea.setVisibility(!touristable ? View.GONE : View.VISIBLE);

        // Close takes the same path as the back key.
        closeBtn.setOnClickListener(v -> onBackPressed());
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Statistics2.onEventWithId(10030002L, "type", "登录");
                Statistics2.getInstance().onEvent(getActivity(), "fb_login_btn");
                goToLogin();
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Statistics2.onEventWithId(10030002L, "type", "注册");
                Statistics2.getInstance().onEvent(getActivity(), "fb_registered_btn");
                goToRegister();
            }
        });
        // Returns true so the long press is consumed. The toast names the device id, and the clip
        // that holds it has an empty label.
        logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String deviceId = DeviceInfo.getInstance().getDeviceId();
                String content = String.format("设备号 %s 已经复制到粘贴板", deviceId);
                Toast.makeText(getActivity(), content, Toast.LENGTH_LONG).show();
                ClipboardManager clipboard = (ClipboardManager) getBaseContext()
                        .getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", deviceId);
                clipboard.setPrimaryClip(clip);
                return true;
            }
        });
        // Uses LoginGuard's current tourist token, not the touristToken request param; that param
        // only goes to registration.
        touristArea.setOnClickListener(v -> {
            Statistics2.onEventWithId(10030002L, "type", "随便逛逛");

            // 游客登录
            TouristInfoApi touristApi = new TouristInfoApi(LoginGuard.getInstance().getTouristToken()) {
                @Override
                protected void onSuccess(Object touristInfo) {
                    handleTouristInfo((TouristInfo) touristInfo);
                }

                protected void handleTouristInfo(TouristInfo info) {
                    // The result is cast to TouristInfo, and its user id and token are recorded.
                    // This activity is then handed to AppRuntime.onActivityDestroyed, as in
                    // LoginActivity.navigateToMain.
                    UserManager2.getInstance().onLoginWithId(info.getUserId(), info.getTouristToken());
                    AppRuntime.getInstance().onActivityDestroyed(LoginRegisterActivity.this.getActivity());
                }
            };
            touristApi.call(getActivity());
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.portal_activity_login_register;
    }

    @Override
    protected int getWindowBgResId() {
        return 0;
    }

    protected void goToLogin() {
        Router.getInstance().open(getActivity(), "/login");
    }

    /**
     * Adds the tourist token as a query parameter when one was given. For example, token abc gives
     * /register/mobile?touristToken=abc; without a token the bare path is opened.
     */
    protected void goToRegister() {
        String target = "/register/mobile";
        if (!TextUtils.isEmpty(touristToken)) {
            target = String.format(Locale.getDefault(), "%s?touristToken=%s", target, touristToken);
        }
        Router.getInstance().open(getActivity(), target);
    }
}
