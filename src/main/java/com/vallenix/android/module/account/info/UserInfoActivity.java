/*
 * Runs a four-page profile setup in a ViewPager: grade, major, location and interest pages, each
 * given nextStep as its resultCallback. When a page reports a saved choice, nextStep moves to the
 * next page. On the last page it records completion and either hands off through AppRuntime or
 * finishes with RESULT_OK, depending on gotoHome. Back moves one page back, and on the first page
 * it leaves only when canBack is set. Completion and skip flags are stored in preferences under
 * per-user keys.
 */
package com.vallenix.android.module.account.info;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.vallenix.android.app.ui.dialog.AlertDialog;
import com.vallenix.android.app.ui.titlebar.TitleBar;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;

import unnamed.AppRuntime;
import unnamed.ResultCallback;
import unnamed.DialogListenerUtils;
import unnamed.R;
import unnamed.Statistics2;
import unnamed.UserManager2;
import unnamed.PreferenceUtils;

@Route({"/user/info", "/user/interest"})
public class UserInfoActivity extends BaseActivity {
    // When false, back cannot leave the first page, and the title bar there switches to right-text
    // mode instead of showing back.
    @RequestParam
    boolean canBack;
    // Chooses how the flow ends after the last page: through AppRuntime when true, or by returning
    // RESULT_OK to the caller.
    @RequestParam
    boolean gotoHome;

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    // Shared by all four pages and called after a page's choice has been saved.
    private ResultCallback<Void, Void> nextStep;

    @Override
    protected int getLayoutId() {
        return R.layout.info_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the pager is built, so the first page's title bar state is right at launch.
        // Later changes come from onPageSelected.
        updateTitleBar(0);
        titleBar.setListener(new TitleBar.DefaultTitleBarListener() {
            @Override
            public boolean onBackClick() {
                onBackPressed();
                return true;
            }

            // Opens a dialog asking whether to keep filling in the profile. Only the negative
            // button ends the flow.
            @Override
            public void onRightClick() {
                super.onRightClick();
                Statistics2.onEventWithId(10030005L, new Object[]{"type", "跳过"});
                Statistics2.onEventWithId(10030009L, new Object[0]);
                new AlertDialog.Builder(getActivity())
                        .setManager(getDialogManager())
                        .setMessage("完善个人信息将得到更有针对性的服务，还能领取新人课程礼包哦")
                        .setNegativeText("不要福利")
                        .setPositiveText("继续完善")
                        .setListener(new AlertDialog.ButtonListener() {
                            @Override
                            public void onPositiveClick() {
                                // Only logs the choice, and the user stays on the current page.
                                Statistics2.onEventWithId(10030010L, new Object[]{"click", "完善信息"});
                            }

                            @Override
                            public void onNegativeClick() {
                                Statistics2.onEventWithId(10030010L, new Object[]{"click", "给福利也不要"});
                                // Stores the skip flag under the current user's key before leaving
                                // the flow.
                                UserInfoActivity.setInfoSkipped(true);
                                AppRuntime.getInstance().onActivityDestroyed(getActivity());
                            }

                            @Override
                            public void onDismiss() {
                                DialogListenerUtils.onDismiss(this);
                            }

                            @Override
                            public void onCancel() {
                                DialogListenerUtils.onCancel(this);
                            }
                        }).build().show();
            }
        });
        nextStep = (v) -> {
            // Index 3 is the last of the four pages counted by getCount.
            if (viewPager.getCurrentItem() == 3) {
                // Recorded before either way of leaving, so isInfoCompleted reports true
                // afterwards.
                setInfoCompleted(true);
                if (gotoHome) {
                    AppRuntime.getInstance().onActivityDestroyed(getActivity());
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            } else {
                // Advances one page, and onPageSelected then updates the title bar.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
            return null;
        };
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTitleBar(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                BaseFragment fragment = null;
                switch (position) {
                    case 0:
                        fragment = new GradeFragment();
                        break;
                    case 1:
                        fragment = new MajorFragment();
                        break;
                    case 2:
                        fragment = new LocationFragment();
                        break;
                    case 3:
                        fragment = new InterestFragment();
                        break;
                    default:
                        break;
                }
                // Every page that is created gets nextStep, so saving a choice on any page
                // advances the flow.
                if (fragment != null && fragment instanceof BaseFragment) {
                    fragment.resultCallback = nextStep;
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 4;
            }
        });

        // With four pages, a limit of 4 keeps all of them alive once created, so a page's loaded
        // list and selection survive moving back and forth.
        viewPager.setOffscreenPageLimit(4);

    }

    @Override
    public void onBackPressed() {
        // On the first page, back does nothing unless canBack is set, so the flow cannot be
        // dismissed this way.
        if (viewPager.getCurrentItem() == 0) {
            if (canBack) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        } else {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    private void updateTitleBar(int position) {
        // Only the first page of a flow opened without canBack hides back and switches the right
        // side to text mode. Every other case shows back.
        if (position == 0 && !canBack) {
            titleBar.setBackable(false)
                    .setRightTextMode(true);
        } else {
            titleBar.setBackable(true)
                    .setRightTextMode(false);
        }
    }

    // Returns false when nothing has been stored for the current user.
    public static boolean isInfoCompleted() {
        return PreferenceUtils.getPreference("module.account",
                buildPrefKey("info.completed"), false);
    }

    // Returns false when nothing has been stored for the current user.
    public static boolean isInfoSkipped() {
        return PreferenceUtils.getPreference("module.account",
                buildPrefKey("info.skiped"), false);
    }

    public static void setInfoCompleted(boolean completed) {
        PreferenceUtils.putPreference("module.account",
                buildPrefKey("info.completed"), completed);
    }

    public static void setInfoSkipped(boolean skipped) {
        PreferenceUtils.putPreference("module.account",
                buildPrefKey("info.skiped"), skipped);
    }

    // Appends the user id, so "info.completed" for user 42 becomes "info.completed_42". With no
    // user, the id formats as "null", and all such sessions share one key.
    private static String buildPrefKey(String key) {
        return String.format("%s_%s", key, UserManager2.getInstance().getUserIdOrNull());
    }
}
