/*
 * Routed screen for the member center. It resolves a course-set prefix from either route form and
 * builds the member page and FAQ addresses from that prefix. It then lets the window draw under a
 * transparent status bar and syncs web cookies. On first creation it adds a MemberWebFragment with
 * both addresses as arguments. Closing the screen refreshes the shared member state cache.
 */
package com.vallenix.android.module.vip.membercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.common.FbAppConfig;
import com.vallenix.android.router.annotation.PathVariable;
import com.vallenix.android.router.annotation.Route;

import unnamed.MemberStateCache;
import unnamed.R;
import unnamed.WebCookieSync;
import unnamed.WindowUiUtils;

/**
 * 会员中心界面
 */
@Route({"/{courseSetPrefix}/member/center", "/{courseSetPrefix2}/member"})
public class MemberActivity extends BaseActivity {

    private String memberUrl;
    private String faqUrl;

    @PathVariable
    private String courseSetPrefix;
    @PathVariable
    private String courseSetPrefix2;

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the second route form is normalized: /essay/member ends up with type=shenlun, while
        // /essay/member/center keeps essay.
        if ("essay".equals(courseSetPrefix2)) {
            courseSetPrefix2 = "shenlun";
        }
        if (!TextUtils.isEmpty(courseSetPrefix2)) {
            courseSetPrefix = courseSetPrefix2;
        }
        // initUrls must run after the prefix is settled, because both addresses embed
        // courseSetPrefix.
        initUrls();
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        WindowUiUtils.disableLightStatusBar(getWindow());
        WebCookieSync.syncCookies(this);
        // After recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a second web page.
        if (savedInstanceState != null) {
            return;
        }
        StringBuilder memberUrlBuilder = new StringBuilder(memberUrl);
        // memberUrl already carries ?type=, hence the &. sbh and nbh pass the status bar and title
        // bar heights in pixels, truncated to int, so the page can lay out beneath them.
        memberUrlBuilder.append("&sbh=").append((int) getResources().getDimension(R.dimen.statusbar_height))
                .append("&nbh=").append((int) getResources().getDimension(R.dimen.bar_height));
        MemberWebFragment memberFragment = new MemberWebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", memberUrlBuilder.toString());
        bundle.putString("faqUrl", faqUrl);
        memberFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, memberFragment).commitAllowingStateLoss();

    }

    private void initUrls() {
        faqUrl = String.format("https://depot.example/qa-center/index.html?type=%s", courseSetPrefix);
        memberUrl = FbAppConfig.getInstance().isOnline() ?
                String.format("https://depot.example/member/index.html?type=%s", courseSetPrefix) :
                String.format("http://depot-test.example/member/index.html?type=%s", courseSetPrefix);
    }

    @Override
    protected void onDestroy() {
        MemberStateCache.getInstance().refresh(null, true);
        super.onDestroy();
    }
}
