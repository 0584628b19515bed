/*
 * Supplies the tab fragments of a user's home page to a ViewPager. When userType equals the
 * current user id from UserManager2, five tabs appear: posts, favorites, notifications, followers
 * and followees. Otherwise only three positions exist, and toTabType maps them to posts, followers
 * and followees. Fragments that are created or restored are tracked by position so setUserVisible
 * can reach each tracked tab. The posts fragment is also kept separately so updatePost can insert
 * a post at the top.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.vallenix.android.moment.create.Post;
import com.vallenix.android.moment.homepage.favorite.FavoritesFragment;
import com.vallenix.android.moment.homepage.follow.FolloweesFragment;
import com.vallenix.android.moment.homepage.follow.FollowersFragment;
import com.vallenix.android.moment.homepage.notification.NotificationsFragment;
import com.vallenix.android.moment.homepage.post.PostsFragment;
import com.vallenix.android.moment.homepage.post.UserInfoRet;

import java.util.Map;
import java.util.WeakHashMap;

public class PostsPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Titles are keyed by tab type, not by pager position, so getPageTitle converts the position
     * first.
     */
    private static final SparseArray<String> TITLES = new SparseArray<String>() {{
        put(0, "动态");
        put(1, "收藏");
        put(2, "消息");
        put(3, "粉丝");
        put(4, "关注");
    }};
    /**
     * Keyed by pager position. A later fragment for the same position replaces the earlier entry.
     */
    private Map<Integer, TabFragment> fragments = new WeakHashMap<>();
    private PostsFragment postsFragment;
    /**
     * Passed to every tab as an argument and compared with the current user id to choose the tab
     * set.
     */
    private final int userType;

    public PostsPagerAdapter(FragmentManager fm, int userType) {
        super(fm);
        this.userType = userType;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        switch (toTabType(position)) {
            case 1: {
                fragment = new FavoritesFragment();
                break;
            }
            case 2: {
                fragment = new NotificationsFragment();
                break;
            }
            case 3: {
                fragment = new FollowersFragment();
                break;
            }
            case 4: {
                fragment = new FolloweesFragment();
                break;
            }
            default: {
                // Type 0, and any type not listed, gives the posts tab. Its reference is kept for
                // updatePost.
                fragment = postsFragment = new PostsFragment();
                break;
            }
        }
        Bundle arguments = new Bundle();
        // Every tab receives userType under the UserInfoRet class name as its key.
        arguments.putInt(UserInfoRet.class.getName(), userType);
        fragment.setArguments(arguments);
        // The cast requires every created fragment to implement TabFragment.
        fragments.put(position, (TabFragment) fragment);
        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // Fragments restored from saved state do not pass through getItem, so record them here.
        fragments.put(position, (TabFragment) item);
        if (item instanceof PostsFragment) {
            postsFragment = (PostsFragment) item;
        }
        return item;
    }

    @Override
    public int getCount() {
        // Five tabs for the current user's own page, three for anyone else.
        return userType == UserManager2.getInstance().getUserId() ? TITLES.size() : TITLES.size() - 2;
    }

    // Another user's page only has the posts, followers and followees tabs
    public int toTabType(int position) {
        int result = position;
        // On another user's page, position 2 maps to type 4, so getItem builds the followees tab
        // and getPageTitle uses its title.
        if (userType != UserManager2.getInstance().getUserId()) {
            switch (position) {
                case 1: {
                    result = 3;
                    break;
                }
                case 2: {
                    result = 4;
                    break;
                }
                default: {
                    result = 0;
                    break;
                }
            }
        }
        return result;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the posts title when the type has no entry.
        return TITLES.get(toTabType(position), "动态");
    }

    public void setUserVisible(boolean isVisible) {
        // Forwards the visibility flag to every fragment still tracked in the map.
        for (TabFragment tabFragment : fragments.values()) {
            tabFragment.applyThemeIfEnabled(isVisible);
        }
    }

    public void updatePost(Post post) {
        if (postsFragment != null) {
            // Does nothing until the posts tab has been created or restored.
            postsFragment.insertPostAtTop(post);
        }
    }
}
