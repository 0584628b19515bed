/*
 * Shows the home screen as one pager page per favorite quiz, with a tab strip, a title taken from
 * the current card's banner, and buttons for adding subjects, a more menu and search. loadCards
 * builds the cards from the favorite list and selects the one matching the current course set and
 * quiz. Selecting a tab calls loadQuizData, which pushes that card's course set and courses into
 * the global managers, syncs user data in the background and then reloads the visible card
 * fragment. Broadcasts either rebuild the cards or jump to the shenlun card, and a trial pop
 * listener may flag a free VIP card and show a dialog.
 */
package com.vallenix.android.module.home.tiku;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.vallenix.android.business.common.model.User;
import com.vallenix.android.business.tiku.common.model.FavoriteQuiz;
import com.vallenix.android.essay.util.EssayMemberFeatureUtils;
import com.vallenix.android.module.home.tiku.popinfo.PopInfoDialog;
import com.vallenix.android.module.vip.data.PopInfo;
import com.vallenix.android.module.vip.data.TrailMember;
import com.vallenix.android.ui.tablayout.TabLayout;
import com.vallenix.android.uni.api.BannerApi;
import com.vallenix.android.uni.fragment.base.BaseFragment;
import com.live.puzzle.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiCallException;
import unnamed.BroadcastRegistry;
import unnamed.CancelException;
import unnamed.CardPagerAdapter;
import unnamed.CourseManager;
import unnamed.CourseSelectRouter;
import unnamed.TikuCourseSetManager;
import unnamed.DialogButtonClickIntent;
import unnamed.EventLogger;
import unnamed.FavoriteQuizManager;
import unnamed.FreeCouponHelper;
import unnamed.GuideSequence;
import unnamed.HostPreferences;
import unnamed.KeCourseSetManager;
import unnamed.MemberStateCache;
import unnamed.PageNavigator;
import unnamed.QuizManager;
import unnamed.Statistics2;
import unnamed.TrialPopManager;
import unnamed.UrlRouter;
import unnamed.UserInfoRequest;
import unnamed.UserManager2;
import unnamed.UserQuizRequest;
import unnamed.DefaultApplication;

public class TikuHomeFragment extends BaseFragment {

    /**
     * Static, so it counts resumes of every instance in the process. showTrialMemberDialog only
     * shows its dialog while this equals exactly 2.
     */
    public static int resumeCount = 0;

    @BindView(2131822450)
    TabLayout tabLayout;
    @BindView(R.id.title)
    TextView title;
    @BindView(2131822451)
    ViewPager viewPager;
    /**
     * The quiz sync task started by the last loadQuizData call. Cancelling it before starting
     * another keeps an earlier task's post-execute reload from running.
     */
    private AsyncTask loadTask;
    /**
     * Null until the first loadCards call, and replaced on every later one. onResume and the click
     * handlers read it.
     */
    private CardPagerAdapter pagerAdapter;
    /**
     * Set by registerPopInfoListener during onActivityCreated, which runs before onResume reads
     * it.
     */
    private TrialPopManager popInfoManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the membership state cache to refresh as soon as the fragment is created, before
        // any card is built.
        MemberStateCache.getInstance().refresh(null, true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tiku_home, container, false);
        // The add button opens subject selection and logs the click.
        view.findViewById(R.id.add).setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(View v) {
                CourseSelectRouter.gotoSubjectSelect(TikuHomeFragment.this, false, true);
                EventLogger.logEventWithId(10010402L, new Object[0]);
            }
        });
        // One listener serves both the dark and light variants of the more button, which are
        // registered below.
        android.view.View.OnClickListener homeMoreClickListener = new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The current card goes to the menu dialog as a parcelable keyed by the Card class
                // name. It is read from the pager's current item, while the logging below uses the
                // tab layout's selected position.
                args.putParcelable(Card.class.getName(), ((CardPagerAdapter) viewPager.getAdapter()).getCard(viewPager.getCurrentItem()));
                TikuHomeFragment.this.getFbActivity().getContextDelegate().showDialog(HomeMoreMenuFragment.class, args);
                Card card = TikuHomeFragment.this.pagerAdapter.getCard(TikuHomeFragment.this.tabLayout.getSelectedTabPosition());
                // A missing card still logs the event, just without the course category attribute.
                if (card == null) {
                    EventLogger.logEventWithId(10010300L, new Object[0]);
                } else {
                    EventLogger.logEventWithId(10010300L, new Object[]{"目标考试类别", card.genCardTitle()});
                }
            }
        };
        view.findViewById(R.id.home_menu_more).setOnClickListener(homeMoreClickListener);
        view.findViewById(R.id.home_menu_more_light).setOnClickListener(homeMoreClickListener);
        // Like the more button, one listener serves both title search views.
        android.view.View.OnClickListener searchOnClickListener = new android.view.View.OnClickListener() {
            public void onClick(View v) {
                Card card = TikuHomeFragment.this.pagerAdapter.getCard(TikuHomeFragment.this.tabLayout.getSelectedTabPosition());
                if (card == null) {
                    EventLogger.logEventWithId(10010200L, new Object[0]);
                } else {
                    EventLogger.logEventWithId(10010200L, new Object[]{"目标考试类别", card.genCardTitle()});
                }
                // With no card, search opens with an empty course set prefix.
                PageNavigator.openSearch(card != null ? card.getCourseSetPrefix() : "", TikuHomeFragment.this.getActivity(), false);
            }
        };
        view.findViewById(R.id.home_title_search).setOnClickListener(searchOnClickListener);
        view.findViewById(R.id.home_title_search_light).setOnClickListener(searchOnClickListener);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The loading view stays up until loadCards finds at least one card.
        showLoading();
        // Tabs are linked to the pager before the listener is added, so each tab selection loads
        // quiz data for the card at that page position.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new com.vallenix.android.ui.tablayout.TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                CardPagerAdapter adapter = (CardPagerAdapter) viewPager.getAdapter();
                TikuHomeFragment.this.loadQuizData(adapter.getCard(tab.getPosition()));
                EventLogger.logEventWithId(10010400L, new Object[0]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Cards are built only after the tab listener is attached. registerPopInfoListener must
        // run here because onResume reads popInfoManager.
        loadCards();
        showCouponIfAvailable();
        registerPopInfoListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the global course set prefix no longer matches the current card, the pager is
        // rebuilt. Otherwise the visible card fragment just reloads its card.
        if (!reloadIfCourseSetChanged() && this.pagerAdapter != null) {
            HomeCardFragment currentFragment = (HomeCardFragment) this.pagerAdapter.getFragment(viewPager.getCurrentItem());
            if (currentFragment != null) {
                currentFragment.loadCard();
            }
        }
        resumeCount++;
        // popInfoManager is non-null here only because onActivityCreated already ran. The listener
        // registered there decides what the refreshed pop info shows.
        if (TrialPopManager.popShowing) {
            this.popInfoManager.loadPopInfo();
        }
    }

    /**
     * Returns true only when it rebuilt the cards. That happens only when an adapter and pager
     * exist, the current index is within the adapter's count, and the current card's prefix
     * differs from TikuCourseSetManager's current prefix. For example, with 3 cards, current item
     * 1 and a different manager prefix, loadCards runs and true is returned. With an empty
     * adapter, count 0 is at most any index, so false is returned.
     */
    private boolean reloadIfCourseSetChanged() {
        if (this.pagerAdapter == null || viewPager == null || this.pagerAdapter.getCount() <= viewPager.getCurrentItem() || TextUtils.equals(this.pagerAdapter.getCard(viewPager.getCurrentItem()).getCourseSetPrefix(), TikuCourseSetManager.getInstance().currentPrefix())) {
            return false;
        }
        loadCards();
        return true;
    }

    private void showCouponIfAvailable() {
        if (this.tabLayout != null) {
            // Posting delays the check until after the current layout pass. By then the activity
            // or view may be gone, which the guards below handle. The cast assumes the host is a
            // TikuHomeActivity.
            this.tabLayout.post(new Runnable() {
                public void run() {
                    if (TikuHomeFragment.this.getActivity() != null) {
                        final GuideSequence context = ((TikuHomeActivity) TikuHomeFragment.this.getActivity()).getTikuContext();
                        if (context != null && TikuHomeFragment.this.getView() != null) {
                            // The callback hands the coupon to the helper's dialog along with the
                            // activity's guide sequence.
                            FreeCouponHelper.getInstance().checkFreeCoupon(freeCoupon -> {
                                FreeCouponHelper.getInstance().showCouponDialog(TikuHomeFragment.this.getContext(), context, freeCoupon);
                                return true;
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the pager from the favorite quiz list, one card per entry in list order. It selects
     * the entry whose course set id and quiz id both match the current ones. For example, with
     * favorites [set A quiz 5, set B quiz 7] and current set B with quiz 7, currentIndex becomes
     * 1; with no match it stays 0. A null or empty list gives no cards, and subject selection
     * opens instead of the loading view being hidden.
     */
    private void loadCards() {
        int currentIndex = 0;
        int courseSetId = TikuCourseSetManager.getInstance().currentId();
        int quizId = QuizManager.getInstance().getCurrentQuizId();
        List<FavoriteQuiz> quizIdList = FavoriteQuizManager.getInstance().getFavoriteQuizzes();
        List<Card> cards = new ArrayList();
        if (quizIdList != null) {
            for (int i = 0; i < quizIdList.size(); i++) {
                // Entries without a quiz count as quiz id 0, so they match only when the current
                // quiz id is also 0.
                int currentQuizId = 0;
                FavoriteQuiz favoriteQuiz = quizIdList.get(i);
                Card card = new Card();
                card.favoriteQuiz = favoriteQuiz;
                cards.add(card);
                if (card.favoriteQuiz.getQuiz() != null) {
                    currentQuizId = quizIdList.get(i).getQuiz().getId();
                }
                // A later match overwrites an earlier one, so the last matching entry is selected.
                if (card.getCourseSetId() == courseSetId && quizId == currentQuizId) {
                    currentIndex = i;
                }
            }
        }
        // Each call makes a new adapter over freshly created cards, so state held on the previous
        // cards is not carried over.
        this.pagerAdapter = new CardPagerAdapter(getActivity(), getChildFragmentManager(), cards);
        viewPager.setAdapter(this.pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
        if (ObjectUtils.isNotEmpty(cards)) {
            hideLoading();
        } else {
            CourseSelectRouter.gotoSubjectSelect(this, false, true);
        }
    }

    @Override
    public BroadcastRegistry onCreateBroadcastConfig() {
        // A favorite list change rebuilds the cards. A dialog button click counts only when this
        // activity showed a PopInfoDialog; it then moves to the shenlun card and logs a new-user
        // or existing-user event.
        return super.onCreateBroadcastConfig().addReceiver("favorite.quiz.list.changed", intent -> loadCards())
                .addReceiver("DIALOG_BUTTON_CLICKED", intent -> {
                    if (new DialogButtonClickIntent(intent).isShownBy(TikuHomeFragment.this.getFbActivity(), PopInfoDialog.class)) {
                        TikuHomeFragment.this.showSelectShenlunCard();
                        if (TrialPopManager.newUser) {
                            Statistics2.onEventWithId(1002141L, new Object[0]);
                        } else {
                            Statistics2.onEventWithId(1002121L, new Object[0]);
                        }
                    }
                });
    }

    /**
     * Cancels any earlier task first. Then, only for a card with a favorite quiz and a course set,
     * it pushes that course set and its KeCourseSetManager counterpart into the global managers.
     * The background task refreshes user info and, for multi-quiz course sets, the user's quiz.
     * When it finishes, the visible card fragment reloads whether or not those calls succeeded.
     */
    private void loadQuizData(final Card card) {
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
        }
        if (card != null && card.favoriteQuiz != null && card.favoriteQuiz.getCourseSet() != null) {
            TikuCourseSetManager.getInstance().setCourseSet(card.favoriteQuiz.getCourseSet());
            KeCourseSetManager.getInstance().setCourseSet(card.favoriteQuiz.getKeCourseSet());
            // Only a card that has already loaded its info supplies its course list and current
            // course to CourseManager right away.
            if (card.infoLoaded) {
                CourseManager.getInstance().setCourses(card.getCourseSetId(), card.getQuizId(), card.courseList);
                CourseManager.getInstance().setCurrentCourse(card.getQuizId(), card.getCurrentCourse());
            }
            this.loadTask = new AsyncTask() {
                protected Boolean loadInBackground(Void... params) {
                    try {
                        // Runs off the main thread. Any of the three caught exceptions ends the
                        // work with a false result.
                        new UserInfoRequest(UserManager2.getInstance().getUserIdOrThrow()).syncCall(null);
                        if (card.favoriteQuiz.getCourseSet().isMultiQuiz()) {
                            new UserQuizRequest(card.favoriteQuiz.getCourseSet().getPrefix(), card.favoriteQuiz.getQuiz().getId()).syncCall(null);
                            User user = UserManager2.getInstance().getUser();
                            // The cached user is updated with the selected quiz only when one
                            // exists, then stored back.
                            if (user != null) {
                                user.setQuiz(card.favoriteQuiz.getQuiz());
                                UserManager2.getInstance().setUser(user);
                            }
                        }
                        return Boolean.valueOf(true);
                    } catch (DefaultApplication e) {
                        e.printStackTrace();
                    } catch (ApiCallException e) {
                        e.printStackTrace();
                    } catch (CancelException e) {
                        e.printStackTrace();
                    }
                    return Boolean.valueOf(false);
                }

                protected void onLoaded(Boolean aBoolean) {
                    super.onPostExecute(aBoolean);
                    // The result is not checked. The fragment reloaded is whichever is current at
                    // this moment, which may differ from the card that started the task.
                    if (TikuHomeFragment.this.pagerAdapter != null) {
                        HomeCardFragment currentFragment = (HomeCardFragment) TikuHomeFragment.this.pagerAdapter.getFragment(TikuHomeFragment.this.viewPager.getCurrentItem());
                        if (currentFragment != null) {
                            currentFragment.loadCard();
                        }
                    }
                }

                // The raw AsyncTask overrides forward to the typed helpers above.
                @Override
                protected Object doInBackground(Object[] objects) {
                    return loadInBackground((Void[]) objects);
                }

                @Override
                protected void onPostExecute(Object o) {
                    onLoaded((Boolean) o);
                }
            }.execute(new Void[0]);
            // A multi-course course set logs an extra event on top of the sync.
            if (card.favoriteQuiz != null && card.favoriteQuiz.getCourseSet() != null && card.favoriteQuiz.getCourseSet().isMultiCourse()) {
                EventLogger.logEventWithId(10012500L, new Object[0]);
            }
        }
    }

    /**
     * Applies the card's banner only while the card is still the pager's current one, so updates
     * for other pages are dropped. Nothing, not even the search visibility, changes when the
     * banner has no banner string. The banner text is shown while it is non-empty and its end time
     * has not passed; for example, an end time one second in the past switches to the fixed title.
     */
    public void updateBanner(Card card) {
        boolean enableSearch = true;
        CardPagerAdapter pagerAdapter = (CardPagerAdapter) viewPager.getAdapter();
        if (pagerAdapter != null && card == pagerAdapter.getCard(viewPager.getCurrentItem()) && card.banner != null) {
            final BannerApi.BannerString bannerString = card.banner.getBannerString();
            if (bannerString != null) {
                boolean useFixedTitle;
                if (TextUtils.isEmpty(bannerString.getContent()) || System.currentTimeMillis() > bannerString.getEndTime()) {
                    useFixedTitle = true;
                } else {
                    useFixedTitle = false;
                }
                this.title.setText(useFixedTitle ? "练习" : bannerString.getContent());
                // The tap handler is set even when the fixed title is shown. It follows the banner
                // URL only when that URL is non-empty.
                this.title.setOnClickListener(new android.view.View.OnClickListener() {
                    public void onClick(View v) {
                        if (ObjectUtils.isNotEmpty(bannerString.getUrl())) {
                            UrlRouter.create().handleFragmentUrl(TikuHomeFragment.this, bannerString.getUrl());
                        }
                    }
                });
                // Search stays enabled only when the card has menu info that reports searchable.
                if (card.menuInfo == null || !card.menuInfo.searchable()) {
                    enableSearch = false;
                }
                applyThemeIfEnabled(enableSearch);
                // The cast assumes the host is a TikuHomeActivity.
                if (TextUtils.equals(card.getCourseSetPrefix(), "shenlun") && getFbActivity() != null && getFbActivity().getContextDelegate() != null) {
                    EssayMemberFeatureUtils.checkAndShowMemberFeature(getFbActivity(), ((TikuHomeActivity) getActivity()).getTikuContext());
                }
            }
        }
    }

    private void applyThemeIfEnabled(boolean enableSearch) {
        if (getView() != null) {
            // INVISIBLE rather than GONE keeps the space of the search icons in the title bar.
            getView().findViewById(R.id.home_title_search).setVisibility(enableSearch ? View.VISIBLE : View.INVISIBLE);
            getView().findViewById(R.id.home_title_search_light).setVisibility(enableSearch ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Registers this fragment as the shared manager's listener. An auto-add pop first flags the
     * shenlun card as having free VIP, and both pop kinds then go through showTrialMemberDialog.
     */
    private void registerPopInfoListener() {
        this.popInfoManager = TrialPopManager.getInstance();
        this.popInfoManager.setListener(new TrialPopManager.TrialPopListener() {
            @Override
            public void showAutoAddPop(PopInfo popInfo) {
                TikuHomeFragment.this.grantShenlunFreeVip();
                TikuHomeFragment.this.showTrialMemberDialog(popInfo);
            }

            @Override
            public void showNewUserPop(PopInfo popInfo) {
                TikuHomeFragment.this.showTrialMemberDialog(popInfo);
            }
        });
    }

    /**
     * Flags only the first card whose prefix is shenlun, logs the grant and refreshes the adapter.
     * With no such card nothing happens.
     */
    private void grantShenlunFreeVip() {
        CardPagerAdapter cardPagerAdapter = (CardPagerAdapter) this.viewPager.getAdapter();
        for (int i = 0; i < cardPagerAdapter.getCount(); i++) {
            Card card = cardPagerAdapter.getCard(i);
            if (card.getCourseSetPrefix().equals("shenlun")) {
                card.setHasFreeVip(true);
                Statistics2.onEventWithId(1002100L, new Object[0]);
                cardPagerAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Shows the dialog only for a trial member id that differs from the one stored in
     * HostPreferences, and only while resumeCount is exactly 2. It then stores the id so the same
     * pop is not shown again, and passes the trial period to the dialog in its arguments.
     */
    private void showTrialMemberDialog(PopInfo popInfo) {
        if (popInfo != null && popInfo.getTrialMemberContent() != null) {
            TrailMember trailMember = popInfo.getTrialMemberContent();
            if (HostPreferences.getInstance().getShenlunPopInfoId() != trailMember.getId() && resumeCount == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("period", trailMember.getPeriod());
                this.lifecycleDelegate.showDialog(PopInfoDialog.class, bundle);
                HostPreferences.getInstance().setShenlunPopInfoId(trailMember.getId());
                if (TrialPopManager.newUser) {
                    Statistics2.onEventWithId(1002140L, new Object[0]);
                } else {
                    Statistics2.onEventWithId(1002120L, new Object[0]);
                }
            }
        }
    }

    /**
     * Loads quiz data for the first card whose prefix is shenlun and moves the pager to it. With
     * no such card nothing changes.
     */
    private void showSelectShenlunCard() {
        CardPagerAdapter cardPagerAdapter = (CardPagerAdapter) this.viewPager.getAdapter();
        for (int i = 0; i < cardPagerAdapter.getCount(); i++) {
            Card card = cardPagerAdapter.getCard(i);
            if (card.getCourseSetPrefix().equals("shenlun")) {
                loadQuizData(card);
                this.viewPager.setCurrentItem(i);
                return;
            }
        }
    }
}
