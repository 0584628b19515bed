package unnamed;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

/**
 * Supplies a factory that builds the home pager adapter. The switch is on the literal "jiakao", so
 * the "gwy" case never matches and the default adapter is always built. That adapter shows two
 * pages and sends every position-based call through mapPosition before it reaches
 * HomePagerAdapter.
 */
public class FragmentPagerFactories {

    public static FragmentPagerFactory createFragmentPagerFactory() {
        return new FragmentPagerFactory() {
            @Override
            public HomePagerAdapter createPager(FragmentManager fragmentManager) {
                HomePagerAdapter homePagerAdapter;
                switch ("jiakao") {
                    case "gwy":
                        homePagerAdapter = new HomePagerAdapter(fragmentManager);
                        break;
                    default:
                        // getItem, getPageTitle and refreshPage must all use the same mapping, or
                        // a page's title and its content would come from different pages. For
                        // example, position 1 takes both its fragment and its title from
                        // underlying page 2.
                        homePagerAdapter = new HomePagerAdapter(fragmentManager) {

                            @Override
                            public Fragment getItem(int position) {
                                return super.getItem(mapPosition(position));
                            }

                            @Override
                            public int getCount() {
                                // Fixed at two pages, so only positions 0 and 1 reach mapPosition.
                                return 2;
                            }

                            @Nullable
                            @Override
                            public CharSequence getPageTitle(int position) {
                                return super.getPageTitle(mapPosition(position));
                            }

                            @Override
                            public void refreshPage(int position) {
                                super.refreshPage(mapPosition(position));
                            }

                            // skips the second page by mapping position 1 to 2
                            private int mapPosition(int position) {
                                return position == 1 ? 2 : position;
                            }
                        };
                        break;
                }
                return homePagerAdapter;
            }
        };
    }

    public static interface FragmentPagerFactory {
        HomePagerAdapter createPager(FragmentManager fragmentManager);
    }
}
