/*
 * Hosts the discovery screen: a view pager of feed pages driven by a HomePagerAdapter, a tab
 * layout, and header entries for avatar, notifications, interest and search. It also supplies an
 * audio container to the base activity. onCreate builds the pager and listeners, sets the interest
 * entry's visibility, and subscribes to notification counts from a view model that is shared with
 * a HomeActivity parent when there is one. Article-read and home-tab broadcasts, plus one activity
 * result code, are relayed to the adapter. evaluate compares the sticky header's current window
 * position with the one captured after its first layout.
 */
package com.vallenix.android.module.home.activity;

import android.arch.lifecycle.LiveData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.vallenix.android.module.account.info.UserInfoActivity;
import com.vallenix.android.module.feed.activity.BaseAudioActivity;
import com.vallenix.android.module.feed.logic.FeedShowStatisticLogic;
import com.vallenix.android.module.home.ui.DiscoverTrackerBehavior;
import com.vallenix.android.moment.notifications.MomentNotificationViewModel;
import com.vallenix.android.moment.notifications.NotificationCount;
import com.vallenix.android.ui.tablayout.TabLayout;
import com.vallenix.truman.R;
import com.vallenix.truman.activity.HomeActivity;

import unnamed.LoginGuard;
import unnamed.UserManager2;
import unnamed.BroadcastRegistry;
import unnamed.Statistics2;
import unnamed.UserPicLoader;
import unnamed.CourseSelectRouter;
import unnamed.LegacyConditions;
import unnamed.DiscoveryTips;
import unnamed.ErrorAwareSubscriber;
import unnamed.ApiRequests;
import unnamed.RouteRequest;
import unnamed.Router;
import unnamed.ViewVisibilities;
import unnamed.FragmentPagerFactories;
import unnamed.HomePagerAdapter;
import unnamed.EventLogger;
import unnamed.MainSchedulers;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;

public class DiscoveryActivity extends BaseAudioActivity implements LegacyConditions.Condition, Observer {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.top_toolbar)
    ConstraintLayout stickyHeader;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.main_container)
    RelativeLayout mainContainer;
    @BindView(R.id.tab_avatar)
    ImageView tabAvatar;
    @BindView(R.id.tab_divider)
    View tabDivider;
    @BindView(R.id.iv_top_interest)
    ImageView interestEntryView;
    @BindView(R.id.iv_top_notification)
    ImageView notificationEntryView;

    private HomePagerAdapter feedAdapter;
    /**
     * Scratch array filled by getLocationInWindow; index 1 holds the window y.
     */
    private int[] location = new int[2];
    private DiscoverTrackerBehavior trackerBehavior;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The pager and listeners are set up before counts are observed, so trackerBehavior exists
        // when count updates reach it.
        collapseAudioView();
        expandAudioView();

        observeNotificationCount();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateAudioView();
        // Started here and stopped in onPause, so it is active only between resume and pause.
        FeedShowStatisticLogic.getInstance().startPeriodicUpload();
    }

    @Override
    protected void onPause() {
        super.onPause();
        FeedShowStatisticLogic.getInstance().stopAndFlush();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10003 with RESULT_OK recomputes the interest entry; 4858 goes to the adapter
        // instead of the base class; every other code reaches super.
        if (requestCode == 10003) {
            if(resultCode == RESULT_OK) {
                expandAudioView();
            }
        } else if (requestCode == 4858) {
            if (feedAdapter != null) {
                feedAdapter.forwardActivityResult(requestCode, resultCode, data);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBroadcast(Intent intent) {
        // Actions this switch does not handle fall through to the base class.
        boolean handle = true;
        switch (intent.getAction()) {
            case "article.action.read":
                feedAdapter.forwardIntent(intent);
                break;
            case "home.tab.click":
                int index = intent.getIntExtra("home.tab.index", -1);
                boolean switch2HomeTabCompletely = intent.getBooleanExtra("home.is.switch.tab", false);
                // Only a click on tab index 2 that does not also switch tabs logs the event and
                // refreshes the current page; the index defaults to -1 when the extra is absent.
                if (index == 2 && !switch2HomeTabCompletely) {
                    Statistics2.getInstance().onEvent(getApplicationContext(), "30020015");
                    feedAdapter.refreshPage(viewPager.getCurrentItem());
                }
                break;
            default:
                handle = false;
                break;
        }
        if (!handle) {
            super.onBroadcast(intent);
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Adds receivers for the two actions that onBroadcast handles, on top of the base class's
        // receivers.
        return super.onCreateBroadcastConfig()
                .addReceiver("article.action.read", this)
                .addReceiver("home.tab.click", this);
    }

    @Override
    protected void setStatusBar() {
    }

    /**
     * Attaches the tracker behavior, creates and restores the pager, and wires the tabs, return
     * view, app bar and avatar entries. It then loads the avatar bitmap.
     */
    private void collapseAudioView() {
        trackerBehavior = new DiscoverTrackerBehavior(this, null);
        ((CoordinatorLayout.LayoutParams) findViewById(R.id.discovery_return_audio).getLayoutParams()).setBehavior(trackerBehavior);

        // Window y of the sticky header captured after its first layout; evaluate compares later
        // positions against it.
        stickyHeader.post(() -> {
            // post defers this until after layout, so the window y is meaningful; until it runs,
            // stickyHeaderTop stays 0.
            stickyHeader.getLocationInWindow(location);
            stickyHeaderTop = location[1];
        });

        feedAdapter = FragmentPagerFactories.createFragmentPagerFactory().createPager(getSupportFragmentManager());
        feedAdapter.setAudioView(audioView);
        viewPager.setAdapter(feedAdapter);

        // Keeps every page alive off screen, so pages are not destroyed when the user switches
        // between them.
        viewPager.setOffscreenPageLimit(feedAdapter.getCount());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                View returnView = findViewById(R.id.discovery_return_audio);
                // The return view appears only on page 1, through the visibility setter; on other
                // pages it is made invisible but keeps its space.
                if (position != 1) {
                    returnView.setVisibility(View.INVISIBLE);
                } else {
                    ViewVisibilities.createVisibilitySetter().onClick(returnView);
                }

                DiscoveryTips.onPageSelected(position, DiscoveryActivity.this);
                // The selected page is saved on each change and restored by restorePage below.
                feedAdapter.savePage(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Runs before setupWithViewPager, so the tabs start on the restored item.
        feedAdapter.restorePage(viewPager);
        tabLayout.setupWithViewPager(viewPager);

        setupTabLayoutListener(tabLayout);

        findViewById(R.id.discovery_return_audio).setOnClickListener(v -> {
            if (feedAdapter != null) {
                feedAdapter.refreshPosts();
            }
        });

        AppBarLayout appbar = (AppBarLayout) findViewById(R.id.appbar);
        // AppBarLayout reports 0 when fully expanded and negative values as it collapses, so pages
        // are editable only while the bar is fully shown.
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> feedAdapter.setEditable(verticalOffset >= 0));

        ImageView avatarEntry = (ImageView) findViewById(R.id.discovery_avatar);
        avatarEntry.setOnClickListener(v -> {
            // Tourists get a dialog instead of the profile route.
            if (UserManager2.getInstance().isTourist()) {
                LoginGuard.showTouristFeatureDialog(getActivity(), false);
            } else {
                Router.getInstance().openUrl(getActivity(), "/moment/home/" + UserManager2.getInstance().getUserId());
                DiscoveryTips.onAvatarClicked(DiscoveryActivity.this);
            }
        });
        // The tab avatar reuses the header avatar's click handling.
        tabAvatar.setOnClickListener(v -> avatarEntry.callOnClick());

        // The 24 dp avatar bitmap is loaded through ApiRequests and delivered on the main thread
        // before both image views are set.
        ApiRequests.fromSupplier(() -> UserPicLoader.getInstance().loadPicBitmap(SizeUtils.dp2px(24)))
                .observeOn(MainSchedulers.mainThread())
                .subscribe(new ErrorAwareSubscriber() {
                    @Override
                    public void onNext(Object result) {
                        Bitmap bitmap = (Bitmap) result;
                        super.onNext(bitmap);
                        avatarEntry.setImageBitmap(bitmap);
                        tabAvatar.setImageBitmap(bitmap);
                    }
                });
    }

    private void expandAudioView() {
        // 如果信息已填写，隐藏感兴趣
        interestEntryView.setVisibility(UserInfoActivity.isInfoCompleted() ? View.GONE : View.VISIBLE);
    }

    @OnClick({R.id.iv_top_notification, R.id.iv_top_interest, R.id.iv_top_menu, R.id.tab_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_notification:
                // 点击新动态入口事件ID
                EventLogger.logEventWithId(30010007, new Object[0]);
                // Opens the notification list with unread set to true.
                Router.getInstance().openRequest(getActivity(), new RouteRequest.Builder()
                        .setUrl("/moment/notification/list")
                        .putParam("unread", true)
                        .build());
                break;
            case R.id.iv_top_interest:
                CourseSelectRouter.gotoUserInfo(getActivity(), false, true);
                break;
            case R.id.iv_top_menu:
            // Both the menu icon and the tab more button open search.
            case R.id.tab_more:
                Router.getInstance().openUrl(getBaseContext(), "/moment/search");
                // 点击搜索入口事件ID
                EventLogger.logEventWithId(30010002, new Object[0]);
                break;
            default:
                break;
        }
    }

    private int stickyHeaderTop;

    /**
     * True when the header sits at or below its captured y; for example, captured 120 and now 80
     * after scrolling gives false. Before the capture runs the reference is 0, so any y of 0 or
     * more returns true.
     */
    @Override
    public boolean evaluate() {
        stickyHeader.getLocationInWindow(location);
        return location[1] >= stickyHeaderTop;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.discovery_activity;
    }

    @Override
    protected void onAudioStateChanged() {
        // Every adapter page is refreshed when the audio state changes.
        feedAdapter.refreshAll();
    }

    @Override
    protected RelativeLayout getAudioContainer() {
        return mainContainer;
    }

    private void setupTabLayoutListener(TabLayout tabLayout) {
        // Badge handling applies only when this activity's parent is HomeActivity.
        tabLayout.setTabLayoutListener((tabView, tabStrip) -> {
            if (getParent() instanceof HomeActivity) {
                getNotificationViewModel().getNotificationCount().observe(this, notificationCount -> {
                    View countView = tabView.findViewById(R.id.tab_discovery_count);
                    if (notificationCount != null && notificationCount.getMomentMessageCount() > 0) { // show count
                        // The badge layout is inflated into the tab view once; later updates find
                        // it by id.
                        if (countView == null) {
                            View view = getLayoutInflater().inflate(R.layout.discovery_tab_count, tabView, false);
                            tabView.addView(view);
                            countView = view.findViewById(R.id.tab_discovery_count);
                        }
                        countView.setVisibility(notificationCount.getMomentMessageCount() > 0 ? View.VISIBLE : View.INVISIBLE);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) countView.getLayoutParams();
                        View childAt = tabStrip.getChildAt(1);
                        float childX = childAt.getX();
                        // The badge's x is the center of tab strip child 1 plus 18 dp; for
                        // example, x 300 and width 200 give 400 plus 18 dp.
                        int viewOffsetX = (int) (childX + childAt.getWidth() / 2) + SizeUtils.dp2px(18);
                        if (layoutParams.leftMargin != viewOffsetX) { // 防止多次布局
                            layoutParams.leftMargin = viewOffsetX;
                            countView.setLayoutParams(layoutParams);
                        }
                    } else if (countView != null) {
                        countView.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }

    /**
     * ViewModelProviders keeps one instance per class in this activity's store, so the factory
     * runs only on the first call; later calls, including those from badge updates, get that same
     * instance.
     */
    private MomentNotificationViewModel getNotificationViewModel() {
        return ViewModelProviders.of(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                if (modelClass == MomentNotificationViewModel.class && getParent() instanceof HomeActivity) {
                    // When hosted in HomeActivity, the activity and the tab badge share
                    // the host's notification counts.
                    return (T) ((HomeActivity) getParent()).getNotificationViewModel();
                }
                // Outside HomeActivity, the activity gets its own instance.
                return (T) new MomentNotificationViewModel();
            }
        }).get(MomentNotificationViewModel.class);
    }

    private void observeNotificationCount() {
        LiveData<NotificationCount> notificationCount = getNotificationViewModel().getNotificationCount();
        // Drops every observer this activity has registered on this LiveData before adding the new
        // one.
        notificationCount.removeObservers(this);
        notificationCount.observe(this, (Observer<NotificationCount>) count -> {
            if (count != null) {
                if (trackerBehavior != null) {
                    trackerBehavior.setNotificationCount(count);
                }
                View fanTip = findViewById(R.id.discovery_fan_tip);
                if (fanTip != null) {
                    // The fan tip may be absent from the layout; when present, it is shown only
                    // for a positive fan count.
                    fanTip.setVisibility(count.getFanCount() > 0 ? View.VISIBLE : View.GONE);
                }
                // The entry shows when comments, forwards and likes add up to more than 0; for
                // example, 0 + 2 + 0 = 2 shows it.
                int totalCount = count.getCommentCount() + count.getForwardCount() + count.getLikeCount();
                notificationEntryView.setVisibility(totalCount > 0 ? View.VISIBLE : View.GONE);
                DiscoveryTips.onNotificationCountChanged(this);
            }
        });
    }

    @Override
    public void onChanged(@Nullable Object o) {
        updateNotificationCount((NotificationCount) o);
    }

    public void updateNotificationCount(@Nullable NotificationCount notificationCount) {
    }
}
