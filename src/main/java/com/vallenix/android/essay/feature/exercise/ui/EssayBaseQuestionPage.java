/*
 * Provides a tabbed ViewPager of question solutions that subclasses customise through protected
 * hooks. Init inflates the layout, binds the views, and then calls createAdapter and
 * setupViewPager in that order, so setupViewPager always sees the adapter that createAdapter
 * chose. Page changes flow through onQuestionSelected, which reports the old and new index to an
 * optional listener and records the new index in currentPage. Font size and solution lists go
 * straight to the shared adapter.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.data.question.QuestionSolution;
import com.vallenix.android.ui.tablayout.TabLayout;

import java.util.List;

import unnamed.R;
import unnamed.SolutionPagerAdapter;

public class EssayBaseQuestionPage extends FbLinearLayout {

    @BindView(R.id.question_container)
    ViewGroup questionContainer;
    @BindView(R.id.question_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.question_view_pager)
    ViewPager viewPager;

    /**
     * Starts at 0 and changes only in onQuestionSelected, so it still holds the previous index
     * while the listener is called.
     */
    protected int currentPage;

    protected SolutionPagerAdapter pagerAdapter;

    protected QuestionSlideListener questionSlideListener;


    public EssayBaseQuestionPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EssayBaseQuestionPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayBaseQuestionPage(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_exercise_question_page, this);
        ButterKnife.bind(this);

        // Must come before setupViewPager, which hands pagerAdapter to the pager. Overriding
        // createAdapter is how a subclass swaps in its own adapter.
        createAdapter();
        setupViewPager();
    }

    protected void createAdapter() {
        pagerAdapter = new SolutionPagerAdapter(getContext());
    }

    protected void setupViewPager() {
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                onQuestionSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Example: moving from the first page to the third calls onQuestionChanged(0, 2) and then sets
     * currentPage to 2. The listener runs before the assignment, so it receives the old index.
     */
    protected void onQuestionSelected(int position) {
        if(questionSlideListener != null){
            questionSlideListener.onQuestionChanged(currentPage, position);
        }
        currentPage = position;
    }

    public void setFontSize(int fontSize) {
        pagerAdapter.setTextSize(fontSize);
    }

    public void setSolutions(List<QuestionSolution> solutions) {
        this.pagerAdapter.setSolutions(solutions);
        // The adapter is told to refresh after its list is replaced, so the pager and its tabs
        // pick up the new solutions.
        this.pagerAdapter.notifyDataSetChanged();
    }

    public void setQuestionSlideListener(QuestionSlideListener questionSlideListener){
        this.questionSlideListener = questionSlideListener;
    }


    public interface QuestionSlideListener{
        void onQuestionChanged(int preIndex, int curIndex);
    }
}
