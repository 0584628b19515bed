/*
 * Hosts the home screen's four tabs in a TabActivity, each tab launching its own activity by
 * intent. A custom click listener on every tab indicator sends a local "home.tab.click" broadcast,
 * plays that tab's SVGA animation and switches tabs. Reselecting the current tab plays only the
 * entry in discoveryLoadingAnimations. The router-injected tab parameter picks a tab in both
 * onCreate and onNewIntent, by simulating a click. Resume, pause and destroy events are forwarded
 * by hand to a LifecycleRegistry so the notification LiveData can be observed. Its discovery count
 * toggles a red dot on the discovery tab, and mask broadcasts show or hide an overlay.
 */
package com.vallenix.truman.activity;

import android.app.TabActivity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.module.home.activity.DiscoveryActivity;
import com.vallenix.android.module.home.tiku.Card;
import com.vallenix.android.module.home.tiku.TikuHomeActivity;
import com.vallenix.android.moment.notifications.MomentNotificationViewModel;
import com.vallenix.android.moment.notifications.NotificationCount;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.activity.profile.ProfileActivity;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.live.puzzle.R;
import com.opensource.svgaplayer.SVGAImageView;

import java.util.HashMap;
import java.util.List;

import unnamed.BroadcastConfigProvider;
import unnamed.BroadcastRegistry;
import unnamed.ComponentContext;
import unnamed.TikuCourseSetManager;
import unnamed.EventLogger;
import unnamed.FavoriteQuizManager;
import unnamed.HostPreferences;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import unnamed.QuizManager;
import unnamed.Router;
import unnamed.Statistics2;
import unnamed.StringUtils2;
import unnamed.SvgaCallback;
import unnamed.SvgaDrawable;
import unnamed.SvgaParser;
import unnamed.SvgaVideoEntity;
import unnamed.UmengStatistics;
import unnamed.WindowUiUtils;

@SuppressWarnings("deprecation")
@Route(value = {"/home"})
public class HomeActivity extends TabActivity implements BroadcastRegistry.OnBroadcastListener, BroadcastConfigProvider, LifecycleOwner {

    // Maps tab index to the animation played when that tab is reselected. Only index 2 has an
    // entry, so reselecting any other tab gets null and playTabAnimation returns at once.
    private final static HashMap<Integer, String> discoveryLoadingAnimations = new HashMap<>();
    private View myLecturesTab;
    private View settingsTab;
    private View discoveryTab;
    private View lecturesTab;
    private HomeActivityDelegate delegate;
    private View maskView;
    private MomentNotificationViewModel notificationViewModel = new MomentNotificationViewModel();
    // Driven by onResume, onPause and onDestroy below. observeNotifications registers against it
    // through getLifecycle.
    private LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    // Indexed by tab position, so the order must match the addTab order in onCreate: practice,
    // lecture, discovery, mine.
    private String[] tabAnimationFiles = {
            "tab_practice.svga",
            "tab_lecture.svga",
            "tab_discovery.svga",
            "tab_mine.svga"
    };
    // Accepted values are "exercise", "lecture", "discovery" and "profile", mapped to tabs 0 to 3
    // by selectTabByName.
    @RequestParam
    private String tab;

    static {
        discoveryLoadingAnimations.put(2, "discovery_loading.svga");
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Router registration happens here and again in onNewIntent, each time before tab is read.
        Router.getInstance().register(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        setupWindow();

        maskView = findViewById(R.id.home_activity_mask);
        // An empty click listener makes the mask consume taps, so while it is visible touches
        // don't reach the views below.
        maskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        final TabHost tabHost = getTabHost();
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Logs analytics per tab id. Selecting settings also clears the "tip.mine.new.red"
                // preference flag.
                if ("lectures".equals(tabId)) {
                    EventLogger.logEventWithId(10010100, "目标考试类别", getCurrentCardTitle());
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_home_tab_exam");
                } else if ("my_lectures".equals(tabId)) {
                    EventLogger.logEventWithId(20010001);
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_lecture_main_tab");
                } else if ("discovery".equals(tabId)) {
                    EventLogger.logEventWithId(30010001);
                } else if ("settings".equals(tabId)) {
                    EventLogger.logEventWithId(40010100);
                    HostPreferences.getInstance().removeFlag("tip." + "mine" + ".new.red");
                    UmengStatistics.getInstance().onEvent(getBaseContext(), "fb_my_tab");
                }
            }
        });
        Intent tikuIntent = new Intent();
        tikuIntent.setClass(this, TikuHomeActivity.class);
        lecturesTab = getLayoutInflater().inflate(R.layout.layout_tab_item, null);
        setupTab(lecturesTab, R.string.home_tab_tiku, R.drawable.icon_tab_quiz);
        tabHost.addTab(tabHost.newTabSpec("lectures").setIndicator(lecturesTab)
                .setContent(tikuIntent));

        myLecturesTab = getLayoutInflater().inflate(R.layout.layout_tab_item, null);
        setupTab(myLecturesTab, R.string.home_tab_lecture, R.drawable.icon_tab_program);
        Intent lectureIntent = new Intent(this, LectureAllActivity.class);
        tabHost.addTab(tabHost.newTabSpec("my_lectures").setIndicator(myLecturesTab)
                .setContent(lectureIntent));

        discoveryTab = getLayoutInflater().inflate(R.layout.layout_tab_item, null);
        setupTab(discoveryTab, R.string.home_tab_discovery, R.drawable.icon_tab_discovery);
        Intent discoverIntent = new Intent(this, DiscoveryActivity.class);
        tabHost.addTab(tabHost.newTabSpec("discovery").setIndicator(discoveryTab)
                .setContent(discoverIntent));

        settingsTab = getLayoutInflater().inflate(R.layout.layout_tab_item, null);
        setupTab(settingsTab, R.string.home_tab_mine, R.drawable.icon_tab_profile);
        Intent settingsIntent = new Intent(this, ProfileActivity.class);
        tabHost.addTab(tabHost.newTabSpec("settings").setIndicator(settingsTab)
                .setContent(settingsIntent));
        delegate = new HomeActivityDelegate();
        delegate.onCreate(savedInstanceState);

        // Each indicator's default click is replaced below, so clicks go through the broadcast and
        // animation path rather than straight to setCurrentTab.
        TabWidget tabWidget = tabHost.getTabWidget();
        tabWidget.setDividerDrawable(null);
        for (int i = 0; i < tabWidget.getTabCount(); i++) {
            final int currentIndex = i;
            View item = tabWidget.getChildAt(i);
            item.setOnClickListener(view -> {
                Intent intent = new Intent("home.tab.click");
                intent.putExtra("home.tab.index", currentIndex);
                // Computed before setCurrentTab, so the extra tells receivers whether this click
                // changes the tab.
                intent.putExtra("home.is.switch.tab", tabHost.getCurrentTab() != currentIndex);
                LocalBroadcastManager.getInstance(getBaseContext()).sendBroadcast(intent);
                // Reselection plays only the reselect animation, without switching or tracking.
                if (tabHost.getCurrentTab() == currentIndex) {
                    String anim = discoveryLoadingAnimations.get(currentIndex);
                    playTabAnimation(anim, (SVGAImageView) view.findViewById(R.id.tab_icon));
                } else {
                    playTabAnimation(tabAnimationFiles[currentIndex], (SVGAImageView) view.findViewById(R.id.tab_icon));
                    tabHost.setCurrentTab(currentIndex);

                    trackDiscoveryTab(currentIndex);
                }
            });
        }
        selectTabByName(tab);
    }

    // Index 2 always logs the event. Any other index logs the same event only when the discovery
    // notification count is above 0.
    private void trackDiscoveryTab(int index) {
        if (index == 2) {
            Statistics2.onEventWithId(30040116);
            return;
        }

        if (notificationViewModel != null && notificationViewModel.getNotificationCount() != null) {
            NotificationCount nc = notificationViewModel.getNotificationCount().getValue();
            if (nc != null && nc.getDiscoverNotificationCount() > 0) {
                Statistics2.onEventWithId(30040116);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent, and re-registration happens
        // before tab is read again.
        setIntent(intent);
        Router.getInstance().register(this);
        selectTabByName(tab);
    }

    private void selectTabByName(String tabName) {
        // A null, empty or unknown name leaves the current tab as it is.
        if (StringUtils2.isEmpty(tabName)) {
            return;
        }
        switch (tabName) {
            case "exercise":
                selectTab(0);
                break;
            case "lecture":
                selectTab(1);
                break;
            case "discovery":
                selectTab(2);
                break;
            case "profile":
                selectTab(3);
                break;
        }
    }

    private void selectTab(final int tabIndex) {
        if (tabIndex < 0) {
            return;
        }
        // Returns when the index is past the existing tabs or already current. Example: "profile"
        // gives 3, and with four tabs the check 4 <= 3 fails, so the click goes ahead.
        if (getTabWidget() == null || getTabWidget().getChildCount() <= tabIndex) {
            return;
        }
        if (getTabHost().getCurrentTab() == tabIndex) {
            return;
        }
        // Posting a click after 100 ms runs the same listener as a user tap, including the
        // broadcast, animation and tracking.
        getTabWidget().postDelayed(() -> getTabWidget().getChildAt(tabIndex).callOnClick(), 100);
    }

    // Builds a Card for each favorite quiz and returns the title of the first whose course set id
    // equals the current course id and whose quiz id equals the current quiz id. A favorite
    // without a quiz compares as 0. If the list is null or nothing matches, the result is "".
    private String getCurrentCardTitle() {
        int currentCourseId = TikuCourseSetManager.getInstance().currentId();
        int currentQuizId = QuizManager.getInstance().getCurrentQuizId();
        List<FavoriteQuiz> fqs = FavoriteQuizManager.getInstance().getFavoriteQuizzes();
        if (null != fqs) {
            for (int i = 0, len = fqs.size(); i < len; ++i) {
                FavoriteQuiz fq = fqs.get(i);
                int fqCourseSetId = null != fq.getQuiz() ? fq.getQuiz().getId() : 0;
                Card card = new Card();
                card.favoriteQuiz = fq;

                if (card.getCourseSetId() == currentCourseId
                        && currentQuizId == fqCourseSetId) {
                    return card.genCardTitle();
                }
            }
        }
        return "";
    }

    private void playTabAnimation(String name, final SVGAImageView imageView) {
        // An empty name does nothing. Parsing completes through the callback, where the parsed
        // animation becomes the icon's drawable. Parse errors are ignored, and exceptions thrown
        // while starting the parse are only printed.
        if (StringUtils2.isEmpty(name)) {
            return;
        }
        try {
            SvgaParser parser = new SvgaParser(this);
            parser.parse(name, new SvgaParser.ParseCallback() {
                @Override
                public void onComplete(@NonNull SvgaVideoEntity videoItem) {
                    SvgaDrawable drawable = new SvgaDrawable(videoItem);
                    imageView.setImageDrawable(drawable);
                    imageView.a();
                }

                @Override
                public void onError() {

                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lifecycle event is sent after super so observers registered earlier see the resumed
        // state. observeNotifications then re-subscribes on every resume.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        delegate.onResume();
        observeNotifications();
    }

    protected void setupWindow() {
        // Lays the window out fullscreen with status bar color 0 and light status-bar styling.
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), 0);
        WindowUiUtils.enableLightStatusBar(getWindow());
    }

    @Override
    protected void onPause() {
        super.onPause();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        delegate.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        delegate.onDestroy();
    }

    @Override
    public void onBroadcast(Intent intent) {
        // "home.tab.change.ui" is registered but has no case here, so it does nothing.
        switch (intent.getAction()) {
            case "home.tab.mask.on":
                maskView.setVisibility(View.VISIBLE);
                break;
            case "home.tab.mask.remove":
                maskView.setVisibility(View.GONE);
                break;
        }
    }

    private void setupTab(View tabView, int titleRes, int imageRes) {
        setupTabView(tabView, getResources().getString(titleRes), imageRes);
    }

    // Shows the static icon and restores it whenever an animation on the view finishes, so a tab
    // always settles back to its still image.
    private void setupTabView(View tabView, String title, final int imageRes) {
        ((TextView) tabView.findViewById(R.id.tab_text)).setText(title);
        final SVGAImageView imageView = (SVGAImageView) tabView.findViewById(R.id.tab_icon);
        imageView.setImageResource(imageRes);
        imageView.setCallback(new SvgaCallback() {
            @Override
            public void onFinished() {
                imageView.setImageResource(imageRes);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onRepeat() {
            }

            @Override
            public void onStep(int frame, double percentage) {
            }
        });
    }

    @NonNull
    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // Delivers these three actions to onBroadcast.
        return new BroadcastRegistry()
                .addReceiver("home.tab.change.ui", this)
                .addReceiver("home.tab.mask.on", this)
                .addReceiver("home.tab.mask.remove", this);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    // A ComponentContext whose broadcast configuration comes from the outer activity. It reports
    // no FbActivity and never reports itself destroyed.
    class HomeActivityDelegate extends ComponentContext {

        private HomeActivityDelegate() {
        }

        @Override
        protected BroadcastConfigProvider getBroadcastConfigProvider() {
            return HomeActivity.this;
        }

        @Override
        protected void initArguments(Bundle bundle) {
        }

        @Override
        public FbActivity getActivity() {
            return null;
        }

        @Override
        public boolean isDestroyed() {
            return false;
        }
    }

    public MomentNotificationViewModel getNotificationViewModel() {
        return notificationViewModel;
    }

    private void observeNotifications() {
        // Removing earlier observers first keeps one observer, even though this runs on every
        // onResume. Each emitted count above 0 shows the red dot and logs an event; a count of 0
        // hides the dot.
        notificationViewModel.getNotificationCount().removeObservers(this);
        notificationViewModel.getNotificationCount().observe(this, (nc)-> {
                    if (discoveryTab == null || nc == null) {
                        return;
                    }
                    View redDot = discoveryTab.findViewById(R.id.profileRemind);
                    if (redDot != null) {
                        redDot.setVisibility(nc.getDiscoverNotificationCount() > 0 ? View.VISIBLE : View.GONE);
                        if (nc.getDiscoverNotificationCount() > 0) {
                            Statistics2.onEventWithId(30040115);
                        }
                    }
                }
        );
        // Requests a fresh count, which reaches the observer registered just above.
        notificationViewModel.refresh();
    }

}
