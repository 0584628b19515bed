/*
 * Shows one week's report as five vertically paged views, each filled from the current report and
 * an optional previous-week report passed in by route. Arrow buttons on the first four pages
 * advance the pager through a shared currentPage index. The page-change listener also updates that
 * index on swipes, so arrows and swipes stay in step. After the pages are built, a network request
 * fetches tip strings for the report's week and writes them on the main thread into the pages from
 * the second onward.
 */
package com.vallenix.android.uni.feature.weeklyreport.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.StringUtils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.uni.feature.weeklyreport.data.WeeklyReportItem;
import com.vallenix.android.uni.feature.weeklyreport.ui.AnswerCountView;
import com.vallenix.android.uni.feature.weeklyreport.ui.AnswerSpeedView;
import com.vallenix.android.uni.feature.weeklyreport.ui.CorrectRateView;
import com.vallenix.android.uni.feature.weeklyreport.ui.MemberWeeklyReportView;
import com.vallenix.android.uni.feature.weeklyreport.ui.ProvinceRankView;
import com.google.gson.reflect.TypeToken;
import com.live.puzzle.R;

import fr.castorflex.android.verticalviewpager.VerticalViewPager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.ApiRequests;
import unnamed.ErrorAwareSubscriber;
import unnamed.MainSchedulers;
import unnamed.ViewListPagerAdapter;
import unnamed.WeeklyReportApis;
import unnamed.WindowUiUtils;

@Route(value = {"/xingce/weekly/report"}, priority = 1)
public class WeeklyReportActivity extends BaseActivity {
    @BindView(R.id.backView)
    ImageView backView;
    @BindView(R.id.viewPager)
    VerticalViewPager viewPager;
    // Report of the week being shown; its week key also selects which tip texts are requested.
    @RequestParam
    WeeklyReportItem weeklyReportItem;
    // Report of the week before, left null when the list screen found no report exactly seven days
    // older; every page view is bound with it either way.
    @RequestParam
    WeeklyReportItem lastWeeklyReportItem;

    private ViewListPagerAdapter pagerAdapter;
    // Index of the visible page, written on swipes by onPageSelected and pre-incremented by each
    // arrow click before showPage runs.
    private int currentPage = 0;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Must come after super.onCreate, since it uses backView and viewPager, which have to be
        // bound by then.
        initListeners();
    }

    private void initListeners() {
        backView.setOnClickListener(v -> onBackPressed());
        initPages();
    }

    private void initPages() {
        MemberWeeklyReportView memberWeeklyReportView = new MemberWeeklyReportView(getActivity());
        ProvinceRankView provinceRankView = new ProvinceRankView(getActivity());
        AnswerCountView answerCountView = new AnswerCountView(getActivity());
        CorrectRateView correctRateView = new CorrectRateView(getActivity());
        AnswerSpeedView answerSpeedView = new AnswerSpeedView(getActivity());

        memberWeeklyReportView.bindReportData(weeklyReportItem, lastWeeklyReportItem);
        provinceRankView.bindRankData(weeklyReportItem, lastWeeklyReportItem);
        answerCountView.bindData(weeklyReportItem, lastWeeklyReportItem);
        correctRateView.bindData(weeklyReportItem, lastWeeklyReportItem);
        answerSpeedView.bindData(weeklyReportItem, lastWeeklyReportItem);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps currentPage on the page actually visible, so the next arrow click moves on
                // from where a swipe left off.
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Only the first four pages get an arrow handler, and answerSpeedView gets none; each
        // click raises currentPage by one and then asks the pager to scroll there.
        memberWeeklyReportView.findViewById(R.id.arrow_view).setOnClickListener(v-> showPage(++currentPage));
        provinceRankView.findViewById(R.id.arrow_view).setOnClickListener(v-> showPage(++currentPage));
        answerCountView.findViewById(R.id.arrow_view).setOnClickListener(v-> showPage(++currentPage));
        correctRateView.findViewById(R.id.arrow_view).setOnClickListener(v-> showPage(++currentPage));

        // The order of this list is the paging order, and loadTipTexts relies on it to match tips
        // to pages by index.
        List<View> pageList = new ArrayList<>();
        pageList.add(memberWeeklyReportView);
        pageList.add(provinceRankView);
        pageList.add(answerCountView);
        pageList.add(correctRateView);
        pageList.add(answerSpeedView);
        // Start index 1 skips the first page, so the first fetched tip lands on provinceRankView.
        loadTipTexts(pageList, 1);

        pagerAdapter = new ViewListPagerAdapter();
        pagerAdapter.setViews(pageList);
        viewPager.setAdapter(pagerAdapter);
    }

    private void showPage(int page){
        // Targets below zero or above the adapter count are ignored; any other target is scrolled
        // to with animation.
        if(page < 0 || page > pagerAdapter.getCount()){
            return;
        }
        viewPager.setCurrentItem(page,true);
    }

    @Override
    protected void setStatusBar() {
        // Lays the content out full screen beneath a transparent status bar.
        WindowUiUtils.setFullscreenLayout(getWindow());
        WindowUiUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        WindowUiUtils.disableLightStatusBar(getWindow());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weekly_report;
    }


    /** Loads the tip texts shown on the pages starting at startIndex; an empty tip hides its view. */
    private void loadTipTexts(List<View> views,int startIndex){
        // No request is made when there are no views, or when the start index leaves no page to
        // fill.
        if(ObjectUtils.isEmpty(views) || startIndex >= views.size()) {
            return;
        }
        ErrorAwareSubscriber errorAwareSubscriber = new ErrorAwareSubscriber() {
            @Override
            public void onNext(Object object) {
                // The emitted value is cast to the List<String> that the request below parses.
                applyTipTexts((List<String>) object);
            }

            public void applyTipTexts(List<String> list){
                // The loop stops at whichever runs out first. For example, five pages starting at
                // 1 leave four slots, so tips 0 to 3 go to pages 1 to 4 and later tips are
                // dropped, while two tips fill only pages 1 and 2.
                for (int i = 0; i < views.size()-startIndex && i < list.size(); i++) {
                    TextView textView = (TextView) views.get(startIndex+i).findViewById(R.id.tip_text);
                    // Pages whose layout has no tip_text view are skipped.
                    if(textView != null) {
                        if(StringUtils.isEmpty(list.get(i))){
                            textView.setVisibility(View.GONE);
                        }else {
                            textView.setText(list.get(i));
                        }
                    }
                }
            }
        };
        // The Gson TypeToken keeps the generic List<String> type, so the response is parsed into
        // strings instead of raw objects.
        final Type type = new TypeToken<List<String>>() {
        }.getType();
        // The result is observed on MainSchedulers.mainThread() before the subscriber writes into
        // the TextViews.
        ApiRequests.fromSupplier(() -> (List<String>) ApiRequests.requestObjectFlagged(
                WeeklyReportApis.getWeeklyScriptUrl("xingce", weeklyReportItem.getWeek()), null, type, false))
                .observeOn(MainSchedulers.mainThread())
                .subscribe(errorAwareSubscriber);
    }
}
