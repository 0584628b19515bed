/*
 * Supplies the three home tabs to a ViewPager: position 0 is articles, 1 is posts, and any other
 * position is collects. getItem creates each fragment on first request and keeps it in a field.
 * Every forwarding method reaches a tab only through that field, so each one checks for null and
 * skips a tab not yet created. The selected tab index persists in the host.user.pref preferences
 * through savePage and restorePage.
 */
package unnamed;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.vallenix.android.common.fragment.FbFragment;
import com.vallenix.android.module.feed.view.AudioView;
import com.vallenix.android.module.home.ui.HomePullRefreshHeader;
import com.vallenix.android.moment.collects.CollectsFragment;
import com.vallenix.android.moment.list.HomePostsFragment;
import com.vallenix.android.uni.fragment.article.ArticlesFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HomePagerAdapter extends FragmentPagerAdapter {
    private CollectsFragment collectsFragment;
    private HomePostsFragment postsFragment;
    private ArticlesFragment articlesFragment;
    private AudioView audioView;

    public HomePagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        // The default header creator is set on the class, so it applies to every
        // SmartRefreshLayout created afterwards, not only the ones in these tabs.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) ->
                new HomePullRefreshHeader(context));
    }

    public void restorePage(ViewPager viewPager) {
        int index = PreferenceUtils.getPreference("host.user.pref", "ArticlesPageAdapter.pos", 0);
        // Clamps a stale stored index into 0..2: a stored 5 becomes 2, and -1 becomes 0.
        index = Math.max(0, Math.min(index, getCount() - 1));
        viewPager.setCurrentItem(index, false);
    }

    public void savePage(int position) {
        // The position is stored as given; restorePage does the range check when it reads the
        // value back.
        PreferenceUtils.putPreference("host.user.pref",
                "ArticlesPageAdapter.pos", position);
    }

    @Override
    public Fragment getItem(int position) {
        FbFragment fragment;
        if (position == 1) {
            if (postsFragment == null) {
                postsFragment = new HomePostsFragment();
            }
            fragment = postsFragment;
        } else if (position == 0) {
            if (articlesFragment == null) {
                articlesFragment = new ArticlesFragment();
                // The audio view is handed over only when the articles fragment is first created,
                // so setAudioView must come before the first getItem(0); a later call does not
                // reach an existing fragment.
                articlesFragment.setAudioView(audioView);
            }
            fragment = articlesFragment;
        } else {
            if (collectsFragment == null) {
                collectsFragment = new CollectsFragment();
            }
            fragment = collectsFragment;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (position == 0) {
            // Positions other than 0 and 1 share the third title, matching getItem's fallthrough
            // to the collects tab.
            return "推荐";
        } else if (position == 1) {
            return "圈子";
        } else {
            return "关注";
        }
    }

    public void refreshPage(int position) {
        // Each tab has its own refresh action, and a tab not created yet is skipped.
        if (position == 0 && articlesFragment != null) {
            articlesFragment.scrollToTop();
            articlesFragment.triggerRefresh(2);
        } else if (position == 2 && collectsFragment != null) {
            collectsFragment.scrollToTop();
        } else if (position == 1 && postsFragment != null) {
            postsFragment.refresh();
        }
    }

    public void forwardIntent(Intent intent) {
        if (articlesFragment != null) {
            articlesFragment.markArticleRead(intent);
        }
    }

    public void refreshAll() {
        // The posts tab is left out of this refresh.
        if (articlesFragment != null) {
            articlesFragment.refreshAdapter();
        }
        if (collectsFragment != null) {
            collectsFragment.refreshAdapter();
        }
    }

    public void setAudioView(AudioView audioView) {
        this.audioView = audioView;
    }

    public void forwardActivityResult(int requestCode, int resultCode, Intent data) {
        if (collectsFragment != null) {
            collectsFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void refreshPosts() {
        if (postsFragment != null) {
            postsFragment.onCreatePostClick();
        }
    }

    public void setEditable(boolean editable) {
        if (postsFragment != null) {
            postsFragment.applyThemeIfEnabled(editable);
        }
        if (collectsFragment != null) {
            collectsFragment.applyThemeIfEnabled(editable);
        }
    }
}
