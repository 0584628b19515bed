/*
 * Hosts two cache tabs, paper PDFs and solution PDFs, in a ViewPager linked to a TabLayout, and
 * runs an edit mode shared by the header and the current tab's CachesFragment. The edit,
 * select-all and delete buttons forward to whichever fragment is on screen, and tab switches turn
 * edit mode off on the old fragment and reset the header. Fragments call back into setDeleteCount
 * and updateSizeStatistics, so the activity shows the selected count and a used-versus-free
 * storage bar for the visible tab.
 */
package com.vallenix.android.essay.feature.cache;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.transition.Slide;
import android.support.transition.TransitionManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.Utils;
import com.vallenix.android.base.activity.BaseActivity;
import com.vallenix.android.router.annotation.RequestParam;
import com.vallenix.android.router.annotation.Route;
import com.vallenix.android.ui.tablayout.TabLayout;

import java.util.Locale;

import unnamed.FileSizeFormatter;
import unnamed.R;
import unnamed.StorageUtils;

@Route("/essay/cache/list")
public class CachesActivity extends BaseActivity {

    /**
     * Filled from the route request; "type_solution" opens the screen on the second tab, and any
     * other value or null leaves the first.
     */
    @RequestParam
    String type;

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.edit)
    TextView edit;
    @BindView(R.id.size_statistics)
    TextView sizeStatistics;
    @BindView(R.id.edit_actions)
    View editActions;

    @Override
    protected int getLayoutId() {
        return R.layout.essay_cache_group_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.back_arrow).setOnClickListener(view -> CachesActivity.this.finish());
        final CachesPagerAdapter adapter = new CachesPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        if (TextUtils.equals(type, "type_solution")) {
            viewPager.setCurrentItem(1);
        }
        edit.setSelected(false);
        // Toggles the button, then pushes the new state to both the activity chrome and the
        // visible fragment so the two stay in step.
        edit.setOnClickListener(view -> {
            CachesFragment fragment = getCurrentFragment(adapter);
            edit.setSelected(!edit.isSelected());
            setEditMode(edit.isSelected());
            fragment.setEditMode(edit.isSelected());
        });
        editActions.findViewById(R.id.select_all)
                .setOnClickListener(view -> getCurrentFragment(adapter).selectAll());
        // deleteSelected reports false when nothing was selected and true after removal; only true
        // leaves edit mode, so an empty delete keeps editing.
        editActions.findViewById(R.id.delete)
                .setOnClickListener(view -> getCurrentFragment(adapter)
                        .deleteSelected(isDelete -> {
                            if (isDelete) {
                                edit.setSelected(false);
                                setEditMode(false);
                            }
                            return null;
                        }));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // instantiateItem returns the fragment the adapter already holds for that
                // position, creating it through getItem if needed, so the size comes from that
                // tab's loaded list.
                CachesFragment fragment = (CachesFragment) adapter.instantiateItem(viewPager, tab.getPosition());
                long free = StorageUtils.getAvailableSize();
                long used = fragment.getTotalSize();
                sizeStatistics.setText(String.format(Locale.CHINA, "已占用空间%s，剩余%s可用",
                        FileSizeFormatter.formatSize(used),
                        FileSizeFormatter.formatSize(free)));
                // The drawable level runs 0 to 10000, so the used share is scaled by 10000: 1 GB
                // used and 3 GB free give level 2500. The check skips the division when both sizes
                // are zero.
                if (used + free != 0) {
                    sizeStatistics.getBackground().setLevel((int) (used * 10000 / (used + free)));
                }
                // Resets the header so a newly selected tab never shows delete actions while its
                // fragment is not editing.
                setEditMode(false);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                CachesFragment fragment = (CachesFragment) adapter.instantiateItem(viewPager, tab.getPosition());
                fragment.setEditMode(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @NonNull
    private CachesFragment getCurrentFragment(CachesPagerAdapter adapter) {
        return (CachesFragment) adapter.instantiateItem(tabLayout, viewPager.getCurrentItem());
    }

    private void setEditMode(boolean isEditable) {
        edit.setSelected(isEditable);
        edit.setText(isEditable ? R.string.cancel : R.string.edit);
        Slide slide = new Slide(Gravity.BOTTOM);
        slide.setDuration(200);
        // The transition must begin before the visibility changes so they animate as a 200 ms
        // slide from the bottom, the same delay the fragment waits before refreshing its list.
        TransitionManager.beginDelayedTransition((ViewGroup) findViewById(R.id.content_container), slide);
        findViewById(R.id.shadow).setVisibility(isEditable ? View.VISIBLE : View.GONE);
        editActions.setVisibility(isEditable ? View.VISIBLE : View.GONE);
        sizeStatistics.setVisibility(isEditable ? View.GONE : View.VISIBLE);
    }

    /**
     * Zero or fewer selected shows the plain delete label; otherwise the label is formatted with
     * the count, e.g. 3.
     */
    void setDeleteCount(int n) {
        TextView deleteView = (TextView) editActions.findViewById(R.id.delete);
        if (n <= 0) {
            deleteView.setText(R.string.delete);
        } else {
            deleteView.setText(Utils.getApp().getString(R.string.delete_num, n));
        }
    }

    void updateSizeStatistics(int index, long size) {
        // Fragments report sizes with their tab index, so a report from a tab not on screen is
        // ignored and cannot overwrite the visible numbers.
        if (index == viewPager.getCurrentItem()) {
            long free = StorageUtils.getAvailableSize();
            sizeStatistics.setText(String.format(Locale.CHINA, "已占用空间%s，剩余%s可用",
                    FileSizeFormatter.formatSize(size),
                    FileSizeFormatter.formatSize(free)));
            if (size + free != 0) {
                sizeStatistics.getBackground().setLevel((int) (size * 10000 / (free + size)));
            }
        }
    }

    public static class CachesPagerAdapter extends FragmentStatePagerAdapter {

        public CachesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = new CachesFragment();
            Bundle arguments = new Bundle();
            // The fragment sends this index back with size reports so the activity can tell which
            // tab reported; position 0 is the paper cache, any other the solution cache.
            arguments.putInt("idName", position);
            arguments.putString("type", position == 0 ? "type_paper" : "type_solution");
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? "试题缓存" : "解析缓存";
        }
    }
}
