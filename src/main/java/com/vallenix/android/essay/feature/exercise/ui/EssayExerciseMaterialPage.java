/*
 * Shows the materials of a paper as swipeable, tabbed pages with stored text marks and an optional
 * countdown. setPaperSolution keeps the paper and hands its materials to MaterialAdapter. Pages
 * load their marks from MarkStorage through the provider, while the selection handler saves and
 * deletes marks for the material at the pager's current item. Both paths read the stored solution,
 * so it must be set before pages are built or marks are touched. When the countdown ends, the view
 * is stopped and hidden, and then the listener is told.
 */
package com.vallenix.android.essay.feature.exercise.ui;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.vallenix.android.common.activity.FbActivity;
import com.vallenix.android.common.ui.container.FbLinearLayout;
import com.vallenix.android.essay.data.question.Material;
import com.vallenix.android.essay.data.question.PaperSolution;
import com.vallenix.android.essay.ui.CountDownView;
import com.vallenix.android.ubb.UbbView;
import com.vallenix.android.ui.tablayout.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.IntParser;
import unnamed.IntRange;
import unnamed.MarkStorage;
import unnamed.R;
import unnamed.UbbSelectionHandler;

public class EssayExerciseMaterialPage extends FbLinearLayout {

    @BindView(R.id.jam_count_down_view)
    CountDownView jamCountDownView;
    @BindView(R.id.material_tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.material_view_pager)
    ViewPager viewPager;

    protected UbbSelectionHandler markHelper;

    protected MaterialAdapter adapter;

    protected PaperSolution solution;

    private CountDownListener countDownListener;

    public EssayExerciseMaterialPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EssayExerciseMaterialPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EssayExerciseMaterialPage(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context, LayoutInflater inflater, AttributeSet attrs) {
        super.init(context, inflater, attrs);
        inflater.inflate(R.layout.essay_exercise_material_page, this, true);
        ButterKnife.bind(this);
        setupViews();
    }

    protected void setupViews() {
        adapter = new MaterialAdapter();
        adapter.setMarkListProvider(new MarkListProvider() {
            @Override
            public List<IntRange> getMarkList(int position) {
                // Uses the position of the page being built, which can differ from the current
                // item because the pager also builds neighbouring pages.
                return MarkStorage.getInstance().getMarks(1, solution.getId(), solution.getMaterials().get(position).getId());
            }
        });
        markHelper = new UbbSelectionHandler((FbActivity) getContext(), new UbbSelectionHandler.MarkCallback() {
            @Override
            public void addMark(IntRange mark) {
                // The callbacks resolve the material from the pager's current item, so marks are
                // stored against the page on screen.
                MarkStorage.getInstance().addMark(1, solution.getId(), solution.getMaterials().get(viewPager.getCurrentItem()).getId(), mark);
            }

            @Override
            public void removeMark(IntRange mark) {
                MarkStorage.getInstance().delete(1, solution.getId(), solution.getMaterials().get(viewPager.getCurrentItem()).getId(), mark);
            }

            @Override
            public List<IntRange> getMarks() {
                return MarkStorage.getInstance().getMarks(1, solution.getId(), solution.getMaterials().get(viewPager.getCurrentItem()).getId());
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reset on each page change, because from now on the callbacks resolve a different
                // material.
                if (markHelper != null) {
                    markHelper.reset();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is attached before the tab layout is linked, so the tabs are built from
        // getPageTitle.
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        jamCountDownView.setWatcher(new CountDownView.Watcher() {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Stops and hides the view before notifying the listener, so the countdown is
                // already gone when the listener runs.
                jamCountDownView.cancel();
                jamCountDownView.setVisibility(GONE);
                if (countDownListener != null) {
                    countDownListener.onCountDownFinished();
                }
            }
        });
    }

    public void setPaperSolution(PaperSolution paperSolution) {
        solution = paperSolution;
        // setMaterials copies the elements into the adapter's own list. A null or empty list
        // leaves the pager with no pages.
        adapter.setMaterials(paperSolution.getMaterials());
        adapter.notifyDataSetChanged();

    }

    public void setFontSize(int fontSize) {
        // Applies to pages already built and is stored for pages created later.
        adapter.setTextSize(fontSize);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The handler observes each touch before normal dispatch, and the result of that dispatch
        // is returned unchanged.
        if (markHelper != null) {
            markHelper.handleTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void showCountDown() {
        jamCountDownView.setVisibility(VISIBLE);
    }

    public void hideCountDown() {
        jamCountDownView.setVisibility(GONE);
    }

    public void startCountDown(long leftMillis) {
        jamCountDownView.start(leftMillis);
    }

    public void stopCountDown() {
        jamCountDownView.cancel();
    }

    public void setCountDownListener(CountDownListener listener) {
        countDownListener = listener;
    }


    public interface MarkListProvider {
        List<IntRange> getMarkList(int position);
    }

    public interface CountDownListener {
        void onCountDownFinished();
    }

    class MaterialAdapter extends PagerAdapter {
        /**
         * An owned list filled by addAll, so later changes to the caller's list do not reach the
         * adapter.
         */
        private ArrayList<Material> materials = new ArrayList<Material>();

        private MarkListProvider markListProvider;
        /**
         * Live content views keyed by position, added in instantiateItem and removed in
         * destroyItem, so setTextSize can reach every page currently built.
         */
        private Map<Integer, UbbView> contentViews = new HashMap<Integer, UbbView>();

        private int textSize;

        private MaterialAdapter() {
        }

        public void setMarkListProvider(MarkListProvider markListProvider) {
            this.markListProvider = markListProvider;
        }

        public void addMaterials(List<Material> materials) {
            // Null or empty input is ignored, and setMaterials relies on this after clearing the
            // list.
            if (materials == null || materials.size() == 0) {
                return;
            }
            this.materials.addAll(materials);
        }

        public void setMaterials(List<Material> materials) {
            this.materials.clear();
            addMaterials(materials);
        }

        public void setTextSize(int textSize) {
            this.textSize = textSize;
            for (UbbView view : contentViews.values()) {
                view.setTextSize(textSize);
            }
        }

        public Material getMaterial(int position) {
            return materials.get(position);
        }

        @Override
        public int getCount() {
            return materials.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone makes notifyDataSetChanged destroy and rebuild all
            // pages, so new materials and mark lists are loaded.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are one-based, so position 0 gets the title built from IntParser.format(1).
            return "材料" + IntParser.format(position + 1);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent and added to the container by hand below. The returned
            // page view is the object that isViewFromObject compares by identity.
            View pageView = LayoutInflater.from(container.getContext()).inflate(R.layout.essay_exercise_material_item_view, null);
            final UbbView ubbView = (UbbView) pageView.findViewById(R.id.material_content);
            ubbView.setTextColor(Color.parseColor("#333333"));
            ubbView.setScrollView((ViewGroup) pageView.findViewById(R.id.material_scroll));
            ubbView.setUbb(getMaterial(position).getContent());
            ubbView.setPadding(ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(15), ConvertUtils.dp2px(65));
            ubbView.setTextSize(textSize);
            ubbView.setSelectable(true);
            // Text selections in this view go to the shared handler, whose callbacks store and
            // delete marks.
            ubbView.setDelegate(EssayExerciseMaterialPage.this.markHelper);
            if (markListProvider != null) {
                // Without a provider, the page shows no stored marks.
                ubbView.setMarkList(markListProvider.getMarkList(position));
            }
            contentViews.put(position, ubbView);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Keeps contentViews in step with the pages still attached, so setTextSize does not
            // touch removed views.
            contentViews.remove(position);
        }
    }
}
