package com.vallenix.android.uni.activity.profile;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.annotation.ViewId;
import com.vallenix.android.uni.data.VersionInfo;
import com.vallenix.android.uni.fragment.dialog.UpdateClientDialog;
import com.vallenix.android.uni.ui.SectionItemActionCell;
import com.vallenix.android.uni.ui.SectionItemTextCell;
import com.live.puzzle.R;

import unnamed.AppUpdateChecker;
import unnamed.BroadcastRegistry;
import unnamed.ClickDispatcher;
import unnamed.DeviceInfo;
import unnamed.IntentUtils;
import unnamed.PageNavigator;
import unnamed.Router;
import unnamed.ServerUrls;
import unnamed.StringUtils2;
import unnamed.TipManager;
import unnamed.UiUtils;
import unnamed.UmengStatistics;
import unnamed.AppConfig;
import unnamed.UserDataManager;

public class AboutActivity extends BaseActivity {
    @ViewId(R.id.app_logo)
    private ImageView logoImageView;

    /**
     * 版本号
     */
    @ViewId(R.id.text_version)
    private TextView textVersion;

    @ViewId(R.id.cell_version)
    private SectionItemActionCell versionCell;

    @ViewId(R.id.in_class_test)
    private SectionItemTextCell inClassTestCell;

    /**
     * 客服电话号码
     */
    @ViewId(R.id.text_phone_number)
    private TextView textPhoneNumber;

    /**
     * 版权
     */
    @ViewId(R.id.copyright_link)
    private TextView copyrightLink;

    /**
     * 官方微信
     */
    @ViewId(R.id.img_official_weixin)
    private TextView officialWeixinView;
    /**
     * 官方微博
     */
    @ViewId(R.id.img_official_weibo)
    private TextView officialWeiboView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation of this page, not only the first.
        TipManager.getInstance().markAboutTipShown();
        setupViews();
    }

    /**
     * setup views.
     */
    private void setupViews() {
        String versionName = AppConfig.currentInstance().getVersionName();
        textVersion.setText(getString(R.string.app_name) + getString(R.string.version_name, versionName));
        // Counting taps is left to ClickDispatcher. The callback acts only when the count it
        // reports is exactly 5, so a fourth or sixth tap does nothing here.
        ClickDispatcher dispatcher = new ClickDispatcher(new ClickDispatcher.Callback() {
            @Override
            public void onClick(View view, int clickCount) {
                if (view == textVersion && clickCount == 5) {
                    Router.getInstance().open(getActivity(), "/article/review/list");
                }
            }
        });
        // Every tap on the version text is forwarded so the dispatcher can count consecutive
        // clicks.
        textVersion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dispatcher.dispatch(v);
            }
        });

        // Read once during setup. Later clicks on the version cell use this snapshot, not a fresh
        // read of the preferences.
        final VersionInfo info = UserDataManager.getTypedInstance().getPrefs().getVersionInfo();
        // The red dot and label reflect hasNewVersion at setup time. The click handler asks again,
        // so the action taken on a tap follows the current answer, not the label.
        updateVersionCell(AppUpdateChecker.getInstance().hasNewVersion());
        versionCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_about_version_check");
                if (AppUpdateChecker.getInstance().hasNewVersion()) {
                    // With no change log there is nothing to show in a dialog, so the update URL
                    // is opened directly.
                    if (StringUtils2.isEmpty(info.getChangeLog())) {
                        AppUpdateChecker.getInstance().openUpdateUrl(getActivity());
                    } else {
                        final String version = info.getCurrentVersion();
                        String changeLog = info.getChangeLog();
                        if (StringUtils2.isNotEmpty(changeLog)) {
                            // Turns each two-character sequence of backslash and n into a real
                            // line break. For example, a stored log like "fix A\nfix B" written
                            // with a literal backslash becomes two lines.
                            changeLog = changeLog.replace("\\n", "\n");
                        }

                        // The dialog gets the offered version and the cleaned change log, and its
                        // listener is attached just below.
                        final UpdateClientDialog dialog = UpdateClientDialog.newInstance(
                                getActivity().getContextDelegate(),
                                version,
                                changeLog
                        );
                        UpdateClientDialog.Listener listener = new UpdateClientDialog.Listener() {
                            @Override
                            public void onConfirm() {
                                // Dismisses before leaving for the update URL, so the dialog does
                                // not stay over this page.
                                dialog.dismiss();
                                AppUpdateChecker.getInstance().openUpdateUrl(getActivity());
                            }

                            @Override
                            public void onDismissed() {
                                // Records the offered version as the one the user turned down.
                                UserDataManager.getTypedInstance().getPrefs().setCancelUpdateVersion(version);
                            }
                        };
                        dialog.setListener(listener);
                    }
                } else {
                    UiUtils.showToast(R.string.title_check_version_latest);
                }
            }
        });

        inClassTestCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_lecture_test");
                PageNavigator.startPage(AboutActivity.this, InClassEnvironmentTestActivity.class);
            }
        });

        // Resolved once here, so each tap dials the same number without looking the resource up
        // again.
        final String servicePhone = getString(R.string.servicePhone);
        textPhoneNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.dial(AboutActivity.this, servicePhone);
                UmengStatistics.getInstance().onEvent(getActivity(), "about_service_phone");
            }
        });

        copyrightLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengStatistics.getInstance().onEvent(getActivity(), "fb_my_about_copyright");
                PageNavigator.openWebPageInActivity(
                        getActivity(),
                        getString(R.string.copyright),
                        ServerUrls.getCopyrightUrl(),
                        false
                );
            }
        });

        officialWeixinView.setText(String.format("官方微信：%s", AppConfig.getDisplayTitle()));
        // Both lines take their names from AppConfig; only the Weibo line adds an "@" before
        // the title.
        officialWeiboView.setText(String.format("官方微博：@%s", AppConfig.getTitle()));

        // Returning true consumes the long press, so it is not also treated as a plain click on
        // the logo.
        logoImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                String deviceNo = DeviceInfo.getInstance().getDeviceId();
                String message = String.format("设备号 %s 已经复制到粘贴板", deviceNo);
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();

                ClipboardManager clipboardManager = (ClipboardManager) getBaseContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip label is empty; only the device id text is placed on the clipboard.
                clipboardManager.setPrimaryClip(ClipData.newPlainText("", deviceNo));
                return true;
            }
        });
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Extends the base receiver setup by also registering this activity for the
        // "DIALOG_BUTTON_CLICKED" broadcast.
        return super.onCreateBroadcastConfig().addReceiver("DIALOG_BUTTON_CLICKED", this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * With a new version, the label gets a red dot on its right side with 4dp of padding.
     * Otherwise all compound drawables are cleared. The same flag chooses the action text and is
     * passed on to setAction.
     */
    private void updateVersionCell(boolean hasNewVersion) {
        if (hasNewVersion) {
            versionCell.getLabelView().setCompoundDrawablePadding(UiUtils.dpToPx(4));
            versionCell.getLabelView().setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.education_red_dot, 0);

        } else {
            versionCell.getLabelView().setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        String label = hasNewVersion ? getString(R.string.title_check_version_new) : getString(R.string.title_check_version_latest);
        versionCell.setAction(label, hasNewVersion);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected int getWindowBgResId() {
        return R.color.common_bg;
    }
}
